package ktm.lordui;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.player.event.ProcedureRuntimeCall;
import ktm.lordui.uiImplementation.mainWindow.MainMenuBar;

/**
 * Builds, saves and runs small projects for the tests.
 */
public class TestProjects {

	/**
	 * Adds a procedure with arguments of these names to the project.
	 */
	public static Procedure procedure(AutoclickerData data, String fullName, String... arguments) {
		Procedure p = new Procedure(fullName, data);
		for (String name : arguments) {
			// ArgumentDef is an inner class, so it is made through the procedure it belongs to.
			Procedure.ArgumentDef def = p.new ArgumentDef();
			def.setName(name);
			p.addArgumentDefinition(def, data);
		}
		data.getProcedures().addPackageElement(p);
		return p;
	}

	public static SetVariableElement setVariable(AutoclickerData data, String name, String expression, boolean global) {
		SetVariableElement set = (SetVariableElement) DataElementType.SetVariable.createInstance(data);
		// The name field holds an expression, so the name goes in as a quoted string literal.
		set.setVariableName("\"" + name + "\"");
		set.setValue(SetVariableElement.FIELD_EXPRESSION_VALUE, expression);
		// A persistent variable is kept in the project's constants, which is where global() reads
		// it after the run.
		set.setValue(SetVariableElement.PERSISTENT, global);
		return set;
	}

	/**
	 * Saves the project as the editor does, with the parsed expressions.
	 */
	public static File save(AutoclickerData data, File file) throws IOException {
		MainMenuBar.saveProject(data, file);
		return file;
	}

	/**
	 * Queues the call on its player, to start now.
	 */
	public static void start(AutoclickerData data, ProcedureCallElement call) {
		// Stamping the event with the current time makes it due at once.
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis(), call);
		data.getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
	}

	public static void waitForEnd(AutoclickerData data) throws InterruptedException {
		// Gives up silently after 200 × 50 ms = 10 s. A run that is still going then shows up as a
		// failing assertion in the caller.
		for (int i = 0; i < 200 && !data.getPlayerManager().noActiveProcedure(); i++)
			Thread.sleep(50);
	}

	/**
	 * @return the value of the project's global variable, or null
	 */
	public static Object global(AutoclickerData data, String name) {
		ClickerObjectInterface co = data.getConstants().getByFullName(name);
		return co == null ? null : co.getValue();
	}

	/**
	 * Closes the next message dialog that shows.
	 * 
	 * @return where its message is put once it is closed
	 */
	public static AtomicReference<Object> closeNextDialog() {
		final AtomicReference<Object> message = new AtomicReference<Object>();
		// Keeps polling every 50 ms until a message has been taken. The loop never ends if no
		// dialog shows.
		Thread t = new Thread(() -> {
			while (message.get() == null) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						// Expects a JOptionPane as the dialog's first component. Any other showing
						// JDialog throws here and ends the thread with no message.
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						// The dialog is disposed on the event thread; the message is read here
						// without waiting for that.
						SwingUtilities.invokeLater(() -> w.dispose());
						// A null message leaves the loop running, so a later dialog can still be
						// taken.
						message.set(pane.getMessage());
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// Interrupting the thread ends it and leaves the message null.
					return;
				}
			}
		});
		// A daemon thread cannot keep the JVM alive when no dialog ever shows.
		t.setDaemon(true);
		t.start();
		return message;
	}
}
