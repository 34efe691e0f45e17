/*
 * Runs one of two stored procedures depending on a boolean expression. The first procedure is the
 * true branch and the second the false branch. The chosen branch is pushed onto the memory stack
 * trace for the call and removed after it. Files older than 1.0.9 held a variable name and a
 * value, and these are rebuilt into an equality expression.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class IfElement extends DataElementGenericElementOwner {

	private static final DataElementFieldDefinition expression = new DataElementFieldDefinition(
			"Expression", ObjectType.Expression, "true");
	private static final DataElementProcedureDefinition onTrue = new DataElementProcedureDefinition(
			"OnTrue");
	private static final DataElementProcedureDefinition onFalse = new DataElementProcedureDefinition(
			"OnFalse");

	public static final int EXPRESSION_FIELD = 0;
	
	public IfElement(AutoclickerData data) {
		super(data);
	}

	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id) {
		switch (id){
		case 0: return onTrue;
		case 1: return onFalse;
		default: throw new RuntimeException(""+id);
		}
	}

	@Override
	protected int getProceduresCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return expression;
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.IfElement;
	}
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// For example, the old strings x and 5 become the expression x = 5.
		if(obb.fileVersion().olderThan(1, 0, 9)){
			String variableName = obb.readString();
			String value = obb.readString();
			setValue(EXPRESSION_FIELD, variableName+" = "+value);
			// Old files store nothing for the branches, so both are fetched here without reading
			// the stream.
			getProcedure(0);
			getProcedure(1);
		} else {
			super.open(obb);
		}
	}

	@Override
	public void run(Player player, Memory memory) {
		// The expression must evaluate to a Boolean or the cast fails.
		Boolean ifResult = (Boolean)calculateValue(EXPRESSION_FIELD, memory);
		// A null result runs neither branch.
		if(ifResult == null)
			return;
		
		if(ifResult){
			// The 0 passed with the branch procedure matches what LoopDataElement passes for its
			// body.
			memory.addToStackTrace(getOnTrue(), 0);
			getOnTrue().run(player, memory);
			memory.removeFromStackTrace(getOnTrue());
		} else {
			memory.addToStackTrace(getOnFalse(), 0);
			getOnFalse().run(player, memory);
			memory.removeFromStackTrace(getOnFalse());
		}
	}
	
	public String getExpression(){
		return getString(EXPRESSION_FIELD);
	}

	public void setExpression(String exp) {
		setValue(EXPRESSION_FIELD, exp);
	}
	
	public ProcedureCallByReferenceElement getOnTrue(){
		return getProcedure(0);
	}
	
	public ProcedureCallByReferenceElement getOnFalse(){
		return getProcedure(1);
	}

}
