/*
 * Produces LaTeX help text for the data-element palette, with one shared instance whose language
 * comes from the editor locale: "pl" gives the Polish subclass and anything else the English one.
 * Subclasses supply HelpItem and MenuItem objects by integer id, plus the captions for parameter
 * and subprocedure lists. getMenuTex() walks the palette tree from its root, writing menu headings
 * as subsections and element entries as subsubsections. The inner classes are non-static, so they
 * are created through an instance, and HelpItem calls that instance's caption methods while
 * rendering.
 */
package ktm.lordui.lang.dataElementsHelp;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public abstract class DataElementsHelp {
	/**
	 * Cached instance shared by getInstance() and setLang(); it is created on first use.
	 */
	private static DataElementsHelp	instance;

	/**
	 * Menu ids passed to getMenuItem(); writeOut() also passes a palette menu's help id here, so
	 * those ids are expected in this range.
	 */
	public static final int		MENU_INPUT_DEVICE	= 0;
	public static final int		MENU_SOUND			= 1;
	public static final int		MENU_SO_COMMAND		= 2;
	public static final int		MENU_ARROWS			= 3;
	public static final int		MENU_USER_CLICK		= 4;
	public static final int		MENU_TRAY_ICONS		= 5;
	public static final int		MENU_MESSAGES		= 6;
	public static final int		MENU_IMAGE			= 7;
	public static final int		MENU_LORDUI_METAELEMENTS	= 8;
	public static final int		MENU_STANDARD_COMMANDS		= 9;
	public static final int		MENU_SHORTCUTS				= 10;
	public static final int		MENU_OTHERS					= 11;
	public static final int		MENU_EXTENSIONS				= 12;
	public static final int		MENU_DRAW					= 13;
	public static final int		MENU_DATABASE				= 14;
	public static final int		MENU_JAVA_SUPPORT			= 15;
	public static final int		MENU_CONSTRUCTION			= 16;
	public static final int		MENU_COMUNICATION			= 17;
	public static final int		MENU_VIDEO					= 18;

	public static final int		ELEMENT_CLICK_IMAGE			= -1;

	/**
	 * Returns the help entry for an element id; both getHeltItem() and writeOut() resolve their
	 * lookups through this method.
	 */
	public abstract HelpItem getHelpItem( int type );

	/**
	 * Renders the menu for one of the MENU_ constants as a LaTeX subsection heading, with its
	 * description if it has one.
	 */
	public String getMenuTex( int menuName ) {
		return getMenuItem( menuName ).toLatex();
	}

	/**
	 * Once created, the instance stays the same even if the locale changes later, unless setLang()
	 * replaces it.
	 */
	public static DataElementsHelp getInstance() {
		if ( instance == null ) {
			if ( LangSupportEditor.getLocale().getLanguage().toLowerCase( ).equals( "pl" ) )
				instance = new DataElementsHelpPL(  );
			else
				instance = new DataElementsHelpEN(  );
		}
		return instance;
	}

	public abstract MenuItem getMenuItem( int menuName );

	/**
	 * Looks up help by the numeric ID of the element type.
	 */
	public HelpItem getHeltItem( DataElementType dataElementType ) {
		return getHelpItem( dataElementType.getID( ) );
	}

	/**
	 * Caption word put before the parameter list; getLatex() follows it with a colon.
	 */
	protected abstract String parametersCaption( );

	protected abstract String subproceduresCaption( );

	/**
	 * Help entry for one palette element; null parameter or subprocedure arrays suppress that
	 * list.
	 */
	public class HelpItem {
		private String			header;
		private String			description;
		private Parameters[]	parameters;
		private Subprocedures[]	subprocedures;
		/**
		 * Extra text put after both lists; null means nothing is added.
		 */
		private String			descAfterSubProcedures;

		public HelpItem( String header, String description,
				Parameters[] paramNames, Subprocedures[] subprocedures ) {
			this.header = header;
			this.description = description;
			this.parameters = paramNames;
			this.subprocedures = subprocedures;
			this.descAfterSubProcedures = null;
		}
		public HelpItem( String header, String description,
				Parameters[] paramNames, Subprocedures[] subprocedures, String descAfterSubProcedures ) {
			this.header = header;
			this.description = description;
			this.parameters = paramNames;
			this.subprocedures = subprocedures;
			this.descAfterSubProcedures = descAfterSubProcedures;
		}

		/**
		 * Output is a subsubsection header and the description ending in a forced LaTeX line
		 * break, then the lists. A non-null but empty array still prints the caption and an empty
		 * itemize block.
		 */
		public String getLatex() {
			String ret = "\n\\subsubsection{" + header + "}\n";
			ret += description + "\\\\\n";
			if ( parameters != null ) {
				ret += parametersCaption() + ":\n\\begin{itemize}\n";
				for ( int i = 0; i < parameters.length; i++ ) {
					// Every item but the last ends with a comma and the last ends with a period;
					// with three parameters the endings are ",", "," and ".".
					ret += parameters[i].toLatex( ( i < parameters.length - 1 ) ? "," : "." );
				}
				ret += "\\end{itemize}\n";
			}
			if ( subprocedures != null ) {
				ret += subproceduresCaption() + ":\n\\begin{itemize}\n";
				for ( int i = 0; i < subprocedures.length; i++ ) {
					ret += subprocedures[i].toLatex( ( i < subprocedures.length - 1 ) ? "," : "." );
				}
				ret += "\\end{itemize}\n";
			}
			if ( descAfterSubProcedures != null ) {
				ret += descAfterSubProcedures + "\n";
			}
			return ret;
		}

		public Parameters[] getParameters() {
			return parameters;
		}
		public Subprocedures[] getSubprocedures() {
			return subprocedures;
		}
		public String getHeader() {
			return header;
		}
	}
	/**
	 * One parameter, rendered as a bold name, then its type and description, joined by dashes.
	 */
	public class Parameters {
		private String	name, type, description;

		public Parameters( String name, String type, String description ) {
			this.name = name;
			this.type = type;
			this.description = description;
		}

		public String toLatex( String endlineSeparator ) {
			return "\\item {\\bf " + name + "} - " + type + " - " + description + endlineSeparator + "\n";
		}
	}
	/**
	 * Like Parameters but without a type.
	 */
	public class Subprocedures {
		private String	name, description;

		public Subprocedures( String name, String description ) {
			this.name = name;
			this.description = description;
		}

		public String toLatex( String separator ) {
			return "\\item {\\bf " + name + "} - " + description + separator + "\n";
		}
	}

	public class MenuItem {
		private String	header;
		private String	description;

		public MenuItem( String header ) {
			this.header = header;
		}

		public MenuItem( String header, String description ) {
			this.header = header;
			this.description = description;
		}

		public String toLatex() {
			// With a null description only the heading is written.
			return "\n\n\\subsection{" + header + "}\n" + ( ( description != null ) ? description + "\\\\\n" : "" );
		}
	}

	/**
	 * Sub-menus are written into their own buffer and this menu's heading and leaf entries into
	 * another, which is appended last. For menu A holding element e1 and sub-menu B holding e2,
	 * the output is B's heading, e2, A's heading, e1. A negative help id writes no heading.
	 */
	private String writeOut( DataElementPalletMenu m ) {
		StringBuilder sb = new StringBuilder(  );
		StringBuilder subMenus = new StringBuilder(  );
		if ( m.getHelpID(  ) >= 0 )
			sb.append( getMenuItem( m.getHelpID(  ) ).toLatex(  ) );
		for ( int i = 0; i < m.getSubElementsCount(  ); i++ ) {
			AbstractDataElementPalletElement subelement = m.getSubElement( i );
			// isMenu() decides whether to recurse or to render a leaf through getHelpItem().
			if ( subelement.isMenu(  ) )
				subMenus.append( writeOut( ( DataElementPalletMenu ) subelement ) );
			else
				sb.append( getHelpItem( ( ( DataElementPalletBasicElement ) subelement ).getHelpID(  ) ).getLatex(  ) );
		}
		subMenus.append( sb.toString(  ) );
		return subMenus.toString(  );
	}

	public String getMenuTex(  ) {
		// A fresh tree model is built with a null MainPanel only to read the palette structure.
		DataElementsTreeModel tree = new DataElementsTreeModel( ( MainPanel ) null );
		DataElementPalletMenu root = ( DataElementPalletMenu ) tree.getRoot(  );
		String ret = writeOut( root );
		// The id 12 matches MENU_EXTENSIONS, so that section's heading always comes last.
		ret += getMenuItem( 12 ).toLatex(  );
		return ret;
	}
	/**
	 * Builds a LaTeX itemize of every ObjectType constant name, in declaration order.
	 */
	protected String getTypeList(  ) {
		String s = "";
		ObjectType[] types = ObjectType.values(  );
		for ( int i = 0; i < types.length; i++ ) {
			s += "\\item " + types[i].name(  ) + "\n";
		}
		return "\\begin{itemize}\n" + s + "\\end{itemize}\n";
	}

	/**
	 * Replaces the shared instance; passing null makes the next getInstance() pick by locale
	 * again.
	 */
	public static void setLang( DataElementsHelp lang ) {
		instance = lang;
	}

	/**
	 * Prints the full English help document to standard output.
	 */
	public static void main( String[] args ) {
		DataElementsHelp help = new DataElementsHelpEN(  );
		System.out.println( help.getMenuTex(  ) );
	}

	/**
	 * Returns a new object on each call and leaves the shared instance alone; a null lang throws
	 * NullPointerException.
	 */
	public static DataElementsHelp getInstance( String lang ) {
		if ( lang.toLowerCase().equals( "pl" ) )
			return new DataElementsHelpPL(  );
		return new DataElementsHelpEN(  );
	}
}
