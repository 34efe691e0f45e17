/*
 * Holds license text as an ordered array of points, with a shared instance whose language is
 * chosen from the editor locale, and renders the points either as numbered plain text or as a
 * LaTeX enumerate list.
 */
package ktm.lordui.lang.license;

import ktm.lordui.lang.LangSupportEditor;

public abstract class License {
	private static License instance;
	protected String[] points;

	public License( String[] points ) {
		this.points = points;
	}

	/**
	 * Created on first call and reused; "pl" selects Polish, otherwise English.
	 */
	public static License getInstance() {
		if ( instance == null ) {
			if ( LangSupportEditor.getLocale().getLanguage().toLowerCase( ).equals( "pl" ) )
				instance = new LicensePL(  );
			else 
				instance = new LicenseEN(  );
		}
		return instance;
	}

	/**
	 * Numbers the points from 1 by position and puts a blank line after each, so the second point
	 * reads "2) ...".
	 */
	public String getAsText() {
		String s = "";
		for ( int i = 0; i < points.length; i++ ) {
			s += ( i+1 ) + ") " + points[i] + "\n\n";
		}
		return s;
	}

	/**
	 * LaTeX does the numbering here, so both forms match as long as the order is kept.
	 */
	public String getAsLatex(  ) {
		String s = "\\begin{enumerate}\n";
		for ( int i = 0; i < points.length; i++ ) {
			s += "\\item " + points[i] + "\n\n";
		}
		s += "\\end{enumerate}\n\n";
		return s;
	}
}
