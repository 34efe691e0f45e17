package ktm.lordui.data;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.io.OpenByteBufferLordui;

/**
 * An entry of a package: a procedure or a package. Full names join the packages and the short name
 * with ":", for instance "tools:mouse:clickTwice".
 */
public interface PackageElement extends ProcedureTreeElement, Comparable<PackageElement> {

	public String getFullName();

	/**
	 * A package's setFullName also renames everything inside it.
	 */
	public void setFullName(String fullName);

	/**
	 * The part after the last ":"; the whole name for a top-level element.
	 */
	public String getShortName();

	/**
	 * @return the full name of the owning package, "" for a top-level element
	 */
	public String getPathToOwner();

	/**
	 * open must read back exactly what save writes, in the same order.
	 */
	public void save(SaveByteBuffer sbb) throws IOException;

	public void open(OpenByteBufferLordui obb) throws IOException;

	/**
	 * Passed down to every element of a package with the constant element's old and new names.
	 */
	public void renamedConstantElement(String prevName, String currentName);

	public void debug(DebugRuntime debugTime, LinkedList<DebugMessage> debugMsgs);

	/**
	 * Adds a tree path for every procedure argument named fieldName.
	 */
	public void listFields(String fieldName, List<TreePath> path);

	public void performOperationOnExpressions(ExpressionOperation op, LinkedList<Object> path);

	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> path);
}
