/*
 * Runs one procedure of dialog elements on the player while the test thread finds each shown
 * JDialog, reads its texts and clicks a button. The test checks the globals between answers to
 * show that the procedure waits on each dialog. Because answer takes whichever dialog is showing,
 * the answers must come in the same order as the elements.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.message.ChooseButtonDataElement;

import org.junit.Test;

/**
 * The OK message, the message with a choice of buttons and the old user message, each a dialog
 * that holds the procedure until the test answers it.
 */
public class MessageElementsTest {
	private final ProcedureRun r = new ProcedureRun();

	/** The texts of the labels and buttons of the next dialog shown, after clicking the named button. */
	private List<String> answer(String button) throws Exception {
		// Polls every 50 ms, up to 200 times (10 s), for a showing dialog. If none appears, dialog
		// stays null and getContentPane below throws a NullPointerException.
		JDialog dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		Thread.sleep(300); // the procedure's thread goes on into the dialog's modal wait
		List<String> texts = new ArrayList<>();
		List<AbstractButton> buttons = new ArrayList<>();
		collect(dialog.getContentPane(), texts, buttons);
		// The click runs on the event thread; invokeAndWait returns after the button's listeners
		// have run.
		for (AbstractButton b : buttons)
			if (b.getText().equals(button))
				SwingUtilities.invokeAndWait(b::doClick);
		// Waits up to 2 s for the dialog to close, so the next call does not find this dialog
		// again.
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(20);
		return texts;
	}

	/**
	 * A depth-first walk in component order. Buttons are Containers too, so their children are
	 * walked as well. The order gives the message text before the button texts, as the asserts
	 * expect.
	 */
	private static void collect(Container c, List<String> texts, List<AbstractButton> buttons) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel)
				texts.add(((JLabel) child).getText());
			if (child instanceof AbstractButton) {
				texts.add(((AbstractButton) child).getText());
				buttons.add((AbstractButton) child);
			}
			if (child instanceof Container)
				collect((Container) child, texts, buttons);
		}
	}

	@Test
	public void dialogsHoldTheProcedureUntilAnswered() throws Exception {
		// The fields are the message expression, the variable that gets the answer, and a flag.
		// Each button row pairs an answer expression with a button text.
		ChooseButtonDataElement choose = r.element(DataElementType.ChooseButtonMsg, "\"Pick \" + 1", "\"answer\"", true);
		choose.setValue(ChooseButtonDataElement.COLLECTION_ANSWERVALUE, 0, "10");
		choose.setValue(ChooseButtonDataElement.COLLECTION_BUTTONTEXT, 0, "\"Ten\"");
		choose.setValue(ChooseButtonDataElement.COLLECTION_ANSWERVALUE, 1, "2 * 10");
		choose.setValue(ChooseButtonDataElement.COLLECTION_BUTTONTEXT, 1, "\"Twenty\"");
		DataElementGeneric ok = r.element(DataElementType.OKMessage, "\"Hello \" + 42");
		Procedure p = r.procedure("messages", ok, r.store("afterOk", "1"), choose,
				r.element(DataElementType.UsrMessage, "Old message"), r.store("end", "1"));
		r.start(p);

		assertEquals(List.of("Hello 42", "OK"), answer("OK"));
		Thread.sleep(200);
		assertEquals(1, r.global("afterOk"));
		// Clicking Twenty evaluates its answer expression, 2 * 10, so answer holds 20.
		assertEquals(List.of("Pick 1", "Ten", "Twenty"), answer("Twenty"));
		Thread.sleep(200);
		assertEquals(20, r.global("answer"));
		// end is still null because the UsrMessage dialog now holds the procedure.
		assertNull(r.global("end"));
		assertTrue(answer("OK").contains("Old message"));
		r.waitForEnd(5000);
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals(1, r.global("end"));
	}
}
