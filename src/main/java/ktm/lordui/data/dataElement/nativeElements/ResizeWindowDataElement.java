package ktm.lordui.data.dataElement.nativeElements;

import java.awt.Rectangle;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.player.Player;

/**
 * Element <i>zmiana rozmiaru okna</i>.
 */
public class ResizeWindowDataElement extends DataElementGeneric
{
	private static final DataElementFieldDefinition window=new DataElementFieldDefinition("Window",ObjectType.Expression,
			"activeWindow()");
	/**
	 * The area is (x, y, width, height); the default places the window at the origin with a size
	 * of 800 by 600.
	 */
	private static final DataElementFieldDefinition area=new DataElementFieldDefinition("Area",ObjectType.Expression,
			"(0,0,800,600)");
	public static final int FIELD_WINDOW=0;
	public static final int FIELD_AREA=1;
	/**
	 * Pobiera liczbę pól
	 */
	@Override public int getFieldsCount() { return 2; }
	/**
	 * Pobiera definicję pola
	 * @param fieldId numer tego pola
	 * @return opis pola
	 */
	@Override
	public DataElementFieldDefinition getField(int fieldId)
	{
		switch (fieldId)
		{
			case 0: return window;
			case 1: return area;
			default: throw new RuntimeException(""+fieldId);
		}
	}

	/**
	 * Pobiera typ tego elementu
	 * @return typ elementu
	 */
	@Override public DataElementType getType() { return DataElementType.resizeWindow; }
	/**
	 * Uruchamia element
	 * @param player odtwarzacz
	 * @param memory pamięć
	 */
	@Override
	public void run(Player player,Memory memory)
	{
		WindowOperations wo=memory.getAutoclickerData().getNativeElements().getWindowOperations();
		// With no window operations loaded, the element does nothing and raises no error.
		if (wo!=null)
		{
			// The area is evaluated before the window expression.
			Rectangle r=calculateArea(1,memory);
			Object obj=calculateValue(FIELD_WINDOW,memory);
			// Width and height are passed as a size, not as right and bottom edges.
			wo.moveWindow(obj,r.x,r.y,r.width,r.height);
		}
	}
	/**
	 * Metoda rozszerzeń natywnych - zwraca numery tagów
	 * @return tablica numerów tagów
	 */
	@Override public int[] getRequiredNativeElements() { return new int[]{100}; }
}
