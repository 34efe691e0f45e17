/*
 * Parser that passes its reader and analyzer on to the JavaParserParser constructor.
 */
package ktm.lordui.grammatica.generated;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;

public class ParvusParser extends JavaParserParser {

	public ParvusParser(Reader in, JavaParserAnalyzer analyzer) throws ParserCreationException {
		super(in, analyzer);
	}
}
