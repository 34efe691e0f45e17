/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): the texts of
 * the update window and of the program start, in one language.
 */
package ktm.parvusUpdate.client.lang;

public interface Lang {
	String title(String applicationName);
	String checking();
	String downloading(String file);
	String upToDate();
	String downloaded(int toReplace, int toDelete);
	String failed(String reason);
	String close();
}
