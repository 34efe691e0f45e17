/*
 * Writes an image, computed from an expression, to a PNG file whose name comes from an expression
 * or from a save dialog. The File Name Type field picks the mode: write the given name, write it
 * with a free number appended, or ask the user. run opens the output stream first, then evaluates
 * the image field, turns it into a RenderedImage and writes it as PNG. Any exception along the way
 * is printed and rethrown wrapped in a RuntimeException.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class SaveToFileElement extends DataElementGeneric{
	/**
	 * Mode codes stored in the File Name Type field; new elements default to the numbered-suffix
	 * mode.
	 */
	public static final int FILENAME_GIVEN=77, FILENAME_ASK=78, FILENAME_GIVEN_CREATESUFFIX=79;
	private static final DataElementFieldDefinition fileNameType=new DataElementFieldDefinition("File Name Type", ObjectType.Integer, FILENAME_GIVEN_CREATESUFFIX);
	private static final DataElementFieldDefinition fileName=new DataElementFieldDefinition("File Name", ObjectType.Expression, "\"FilePath\"");
	private static final DataElementFieldDefinition image=new DataElementFieldDefinition("Image", ObjectType.Expression, "imageExpression");
	/**
	 * Field indices used by getField and calculateValue; they must stay in step with the switch
	 * below and with a count of 3.
	 */
	public static final int FIELD_FILENAME_TYPE=0, FIELD_FILENAME=1, FIELD_IMAGE=2;
	@Override
	public DataElementType getType() {return DataElementType.SaveImageToFile;}
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case FIELD_FILENAME_TYPE:
			return fileNameType;
		case FIELD_FILENAME:
			return fileName;
		case FIELD_IMAGE:
			return image;
		}
		throw new RuntimeException(no+"");
	}
	@Override
	public int getFieldsCount() {return 3;}
	@Override
	public void run(Player player, Memory memory) {
		try{
			// The +"" turns whatever the expression yields into text before it is used as a path.
			String file=calculateValue(FIELD_FILENAME, memory)+"";
			FileOutputStream fos;
			switch(getInteger(FIELD_FILENAME_TYPE)){
			case FILENAME_GIVEN:
				File f=new File(addPNGSuffix(file));
				// The path is made absolute first, so a bare relative name such as "shot" still
				// has a parent directory to check and create.
				File fullPath=new File(f.getAbsolutePath());
				File parent=fullPath.getParentFile();
				if(!parent.exists())
					parent.mkdirs();
				fos=new FileOutputStream(f);
				break;
			case FILENAME_GIVEN_CREATESUFFIX:
				f=new File(addPNGSuffix(file));
				int i=1;
				fullPath=new File(f.getAbsolutePath());
				parent=fullPath.getParentFile();
				if(!parent.exists())
					parent.mkdirs();
				// Counts up until a free name is found, stripping ".png" from the evaluated name
				// first. Example: "out.png" exists, so it tries "out1.png", then "out2.png" if
				// that exists too.
				while(f.exists()){
					if(file.toLowerCase().endsWith(".png"))
						file=file.substring(0, file.length()-4);
					f=new File(file+i+".png");
					i++;
				}
				fos=new FileOutputStream(f);
				break;
			case FILENAME_ASK:
				// The dialog opens at the evaluated path; cancelling returns before anything is
				// written.
				JFileChooser chooser=new JFileChooser(file);
				if(chooser.showSaveDialog(null)!=JFileChooser.APPROVE_OPTION)
					return;
				fos=new FileOutputStream(addPNGSuffix(chooser.getSelectedFile().getAbsolutePath()));
				break;
			default: throw new RuntimeException(fileNameType+"");
			}
			Object obj=calculateValue(FIELD_IMAGE, memory);
			RenderedImage ri;
			// Accepts a BufferedImage, an ImageIcon whose image is cast, or else treats the value
			// as an ImageElement; other types throw and land in the catch below.
			if(obj instanceof BufferedImage)
				ri=(RenderedImage) obj;
			else if(obj instanceof ImageIcon)
				ri=(RenderedImage) ((ImageIcon)obj).getImage();
			else
				ri=((ImageElement)obj).getImage();
			ImageIO.write(ri, "png", fos);
			fos.flush();
			fos.close();
		}
		catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * The check ignores case, so "a.PNG" is kept as is and "a" becomes "a.png".
	 */
	private String addPNGSuffix(String fileName){
		if(!fileName.toLowerCase().endsWith(".png"))
			fileName+=".png";
		return fileName;
	}
}
