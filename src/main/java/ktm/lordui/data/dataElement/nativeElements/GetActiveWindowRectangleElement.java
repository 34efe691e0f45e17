/*
 * Reads the bounds of the currently active window through the native window operations and stores
 * them as a Rectangle variable. The name of the variable and whether it is global come from the
 * two fields defined below.
 */
package ktm.lordui.data.dataElement.nativeElements;

import java.awt.Rectangle;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 * Element <i>pobierz koordynaty aktywnego okna</i>
 */
public class GetActiveWindowRectangleElement extends DataElementGeneric
{
	/**
	 * An expression, so a literal name needs quotes; it records a change to the String type at
	 * version 1.2.36.
	 */
	private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("Variable Name",ObjectType.Expression,
			"\"variableName\"",new DataElementFieldDefinition.TypeChange(ObjectType.String,new Version(1,2,36)));
	private static final DataElementFieldDefinition resultVariableIsGlobal=new DataElementFieldDefinition("Result Variable is global",
			ObjectType.Boolean,false,new Version(1,2,36));
	
	/**
	 * These match the switch cases in `getField`.
	 */
	public static final int FIELD_RESULTVARIABLENAME=0;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL=1;
	
	@Override public DataElementType getType() { return DataElementType.GetActiveWindowCoordinates; }
	/**
	 * Zwraca obiekt opisujący pole
	 * @param no numer pola
	 * @return obiekt pola
	 */
	@Override public DataElementFieldDefinition getField(int no)
	{
		switch (no) {
		case 0: return variableName;
		case 1: return resultVariableIsGlobal;
		default: throw new RuntimeException(""+no);
		}
	}
	/**
	 * Zwraca liczbę pól
	 */
	@Override public int getFieldsCount() { return 2; }
	/**
	 * Uruchamia element
	 * @param player odtwarzacz
	 * @param memory pamięć
	 */
	@Override
	public void run(Player player,Memory memory)
	{
		WindowOperations wo=memory.getAutoclickerData().getNativeElements().getWindowOperations();
		// The returned rectangle's width and height are treated as the right and bottom edge
		// coordinates.
		Rectangle r=wo.getWindowCoordinates(wo.getActiveWindowPointer());
		// Converts the edges to a size: x=100 with right edge 900 gives width 800, and y=50 with
		// bottom edge 650 gives height 600.
		r.width-=r.x;
		r.height-=r.y;
		String varName=calculateString(FIELD_RESULTVARIABLENAME,memory);
		// The flag chooses global or local scope for the stored Rectangle.
		memory.setVariable(new ClickerObject(ObjectType.Rectangle,r,varName),getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
	}
	/**
	 * Zwraca tablicę rozszerzeń natywnych
	 * @return numery odpowiednich tagów
	 */
	@Override public int[] getRequiredNativeElements() { return new int[]{100}; }
}
