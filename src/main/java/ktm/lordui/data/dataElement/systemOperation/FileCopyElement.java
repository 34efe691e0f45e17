/*
 * Copies a file or a whole directory tree from one path to another, both calculated from
 * expression fields and turned into text. copy recurses: a regular file goes to copySingleFile, a
 * directory is created at the destination and each child is copied under the same name. A source
 * that is neither a file nor a directory, such as a missing path, is skipped without error.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import parvusUtils.ParvusFile;

public class FileCopyElement extends DataElementGeneric {
	private static final DataElementFieldDefinition from = new DataElementFieldDefinition("From", ObjectType.Expression, "\"SrcFilePath\"");
	private static final DataElementFieldDefinition into = new DataElementFieldDefinition("Into", ObjectType.Expression, "\"DstFilePath\"");

	public static final int SOURCE_EXPRESSION_FIELD = 0;
	public static final int DESTINATION_EXPRESSION_FIELD = 1;
	
	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case 0 : 	return from;
		case 1 : 	return into;
		default : throw new RuntimeException(no + "");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.CopyFile;
	}

	@Override
	public void run(Player player, Memory memory) {
		// Appending "" turns any result into text; a null result becomes the path "null".
		String src = this.calculateValue(SOURCE_EXPRESSION_FIELD, memory) + "";
		String dst = this.calculateValue(DESTINATION_EXPRESSION_FIELD, memory) + "";
		File srcF = new ParvusFile(src);
		File dstF = new ParvusFile(dst);
		try {
			copy(srcF, dstF);
		} catch (IOException e) {
			// Wrapped unchecked because run declares no IOException, so a failed copy aborts the
			// element.
			throw new RuntimeException(e);
		}
		
	}
	public static void copy(File src, File dst) throws IOException{
		if(src.isFile()){
			copySingleFile(src, dst);
		}else if(src.isDirectory()){
			// A file occupying the destination is deleted first so mkdirs can create a directory
			// in its place.
			if(dst.exists() && dst.isFile()){
				dst.delete();
			}
			dst.mkdirs();
			File[] subFiles = src.listFiles();
			for(int i=0; i < subFiles.length; i++){
				// E.g. src /a with child b.txt and dst /c gives the target /c/b.txt.
				File dstFile = new File(dst.getAbsolutePath() + File.separator + subFiles[i].getName());
				copy(subFiles[i], dstFile);
			}
		}
	}
	
	public static void copySingleFile(File src, File dst) throws IOException{
		// make sure the parent directory of the destination exists
		File f = new File(dst.getAbsolutePath() + File.separator + "..");
		f.mkdirs();
		// FileOutputStream replaces any content already at dst.
		FileOutputStream fos = new FileOutputStream(dst);
		FileInputStream fis = new FileInputStream(src);
		// Copies 128 bytes per read; read returns -1 at end of file, which ends the loop.
		byte[] buffer = new byte[128];
		int n;
        for (n = fis.read(buffer); n >= 0 ; n = fis.read(buffer)) {
         fos.write(buffer, 0, n);
        } 
        fos.close();
        fis.close();
	}

}
