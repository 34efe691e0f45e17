package ktm.lordui.data.palletModel;

import ktm.lordui.Extension;
import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

/**
 * <code>SimpleDataElementsTreeModelCreator</code> to create pallet model for
 * default pallet, with a menu of extension elements if any are loaded.
 * 
 */
public class SimpleDataElementsTreeModelCreator {
	/** model to modify */
	private DataElementsTreeModel model;

	/**
	 * Initialize {@link SimpleDataElementsTreeModelCreator} object.
	 * @param model {@link DataElementsTreeModel} model to create
	 */
	private SimpleDataElementsTreeModelCreator(DataElementsTreeModel model) {
		this.model = model;
	}
	
	/**
	 * Create new instance of {@link DataElementsTreeModel} filled with default
	 * pallet element.
	 * @param panel {@link MainPanel} main frame or null if no extension info
	 * @return created data pallet model
	 */
	public static DataElementsTreeModel create(MainPanel panel) {
		DataElementsTreeModel model = new DataElementsTreeModel();
		// The creator only fills the model; sorting happens once afterwards, so the insertion
		// order in createModel does not decide the final order.
		new SimpleDataElementsTreeModelCreator(model).createModel(panel);
		// Sorting runs after the extension menu is added, so extension entries are ordered
		// together with the basic ones.
		model.sort();
		return model;
	}
	
	/** add element */ 
	private void addElement(AbstractDataElementPalletElement palletElement) {
		model.addElement(palletElement);
	}

	/** create model */
	private void createModel(MainPanel panel) {
		//- Activate window
		addElement(new DataElementPalletBasicElement(LangSupportEditor.activateWindow(), DataElementType.ActivateWindow));
		//- Load value from clipboard
		addElement(new DataElementPalletBasicElement(LangSupportEditor.loadValueFromClipboard(), DataElementType.loadValueFromClipboard));
		//- Save value to clipboard
		addElement(new DataElementPalletBasicElement(LangSupportEditor.saveValueToClipboard(), DataElementType.StoreValueToClipboard));
		//- Break
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureBreak(), DataElementType.Break));
		//- Sleep
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addSleeping(), DataElementType.Sleep));
		//- Procedure call 
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureCall(), DataElementType.ProcedureElement));
		//- If instruction
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addIfInstruction(), DataElementType.IfElement));
		//- Loop 
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addLoop(), DataElementType.Loop));
		//- Variable assigment 
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addVariableAssigment(), DataElementType.SetVariable));
		//- Find image
		addElement(new DataElementPalletBasicElement(LangSupportEditor.findImage(), DataElementType.FindImage));
		//- Mouse action
		addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseAction(), DataElementType.MouseAction));
		//- Text input
		addElement(new DataElementPalletBasicElement(LangSupportEditor.textTyping(), DataElementType.TextInput));
		//- Mouse point out
		addElement(new DataElementPalletBasicElement(LangSupportEditor.pointOutWithCursor(), DataElementType.MousePointOut));
		//- pop-up message OK
		addElement(new DataElementPalletBasicElement(LangSupportEditor.textMessage(), DataElementType.OKMessage));
		//- Click image = special configuration option
		addElement(new ClickImage());
		//- extensions menu
		if(panel != null && panel.getData().getExtensionCount() > 0) {
			DataElementPalletMenu extMenu = 
				new DataElementPalletMenu(LangSupportEditor.extensions(), 
						12);
			addElement(extMenu);
			
			// Each loaded extension gets its own submenu under the shared extensions menu, even
			// when it has no data elements.
			for(int extNo = 0; extNo < panel.getData().getExtensionCount(); extNo++) {
				Extension ext = panel.getData().getExtension(extNo);
				DataElementPalletMenu extenionMenu = new DataElementPalletMenu(ext.getExtensionName());
				extMenu.addElement(extenionMenu);
				
				for(int i = 0; i < ext.getDataElementsCount(); ++i) {
					// A throwaway data element is created only to read its class name, which
					// becomes the pallet element's type key; every palette build constructs one
					// instance per extension element.
					extenionMenu.addElement(new DataElementPalletBasicElement(ext.getDataElementName(i), 
							ext.createDataElement(i).getClass().getName()));
				}
			}
		}
	}
}
