/*
 * Lists the memory's stack trace entries and, on selection, opens the matching location in the
 * data element editor. The highlighting builds a TreePath that starts at the procedures root,
 * follows the path to the procedure that owns the chosen frame, and then adds the recorded stack
 * objects up to the selected index. It is static so other code can highlight a frame without this
 * list.
 */
package ktm.lordui.uiImplementation;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class StackTraceJList extends JList implements ListSelectionListener {
	private static final long serialVersionUID = 1L;

	private Memory memory;
	private MainPanel mainPanel;

	public StackTraceJList(Memory memory, MainPanel mainPanel) {
		super(memory.getStackTrace());
		this.memory = memory;
		this.mainPanel = mainPanel;

		addListSelectionListener(this);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		StackTraceJList list = this;
		// A selection of -1 (none) or 0 is ignored, so entry 0 is never highlighted from this
		// list.
		if (list.getSelectedIndex() <= 0) {
			return; // do nothing
		}
		
		highlightCurrentElement(mainPanel, memory.getStackTrace(),
				list.getSelectedIndex());

	}

	/**
	 * Scans from indexNo down to 1 for the nearest frame that starts a procedure; e.g. for indexNo
	 * 5 with a dynamic call to "B" at 3, the path is root, path to B, then entries 4 and 5.
	 */
	public static void highlightCurrentElement(
			final MainPanel mainPanel, StackTraceLorduiElement[] stackTrace,
			int indexNo) {
		// try to build path
		for (int i = indexNo; i >= 0; i--) {
			// Entry 0 is never a start frame; a dynamic procedure call counts only below the
			// selected index, since the selected call itself belongs to its enclosing procedure's
			// path.
			if (i > 0) {
				// dynamic procedure call: procedure name kept in penalty info
				if (stackTrace[i].getStackTraceObject() instanceof DataElement
						&& ((DataElement) stackTrace[i]
								.getStackTraceObject()).getType() == DataElementType.CallProcedureDynamic
						&& i < indexNo) {
					// build path for the old one procedure call
					List<Object> path = new LinkedList<Object>();
					path.add(mainPanel
							.getData().getProcedures().getRoot());

					// For a dynamic call the target procedure name is held as a String in the
					// penalty info.
					mainPanel.getData().getProcedures().addPathToProcedure(
							(String) stackTrace[i].getPanaltyInfo(), path);

					for (int j = i + 1; j < indexNo + 1; j++) {
						path.add(stackTrace[j].getStackTraceObject());
					}
					mainPanel.getEditDataElementsMainPanel().selectedPath(
							new TreePath(path.toArray()));
					return;
				}
				// The == test compares references, so it matches only when the penalty info is the
				// same String object as the literal "Function".
				if (stackTrace[i].getPanaltyInfo() == "Function") {
					List<Object> path = new LinkedList<Object>();
					path.add(mainPanel
							.getData().getProcedures().getRoot());
					ProcedureCallByNameElement call = (ProcedureCallByNameElement) stackTrace[i]
							.getStackTraceObject();

					mainPanel
							.getData()
							.getProcedures()
							.addPathToProcedure(call.procedureFullName(), path);

					for (int j = i + 1; j < indexNo + 1; j++) {
						path.add(stackTrace[j].getStackTraceObject());
					}
					mainPanel.getEditDataElementsMainPanel().selectedPath(
							new TreePath(path.toArray()));
					return;
				}
			}
		}

		// Fallback when no start frame was found: entry 1 must be a call by name, whose procedure
		// name yields the path, or a call by reference, whose path is searched; any other type
		// throws.
		List<Object> path = new LinkedList<Object>();
		Object root = stackTrace[1].getStackTraceObject();
		if (root instanceof ProcedureCallByNameElement) {
			// first record: simple procedure
			path.add(mainPanel.getData().getProcedures().getRoot());

			mainPanel
					.getData()
					.getProcedures()
					.addPathToProcedure(
							((ProcedureCallByNameElement) root)
									.getProcedureName(), path);
		} else if (root instanceof ProcedureCallByReferenceElement) {
			// create path if the element is located in a visible data element
			Object[] pathToObject = mainPanel.getData().getProcedures()
					.findPathTo(root);
			// A null result means the reference is not inside any data element reachable from the
			// root, so nothing is selected.
			if (pathToObject == null) {
				// no path found
				return;
			}
			for (int i = 0; i < pathToObject.length; i++) {
				path.add(pathToObject[i]);
			}
		} else {
			throw new RuntimeException("Unknown root: " + root);
		}

		// Entries 2..indexNo follow the root call's own location.
		for (int i = 2; i < indexNo + 1; i++) {
			path.add(stackTrace[i].getStackTraceObject());
		}
		mainPanel.getEditDataElementsMainPanel().selectedPath(
				new TreePath(path.toArray()));
	}

}
