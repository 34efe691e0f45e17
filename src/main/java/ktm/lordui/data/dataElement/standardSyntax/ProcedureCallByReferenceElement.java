/*
 * Owns a private procedure and runs it in the memory of whatever runs this element, as many times
 * as the repeat expression gives. Each replacement of that procedure (new argument names, copying,
 * loading XML) builds a new Procedure and passes it through setProcedure, which makes this element
 * the parent of the procedure and of its elements. A return inside the sub-procedure ends this
 * element's loop and leaves the return flag set for the procedure that holds it. Expression
 * operations descend into the sub-procedure's elements with this element on the call stack.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

/**
 * A sub-procedure held by reference inside an element, for instance the "OnTrue" branch of an if:
 * a procedure of its own, outside the packages, that runs in the memory of the element that runs
 * it. Its elements have this element as their parent in the procedure tree. The owner of the
 * element sets the variables named after the arguments before it runs it.
 */
public class ProcedureCallByReferenceElement extends ProcedureCallElement implements DataElementsOwner {

	/**
	 * Used to build each replacement procedure; copyTo uses the destination's own data instead.
	 */
	private final AutoclickerData data;
	/**
	 * Set in the constructor and only replaced through setProcedure.
	 */
	private Procedure procedure;

	public ProcedureCallByReferenceElement(String name, AutoclickerData data) {
		this(name, data, new String[0]);
	}

	public ProcedureCallByReferenceElement(String name, AutoclickerData data, String[] argumentNames) {
		this.data = data;
		Procedure p = new Procedure(name, data);
		addArguments(p, argumentNames);
		setProcedure(p);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ProcedureReference;
	}

	@Override
	public String procedureFullName() {
		return procedure.getFullName();
	}

	@Override
	public Procedure getProcedure(AutoclickerData autoclickerData) {
		return procedure;
	}

	/**
	 * Sets the arguments of the sub-procedure (of type String) to these names.
	 */
	public void setArgumentNames(String[] names) {
		// Keeps the full name and comment and moves the same element objects over, but the old
		// argument definitions are dropped and every new one is a String argument.
		Procedure p = new Procedure(procedure.getFullName(), data);
		addArguments(p, names);
		p.setComment(procedure.getComment());
		moveElements(procedure, p);
		setProcedure(p);
	}

	/**
	 * Adds String arguments of these names to the definitions only: no call of the procedure
	 * changes.
	 */
	private static void addArguments(Procedure p, String[] names) {
		for (String name : names) {
			Procedure.ArgumentDef ad = p.new ArgumentDef();
			// The name is set after the definition is added; null is passed as the second
			// argument.
			p.addArgumentDefinition(ad, null);
			ad.setName(name);
		}
	}

	public String getArgumentName(int argNo) {
		return procedure.getArgumentDefinition(argNo).getName();
	}

	private void setProcedure(Procedure p) {
		procedure = p;
		// Each element's parent is set too, so the tree sees this element above them.
		p.setParent(this);
		for (int i = 0; i < p.elementsCount(); i++)
			p.getElement(i).setParent(this);
	}

	private static void moveElements(Procedure from, Procedure to) {
		// Always taking element 0 keeps the order: A, B, C leave from and arrive in to as A, B, C.
		while (from.elementsCount() > 0) {
			DataElement de = from.getElement(0);
			from.removeElement(0);
			to.addElement(de);
		}
	}

	@Override
	public void copyTo(DataElement dest) {
		super.copyTo(dest);
		ProcedureCallByReferenceElement copy = (ProcedureCallByReferenceElement) dest;
		// The copy gets a fresh Procedure under its own data, filled by procedure.copyTo, rather
		// than this element's procedure object.
		Procedure p = new Procedure(procedure.getFullName(), copy.data);
		procedure.copyTo(p);
		copy.setProcedure(p);
	}

	@Override
	public void renamedConstantElement(String prevName, String currentName) {
		procedure.renamedConstantElement(prevName, currentName);
	}

