/*
 * Writes a ClickerObjectInterface as a nested "Constant" XML element whose name and type fields
 * the newer branch of XML_LoadVariables reads back. saveAsXMLImpl switches on the object's type.
 * Plain values go through saveValue as caption text. Images and sounds go either inline as
 * comma-separated hex pairs from getHexa or to separate files named after the object, depending on
 * out.isSaveObjectsToFiles. Arrays and packages open their flag, recurse into their children and
 * close it afterwards. The static fieldValues array is shared by every call and refilled right
 * before each openFlag.
 */
package ktm.lordui.io.xml;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.imageOperations.ImageOperations;

public class XML_saveVariables
{
    /**
     * Attribute names written on every Constant flag; fieldValues holds the matching values at the
     * same indexes.
     */
    private static final String fieldNames[] = {"name", "type"};

    private static String [] fieldValues = new String[2];

    /**
     * The type strings written here are the ones the loader dispatches on; Rectangle is written as
     * "Area" and Collection as "Package".
     */
    public static void saveAsXMLImpl (ClickerObjectInterface object, SaveXMLData out) throws IOException
    {
        String name = object.getShortName();
        switch (object.getType())
        {
            case Point:
                saveValue ( out, name , "Point", AtomValue.createString(object));
                break;
            case String:
                saveValue (out, name , "String", object.getValue().toString());
                break;
            case Integer:
                saveValue (out, name , "Integer", AtomValue.createString(object));
                break;
            case Image:
                fieldValues[0] = name;
                fieldValues[1] = "Image";
                out.openFlag("Constant", fieldNames, fieldValues);
                if (!out.isSaveObjectsToFiles())
                {
                    byte[] bytes = ImageOperations.imageToByteArray((BufferedImage)object.getValue());
                    // The first byte is written without a comma and every later byte is prefixed
                    // with one, so bytes 0 and 127 give "80,FF".
                    String data = getHexa(bytes[0]);
                    for (int i = 1; i < bytes.length; i++)
                    {
                        data += "," + getHexa(bytes[i]);
                    }
                    out.saveValue("ImageData", data);
                }
                else
                {
                    String fileName = object.getShortName();
                    if (fileName == null)
                    {
                        fileName = "image";
                    }
                    // When there is no short name, the file is based on "image"; getFileOutput
                    // decides the actual File.
                    File f = out.getFileOutput (fileName, "png");
                    ImageIO.write((BufferedImage)object.getValue(), "png", f);
                    // The stored reference is the objects directory's own name plus the file name,
                    // a relative path that the loader resolves with loadData.getFile.
                    out.saveValue("ImageFile", out.getObjectsDir().getName() + File.separator + f.getName());
                }
                out.closeFlag("Constant");
                break;
            case PositionedImage:
                fieldValues[0] = name;
                fieldValues[1] = "PositionedImage";
                out.openFlag("Constant", fieldNames, fieldValues);
                if (!out.isSaveObjectsToFiles())
                {
                    byte[] bytes = ImageOperations.imageToByteArray(((ImageElement)object.getValue()).getImage());
                    String data = getHexa(bytes[0]);
                    for (int i = 1; i < bytes.length; i++)
                    {
                        data += "," + getHexa(bytes[i]);
                    }
                    out.saveValue("ImageData", data);
                }
                else
                {
                    String fileName = object.getShortName();
                    if (fileName == null)
                    {
                        fileName = "image";
                    }
                    File f = out.getFileOutput (fileName, "png");
                    ImageIO.write(((ImageElement)object.getValue()).getImage(), "png", f);
                    out.saveValue("ImageFile", out.getObjectsDir().getName() + File.separator + f.getName());
                }
                // The positions follow the image data or file reference and are written as decimal
                // text.
                out.saveValue("XPosition", ((ImageElement)object.getValue()).getXPosition() + "");
                out.saveValue("YPosition", ((ImageElement)object.getValue()).getYPosition() + "");
                out.closeFlag("Constant");
                break;
            case Boolean:
                saveValue (out, name, "Boolean", object.getValue().toString());
                break;
            case Rectangle:
                saveValue (out, name, "Area", AtomValue.createString(object));
                break;
            case Array:
            {
                fieldValues[0] = name;
                fieldValues[1] = "Array";
                out.openFlag("Constant", fieldNames, fieldValues);
                // Each element is written as its own Constant flag inside this one; the loader
                // reads them back as unnamed AtomValues.
                List<AbstractTreeElement> list = object.getArrayValue();
                for (int i = 0; i < list.size();i++)
                {
                    saveAsXMLImpl((ClickerObjectInterface)list.get(i), out);
                }
                out.closeFlag("Constant");
                break;
            }
            case Collection:
            {
                fieldValues[0] = name;
                fieldValues[1] = "Package";
                out.openFlag("Constant", fieldNames, fieldValues);
                ConstantsPackage pack = (ConstantsPackage)object;
                for (int i = 0; i < pack.getSize(); i++)
                {
                    saveAsXMLImpl(pack.getElement(i), out);
                }
                out.closeFlag("Constant");
                break;
            }
            case Sound:
            {
                fieldValues[0] = name;
                fieldValues[1] = "Sound";
                out.openFlag("Constant", fieldNames, fieldValues);
                SoundObject snd = (SoundObject)object.getValue();
                // The extension is written before the data so the loader can pair it with the
                // bytes; its enum name also serves as the file suffix.
                out.saveValue("Extension", snd.getExtension().name());
                if (!out.isSaveObjectsToFiles())
                {
                    byte[] bytes = snd.getStream();
                    // StringBuilder appends in place, unlike the repeated string concatenation
                    // used for the image cases.
                    StringBuilder sb = new StringBuilder();
                    sb.append(getHexa(bytes[0]));
                    for (int i = 1; i < bytes.length; i++)
                        sb.append(","+getHexa(bytes[i]));
                    out.saveValue("SoundData", sb.toString());
                }
                else
                {
                    String fileName = object.getShortName();
                    if (fileName == null)
                    {
                        fileName = "sound";
                    }
                    File f = out.getFileOutput (fileName, snd.getExtension().name());
                    storeSound(f, snd.getStream());
                    out.saveValue("SoundFile", out.getObjectsDir().getName() + File.separator + f.getName());
                }
                out.closeFlag("Constant");
                break;
            }
            case Null:
                // Null is written with an empty caption, which the loader does not read for this
                // type.
                saveValue ( out, name, "Null", "");
                break;
            default:
                // Types without a case throw RuntimeException carrying the type's name.
                throw new RuntimeException (object.getType().name());
        }
    }

    /**
     * Writes one Constant flag with value as its caption; every text-only type goes through here.
     */
    private static void saveValue (SaveXMLData out, String name, String type, String value) throws IOException
    {
        fieldValues[0] = name;
        fieldValues[1] = type;
        out.openFlag("Constant", fieldNames, fieldValues);
        out.storeValue(value);
        out.closeFlag("Constant");
    }

    /**
     * Writes the raw sound bytes unchanged, replacing any content the file had.
     */
    private static void storeSound (File f, byte [] data) throws IOException
    {
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(data);
        fos.flush();
        fos.close();
    }
    
    /**
     * Encodes a byte as two uppercase hex digits after shifting it by +128 into 0..255, so -128
     * gives "00", 0 gives "80" and 127 gives "FF". Each pass prepends the low digit (v % 16), then
     * moves on to v1 / 16 for the high digit.
     */
    private static String getHexa (byte value)
    {
        int v1, v = value + 128;
        String s = "";
        for (int i = 0; i < 2; i++)
        {
            v1 = v;
            v %= 16;
            while (v < 0)
             v += 16;
            if (v < 10)
                s = v + s;
            else
                s = (char)('A' + (v - 10)) + s;
            v = v1 / 16;
        }
        return s;
    }

}
