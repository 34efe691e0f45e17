/*
 * Runs a procedure that is looked up by its full name each time, so a call keeps its name even
 * while no procedure of that name exists and fails only when it runs. Inline, it computes the
 * arguments, binds them as variables named after the callee's argument definitions, runs the
 * callee the repeat count times and then puts back the caller's earlier values of those names.
 * With the separate thread flag it instead queues a copy holding the computed values on a player
 * as a timed event. The tree methods forward to the procedure found through the procedures list
 * given at construction, so the call shows and edits the callee's own elements.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.ProcedureRuntimeCall;

import elteMex.xml.FlagaXML;

/**
 * Call of a procedure by its full name. The arguments are computed in the caller's memory and set
 * as variables named after the procedure's arguments while it runs; the caller's variables of
 * those names are restored after it. A call in a separate thread is instead queued on its player
 * and this element returns at once.
 * <p>
 * In the procedure tree the call shows the elements of the procedure it calls, so it is the owner
 * of those elements (they belong to the called procedure).
 */
public class ProcedureCallByNameElement extends ProcedureCallElement implements DataElementsOwner {

	private String procedureName;
	private boolean callInSeparateThread;
	/**
	 * Used only by the tree methods; when null, the call shows no elements and may not be edited.
	 */
	private final LorduiProcedures procedures;

	public ProcedureCallByNameElement(String procedureName, LorduiProcedures procedures) {
		this.procedureName = procedureName;
		this.procedures = procedures;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ProcedureElement;
	}

	@Override
	public String procedureFullName() {
		return procedureName;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public boolean isCallInSeparateThread() {
		return callInSeparateThread;
	}

	public void setCallInSeparateThread(boolean callInSeparateThread) {
		this.callInSeparateThread = callInSeparateThread;
	}

	@Override
	public Procedure getProcedure(AutoclickerData autoclickerData) {
		// run resolves the callee through this lookup in the given data, not through the
		// procedures field.
		return autoclickerData.getProcedures().getProcedure(procedureName);
	}

	private Procedure calledProcedure() {
		return procedures == null ? null : procedures.getProcedure(procedureName);
	}

	public ProcedureCallByNameElement copy() {
		ProcedureCallByNameElement copy = new ProcedureCallByNameElement(procedureName, procedures);
		copyTo(copy);
		return copy;
	}

	@Override
	public void copyTo(DataElement dest) {
		super.copyTo(dest);
		// dest must be a ProcedureCallByNameElement, or the cast throws ClassCastException.
		ProcedureCallByNameElement copy = (ProcedureCallByNameElement) dest;
		copy.procedureName = procedureName;
		copy.callInSeparateThread = callInSeparateThread;
	}

	@Override
	public void renamedProcedure(String prevName, String currentName) {
		// Only an exact match of the whole name is renamed.
		if (procedureName.equals(prevName))
			procedureName = currentName;
	}

	/**
	 * Layout: the procedure name, the call data of ProcedureCallElement, whether the call runs in a
	 * separate thread. open() reads in the same order.
	 */
	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// open reads the same three parts in this order, so a change here must be made there too.
		sbb.saveString(procedureName);
		super.save(sbb);
		sbb.saveBool(callInSeparateThread);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		procedureName = obb.readString();
		// as in Procedure.open, so that the call keeps the name of the procedure it calls
		if (obb.fileVersion().olderThan(2, 1, 10))
			procedureName = procedureName.replace('.', ':');
		((OpenByteBufferLordui) obb).fieldRead(procedureName);
		// The base data sits between the name and the thread flag, so it has to be read at this
		// point.
		super.open(obb);
		callInSeparateThread = obb.readBool();
	}

	@Override
	public void run(Player player, Memory memory) {
		AutoclickerData data = memory.getAutoclickerData();
		Procedure proc = getProcedure(data);
		if (proc == null)
			throw new RuntimeException(LangSupportEngine.ProcedureNotFound(procedureName));
		// Extra expressions or extra definitions are ignored: with 3 argument expressions and 2
		// definitions, 2 values are bound; with 4 definitions, the last 2 names keep whatever the
		// caller has.
		int argsCount = Math.min(getArgumentsCount(), proc.getArgumentDifinitionNo());

		if (callInSeparateThread) {
			// the arguments are computed here, where the caller's variables are
			ProcedureCallByNameElement call = copy();
			call.setCallInSeparateThread(false);
			for (int i = 0; i < argsCount; i++)
				call.setArgumentExpression(i, getExpressionTree(i).calculate(memory, data));
			// The event starts the given number of milliseconds after now, on the player named by
			// the event.
			ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis() + params().getSleepBeforeStart(), call);
			data.getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
			return;
		}

