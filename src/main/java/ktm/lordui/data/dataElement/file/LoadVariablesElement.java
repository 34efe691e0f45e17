/*
 * Reads an XML variables file and puts each entry under its Constants element into script memory.
 * run evaluates the path field and parses the file, then reads an optional version attribute. It
 * passes every child of Constants through XML_LoadVariables, together with a LoadXMLObject that
 * carries the file and the version.
 */
package ktm.lordui.data.dataElement.file;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.LoadXMLObject;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.io.xml.XML_LoadVariables;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public class LoadVariablesElement extends DataElementGeneric {
	private static final DataElementFieldDefinition filePath=new DataElementFieldDefinition("FilePath", ObjectType.Expression, "\"file.xml\"");

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no)
		{
		case 0:return filePath;
		}
		throw new RuntimeException(no+"");
	}

	@Override
	public DataElementType getType() {
		return DataElementType.LoadVariables;
	}

	public LoadVariablesElement() {
		super();
	}

	@Override
	public void run(Player player, Memory memory) {
		// Field 0 is the only field; a relative path resolves against the process working
		// directory, as java.io.File does.
		File file=new File(calculateValue(0, memory).toString());

		FlagaXML root=XML_JDOM_Flag.loadProject(file);

		// The version defaults to 1 when the attribute is absent or not an integer: "2" parses to
		// 2, while "2a" leaves 1.
		int version=1;
		String sVersion=root.field("version");
		if(sVersion!=null)
			try{
				version=Integer.parseInt(sVersion);
			}catch(Exception e){}

		LoadXMLObject loadObject=new LoadXMLObject(file, version);

		FlagaXML constants=root.getSubflag("Constants", true);

		List<FlagaXML> constantsList=constants.getSubFlags();
		
		for(int i=0;i<constantsList.size();i++){
			FlagaXML constFlag=constantsList.get(i);
			try {
				// Each constant entry is loaded on its own; an IOException skips that
				// variable and loading continues with the next one.
				ClickerObject co=(ClickerObject)XML_LoadVariables.loadFromXMLImpl(constFlag, loadObject,"");
				// The one-argument setVariable is used here, so unlike the elements that take a
				// global flag, no scope is chosen by this element.
				memory.setVariable(co);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
