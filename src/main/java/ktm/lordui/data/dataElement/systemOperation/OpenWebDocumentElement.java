/*
 * Opens a URI, calculated from an expression field, in the system's default browser through
 * java.awt.Desktop. Failures to parse the URI or to launch the browser are printed to standard
 * error and do not stop the procedure.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class OpenWebDocumentElement extends DataElementGeneric {
	private static final DataElementFieldDefinition docURI = new DataElementFieldDefinition("URI", ObjectType.Expression, "\"documentURI\"");
	
	public static final int FIELD_DOCUMENT_URI = 0;

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case 0 : 	return docURI;
		default : throw new RuntimeException(no + "");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.OpenWebCommand;
	}

	@Override
	public void run(Player player, Memory memory) {
		// The expression result is used as text and must be a valid URI syntax, e.g. with a scheme
		// such as https.
		String uri = calculateString(FIELD_DOCUMENT_URI, memory);
		Desktop dk = Desktop.getDesktop();
		try {
			// browse hands the URI to the desktop's registered handler and returns without waiting
			// for it.
			dk.browse(new URI(uri));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}		
	}

}
