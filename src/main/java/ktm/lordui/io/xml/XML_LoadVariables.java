/*
 * Rebuilds stored constants from a parsed XML tree into ClickerObjectInterface values, reading
 * what XML_saveVariables writes. loadFromXMLImpl checks loadData's version. Version 1 goes to
 * loadFromXMLImpl_version1, which takes the type from the child element's name and the values from
 * named subflags. Later versions take the type from the "type" field and most values from the flag
 * caption. Both paths recurse for arrays, and the newer path also recurses for packages to build
 * colon-separated full names. Images and sounds come either from inline comma-separated hex pairs,
 * decoded by hexaToDecimal, or from files resolved through loadData.getFile.
 */
package ktm.lordui.io.xml;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;

import elteMex.xml.FlagaXML;

public class XML_LoadVariables
{
    /**
     * Creates the object for one constant flag and sets its type and value. packageContext is the
     * enclosing package's name prefix. When it and the flag's name are both present, a named
     * ClickerObject or ConstantsPackage is made; otherwise an unnamed AtomValue is made, which is
     * what array elements get because the Array branch passes null. An unrecognised type throws
     * IOException with a message from LangSupportEngine.
     */
    public static ClickerObjectInterface loadFromXMLImpl (FlagaXML constFlag, LoadXMLObject loadData, String packageContext) throws IOException
    {
        ClickerObjectInterface object;
        // Version 1 files use a different layout, so a ClickerObject is filled by
        // loadFromXMLImpl_version1 and the rest of this method is skipped.
        if (loadData.getVersion() == 1)
        {
            object = new ClickerObject(null, null,"");
            loadFromXMLImpl_version1(object, constFlag, loadData);
            return object;
        }
        String constType = constFlag.field("type");
        String constName = constFlag.field("name");
        if (packageContext != null && constName != null)
        {
            if (constType.equals("Package"))
                object = new ConstantsPackage("");
            else
                object = new ClickerObject (null, null, "");
            // Prefix and short name are joined directly, because package recursion already appends
            // the colon; a context of "tools:" and a name of "start" give "tools:start".
            object.setFullName(packageContext + constName);
        }
        else
        {
            object = new AtomValue (null, null);
        }

        if (constType.equals("Point"))
        {
            object.setType(ObjectType.Point);
            object.setValue(parsePoint(constFlag.caption()));
        }
        else if (constType.equals("PointList"))
        {
            object.setType(ObjectType.Array);
            // Each child flag's caption holds one point, and each point is wrapped in an AtomValue
            // tagged Point, so the whole value is an Array of points.
            List<FlagaXML> pointFlags = constFlag.getSubFlags();
            List<AbstractTreeElement> list = new ArrayList<>();
            for (FlagaXML point:pointFlags)
            {
                Point p = parsePoint(point.caption());
                list.add(new AtomValue(p, ObjectType.Point));
            }
            object.setValue(list);
        }
        else if (constType.equals("String"))
        {
            object.setType(ObjectType.String);
            // The caption is trimmed, so whitespace around a stored string is not kept.
            object.setValue(constFlag.caption().trim());
        }
        else if (constType.equals("Integer"))
        {
            object.setType(ObjectType.Integer);
            object.setValue(Integer.parseInt(constFlag.caption().trim()));
        }
        else if (constType.equals("Boolean"))
        {
            object.setType(ObjectType.Boolean);
            object.setValue(Boolean.parseBoolean(constFlag.caption().trim()));
        }
        else if (constType.equals("Image"))
        {
            object.setType(ObjectType.Image);
            // Inline data wins: ImageFile is read only when there is no ImageData subflag.
            FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
            if (imageDataFlag != null)
            {
                String data = imageDataFlag.caption();
                // Each comma-separated token is two hex characters for one byte, so the token
                // count gives the array length.
                String[] imgBytes = data.trim().split(",");
                byte[] bytes = new byte[imgBytes.length];
                for (int i = 0; i < imgBytes.length; i++)
                {
                    bytes[i] = hexaToDecimal(imgBytes[i]);
                }
                object.setValue(byteArrayToImage(bytes));
            }
            else
            {
                String path = constFlag.getSubflag("ImageFile", false).caption();
                object.setValue(ImageIO.read(loadData.getFile(path)));
            }
        }
        else if (constType.equals("PositionedImage"))
        {
            object.setType(ObjectType.PositionedImage);
            // ImageElement holds the image together with its x and y positions, which are read
            // after the image.
            Object value = new ImageElement();
            FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
            if (imageDataFlag != null)
            {
                String data = imageDataFlag.caption();
                String[] imgBytes = data.trim().split(",");
                byte[] bytes = new byte[imgBytes.length];
                for (int i = 0; i < imgBytes.length; i++)
                {
                    bytes[i] = hexaToDecimal(imgBytes[i]);
                }
                ((ImageElement)value).setImage(byteArrayToImage(bytes));
            }
            else
            {
                String path = constFlag.getSubflag("ImageFile", false).caption();
                ((ImageElement)value).setImage(ImageIO.read(loadData.getFile(path)));
            }
            ((ImageElement)value).setXPosition(Integer.parseInt(constFlag.getSubflag("XPosition", true).caption().trim()));
            ((ImageElement)value).setYPosition(Integer.parseInt(constFlag.getSubflag("YPosition", true).caption().trim()));
            object.setValue(value);
        }
        else if (constType.equals("Sound"))
        {
            object.setType(ObjectType.Sound);
            // The extension is kept alongside the raw bytes; the sound data is only stored here,
            // not decoded.
            SoundObject.Extension ext = SoundObject.Extension.getExtension(constFlag.getSubflag("Extension", true).caption());
            byte[] sound;
            FlagaXML soundData = constFlag.getSubflag("SoundData", false);
            if (soundData != null)
            {
                String data = soundData.caption();
                String[] imgBytes = data.trim().split(",");
                sound = new byte[imgBytes.length];
                for (int i = 0; i < imgBytes.length; i++)
                {
                    sound[i] = hexaToDecimal(imgBytes[i]);
                }
            }
            else
            {
                // The stored relative name is resolved through loadData, and loadSound reads the
                // whole file into memory.
                String path = loadData.getFile(constFlag.getSubflag("SoundFile", true).caption()).getAbsolutePath();
                sound = loadSound(path);
            }
            SoundObject value = new SoundObject(sound, ext);
            object.setValue(value);
        }
        else if (constType.equals("Area"))
        {
            object.setType(ObjectType.Rectangle);
            Rectangle rect = parseRectangle(constFlag.caption());
            object.setValue(rect);
        }
        else if (constType.equals("Array"))
        {
            object.setType(ObjectType.Array);
            List<FlagaXML> elements = constFlag.getSubFlags();
            List<AbstractTreeElement> av = new ArrayList<>(elements.size());
            ClickerObjectInterface value;
            for (int i = 0; i < elements.size();i++)
            {
                // Elements get a null package context, so each comes back as an AtomValue, which
                // the cast on the next line relies on.
                value = loadFromXMLImpl (elements.get(i), loadData, null);
                av.add((AtomValue)value);
            }
            object.setValue(av);
        }
        else if (constType.equals("Null"))
        {
            object.setType(ObjectType.Null);
            object.setValue(null);
        }
        else if (constType.equals("Package"))
        {
            // Each child is loaded with this package's full name plus a colon as its context, so
            // nesting builds names such as outer:inner:name, and children are added in document
            // order.
            ConstantsPackage pack = (ConstantsPackage)object;
            List <FlagaXML> subflags = constFlag.getSubFlags();
            ClickerObjectInterface co;
            FlagaXML subflag;
            for (int i = 0; i < subflags.size();i++)
            {
                subflag = subflags.get(i);
                co = loadFromXMLImpl(subflag, loadData, packageContext + constName + ":");
                pack.addObject(co);
            }
        }
        else
        {
            throw new IOException (LangSupportEngine.unknownConstantFlag(constType));
        }
        return object;
    }

