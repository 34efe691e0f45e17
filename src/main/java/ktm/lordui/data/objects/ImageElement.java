/*
 * Holds a BufferedImage together with an integer screen position and moves both through the
 * project's byte buffers. save writes x, y and then the image, and open reads them back in that
 * same order, so the two must change together. Images are decoded from PNG bytes into an ARGB
 * buffer. An element can also be built from a capture of the whole screen placed at the origin.
 */
package ktm.lordui.data.objects;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import ktm.lordui.imageOperations.ImageOperations;

public class ImageElement {
	
	private int x;
	private int y;
	private BufferedImage image;
	
	public static void saveImage(SaveByteBuffer sbb, BufferedImage image) throws IOException{
		ImageOperations.saveImage(sbb, image);
	}
	
	/**
	 * Reads a boolean flag first, and a true flag yields null with nothing more read. Otherwise it
	 * reads a length and that many bytes, and decodes image 0 with the first PNG reader ImageIO
	 * offers. It then redraws the result into a new TYPE_INT_ARGB buffer, so callers get that
	 * pixel layout whatever the PNG stored.
	 */
	public static BufferedImage loadImage(OpenByteBuffer obb) throws IOException{
		if(obb.readBool()) return null;
		byte[] bytes = new byte[obb.readInt()];
		obb.readByte(bytes);
	    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
	    ImageInputStream iis = ImageIO.createImageInputStream(bis);
	    reader.setInput(iis, true);
	    ImageReadParam param = reader.getDefaultReadParam();
	    Image image = reader.read(0, param);
	    BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2 = bufferedImage.createGraphics();
	    g2.drawImage(image, null,null);
	    return bufferedImage;
	}
	
	/**
	 * The field order here is the read order in open, so neither method can change alone.
	 */
	public void save(SaveByteBuffer sbb) throws IOException{		
		sbb.saveInt(x);
		sbb.saveInt(y);
		saveImage(sbb,image);
	}
	
	public void open(OpenByteBuffer obb) throws IOException{		
		x = obb.readInt();
		y = obb.readInt();
		image = loadImage(obb);
	}

	/**
	 * Copies only the position, and leaves the target's image as it was.
	 */
	protected void copyTo(ImageElement copy){
		ImageElement target = copy;
		target.x = x;
		target.y = y;
	}
	
	public int getXPosition() {
		return x;
	}

	public int getYPosition() {
		return y;
	}

	public void setXPosition(int posX) {
		x = posX;
	}

	public void setYPosition(int posY) {
		y = posY;
	}
	
	public BufferedImage getImage(){
		return image;
	}
	
	public void setImage(BufferedImage image){
		this.image = image;
	}
	
	/**
	 * The capture covers the default toolkit's screen size from 0,0, so the element always sits at
	 * the origin.
	 */
	public static ImageElement createScreenShot(Robot robot){		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		ImageElement element = new ImageElement();		
		element.setImage(robot.createScreenCapture(new Rectangle(0,0,screenSize.width,screenSize.height)));
		element.setXPosition(0);
		element.setYPosition(0);
		return element;
	}
	
	/**
	 * Needs a non-null image. For example, an element at (10, 20) holding a 100x50 image gives x
	 * 10, y 20, width 100, height 50.
	 */
	public Rectangle getArea(){
		return new Rectangle(x,y,image.getWidth(),image.getHeight());
	}

}