	/**
	 * Layout: the call data of ProcedureCallElement, then the sub-procedure.
	 */
	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// open reads in the same order.
		super.save(sbb);
		procedure.save(sbb);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		super.open(obb);
		procedure.open((OpenByteBufferLordui) obb);
		// Reparents the elements that open has just read.
		setProcedure(procedure);
	}

	@Override
	public void run(Player player, Memory memory) {
		// Computed once; zero or a negative count runs nothing.
		int times = getRepeatTree().calculate(memory, memory.getAutoclickerData()).toInteger(memory);
		for (int i = 0; i < times; i++) {
			procedure.run(player, memory);
			// a return ends the procedure that holds this element too
			if (memory.isReturnCurrentCallByNameProcedure() || (i + 1 < times && player.checkPauseStop(false, memory)))
				return;
		}
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> callStack) {
		setRepeatTimes(operation.performExpressionOperation(getRepeatTimes(), callStack, this));
		for (int i = 0; i < getArgumentsCount(); i++)
			setArgumentExpression(i, operation.performExpressionOperation(getArgumentExpression(i), callStack, this));
		// Pushed so that the nested elements see this element on the path; removeLast pops it
		// after them.
		callStack.add(this);
		for (int i = 0; i < elementsCount(); i++)
			getElement(i).performOperationOnExpressions(operation, callStack);
		callStack.removeLast();
	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation operation, LinkedList<Object> callStack) {
		operation.performExpressionOperation(getRepeatTree(), getRepeatTimes(), callStack, this);
		for (int i = 0; i < getArgumentsCount(); i++)
			operation.performExpressionOperation(getExpressionTree(i), getArgumentExpression(i), callStack, this);
		// This variant accepts a null call stack; the ExpressionOperation variant above does not
		// check for it.
		if (callStack != null)
			callStack.add(this);
		for (int i = 0; i < elementsCount(); i++)
			getElement(i).performOperationOnExpressions(operation, callStack);
		if (callStack != null)
			callStack.removeLast();
	}

	/**
	 * Writes the name, the call data, the arguments ("Attribute" flags) and the elements.
	 */
	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		out.openFlag("ProcedureElement", "type", getType().name());
		out.saveValue("ProcedureName", procedure.getFullName());
		super.saveAsXML(out, io);
		// The arguments follow the call data as "Attribute" flags, then each element as a nested
		// flag.
		for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++)
			procedure.getArgumentDefinition(i).saveAsXML(out);
		for (int i = 0; i < elementsCount(); i++)
			getElement(i).saveAsXML(out, io);
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		// Optional: without it the current full name is kept.
		FlagaXML nameFlag = deFlag.getSubflag("ProcedureName", false);
		super.loadFromXML(deFlag, io);
		Procedure p = new Procedure(nameFlag == null ? procedure.getFullName() : nameFlag.caption(), data);
		List<FlagaXML> attributes = deFlag.getSubFlags("Attribute");
		// Without any "Attribute" flag the current argument definitions, such as those from the
		// constructor, are copied over.
		if (attributes.isEmpty()) {
			for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++) {
				Procedure.ArgumentDef ad = p.new ArgumentDef();
				procedure.getArgumentDefinition(i).copyTo(ad);
				p.addArgumentDefinition(ad, null);
			}
		} else {
			for (FlagaXML attribute : attributes) {
				Procedure.ArgumentDef ad = p.new ArgumentDef();
				ad.loadFromXML(attribute);
				p.addArgumentDefinition(ad, null);
			}
		}
		for (FlagaXML elementFlag : deFlag.getSubFlags("ProcedureElement"))
			p.addElement(io.loadDataElement(elementFlag, data));
		setProcedure(p);
	}

	// ------ the elements of the sub-procedure

	@Override
	public void addElement(DataElement ce) {
		procedure.addElement(ce);
		// The parent is set here; removeElement leaves the parent of a removed element as it was.
		ce.setParent(this);
	}

	@Override
	public void insertElement(int beforeElementNo, DataElement element) {
		procedure.insertElement(beforeElementNo, element);
		element.setParent(this);
	}

	@Override
	public void removeElement(int index) {
		procedure.removeElement(index);
	}

	@Override
	public void removeElement(DataElement de) {
		procedure.removeElement(de);
	}

	@Override
	public int elementsCount() {
		return procedure.elementsCount();
	}

	@Override
	public int declarativeElementsCount() {
		return procedure.elementsCount();
	}

	@Override
	public DataElement getElement(int elNo) {
		return procedure.getElement(elNo);
	}

	@Override
	public Object getDeclarativeElement(int index) {
		return procedure.getElement(index);
	}

	@Override
	public int indexOf(DataElement child) {
		return procedure.indexOf(child);
	}

	@Override
	public boolean userMayEditElements() {
		// The sub-procedure always exists, so its elements may always be edited.
		return true;
	}
}
