package ktm.lordui.data.dataElement.nativeElements;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.player.Player;

/**
 * Element <i>uaktywnij okno</i>
 */
public class ActivateWindow extends DataElementGeneric
{
	private static final DataElementFieldDefinition elementName=new DataElementFieldDefinition("Window to activate pointer",
			ObjectType.Expression,"getWindowWithTitlePrefix(\"Window title\")");
	/**
	 * Zwraca obiekt opisujący pole
	 * @param no numer pola
	 * @return obiekt pola
	 */
	@Override public DataElementFieldDefinition getField(int no) { return elementName; }
	/**
	 * Zwraca liczbę pól
	 */
	@Override public int getFieldsCount() { return 1; }
	/**
	 * Zwraca typ elementu
	 */
	@Override public DataElementType getType() { return DataElementType.ActivateWindow; }
	/**
	 * Otwiera definicję elementu ze strumienia bajtów
	 * @throws IOException w przypadku błędu wczytywania
	 */
	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		// Files before 1.0.32 stored a plain title, which is wrapped in quotes as a literal. Files
		// up to 1.2.38 stored a title expression, which is wrapped in a getWindowWithTitlePrefix
		// call. Later files use the generic loader.
		if (obb.fileVersion().olderThan(1,0,32))
			setValue(0,"\""+obb.readString()+"\"");
		else
		if (obb.fileVersion().olderThan(1,2,39))
			setValue(0,"getWindowWithTitlePrefix("+obb.readString()+")");
		else
			super.open(obb);
	}
	/**
	 * Uruchamia element
	 * @param player odtwarzacz
	 * @param memory pamięć
	 */
	@Override
	public void run(Player player,Memory memory)
	{
		// This is evaluated outside the try, so evaluation errors propagate without the activation
		// message.
		Object val=calculateValue(0,memory);
		try
		{
			WindowOperations wo=memory.getAutoclickerData().getNativeElements().getWindowOperations();
			// This is thrown inside the try, so it is wrapped again with the could-not-activate
			// text plus the value.
			if (wo==null) throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
			wo.windowActivate(val);
		}
		catch (Exception e)
		{throw new RuntimeException(LangSupportEngine.CouldNotActivateWindow()+val,e);}
	}
	/**
	 * Zwraca tablicę rozszerzeń natywnych
	 * @return numery odpowiednich tagów
	 */
	@Override public int[] getRequiredNativeElements() { return new int[] {100}; }
}
