package ktm.lordui.uiImplementation;

import java.util.concurrent.atomic.AtomicBoolean;

//Thread for blinkig
public abstract class AbstractBlinker extends Thread {
	
	//State of thread
	private AtomicBoolean blink = new AtomicBoolean(false);
	private AtomicBoolean stopThread = new AtomicBoolean(false);
	private int sleepLength;
	
	/**
	 * sleepLength is the pause in milliseconds between two blink() calls.
	 */
	public AbstractBlinker(String threadName, int sleepLength) {
		super(threadName);
		this.sleepLength = sleepLength;
	}

	public void stopThread() {
		stopThread.set(true);
		interrupt();
	}
		
	@Override
	public void run() {
		// Loops until stopThread() is called; an interrupt from stopThread() also ends the run
		// through the catch blocks below.
		while (!stopThread.get()) {
			// Wait until blink is needed
			if (!blink.get()) {
				try {
					synchronized (blink) {
						blink.wait();
					}
				} catch (InterruptedException ex) {
					// Just return, because bu interrupt() thread changes state
					// if stopThread will change will be still infinite cycle
					return;
				}
			}
			// blink once/put once
			if (blink.get())
				blink();
			// sleep a little bit
			try {
				// Runs after every pass, so blink() is called at most once per sleepLength
				// milliseconds.
				sleep(sleepLength);
			} catch (InterruptedException ex) {
				// Just return, because bu interrupt() thread changes state
				// if stopThread will change will be still infinite cycle
				return;
			}
		}
	}

	public void setBlink(boolean blink) {
		this.blink.set(blink);
		if (!blink)
			turnOff();
		// Wakes the thread from wait() on the same blink object, so setting blink to true takes
		// effect at once.
		synchronized (this.blink) {
			this.blink.notifyAll();
		}
	}	
	//This method is called when blinking is switched off
	protected abstract void turnOff();	
	//Method is called once every "sleepLength" and aim of prot is blinking
	protected abstract void blink();

	public boolean isBlinking() {
		return blink.get();
	}
}
