/*
 * Deletes a file or directory at a path calculated from an expression field. Directories are
 * emptied depth-first before being deleted themselves. The result of File.delete is not checked,
 * so a missing path or a failed deletion passes silently.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.io.File;
import java.nio.file.Files;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import parvusUtils.ParvusFile;

public class FileDeleteElement extends DataElementGeneric {
	private static final DataElementFieldDefinition fileExpression = new DataElementFieldDefinition("File expression", ObjectType.Expression, "\"PathToDelete\"");

	public static final int FILE_EXPRESSION_FIELD = 0;
	
	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case 0 : 	return fileExpression;
		default : throw new RuntimeException(no + "");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.DeleteFile;
	}

	@Override
	public void run(Player player, Memory memory) {
		// Appending "" makes the path text even when the expression yields a non-string value.
		String filePath = this.calculateValue(FILE_EXPRESSION_FIELD, memory) + "";
		File file = new ParvusFile(filePath);
		deleteFile(file);
	}
	
	public static void deleteFile(File file){
		// A symbolic link to a directory is not descended into, so only the link is removed and
		// its target keeps its contents.
		if(file.isDirectory() && !Files.isSymbolicLink(file.toPath())){
			File[] files = file.listFiles();
			for(int nrF = 0; nrF < files.length; nrF++){
				deleteFile(files[nrF]);
			}
		}
		// Called after the children are removed because File.delete cannot remove a non-empty
		// directory.
		file.delete();
	}

}
