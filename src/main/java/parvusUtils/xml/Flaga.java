package parvusUtils.xml;

import java.util.LinkedList;
import java.util.List;

/**
 * One flag (element) of an XML file read by XMLParser: its name, attributes, text and subflags.
 */
public class Flaga {
	public String nazwa;
	public String napis;
	/**
	 * Both lists start empty, never null. nazwa, napis, poprzednia and nastepna start null.
	 */
	public List<PoleFlagi> pola = new LinkedList<PoleFlagi>();
	public List<Flaga> podflagi = new LinkedList<Flaga>();
	public Flaga poprzednia;
	public Flaga nastepna;
}
