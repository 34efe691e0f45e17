/*
 * Builds the editor's main panel and presses its player toolbar buttons by index with doClick on
 * the Swing thread. Each test adds a procedure, selects it in the editor, runs it with the run
 * button, and follows it through persistent globals and through the calls listed under its player
 * in the players tree. Waiting polls a condition up to 500 times at 20 ms, about ten seconds, and
 * a pause is confirmed by a player state listener that releases a semaphore each time a player
 * pauses.
 */
package ktm.lordui.uiImplementation.mainWindow.playerPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;
import ktm.lordui.player.event.ProcedureRuntimeCall;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

import org.junit.Before;
import org.junit.Test;

/**
 * The player toolbar of the editor's window (not shown): its buttons run the procedure selected in
 * the procedure tree on its player, which the players tree shows, and pause, step and continue it.
 */
public class PlayerToolbarTest {
	/**
	 * Indexes of the buttons in the toolbar, in its component order.
	 */
	private static final int RUN = 0, PAUSE = 1, STEP = 2;

	private MainPanel mainPanel;
	private AutoclickerData data;

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StyleManagerLordUIGreen.initStyle(true);
			EngineSettings settings = new EngineSettings();
			UISettings uiSettings = new UISettings(settings);
			try {
				uiSettings.load(null);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			mainPanel = new MainPanel(uiSettings, null, settings);
			mainPanel.initializeWindow(null);
		});
		// Read after invokeAndWait returns, so mainPanel is already set.
		data = mainPanel.getData();
	}

	/**
	 * The procedure is both added to the project and selected, because run plays the selected
	 * procedure.
	 */
	private Procedure procedure(String name, DataElement... elements) throws Exception {
		Procedure procedure = new Procedure(name, data);
		for (DataElement element : elements) {
			procedure.addElement(element);
		}
		data.getProcedures().addPackageElement(procedure);
		SwingUtilities.invokeAndWait(() -> mainPanel.getEditDataElementsMainPanel().selectProcedure(procedure));
		return procedure;
	}

	private static SetVariableElement set(String name, String expression) {
		SetVariableElement element = new SetVariableElement();
		element.setValue(SetVariableElement.VARIABLE_NAME, "\"" + name + "\"");
		element.setValue(SetVariableElement.FIELD_EXPRESSION_VALUE, expression);
		// Persistent, so the value lands in the globals that global() reads.
		element.setValue(SetVariableElement.PERSISTENT, true);
		return element;
	}

	/**
	 * null while the global does not exist yet.
	 */
	private Object global(String name) {
		ClickerObjectInterface co = data.getConstants().getByFullName(name);
		return co == null ? null : co.getValue();
	}

	private void click(int button) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) mainPanel.getEditDataElementsMainPanel().getPlayerToolbar()
				.getComponentAtIndex(button)).doClick());
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * A condition still false after the last try fails through the final assertTrue.
	 */
	private static void await(Condition condition) throws Exception {
		for (int i = 0; i < 500 && !condition.holds(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.holds());
	}

	/** The calls that the players tree shows under the player of the given name. */
	private int callsShown(String playerName) throws Exception {
		// Stays -1 when no player of that name is in the tree.
		int[] calls = { -1 };
		SwingUtilities.invokeAndWait(() -> {
			TreeModel model = mainPanel.getEditDataElementsMainPanel().getPlayerTree().getModel();
			for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
				DefaultMutableTreeNode player = (DefaultMutableTreeNode) model.getChild(model.getRoot(), i);
				if (((Player) player.getUserObject()).getName().equals(playerName)) {
					calls[0] = 0;
					for (int j = 0; j < player.getChildCount(); j++) {
						// Only children holding a ProcedureRuntimeCall are counted.
						calls[0] += ((DefaultMutableTreeNode) player.getChildAt(j)).getUserObject() instanceof ProcedureRuntimeCall ? 1 : 0;
					}
				}
			}
		});
		return calls[0];
	}

	@Test
	public void runPlaysTheSelectedProcedureShownInThePlayersTree() throws Exception {
		procedure("answer", new SleepElement(500), set("result", "6 * 7"));
		click(RUN);
		// The 500 ms sleep keeps the call in the tree long enough to be seen before result is set;
		// once the procedure ends, the call leaves the tree.
		await(() -> callsShown("Default") == 1);
		assertNull(global("result"));
		await(() -> Integer.valueOf(42).equals(global("result")));
		await(() -> callsShown("Default") == 0);
	}

	@Test
	public void pauseHoldsTheProcedureAndStepRunsOneElement() throws Exception {
		// Counts the pauses reported by the player.
		Semaphore paused = new Semaphore(0);
		data.getPlayerManager().add(new PlayerPlayingStateListener() {
			public void paused(Player player) {
				paused.release();
			}

			public void continued(Player player) {
			}

			public void enteredDataElement(Player player) {
			}
		});
		SleepElement sleep = new SleepElement(500);
		procedure("steps", sleep, set("a", "1"), set("b", "2"));
		click(RUN);
		// paused while it sleeps, it stops at the next element
		await(() -> {
			// Waits until the innermost stack entry of the first call is the sleep element, so the
			// pause comes while it sleeps.
			ProcedureRuntimeCall call = (ProcedureRuntimeCall) data.getPlayerManager().getPlayer("Default").getFirst();
			Memory memory = call == null ? null : call.getMemory();
			StackTraceLorduiElement[] stack = memory == null ? new StackTraceLorduiElement[0] : memory.getStackTrace();
			return stack.length > 0 && stack[stack.length - 1].getStackTraceObject() == sleep;
		});
		click(PAUSE);
		assertTrue(paused.tryAcquire(10, TimeUnit.SECONDS));
		// Held after the sleep, the first set has not run.
		assertNull(global("a"));
		// A step runs exactly one element and pauses again: a is set, b is not.
		click(STEP);
		assertTrue(paused.tryAcquire(10, TimeUnit.SECONDS));
		assertEquals(1, global("a"));
		assertNull(global("b"));
		// A second press of the pause button lets the procedure go on and set b.
		click(PAUSE);
		await(() -> Integer.valueOf(2).equals(global("b")));
	}
}
