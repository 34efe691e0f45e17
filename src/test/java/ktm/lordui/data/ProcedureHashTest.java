/*
 * Builds main, which calls helper, and takes main's full-tree hash. It then checks that the hash
 * of main opened from the saved file is the same and that the hash changes after helper is edited.
 * Each reading calls recalculateFullTreeHashCode before getProcedureHashCode(true, true), so the
 * hash always reflects the tree as it stands. The test ends by setting a user code that doesn't
 * match the hash.
 */
package ktm.lordui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ktm.lordui.TestProjects;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;

/**
 * The full-tree hash that a procedure's user code is checked against: it covers the procedures it
 * calls, survives save and open, and changes with any edit.
 */
public class ProcedureHashTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fullTreeHashFollowsTheCalledProcedures() throws Exception {
		AutoclickerData data = new AutoclickerData(false, null, null);
		Procedure helper = TestProjects.procedure(data, "helper");
		helper.addElement(TestProjects.setVariable(data, "x", "1", true));
		Procedure main = TestProjects.procedure(data, "main");
		// A copy of helper's default call goes into main, so main's tree reaches helper's body
		// only through this call.
		main.addElement(helper.getDefaultCall().copy());
		main.recalculateFullTreeHashCode();
		String hash = main.getProcedureHashCode(true, true);
		assertNotNull(hash);

		AutoclickerData opened = new AutoclickerData(false, null, null);
		// The project is saved to an unnamed temporary file and opened into fresh data, so nothing
		// is shared with the first project.
		opened.open(TestProjects.save(data, tmp.newFile()), null);
		Procedure openedMain = opened.getProcedures().getProcedure("main");
		openedMain.recalculateFullTreeHashCode();
		assertEquals(hash, openedMain.getProcedureHashCode(true, true));

		((SetVariableElement) opened.getProcedures().getProcedure("helper").getElement(0)).setValue(SetVariableElement.FIELD_EXPRESSION_VALUE, "2");
		// The hash is recomputed after the edit because the edit is in helper, not in main itself.
		openedMain.recalculateFullTreeHashCode();
		assertNotEquals(hash, openedMain.getProcedureHashCode(true, true));

		// A user code that doesn't match the computed hash makes isUserCodeCorrect false.
		openedMain.setUserCode("00ff");
		assertFalse(openedMain.isUserCodeCorrect());
	}
}
