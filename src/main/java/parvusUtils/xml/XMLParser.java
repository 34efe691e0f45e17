/*
 * Reads XML-like markup character by character into a tree of Flaga nodes, from a URL or a file
 * path. Each czytaj resets the static line counter and the open-tag stack, then feeds the reader
 * to czytajFlage on one root node until input ends. Children are linked to their siblings both
 * ways and read recursively unless self-closing.
 */
package parvusUtils.xml;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import parvusUtils.ParvusFile;

public class XMLParser {

	/**
	 * Static newline count shared by all parsers; each czytaj resets it to zero.
	 */
	public static int Linijka=0;
	/**
	 * Tags opened but not yet closed: pushed on '<', popped by a closing or self-closing tag.
	 */
	private List<Flaga> flagStackTrace;

	// Czyta zawartosc flagi f az do jej zamkniecia; podflagi czytane sa rekurencyjnie.
	protected void czytajFlage(BufferedReader zrodlo, Flaga f) throws IOException {
		Flaga nextFlaga=null;
		String DuzyKomentarzBegin="<!--", DuzyKomentarzEnd="-->";
		char c='\n',pc; int val;
		Flaga podflaga=null;
		PoleFlagi P=null;
		boolean quote=false;
		boolean backSlash=false;
		boolean wykrzyknik=false;
		boolean komentarzWielolinijkowy=false;
		int nrDuzyKomentarz = 0;
		
		String sk="";
		while ((val=zrodlo.read())>=0) {
			pc=c; c=(char)val;
			if (c=='\n') Linijka++;
			if (komentarzWielolinijkowy) {
				if (nrDuzyKomentarz==-1 && c=='\n') {
					komentarzWielolinijkowy=false;
					nrDuzyKomentarz = 0;
					continue;
				}
				if (nrDuzyKomentarz<0) {
					continue; //Czekamy na znak nowej linii.
				}
				if (DuzyKomentarzEnd.charAt(nrDuzyKomentarz)==c) {
					nrDuzyKomentarz++;
					if (nrDuzyKomentarz==3) {
						komentarzWielolinijkowy=false;
					}
				} else {
					nrDuzyKomentarz=0;
				}
				continue;
			} else {
				// Matches '<!--' one character at a time, while the same characters still pass
				// through the switch below.
				if (DuzyKomentarzBegin.charAt(nrDuzyKomentarz)==c) {
					nrDuzyKomentarz++;
					if (nrDuzyKomentarz==4) {
						nrDuzyKomentarz=0;
						komentarzWielolinijkowy=true;
						podflaga=null;
					}
				} else {
					nrDuzyKomentarz=0;
				}					
			}
			switch (c) {
				case '<': { f.napis=sk; podflaga=new Flaga(); flagStackTrace.add(podflaga); wykrzyknik=false; backSlash=false; sk=""; break;}
				// Outside a tag '>' is plain text; a tag ending in '?>' or opened with '<!' ends
				// this call.
				case '>': { if (podflaga==null) { sk+=c; break; }
					if (backSlash) { flagStackTrace.remove(flagStackTrace.size()-1);
						// Example: for </a> inside flag a the names match and the call returns to
						// its parent; any other name throws.
						if (0==sk.compareTo(f.nazwa)) return; else throw new IOException("Bledny format pliku - zamkniecie zlej flagi: "+sk+" != "+f.nazwa); 
					} else if (pc=='?' || wykrzyknik) return; else 
					{if (podflaga!=null) podflaga.poprzednia=nextFlaga; if (nextFlaga!=null) nextFlaga.nastepna=podflaga;
					 f.podflagi.add(podflaga);
					 if (podflaga.nazwa==null) { podflaga.nazwa=sk; }
					 // Example: <a x="1"/> gets name a and field x=1; pc is '/' at '>', so it is
					 // added without recursion and popped here.
					 if (pc!='/')  {czytajFlage(zrodlo, podflaga); nextFlaga=podflaga;} else  {flagStackTrace.remove(flagStackTrace.size()-1);}
					 podflaga=null; sk="";}
					 break;  }
				// A closing quote stores the text as the last field's value; quoted text with no
				// field throws unless inside '<!'.
				case '"': { if (podflaga==null) sk+=c; else  { quote=!quote; if (!quote) { if (P!=null) P.wartosc=sk; else if (!wykrzyknik) throw new IOException("Bledny format pliku - spacja w nazwie flagi");} sk=""; }  break;}
				case '=': { if (podflaga==null || quote) sk+=c; else { P=new PoleFlagi(); P.nazwa=sk; podflaga.pola.add(P); sk=""; } break;}
				case ' ':
				// Inside a tag the first word becomes the name; later words are dropped unless '='
				// follows.
				case  '\n': { if (podflaga==null || quote) {sk+=c;} else { if (podflaga.nazwa==null) podflaga.nazwa=sk; sk="";} break;}
				case '/': { if (pc=='<') backSlash=true; else if (podflaga==null || quote) sk+='/'; break;}
				case '!': { if (pc=='<') wykrzyknik=true; break;}
				default: sk+=c;
			}
					
		}
		// End of input is accepted only while f has no name; a named flag still open means its
		// closing tag is missing.
		if (f.nazwa!=null) throw new IOException("Nie zamknieto wszystkich flag!!!");
	}
	
	/**
	 * Peeks one character with mark/reset so parsing continues only while input remains; the
	 * stream closes even on error.
	 */
	public Flaga czytaj(URL Zrodlo) throws IOException { 
			Flaga start = new Flaga();
			BufferedReader bufRead;
			bufRead=new BufferedReader(new InputStreamReader(Zrodlo.openStream()));
			Linijka=0;
			this.flagStackTrace = new LinkedList<Flaga>();
			try {
				while (true) {
					bufRead.mark(1);
					if (bufRead.read()<0) break;
					bufRead.reset();
					this.czytajFlage(bufRead,start);
				}
			} finally {
				bufRead.close();
			}
			return start;
	}

	/**
	 * Same as the URL form, but reads a file and loops while the reader is ready.
	 */
	public Flaga czytaj(String Zrodlo) throws IOException {
		Flaga start = new Flaga();
		BufferedReader bufRead;
		FileReader fR=new FileReader(new ParvusFile(Zrodlo));
		bufRead=new BufferedReader(fR);
		Linijka=0;
		this.flagStackTrace = new LinkedList<Flaga>();
		try {
			while (bufRead.ready()) {
				this.czytajFlage(bufRead,start);		
			}
		} finally {
			bufRead.close();
		}

		return start;
	}

}
