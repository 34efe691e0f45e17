/*
 * A script step that shows an arrow at a point, or moves an arrow that is already visible. Field 1
 * must evaluate to a Point, and field 0 names the variable holding the ArrowWindow. When no
 * visible arrow is found, a new window is shown on the Swing event thread. Its hiding runnable is
 * registered as a halt listener and the window is stored in the variable, which is global when
 * field 2 is true. HideArrowElement reverses the registration.
 */
package ktm.lordui.data.dataElement.arrow;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ktm.lordui.DataRunnable;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ShowOrMoveArrowElement extends DataElementGeneric {
	/**
	 * nastavení
	 */	
	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition(
			"VariableName", ObjectType.Expression, "\"Arrow\"",
			new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
	
	private static final DataElementFieldDefinition position = new DataElementFieldDefinition(
			"Position", ObjectType.Expression, "(10, 10)");
	
	private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition(
			"Result Variable is global", ObjectType.Boolean, Boolean.valueOf(false),
			new Version(1, 2, 36));

	/**
	 * definice
	 */
	public static final int FIELD_RESULTVARIABLENAME = 0;
	/**
	 * Field 1, the position, has no constant and is addressed by the literal index 1.
	 */
	public static final int FIELD_RESULT_IS_GLOBAL = 2;
	
	
	@Override
	public DataElementType getType() {
		return DataElementType.ShowArrowElement;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case 0:
				return variableName;
			case 1:
				return position;
			case 2:
				return resultVariableIsGlobal;
			default:
				throw new RuntimeException(no+"");
		}
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public void run(Player player, Memory memory) {
		
		// Anything other than a Point, including null, ends the step without showing anything.
		ClickerObjectInterface co = calculateObject(1, memory);
		if (co == null || co.getType() != ObjectType.Point) {
			return;
		}
		final Point p = (Point) co.getValue();
		String varName = calculateString(FIELD_RESULTVARIABLENAME, memory);
		ClickerObject arCO;
		// Any lookup failure is treated the same as an absent variable.
		try{
			arCO = memory.getVariable(varName,true);
		}catch(Exception e){
			arCO = null;
		}
		
		// Only a visible arrow is reused. A stored but hidden arrow falls to the else branch, and
		// the variable is overwritten with a new window.
		if((arCO != null && arCO.getValue() instanceof ArrowWindow) && ((ArrowWindow)arCO.getValue()).windowIsVisible()){
			try {
				// DataRunnable carries the variable and the point in its data array, and run reads
				// them back by position.
				SwingUtilities.invokeAndWait(new DataRunnable(new Object[]{arCO, p}) {
					@Override
					public void run() {
						((ArrowWindow)((ClickerObject)data[0]).getValue()).setPosition((Point)data[1]);
					}
				});
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
			
		}else{
			final ArrowWindow aw = new ArrowWindow();
			try {
				SwingUtilities.invokeAndWait(new DataRunnable(new Object[]{p}) {
					@Override
					public void run() {
						// Exceptions thrown while showing are printed inside the runnable, so
						// invokeAndWait sees no failure from them.
						try {
							aw.doShow((Point) data[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
				// Registering the runnable means the arrow is hidden when the memory's halt
				// actions run.
				memory.addHaltActionListener( aw.getHiddingRunnable() );
			memory.setVariable(new ClickerObject(ObjectType.Other,aw, varName), getBoolean(FIELD_RESULT_IS_GLOBAL));
		}
	}

	/**
	 * Exposes the raw position expression of field 1.
	 */
	public String getPositionExpression(){
		return getString(1);
	}
	
	public void setPositionExpression(String positionExpression){
		setValue(1, positionExpression);
	}
	
	@Override
	public int[] getRequiredNativeElements(){
		return new int[]{102};
	}
}
