/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): English texts.
 */
package ktm.parvusUpdate.client.lang;

public class LangGB implements Lang {
	@Override public String title(String applicationName) { return "Update of " + applicationName; }
	@Override public String checking() { return "Checking the server..."; }
	@Override public String downloading(String file) { return "Downloading " + file; }
	@Override public String upToDate() { return "The program is up to date."; }
	@Override public String downloaded(int toReplace, int toDelete) {
		return "Update downloaded: " + toReplace + " file(s) to replace, " + toDelete + " to delete. It is applied when the program starts again.";
	}
	@Override public String failed(String reason) { return "The update failed: " + reason; }
	@Override public String close() { return "Close"; }
}
