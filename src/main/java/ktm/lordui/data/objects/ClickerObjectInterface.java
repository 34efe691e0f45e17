/*
 * Contract shared by single named values and by packages of them: typed value access, colon-path
 * naming, copying, and traversal with tree-element and variable operations.
 */
package ktm.lordui.data.objects;

import java.awt.Rectangle;
import java.util.List;

import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

public interface ClickerObjectInterface extends IOOBject {
	/**
	 * A full name such as "a:b" names b inside package a. The separator is passed to String.split
	 * and is read as a regular expression there.
	 */
	String PACKAGE_SEPARATOR = ":";

	public ObjectType getType();

	public ClickerObjectInterface copy();

	public ClickerObjectInterface createRedundantStructure();

	public void setFullName(String fullName);

	public String getFullName();

	public String getShortName();

	public Object getValue();

	public List<AbstractTreeElement> getArrayValue();

	public Rectangle getArea();

	public void setValue(Object value);

	public void setType(ObjectType type);

	public boolean isPackage();

	public boolean isNull();

	public void iterateOverElements(TreeElementsIterationOperation operation);

	public void performOperationOnVariables(VariableOperation operation);
}
