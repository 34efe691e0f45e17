package extensions.ktm.autoclicker.declaration;

import javax.swing.JPanel;

import extensions.ktm.autoclicker.SEO.FillSEOData_DataElement;
import ktm.lordui.Extension;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * The SEO extension: one element that asks the user for a site's address, title, description and
 * e-mail and puts them into variables.
 */
public class SEOExtension implements Extension {
	/** The type name the element writes to XML. */
	private static final String TYPE = "FillSeoData";

	@Override
	public int getDataElementsCount() {
		return 1;
	}

	@Override
	public String getDataElementName(final int index) {
		if (index != 0) {
			// Only index 0 exists, as getDataElementsCount returns 1.
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		return "Fill SEO data";
	}

	@Override
	public DataElement createDataElement(final int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		return new FillSEOData_DataElement();
	}

	/**
	 * The element named by its XML type name or by its class name, or null if it is not this
	 * extension's.
	 */
	@Override
	public DataElement createDataElement(final AutoclickerData data, final String name) {
		// Both the XML type name and the class name are accepted, so an element stored under
		// either name opens again. Any other name gives null, so another extension can be asked.
		return TYPE.equals(name) || FillSEOData_DataElement.class.getName().equals(name) ? new FillSEOData_DataElement()
				: null;
	}

	/**
	 * An empty panel for the element, which has no settings (it asks for its data when it runs),
	 * or null for any other element.
	 */
	@Override
	public JPanel getDataElementPanel(final DataElement el) {
		// Only this extension's element gets a panel; null tells the caller the element is not
		// this extension's.
		return el instanceof FillSEOData_DataElement ? new JPanel() : null;
	}

	@Override
	public String getExtensionName() {
		return "SEO";
	}

	/** Nothing to prepare. */
	@Override
	public void loading() {
	}

	/** Nothing to release: the form is modal and closed before its element's run ends. */
	@Override
	public void closing() {
	}
}
