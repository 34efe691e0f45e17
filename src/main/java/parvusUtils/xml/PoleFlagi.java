package parvusUtils.xml;

/**
 * One attribute of a flag: its name and value.
 */
public class PoleFlagi {
	/**
	 * Both fields start null until they are set.
	 */
	public String nazwa;
	public String wartosc;
}
