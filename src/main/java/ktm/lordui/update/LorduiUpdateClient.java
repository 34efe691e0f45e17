/*
 * Starts an application update. It picks Polish texts and the pl_PL locale when the application
 * locale's language is "pl", and English for any other language. It then registers the settings
 * singleton as the global update constants and builds an UpdateClient for lordui.exe. Finally it
 * starts the update process with a sample client panel. An IOException is only printed.
 */
package ktm.lordui.update;

import java.io.IOException;
import java.util.Locale;

import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.parvusUpdate.client.SampleClientPanel;
import ktm.parvusUpdate.client.UpdateClient;
import ktm.parvusUpdate.client.lang.Lang;
import ktm.parvusUpdate.client.lang.LangGB;
import ktm.parvusUpdate.client.lang.LangPL;
import ktm.parvusUpdate.common.AbstractUpdateConstants;
import parvusUtils.ParvusFile;

public class LorduiUpdateClient {
	public static void runUpdate(MainPanel parent) {
		
		String lang = LangSupportEngine.getLocale().getLanguage();	//Gdy niepolski, gdybam angielski.
		
		Locale loc = null;		Lang l = null;
		if (lang.equals("pl")) {
			l = new LangPL();		loc = new Locale("pl", "PL");
		} else {
			l = new LangGB();		loc = Locale.ENGLISH;
		}

		try {				
			LorduiUpdateSettings constants = LorduiUpdateSettings.getInstance();
			// The same settings object is also passed to the UpdateClient constructor below.
			AbstractUpdateConstants.setConstants(constants);
			
			UpdateClient updateClient = new UpdateClient(new ParvusFile(""), null, new String[]{"lordui.exe"}, loc, constants);
			updateClient.InitUpdateProcess(new SampleClientPanel(updateClient, l));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
