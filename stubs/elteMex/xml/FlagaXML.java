/*
 * Stand-in for the outside library elteMex (its code cannot be had): one flag (element) of an XML
 * document with its name, fields (attributes), caption (text) and subflags, written from what the
 * project calls on it. ktm.lordui.io.xml.XML_JDOM_Flag builds these trees.
 */
package elteMex.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlagaXML {

	private final String name;
	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final StringBuilder caption = new StringBuilder();
	private final List<FlagaXML> subFlags = new ArrayList<FlagaXML>();

	public FlagaXML(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	/** The text written directly inside this flag, exactly as it stands (not trimmed). */
	public String caption() {
		return caption.toString();
	}

	public void addCaption(String text) {
		caption.append(text);
	}

	/** The value of the field (attribute) of this name, or null when the flag has none. */
	public String field(String fieldName) {
		return fields.get(fieldName);
	}

	public void setField(String fieldName, String value) {
		fields.put(fieldName, value);
	}

	public void addSubflag(FlagaXML flag) {
		subFlags.add(flag);
	}

	/** The subflags in document order. */
	public List<FlagaXML> getSubFlags() {
		return subFlags;
	}

	/** The subflags of this name in document order; an empty list when there are none. */
	public List<FlagaXML> getSubFlags(String flagName) {
		List<FlagaXML> list = new ArrayList<FlagaXML>();
		for (FlagaXML flag : subFlags) {
			if (flag.name.equals(flagName)) {
				list.add(flag);
			}
		}
		return list;
	}

	/**
	 * The first subflag of this name. When there is none it gives null, or, if the flag is
	 * required, an IOException. The exception is not declared, because the project also asks for
	 * required flags where no checked exception may pass (LoadVariablesElement.run); where the
	 * caller declares IOException it arrives as one.
	 */
	public FlagaXML getSubflag(String flagName, boolean required) {
		for (FlagaXML flag : subFlags) {
			if (flag.name.equals(flagName)) {
				return flag;
			}
		}
		if (required) {
			FlagaXML.<RuntimeException>throwUnchecked(new IOException("Missing flag <" + flagName + "> in <" + name + ">"));
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwUnchecked(Throwable e) throws T {
		throw (T) e;
	}
}
