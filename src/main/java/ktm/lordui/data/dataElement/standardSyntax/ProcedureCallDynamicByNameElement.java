/*
 * Runs a procedure whose name and argument list are computed from expressions when the element
 * runs. The chosen procedure either runs inline in the current memory or is queued as a separate
 * call on a player. For inline runs, each argument is bound to a variable named after the
 * procedure's matching argument definition. The caller's earlier values of those names are put
 * back after the procedure returns. The return flag that ReturnValueElement raises is cleared
 * around the inline run.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.ProcedureRuntimeCall;

public class ProcedureCallDynamicByNameElement extends DataElementGeneric {
	
	/**
	 * The third argument of each definition is the field's default expression.
	 */
	private static final DataElementFieldDefinition procedureNameExpression = new DataElementFieldDefinition("Procedure Name", ObjectType.Expression, "\"ProcedureName\"");
	private static final DataElementFieldDefinition argumentsExpression = new DataElementFieldDefinition("Procedure Arguments", ObjectType.Expression, "[\"Arg1\", \"Arg2\"]");
	private static final DataElementFieldDefinition callInSeparateThread = new DataElementFieldDefinition("CallInSeparateThread", ObjectType.Boolean, false);

	public static final int FIELD_NAMEEXPRESSION = 0;
	public static final int FIELD_ARGUMENTSEXPRESSION = 1;
	public static final int FIELD_RUNINSEPARATETHREAD = 2;	
	
	public ProcedureCallDynamicByNameElement(LorduiProcedures procedures) {
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.CallProcedureDynamic;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_NAMEEXPRESSION: return procedureNameExpression;
			case FIELD_ARGUMENTSEXPRESSION: return argumentsExpression;
			case FIELD_RUNINSEPARATETHREAD: return callInSeparateThread;
		}
		// Valid indices are 0 to 2, matching getFieldsCount; any other index fails with the index
		// as the message.
		throw new RuntimeException(no+"");
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}
	
	@Override
	public void run(Player player, Memory memory) {
		// Concatenating with "" turns any result, including null, into text, so a null name
		// becomes the string "null" and is then looked up like any other name.
		String procName = calculateValue(FIELD_NAMEEXPRESSION, memory)+"";
		
		// The last stack trace element is the one for the current call; the resolved name is
		// recorded on it.
		StackTraceLorduiElement stackElement = memory.getStackTraceElement(memory.getStackTraceElementsCount()-1);
		stackElement.setPanaltyInfo(procName);
		
		if (isCallInSeparateThread() == true) {
			// The argument list is calculated here, in the caller's memory, as in this thread, and
			// each value is handed to the new call as it is.
			List<AbstractTreeElement> args = (ArrayList<AbstractTreeElement>) calculateValue(FIELD_ARGUMENTSEXPRESSION, memory);
		
			ProcedureCallByNameElement call = new ProcedureCallByNameElement(procName, memory.getAutoclickerData().getProcedures());
			// This sizes the new call's argument slots to the target procedure's argument
			// definitions, so the loop below can fill slot i from list item i.
			call.adjustArgumentsToProcedure(
				call.getProcedure(memory.getAutoclickerData()), 
				memory);
			for (int i = 0; i < args.size(); i++)
				call.setArgumentExpression(i, (AtomValue) args.get(i));
			// The queued call is marked as not threaded, so when its event fires it runs directly
			// and is not queued again.
			call.setCallInSeparateThread(false);
			
			ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis(), call);
			// The event goes to the player named by the queued call, not to the player running
			// this element.
			memory.getAutoclickerData().getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
		}
		else {
			List<AbstractTreeElement> vals = (ArrayList<AbstractTreeElement>) calculateValue(FIELD_ARGUMENTSEXPRESSION, memory);
			
			Procedure proc = memory.getAutoclickerData().getProcedures().getProcedure(procName);
			// Only the inline path checks here that the name exists; the threaded path leaves the
			// lookup to the queued call.
			if (proc == null) throw new RuntimeException(LangSupportEngine.ProcedureNotFound(procName));
			
			ClickerObject[] args = new ClickerObject[vals.size()];
			for (int i = 0; i < vals.size(); i++) {
				AtomValue value = (AtomValue) vals.get(i);
				// Each value is named after the procedure's i-th argument. For example, arguments
				// "a" and "b" with the list ["x", 5] give a = "x" and b = 5.
				args[i] = new ClickerObject(value.getType(memory), value.getValue(), proc.getArgumentDefinition(i).getName());
			}
			
			// The caller's values of the argument names are saved before they are overwritten, so
			// the arguments behave like locals for the length of the call.
			ClickerObject[] prevVal = new ClickerObject[args.length];
			for (int i = 0; i < prevVal.length; i++) {
				prevVal[i] = memory.getVariable(proc.getArgumentDefinition(i).getName(), false);
				memory.setVariable(proc.getArgumentDefinition(i).getName(), args[i]);
			}
			
			// Clearing the flag before the run stops an earlier raised flag from ending this
			// procedure at once. Clearing it after stops a return inside the procedure from being
			// seen by the caller.
			memory.setReturnCurrentCallByNameProcedure(false);
			proc.run(player, memory);
			memory.setReturnCurrentCallByNameProcedure(false);
			
			// This restores the caller's values in the same order the arguments were set.
			for (int i = 0; i < prevVal.length; i++) {
				memory.setVariable(proc.getArgumentDefinition(i).getName(), prevVal[i]);
			}
		}
	}
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		super.open(obb);
		
		// Files older than 1.2.10 had the name expression rewritten from '.' to ':'. The rewrite
		// changes only the text, so a file that also carries parsed expressions is refused and
		// must be recompiled.
		if (obb.fileVersion().olderThan(1, 2, 10)) {
			setProcedureName(getProcedureName().replace('.', ':'));
			if (((OpenByteBufferLordui) obb).isParsedExpressionsStored())
				throw new IOException("Recompile your *.fui project");
		}
	}

	public String getProcedureName() {
		return getString(FIELD_NAMEEXPRESSION);
	}
	
	public void setProcedureName(String procedureName) {
		setValue(FIELD_NAMEEXPRESSION, procedureName);
	}
	
	public boolean isCallInSeparateThread() {
		return getBoolean(FIELD_RUNINSEPARATETHREAD);
	}
	
	public void setCallInSeparateThread(boolean callInSeparateThread) {
		setValue(FIELD_RUNINSEPARATETHREAD, callInSeparateThread);
	}
	
	public String getProcedureArguments() {
		return getString(FIELD_ARGUMENTSEXPRESSION);
	}
	
	public void setProcedureArguments(String argumentsExpression) {
		setValue(FIELD_ARGUMENTSEXPRESSION, argumentsExpression);
	}
}
