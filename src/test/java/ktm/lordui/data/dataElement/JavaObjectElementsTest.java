/*
 * Shows a window with a label and a text field, and then finds the field through FindJavaObject by
 * an index path from the active window. It calls setText and getText on the field and substring on
 * a plain string, each storing its result as a global. The second test sets x in the procedure and
 * runs compiled dynamic Java code that reads x through Memory and adds x + 1 as the global dyn.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;

import org.junit.Test;

/**
 * Finding a component of a Java window, calling methods on objects and running the user's own
 * Java code, each run in a procedure.
 */
public class JavaObjectElementsTest {
	private final ProcedureRun r = new ProcedureRun();

	@Test
	public void findComponentAndCallItsMethods() throws Exception {
		// A one-element array, so the lambda on the event thread can set the frame.
		JFrame[] frame = new JFrame[1];
		JTextField field = new JTextField(10);
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("javaObjects window");
			JPanel panel = new JPanel();
			panel.add(new JLabel("label"));
			panel.add(field);
			frame[0].setContentPane(panel);
			frame[0].pack();
			frame[0].setVisible(true);
		});
		new Robot().waitForIdle();
		try {
			// the frame, its root pane, the layered pane, the content pane, the field
			DataElementGeneric find = r.element(DataElementType.FindJavaObject, "\"field\"", "getActiveJavaWindow()", true);
			// The root pane's child 0 is its glass pane, so 1 picks the layered pane. In the
			// content pane, 1 skips the label and picks the field.
			int[] path = { 0, 1, 0, 1 };
			for (int i = 0; i < path.length; i++)
				find.setValue(0, i, path[i]);
			// Each call gives its arguments as a list expression and names a variable for its
			// result. substring(2, 4) on "a text" gives "te".
			r.run(find, r.element(DataElementType.CallJavaMethod, "\"setText\"", "[\"typed \" + 42]", "field", "\"none\"", true),
					r.element(DataElementType.CallJavaMethod, "\"getText\"", "[]", "field", "\"text\"", true),
					r.element(DataElementType.CallJavaMethod, "\"substring\"", "[2, 4]", "\"a text\"", "\"part\"", true));
			assertTrue(r.errors.toString(), r.errors.isEmpty());
			// assertSame shows that the global holds the field object itself.
			assertSame(field, r.global("field"));
			assertEquals("typed 42", r.global("text"));
			assertEquals("te", r.global("part"));
		} finally {
			frame[0].dispose();
		}
	}

	@Test
	public void dynamicJavaCodeRunsWithTheProcedureMemory() throws Exception {
		// x = 20 is set before the dynamic code runs, so the code reads 20 and stores 20 + 1 = 21
		// as dyn.
		r.run(r.element(DataElementType.SetVariable, "\"x\"", "20", false),
				r.element(DataElementType.JavaDynamicCode,
						"import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n"
								+ "import ktm.lordui.data.Memory;\n"
								+ "import ktm.lordui.data.objects.*;\n"
								+ "public class LorduiDynamicClass extends DynamicClassPrototype {\n"
								+ "  public void run(Memory state) {\n"
								+ "    int x = (Integer) state.getVariable(\"x\").getValue();\n"
								+ "    state.getAutoclickerData().getConstants().addConstant(new ClickerObject(ObjectType.Integer, x + 1, \"dyn\"));\n"
								+ "  }\n"
								+ "}"));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals(21, r.global("dyn"));
	}
}
