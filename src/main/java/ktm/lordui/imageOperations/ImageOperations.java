package ktm.lordui.imageOperations;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import ktm.lordui.data.statistics.FindImageStatistics;
import ktm.lordui.ui.transparentView.BasicTransparentWindow;

/**
 * Image matching for screen captures. Colours are compared per pixel as the sum of the absolute
 * red, green and blue differences, so an error limit runs from 0 (exact match) to 765 (any colour
 * matches).
 */
public class ImageOperations {
    /**
     * Compara el patron completo con source en the coordinates
     *
     * @param source source image
     * @param patterCoordinates coordinates of the pattern in the source image
     * @param pattern image pattern
     * @param maxError error admitido sobre lo 765 (255 per RGB channel)
     * @return true if there's the pattern within the source
     */
    public boolean checkImage(BufferedImage source, Point patterCoordinates,
            BufferedImage pattern, int maxError) {
        // The sub-rectangle is the whole pattern, so every pattern pixel is compared with the
        // source at the given offset.
        if (!checkImage(source, patterCoordinates, pattern, new Rectangle(0, 0,
                pattern.getWidth(), pattern.getHeight()), maxError)) {
            return false;
        }
        return true;
    }

    /**
     * Rectangle es el subrectangulo de pattern que se compara con source que se
     * encuentra en the coordinates
     *
     * @param source source image
     * @param patternCoordinates coordinates of the pattern in the source image
     * @param pattern image pattern
     * @param patternsPath el subrectangulo del patron que comparamos
     * @param maxError error admitido sobre lo 765 (255 per chanel RGB)
     * @return true if the subpattern matches the source
     */
    private static boolean checkImage(BufferedImage source,
            Point patternCoordinates, BufferedImage pattern,
            Rectangle patternsPath, int maxError) {
        // Cheap checks come first so most wrong positions are rejected early. The four corners and
        // the centre are checked, then every second pixel in both directions, and only then every
        // pixel. Pixels from earlier passes are compared again in later ones; this changes only
        // the cost, not the result.
        int stepSize = 2;

        // We check the corner of the subpattern
        if (!checkPixel(source, pattern, patternCoordinates.x + patternsPath.x,
                patternCoordinates.y + patternsPath.y, patternsPath.x,
                patternsPath.y, maxError)) {
            return false;
        }
        if (!checkPixel(source, pattern, patternCoordinates.x + patternsPath.x
                + patternsPath.width - 1, patternCoordinates.y + patternsPath.y,
                patternsPath.x + patternsPath.width - 1, patternsPath.y,
                maxError)) {
            return false;
        }
        if (!checkPixel(source, pattern, patternCoordinates.x + patternsPath.x
                + patternsPath.width - 1, patternCoordinates.y + patternsPath.y
                + patternsPath.height - 1, patternsPath.x + patternsPath.width
                - 1, patternsPath.y + patternsPath.height - 1, maxError)) {
            return false;
        }
        if (!checkPixel(source, pattern, patternCoordinates.x + patternsPath.x,
                patternCoordinates.y + patternsPath.y + patternsPath.height - 1,
                patternsPath.x, patternsPath.y + patternsPath.height - 1,
                maxError)) {
            return false;
        }
        // Centre of the sub-rectangle. For example, width 5 and height 4 give an offset of (2, 1).
        if (!checkPixel(source, pattern, patternCoordinates.x + patternsPath.x
                + (patternsPath.width - 1) / 2, patternCoordinates.y
                + patternsPath.y + (patternsPath.height - 1) / 2, patternsPath.x
                + (patternsPath.width - 1) / 2, patternsPath.y
                + (patternsPath.height - 1) / 2, maxError)) {
            return false;
        }

        // We check some pixels from the major area of the subpattern
        for (int x = 0; x < patternsPath.width; x += stepSize) {
            for (int y = 0; y < patternsPath.height; y += stepSize) {
                // If the pixel is transparent we don't care about it
                if (pattern.getType() == BufferedImage.TYPE_INT_ARGB && (pattern.getRGB(x, y) & 0xFF000000) == 0) {
                    continue;
                }

                if (!checkPixel(source, pattern, patternCoordinates.x
                        + patternsPath.x + x, patternCoordinates.y
                        + patternsPath.y + y, patternsPath.x + x,
                        patternsPath.y + y, maxError)) {
                    return false;
                }
            }
        }

        // Then we check every pixel of the subpattern
        for (int x = 0; x < patternsPath.width; x++) {
            for (int y = 0; y < patternsPath.height; y++) {
                // If the pixel is transparent we don't care about it
                if (pattern.getType() == BufferedImage.TYPE_INT_ARGB && (pattern.getRGB(x, y) & 0xFF000000) == 0) {
                    continue;
                }

                if (!checkPixel(source, pattern, patternCoordinates.x
                        + patternsPath.x + x, patternCoordinates.y
                        + patternsPath.y + y, patternsPath.x + x,
                        patternsPath.y + y, maxError)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * We check one pixel of a pattern compared with a pixel of the source
     *
     * @param src image source
     * @param pattern pattern image
     * @param xSrc x image source position
     * @param ySrc y image source position
     * @param xPattern x pattern position
     * @param yPattern y pattern position
     * @param maxError error admitido sobre lo 765 (255 por color RGB)
     * @return true if is the same pixel (for example with a maximum of 5 error)
     */
    private static boolean checkPixel(BufferedImage src, BufferedImage pattern,
            int xSrc, int ySrc, int xPattern, int yPattern, int maxError) {
        // First we check the pattern color
        int patternRGB = pattern.getRGB(xPattern, yPattern);

        // Only the red, green and blue channels take part in the colour difference; the source
        // alpha is never read.
        int redPattern = (patternRGB & 0x00ff0000) >> 16;
        int greenPattern = (patternRGB & 0x0000ff00) >> 8;
        int bluePattern = (patternRGB & 0x000000ff);

        // The shift keeps the sign, so an opaque pixel gives -1 here rather than 255. Only the
        // test against zero is used, and that test holds either way.
        int alphaPattern = (patternRGB & 0xff000000) >> 24;
        // This pixel is transparent, so we don't care what is in src here
        if (alphaPattern == 0)
            return true;

        // Then we check the source image
        int srcRGB = src.getRGB(xSrc, ySrc);

        int redSource = (srcRGB & 0x00ff0000) >> 16;
        int greenSource = (srcRGB & 0x0000ff00) >> 8;
        int blueSource = (srcRGB & 0x000000ff);

        // We check if the delta error is at most maxError or not (
        // maxError =
        // maxError RGB positive value)
        int diff = Math.abs(redPattern - redSource)
                + Math.abs(greenSource - greenPattern)
                + Math.abs(blueSource - bluePattern);
        // The difference is at most 765. For example, pattern (10, 20, 30) against source (12, 18,
        // 35) gives 2 + 2 + 5 = 9, which matches when maxError is 9 or more.
        if (diff <= maxError) {
            return true;
        }
        return false;
    }

    /**
     * Allows to check if an image has another image inside
     *
     * @param source image source
     * @param pattern pattern image
     * @param maxError given mastError or not (maxError = maxError RGB positive
     *            value)
     * @return the position of the first match, or null if there is none
     */
    public Point findImage(BufferedImage source, BufferedImage pattern,
            int maxError) {

        // The outer loop runs over x, so the first match returned is the leftmost one, and among
        // those the topmost. If the pattern is wider or taller than the source, no position is
        // tried and null is returned.
        Point p = new Point();
        for (int x = 0; x <= source.getWidth() - pattern.getWidth(); x++) {
            p.x = x;
            for (int y = 0; y <= source.getHeight() - pattern.getHeight(); y++) {
                p.y = y;

                // The statistics are recorded only when a current image is set.
                if (checkImage(source, p, pattern, maxError)) {
                    if (FindImageStatistics.currentImage != null)
                        FindImageStatistics.foundImage(FindImageStatistics.currentImage, x, y);
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Buscar todos los patrones dentro de source
     *
     * @param source image source
     * @param pattern pattern image
     * @param maxError error admitido sobre lo 765
     * @return the positions of every match
     */
    public List<Point> findAllImages(BufferedImage source,
            BufferedImage pattern, int maxError) {
        // Matches may overlap; every position that passes is reported, in the same
        // column-by-column order.
        List<Point> res = new LinkedList<>();
        Point p = new Point();
        for (int x = 0; x <= source.getWidth() - pattern.getWidth(); x++) {
            p.x = x;
            for (int y = 0; y <= source.getHeight() - pattern.getHeight(); y++) {
                p.y = y;
                if (checkImage(source, p, pattern, maxError)) {
                    if (FindImageStatistics.currentImage != null)
                        FindImageStatistics.foundImage(FindImageStatistics.currentImage, x, y);
                    res.add(p);
                    // The stored point is replaced by a copy before the loops change it again.
                    // Without this, every entry in the list would end up holding the last
                    // coordinates.
                    p = (Point) p.clone();
                }
            }
        }
        return res;
    }

    /**
     * A null robot gets a new one that waits for idle. A null place captures the whole area
     * reported by BasicTransparentWindow, starting at its top-left position.
     */
    public static BufferedImage createScreenShot(Robot robot,
            Rectangle place) {
        Robot r = robot;
        if (r == null) {
            try {
                r = new Robot();
            } catch (AWTException ex) {
            }
            r.setAutoWaitForIdle(true);
        }
        Rectangle area;
        if (place == null) {
            Dimension screenSize = BasicTransparentWindow
                    .getScreenSize();
            Point p = BasicTransparentWindow
                    .getTopLeftPosition();
            area = new Rectangle(p.x, p.y, screenSize.width,
                    screenSize.height);
        } else {
            area = place;
        }
        BufferedImage bi = r.createScreenCapture(area);
        // Captures are always returned as TYPE_INT_ARGB, the type that checkImage tests for when
        // it skips transparent pattern pixels.
        if (bi.getType() != BufferedImage.TYPE_INT_ARGB) {
            BufferedImage bi2 = new BufferedImage(bi.getWidth(),
                    bi.getHeight(), BufferedImage.TYPE_INT_ARGB);
            bi2.getGraphics().drawImage(bi, 0, 0, null);
            return bi2;
        } else {
            return bi;
        }
    }

    /**
     * The copy is always TYPE_INT_ARGB, whatever the type of the input.
     */
    public static BufferedImage copy(BufferedImage img) {
        BufferedImage bi = new BufferedImage(img.getWidth(), img.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = bi.getGraphics();
        g.drawImage(img, 0, 0, null);
        return bi;
    }

    /**
     * Encodes the image as PNG bytes, then as comma-separated pairs of hex digits. For example,
     * the bytes -128, 0 and 127 become "00,80,FF". A null image gives null.
     */
    public static String imageToString(BufferedImage image) throws IOException {
        if (image == null)
            return null;
        byte[] bytes = imageToByteArray(image);
        String data;
        data = getHexa(bytes[0]);
        for (int i = 1; i < bytes.length; i++) {
            data += "," + getHexa(bytes[i]);
        }
        return data;
    }

    /**
     * Reverses imageToString. Surrounding whitespace is trimmed, and each element must be exactly
     * two uppercase hex digits.
     */
    public static BufferedImage stringToImage(String string) throws IOException {
        String[] imgBytes = string.trim().split(",");
        byte[] bytes = new byte[imgBytes.length];
        for (int i = 0; i < imgBytes.length; i++) {
            bytes[i] = hexaToDecimal(imgBytes[i]);
        }
        return byteArrayToImage(bytes);
    }

    /**
     * Encodes with the first registered PNG writer. A null image gives null.
     */
    public static byte[] imageToByteArray(BufferedImage image)
            throws IOException {
        if (image == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();

        ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
        try {
            writer.setOutput(ios);
            writer.write(image);
        } finally {
            writer.dispose();
            ios.close();
        }
        return baos.toByteArray();
    }

    /**
     * The decoded PNG is redrawn into a TYPE_INT_ARGB image, so callers always get the same pixel
     * type.
     */
    private static BufferedImage byteArrayToImage(byte[] data)
            throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        ImageInputStream iis = ImageIO.createImageInputStream(bis);
        reader.setInput(iis, true);
        ImageReadParam param = reader.getDefaultReadParam();
        Image image = reader.read(0, param);

        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
                image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(image, null, null);
        return bufferedImage;
    }

    // Two hex digits of the byte shifted by 128
    private static String getHexa(byte value) {

        // Adding 128 maps the signed byte range -128..127 onto 0..255, so two digits always
        // suffice. The low digit is produced first and prepended. For example, byte 27 gives 155,
        // which is "9B".
        int v = value + 128, v1;
        String s = "";
        for (int i = 0; i < 2; i++) {
            v1 = v;
            v %= 16;
            while (v < 0)
                v += 16;
            if (v < 10)
                s = v + s;
            else
                s = (char) ('A' + (v - 10)) + s;
            v = v1 / 16;
        }
        return s;
    }

    /**
     * Inverse of getHexa. For example, "9B" gives 9 * 16 + 11 - 128 = 27, and "80" gives 0.
     * Lowercase letters are not treated as hex digits.
     */
    private static byte hexaToDecimal(String value) {
        char v1 = value.charAt(0), v2 = value.charAt(1);
        int val1 = v1 >= 'A' && v1 <= 'F' ? v1 - 'A' + 10 : v1 - '0';
        int val2 = v2 >= 'A' && v2 <= 'F' ? v2 - 'A' + 10 : v2 - '0';
        return (byte) (val1 * 16 + val2 - 128);
    }

    /**
     * Record layout: a null flag, then the PNG length as an int, then the PNG bytes. loadImage
     * reads them in the same order, so both methods must change together.
     */
    public static void saveImage(SaveByteBuffer saveBuffer,
            BufferedImage image) throws IOException {
        saveBuffer.saveBool(image == null);
        if (image == null) {
            return;
        }
        byte[] bytes = imageToByteArray(image);
        saveBuffer.saveInt(bytes.length);
        saveBuffer.saveByte(bytes);
    }

    public static BufferedImage loadImage(OpenByteBuffer openBuffer) throws IOException {
        if (openBuffer.readBool()) {
            return null;
        }
        // The length written by saveImage sizes the buffer, so exactly one image record is
        // consumed from the stream.
        byte[] bytes = new byte[openBuffer.readInt()];
        openBuffer.readByte(bytes);
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        ImageInputStream iis = ImageIO.createImageInputStream(bis);
        reader.setInput(iis, true);
        ImageReadParam param = reader.getDefaultReadParam();
        Image image = reader.read(0, param);

        // As in byteArrayToImage, the result is always TYPE_INT_ARGB.
        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
                image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        g2.drawImage(image, null, null);
        return bufferedImage;
    }
}