		// Every value is computed before any variable is replaced, so an argument expression that
		// reads a variable named like an argument sees the caller's value.
		ClickerObject[] args = new ClickerObject[argsCount];
		for (int i = 0; i < argsCount; i++) {
			AtomValue value = getExpressionTree(i).calculate(memory, data);
			args[i] = new ClickerObject(value.getType(memory), value.getValue(), proc.getArgumentDefinition(i).getName());
		}
		// Computed once, before the callee runs; zero or a negative count runs nothing, but the
		// variables are still set and restored.
		int times = getRepeatTree().calculate(memory, data).toInteger(memory);

		ClickerObject[] prevVal = new ClickerObject[argsCount];
		for (int i = 0; i < argsCount; i++) {
			// The earlier value may be null when the caller has no such variable; it is put back
			// as it was.
			prevVal[i] = memory.getVariable(proc.getArgumentDefinition(i).getName(), false);
			memory.setVariable(proc.getArgumentDefinition(i).getName(), args[i]);
		}
		for (int i = 0; i < times; i++) {
			// a return ends this call only, not the caller
			memory.setReturnCurrentCallByNameProcedure(false);
			proc.run(player, memory);
			memory.setReturnCurrentCallByNameProcedure(false);
			// The pause or stop check is made only between repeats; on a stop the loop ends, yet
			// the variables below are still restored.
			if (i + 1 < times && player.checkPauseStop(false, memory))
				break;
		}
		for (int i = 0; i < argsCount; i++)
			memory.setVariable(proc.getArgumentDefinition(i).getName(), prevVal[i]);
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> callStack) {
		// Rewrites the repeat expression and each argument expression; unlike the reference
		// element, it does not enter the callee's elements.
		setRepeatTimes(operation.performExpressionOperation(getRepeatTimes(), callStack, this));
		for (int i = 0; i < getArgumentsCount(); i++)
			setArgumentExpression(i, operation.performExpressionOperation(getArgumentExpression(i), callStack, this));
	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation operation, LinkedList<Object> callStack) {
		operation.performExpressionOperation(getRepeatTree(), getRepeatTimes(), callStack, this);
		for (int i = 0; i < getArgumentsCount(); i++)
			operation.performExpressionOperation(getExpressionTree(i), getArgumentExpression(i), callStack, this);
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		out.openFlag("ProcedureElement", "type", getType().name());
		out.saveValue("ProcedureName", procedureName);
		// Written only when true; loadFromXML reads a missing flag as false.
		if (callInSeparateThread)
			out.saveValue("CallInSeparateThread", "true");
		super.saveAsXML(out, io);
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		procedureName = deFlag.getSubflag("ProcedureName", true).caption();
		FlagaXML threadFlag = deFlag.getSubflag("CallInSeparateThread", false);
		// Anything but "true" (any case, spaces trimmed) gives false.
		callInSeparateThread = threadFlag != null && Boolean.parseBoolean(threadFlag.caption().trim());
		super.loadFromXML(deFlag, io);
	}

	// ------ the elements of the called procedure

	@Override
	public void addElement(DataElement ce) {
		// Edits go to the shared callee, so they show in every call of that procedure; nothing
		// happens when it is not found.
		Procedure p = calledProcedure();
		if (p != null)
			p.addElement(ce);
	}

	@Override
	public void insertElement(int beforeElementNo, DataElement element) {
		Procedure p = calledProcedure();
		if (p != null)
			p.insertElement(beforeElementNo, element);
	}

	@Override
	public void removeElement(int index) {
		Procedure p = calledProcedure();
		if (p != null)
			p.removeElement(index);
	}

	@Override
	public void removeElement(DataElement de) {
		Procedure p = calledProcedure();
		if (p != null)
			p.removeElement(de);
	}

	@Override
	public int elementsCount() {
		Procedure p = calledProcedure();
		return p == null ? 0 : p.elementsCount();
	}

	@Override
	public int declarativeElementsCount() {
		return elementsCount();
	}

	@Override
	public DataElement getElement(int elNo) {
		// Callers are expected to stay within elementsCount, which is 0 when the callee is
		// missing.
		return calledProcedure().getElement(elNo);
	}

	@Override
	public Object getDeclarativeElement(int index) {
		return getElement(index);
	}

	@Override
	public int indexOf(DataElement child) {
		Procedure p = calledProcedure();
		return p == null ? -1 : p.indexOf(child);
	}

	@Override
	public boolean userMayEditElements() {
		// Editable only while the callee can be found.
		return calledProcedure() != null;
	}
}
