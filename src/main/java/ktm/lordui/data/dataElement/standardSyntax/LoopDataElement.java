/*
 * Repeats one body procedure while an expression is true, testing it before each pass, so a false
 * start runs the body zero times. Each pass pushes the body onto the memory stack trace and checks
 * the player for pause or stop before and after the body. A pending return from a procedure called
 * by name also ends the loop.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class LoopDataElement extends DataElementGenericElementOwner {

	public LoopDataElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.Loop;
	}

	private static final DataElementFieldDefinition loopExpression = new DataElementFieldDefinition(
			"Loop While Expression", ObjectType.Expression, "\"boolean\" = \"Expression\"");
	
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		return loopExpression;
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	private static final DataElementProcedureDefinition procedure = new DataElementProcedureDefinition(
			"LoopBody");
	
	public static final int EXPRESSION_FIELD = 0;
	
	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id) {
		return procedure;
	}

	@Override
	protected int getProceduresCount() {
		return 1;
	}

	@Override
	public void run(Player player, Memory memory){
		do {
			
			// The result is unboxed to boolean, so it must be a Boolean.
			if((boolean)calculateValue(EXPRESSION_FIELD, memory) == false)
				break;
			
			memory.addToStackTrace(getProcedure(0), 0);
			
			// The check before the body passes true and the one after passes false.
			if(player.checkPauseStop(true, memory))
				break;
			
			getProcedure(0).run(player, memory);
			
			memory.removeFromStackTrace(getProcedure(0));
			
			if(player.checkPauseStop(false, memory))
				break;
			
			// Stops looping so that a return inside the body also leaves the loop.
			if(memory.isReturnCurrentCallByNameProcedure()){
				break;
			}
			
		} while(true);
	}

	public void setWhileCondition(String text) {
		setValue(EXPRESSION_FIELD, text);
	}

	public String getWhileCondition() {
		return getString(EXPRESSION_FIELD);
	}
}
