/*
 * Pauses a running procedure for a number of milliseconds calculated from an expression field.
 * With thread change off, the current thread blocks in Thread.sleep, and stoppedProcess interrupts
 * it through the thread that run stored in memory. With thread change on, run registers a
 * ProcedureSleepEvent with the player, gives the current procedure's ticket away and waits in
 * acquireTicket before carrying on or stopping. open also reads the older layouts where the fields
 * were stored directly.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureSleepEvent;

public class SleepElement extends DataElementGeneric {

	/**
	 * Field 0, calculated at run time, so any expression giving an Integer can set the length.
	 */
	private static final DataElementFieldDefinition sleepTimeExpression = new DataElementFieldDefinition("Sleep Time Ms", ObjectType.Expression, "1000");
	private static final DataElementFieldDefinition allowThreadChange = new DataElementFieldDefinition("Allow Thread Change", ObjectType.Boolean, false);
	
	public static final int SLEEP_LENGTH_FIELD = 0;

	/**
	 * The long is stored as its decimal text, e.g. 500 becomes the expression "500".
	 */
	public SleepElement(long sleepTimeMs){
		super();
		setSleepTimeMS(sleepTimeMs + "");
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case 0 : 	return sleepTimeExpression;
		case 1 : 	return allowThreadChange;
		// Only indexes 0 and 1 exist; any other index throws with the index as message.
		default : throw new RuntimeException(no + "");
		}
	}

	@Override
	public int getFieldsCount() {
		return 2;
	}
	
	public void setAllowThreadChange(boolean allowThreadChange){
		setValue(1, allowThreadChange);
	}
	public boolean isAllowThreadChange(){
		return getBoolean(1);
	}
	public void setSleepTimeMS(String sleepBeforeMe){
		setValue(SLEEP_LENGTH_FIELD, sleepBeforeMe);
	}
	public String getSleepTimeMe(){
		return getString(SLEEP_LENGTH_FIELD);
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.Sleep;
	}

	@Override
	public void run(Player player, Memory memory) {
		// Stored before sleeping so stoppedProcess, called from another thread, can find and
		// interrupt this thread.
		memory.setInterruptable(Thread.currentThread());
		// The cast requires the expression to yield an Integer; any other type throws
		// ClassCastException.
		int sleepTimeMs = (Integer)this.calculateValue(SLEEP_LENGTH_FIELD, memory);
		
		if(this.isAllowThreadChange()){
			// hand the ticket over to other procedures while this one sleeps
			PlayerEvent currentProcedure = memory.getProcessProcedureRuntimeCall();
			// The wake-up time is absolute, e.g. a current time of 10000 plus 1000 ms gives 11000.
			ProcedureSleepEvent pse = new ProcedureSleepEvent(memory, (System.currentTimeMillis() + sleepTimeMs), currentProcedure.getPlayerName());
			player.addPlayerEvent(pse);
			// The sleep event is registered before the procedure's own event is removed and its
			// ticket pushed, so the player always holds an event for this procedure.
			player.removePlayerEvent(currentProcedure);
			player.pushPlayerTicket(currentProcedure);
			pse.acquireTicket();

			// Runs once acquireTicket returns, so the sleep event no longer stays in the player's
			// list.
			player.removePlayerEvent(pse);
			
			// An interrupted sleep stops the procedure; otherwise its event is registered again so
			// it continues.
			if(pse.isInterrupted()){
				throw new StopProcedureException(false);
			}else{
				player.addPlayerEvent(currentProcedure);
			}
		}else{
			// An interrupt from stoppedProcess ends the sleep early, and run then returns
			// normally.
			try {
				Thread.sleep(sleepTimeMs);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void stoppedProcess(Memory memory) {
		// In thread-change mode the thread is not in Thread.sleep, so no interrupt is sent here.
		if(!isAllowThreadChange()){
			Object obj = memory.getInterruptable();
			if(obj instanceof Thread){
				((Thread)obj).interrupt();
			}
		}
	}

	
	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// Always writes the generic layout, which open reads back through super.open.
		super.save(sbb);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// files older than 1.2.5 store the fields in the element's own layout
		if(obb.fileVersion().olderThan(1, 2, 5)){
			// Before 1.1.4 the sleep time was a long, turned into text here; later files store the
			// expression string.
			if(obb.fileVersion().olderThan(1, 1, 4)){
				this.setSleepTimeMS(obb.readLong() + "");
			}else{
				this.setSleepTimeMS(obb.readString());
			}
			// The flag is present only from 1.0.30 on; older files get false.
			if(!obb.fileVersion().olderThan(1, 0, 30)){
				this.setAllowThreadChange(obb.readBool());
			}else{
				setAllowThreadChange(false);
			}
		}else{
			super.open(obb);
		}
	}

}
