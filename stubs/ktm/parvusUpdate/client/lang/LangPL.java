/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): Polish texts.
 */
package ktm.parvusUpdate.client.lang;

public class LangPL implements Lang {
	@Override public String title(String applicationName) { return "Aktualizacja programu " + applicationName; }
	@Override public String checking() { return "Sprawdzanie serwera..."; }
	@Override public String downloading(String file) { return "Pobieranie " + file; }
	@Override public String upToDate() { return "Program jest aktualny."; }
	@Override public String downloaded(int toReplace, int toDelete) {
		return "Pobrano aktualizację: plików do zastąpienia: " + toReplace + ", do usunięcia: " + toDelete + ". Zostanie zastosowana przy następnym uruchomieniu programu.";
	}
	@Override public String failed(String reason) { return "Aktualizacja nie powiodła się: " + reason; }
	@Override public String close() { return "Zamknij"; }
}
