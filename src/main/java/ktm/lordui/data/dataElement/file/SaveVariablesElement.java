/*
 * Writes the named script variables to an XML file in the layout that LoadVariablesElement reads:
 * a Project root with version 2 around a Constants element. The file path is a scalar Expression
 * field, and the names come from a one-column String collection. run looks up each name in memory
 * and passes the object to XML_saveVariables. loadFromXML also accepts an older layout for the
 * name list.
 */
package ktm.lordui.data.dataElement.file;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_saveVariables;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public class SaveVariablesElement extends DataElementGeneric {
	private static final DataElementFieldDefinition filePath=new DataElementFieldDefinition("FilePath", ObjectType.Expression, "\"file.xml\"");
	private static final DataElementFieldDefinition variableList=new DataElementFieldDefinition("Variables", ObjectType.String, "VariableName");
	/**
	 * The field and collection indexes are separate index spaces, so both being 0 does not clash.
	 */
	public static final int FIELD_FILEPATH=0;
	public static final int COLLECTION_VARIABLES=0;

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no)
		{
		case FIELD_FILEPATH:return filePath;
		}
		throw new RuntimeException(no+"");
	}

	@Override
	public int getCollectionFieldsCount() {
		return 1;
	}
	
	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		switch(collectionNo){
		case COLLECTION_VARIABLES:return variableList;
		}
		throw new RuntimeException(collectionNo+"");
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.SaveVariables;
	}

	public SaveVariablesElement() {
		super();
	}

	@Override
	public void run(Player player, Memory memory) {
		File file=new File(calculateValue(FIELD_FILEPATH, memory).toString());

		try {
			// PrintWriter(File) creates or truncates the file, and throws FileNotFoundException,
			// an IOException, when the file cannot be opened for writing.
			PrintWriter pw=new PrintWriter(file);
			SaveXMLData out=new SaveXMLData(pw, true, file);
			// The version attribute written here is the one LoadVariablesElement parses to pick
			// its LoadXMLObject version.
			out.openFlag("Project", "version", "2");
			out.openFlag("Constants");

			for(int i=0;i<getCollectionSize(COLLECTION_VARIABLES);i++){
				// Names are used as written, not evaluated as expressions; appending "" turns a
				// null entry into the text "null".
				String constName=getCollectionValue(COLLECTION_VARIABLES, i)+"";
				ClickerObjectInterface obj=memory.getVariable(constName,true);
				XML_saveVariables.saveAsXMLImpl(obj, out);
			}

			out.closeFlag("Constants");

			out.closeFlag("Project");
			pw.flush();
			// PrintWriter records I/O failures instead of throwing them, so checkError after flush
			// is the only sign that a write failed.
			boolean writeFailed=pw.checkError();
			// An IOException skips flush and close and is rethrown, so a partly written
			// file may remain.
			pw.close();
			if(writeFailed)
				throw new IOException("Error writing "+file);
		} catch (IOException e) {
			// I/O failures leave this method as an unchecked RuntimeException wrapping the
			// IOException.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io)
			throws IOException {
		// The names come from the generic collection layout, or from the "variablesNames"
		// subflag of the older layout, which replaces them.
		super.loadFromXML(deFlag, io);
		FlagaXML variablesFlag=deFlag.getSubflag("variablesNames", false);
		if(variablesFlag!=null)
		{
			clearCollection(COLLECTION_VARIABLES);
			List<FlagaXML> variableNames=variablesFlag.getSubFlags("variableName");
			for(int i=0;i<variableNames.size();i++)
			{
				// The caption of each variableName entry becomes collection row i, so two entries
				// fill rows 0 and 1.
				setValue(COLLECTION_VARIABLES, i, variableNames.get(i).caption());
			}
		}
	}
}