    /**
     * Reads the whole file in 16 KiB chunks until read returns -1 at end of file, then returns all
     * the collected bytes as one array.
     */
    private static byte [] loadSound (String path) throws IOException
    {
        FileInputStream fis = new FileInputStream(new File(path));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] bytes = new byte[16384];
        while((nRead = fis.read(bytes, 0, bytes.length)) != -1)
        {
          buffer.write(bytes, 0, nRead);
        }
        buffer.flush();
        fis.close();
        return buffer.toByteArray();
    }

    /**
     * Drops the first and last characters of the trimmed text, then parses comma-separated
     * integers as x, y, width and height. For example, "(3, 4, 50, 60)" gives a rectangle at (3,4)
     * that is 50 wide and 60 high. Numbers after the fourth are ignored.
     */
    private static Rectangle parseRectangle (String str)
    {
        String rect = str.trim();
        rect = rect.substring(1, rect.length() - 1);
        String[] rectSplit = rect.split(",");
        int[] rectCoord = new int[rectSplit.length];
        for (int i = 0; i < rectSplit.length; i++)
        {
            rectCoord[i] = Integer.parseInt(rectSplit[i].trim());
        }
        return new Rectangle(rectCoord[0], rectCoord[1], rectCoord[2], rectCoord[3]);
    }

    /**
     * Uses the same format as parseRectangle but keeps two numbers, so "(10, 20)" becomes
     * Point(10, 20).
     */
    private static Point parsePoint (String str)
    {
        String rect = str.trim();
        rect = rect.substring(1, rect.length() - 1);
        String[] rectSplit = rect.split(",");
        int[] rectCoord = new int[rectSplit.length];
        for (int i = 0; i < rectSplit.length; i++)
        {
            rectCoord[i] = Integer.parseInt(rectSplit[i].trim());
        }
        return new Point(rectCoord[0], rectCoord[1]);
    }

    /**
     * Turns a two-character hex token back into a byte, undoing the +128 shift that getHexa
     * applies when saving. Only uppercase A to F are mapped to 10–15, which matches what getHexa
     * writes. For example, "80" gives 8*16+0-128 = 0, and "FF" gives 255-128 = 127. Only the first
     * two characters are read, and tokens are used untrimmed, which works because the saver writes
     * no spaces.
     */
    private static byte hexaToDecimal (String value)
    {
        int val1, val2;
        char char1 = value.charAt(0), char2 = value.charAt(1);
        if (char1 >= 'A' && char1 <= 'F')
            val1 = (char1 - 'A') +10;
        else
            val1 = char1 - '0';

        if (char2 >= 'A' && char2 <= 'F')
            val2 = (char2 - 'A') +10;
        else
            val2 = char2 - '0';
        return (byte)(val1 * 16 + val2 - 128);
    }

    /**
     * Decodes the bytes with the first PNG reader ImageIO returns, reading image index 0. It then
     * draws the result into a new TYPE_INT_ARGB image, so callers get an ARGB BufferedImage
     * whatever pixel layout the PNG had.
     */
    private static BufferedImage byteArrayToImage (byte [] data) throws IOException
    {
        ByteArrayInputStream bis = new ByteArrayInputStream( data);
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        ImageInputStream iis = ImageIO.createImageInputStream(bis);
        reader.setInput(iis, true);
        ImageReadParam param = reader.getDefaultReadParam();
        Image image = reader.read(0, param);
        //got an image file
        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        //bufferedImage is the RenderedImage to be written
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(image, null, null);
        return bufferedImage;
    }

    /**
     * Fills an object the caller has already created, using the older layout. In that layout the
     * outer flag carries the name, and the element name of its first child gives the type. Values
     * sit in named subflags such as Position, value, String or Rectangle rather than in the
     * caption. Sound and Package have no branch here and reach the unknown-type IOException.
     */
    public static void loadFromXMLImpl_version1 (ClickerObjectInterface object, FlagaXML constantOwnerFlag, LoadXMLObject loadData) throws IOException
    {
        FlagaXML constFlag = (FlagaXML)constantOwnerFlag.getSubFlags().get(0);
        String variableName = constantOwnerFlag.field("name");
        // Without a name field the object keeps the name it was created with, as array elements
        // do.
        if (variableName != null)
        {
            object.setFullName(variableName);
        }
        String constName = constFlag.name();
        if (constName.equals("Point"))
        {
            object.setType(ObjectType.Point);
            object.setValue(parsePoint(constFlag.getSubflag("Position", true).caption()));
        }
        else if (constName.equals("PointList"))
        {
            object.setType(ObjectType.Array);
            FlagaXML points = constFlag.getSubflag("Points", true);
            List<FlagaXML> pointFlags = points.getSubFlags();
            List<AbstractTreeElement> list = new ArrayList<>();
            for (FlagaXML Point:pointFlags)
            {
                Point p = parsePoint(Point.getSubflag("Position", true).caption());
                list.add(new AtomValue(p, ObjectType.Point));
            }
            object.setValue(list);
        }
        else if (constName.equals("String"))
        {
            object.setType(ObjectType.String);
            // Unlike the newer format, the string is stored untrimmed here.
            object.setValue(constFlag.getSubflag("String", true).caption());
        }
        else if (constName.equals("Integer"))
        {
            object.setType(ObjectType.Integer);
            object.setValue(Integer.parseInt(constFlag.getSubflag("value", true).caption().trim()));
        }
        else if (constName.equals("Boolean"))
        {
            object.setType(ObjectType.Boolean);
            object.setValue(Boolean.parseBoolean(constFlag.getSubflag("value", true).caption().trim()));
        }
        else if (constName.equals("Image"))
        {
            object.setType(ObjectType.Image);
            FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
            if (imageDataFlag != null)
            {
                String data = imageDataFlag.caption();
                String[] imgBytes = data.trim().split(",");
                byte[] bytes = new byte[imgBytes.length];
                for (int i = 0; i < imgBytes.length; i++)
                {
                    bytes[i] = hexaToDecimal(imgBytes[i]);
                }
                object.setValue(byteArrayToImage(bytes));
            }
            else
            {
                String path = constFlag.getSubflag("ImageFile", false).caption();
                object.setValue(ImageIO.read(loadData.getFile(path)));
            }
        }
        else if (constName.equals("PositionedImage"))
        {
            object.setType(ObjectType.PositionedImage);
            Object value = new ImageElement();
            FlagaXML imageDataFlag = constFlag.getSubflag("ImageData", false);
            if (imageDataFlag != null)
            {
                String data = imageDataFlag.caption();
                String[] imgBytes = data.trim().split(",");
                byte[] bytes = new byte[imgBytes.length];
                for (int i = 0; i < imgBytes.length; i++)
                {
                    bytes[i] = hexaToDecimal(imgBytes[i]);
                }
                ((ImageElement)value).setImage(byteArrayToImage(bytes));
            }
            else
            {
                String path = constFlag.getSubflag("ImageFile", false).caption();
                ((ImageElement)value).setImage(ImageIO.read(loadData.getFile(path)));
            }
            ((ImageElement)value).setXPosition(Integer.parseInt(constFlag.getSubflag("XPosition", true).caption().trim()));
            ((ImageElement)value).setYPosition(Integer.parseInt(constFlag.getSubflag("YPosition", true).caption().trim()));
            object.setValue(value);
        }
        else if (constName.equals("Area"))
        {
            object.setType(ObjectType.Rectangle);
            Rectangle rect = parseRectangle(constFlag.getSubflag("Rectangle", true).caption());
            object.setValue(rect);
        }
        else if (constName.equals("Array"))
        {
            object.setType(ObjectType.Array);
            List<FlagaXML> elements = constFlag.getSubFlags();
            List<AbstractTreeElement> av = new ArrayList<>(elements.size());
            AtomValue val;
            for (int i = 0; i < elements.size();i++)
            {
                val = new AtomValue(null, null);
                av.add (val);
                // Each element is itself a wrapper flag whose first child gives that element's
                // type. The AtomValue is added to the list before it is filled.
                loadFromXMLImpl_version1(val, elements.get(i), loadData);
            }
            object.setValue(av);
        }
        else if (constName.equals("Null"))
        {
            object.setType(ObjectType.Null);
            object.setValue(null);
        }
        else
        {
            throw new IOException (LangSupportEngine.unknownConstantFlag(constName));
        }
    }
}
