package ktm.lordui.io.xml;

import java.io.File;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;

import elteMex.xml.FlagaXML;

/**
 * Reads XML (written by SaveXMLData, or by hand) into a tree of FlagaXML, through the JDK's XML
 * parser. Flag names written as _xHHHH_ by SaveXMLData get their characters back.
 */
public class XML_JDOM_Flag
{
	private static final Pattern ENCODED_CHAR = Pattern.compile("_x([0-9A-Fa-f]{4})_");

	/** The root flag of an XML file; a file that cannot be read gives an AutoclickerRuntimeException. */
	public static FlagaXML loadProject(File file)
	{
		try
		{
			return toFlag(newBuilder().parse(file).getDocumentElement());
		}
		catch (Exception e)
		{
			throw new AutoclickerRuntimeException(e);
		}
	}

	/** The root flag of a data element given as XML text, or null when the text is not XML. */
	public static FlagaXML loadDataElement(String xml)
	{
		try
		{
			return toFlag(newBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static DocumentBuilder newBuilder() throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A DOCTYPE is refused, so no entity that it declares is read; SaveXMLData writes none.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Errors are thrown, not printed to the console.
		builder.setErrorHandler(new DefaultHandler());
		return builder;
	}

	private static FlagaXML toFlag(Element element)
	{
		FlagaXML flag = new FlagaXML(decodeName(element.getTagName()));
		for (int i = 0; i < element.getAttributes().getLength(); i++)
		{
			Node field = element.getAttributes().item(i);
			flag.setField(field.getNodeName(), field.getNodeValue());
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			switch (child.getNodeType())
			{
				case Node.ELEMENT_NODE:
					flag.addSubflag(toFlag((Element)child));
					break;
				case Node.TEXT_NODE:
				case Node.CDATA_SECTION_NODE:
					flag.addCaption(child.getNodeValue());
					break;
			}
		}
		return flag;
	}

	private static String decodeName(String name)
	{
		Matcher m = ENCODED_CHAR.matcher(name);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char)Integer.parseInt(m.group(1), 16))));
		m.appendTail(sb);
		return sb.toString();
	}
}
