/*
 * Each test builds procedure elements through the shared ProcedureRun, runs them, checks that no
 * error was recorded and then reads the results back as global variables. Because the frame is
 * undecorated and placed at (200, 200), a panel coordinate maps to the screen by adding 200 to
 * each axis, which is where every expected screen point comes from. The tests need a real display:
 * they capture the screen, type and drag with a Robot, and wait on dialogs and overlays with fixed
 * sleeps.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.uiImplementation.constants.propertiesPanels.ConstantsPanelsManager;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Screen shots, image search, caption search and OCR, saving, drawing, showing and marking images,
 * run in procedures against a window of the test's own at (200, 200): black, with a red 20x10
 * block at (50, 40) that has a green pixel at (3, 4), and a white text.
 */
public class ImageElementsTest {
	/**
	 * Painted by the panel and expected back unchanged from both the caption search and the OCR
	 * read.
	 */
	private static final String TEXT = "Lordui 42";
	/**
	 * JUnit builds a new instance for each test method, so globals and errors never carry over
	 * from one test to the next.
	 */
	private final ProcedureRun r = new ProcedureRun();
	private JFrame frame;

	@Before
	public void showWindow() throws Exception {
		// The frame is built on the event thread, and invokeAndWait lets the test body start only
		// once the frame exists.
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("images");
			// Without decorations the content pane starts at the frame's origin, so the red block
			// is at screen (250, 240) and the green pixel is at (253, 244).
			frame.setUndecorated(true);
			frame.setContentPane(new JPanel() {
				protected void paintComponent(Graphics g) {
					g.setColor(Color.black);
					g.fillRect(0, 0, getWidth(), getHeight());
					g.setColor(Color.red);
					g.fillRect(50, 40, 20, 10);
					g.setColor(Color.green);
					g.fillRect(53, 44, 1, 1);
					g.setColor(Color.white);
					g.setFont(new Font("Dialog", Font.PLAIN, 16));
					// The baseline starts at panel (20, 100), which is screen (220, 300).
					g.drawString(TEXT, 20, 100);
				}
			});
			frame.setBounds(200, 200, 300, 150);
			frame.setVisible(true);
		});
		// waitForIdle empties the event queue, and the sleep gives the window time to reach the
		// screen before anything captures it.
		new Robot().waitForIdle();
		Thread.sleep(300);
	}

	@After
	public void close() {
		frame.dispose();
	}

	/**
	 * Builds a search element with tolerance "0" and an empty source argument, so the screen is
	 * searched; when all is true, every match is stored as a list instead of only the first point.
	 */
	private FindImageElement find(DataElementType type, String variable, String pattern, String area, boolean all) {
		return r.element(type, 0, variable, pattern, area, "0", "", false, all, true);
	}

	@Test
	public void screenShotFindAndSave() throws Exception {
		File dir = Files.createTempDirectory("images").toFile();
		String file = new File(dir, "shot").getPath();
		// The area (0, 0, 40, 40) lies outside the frame, so this search fails, "never" stays
		// unset and the not-found procedure runs.
		FindImageElement missing = find(DataElementType.ImageCheckPoint, "never", "shot", "(0, 0, 40, 40)", false);
		missing.getProcedure(FindImageElement.PROCEDURE_NOT_FOUND).addElement(r.store("missing", "1"));
		// The shot area is exactly the red block. Searching the whole screen finds it at (250,
		// 240). The green subimage is found in the wider area at 250+3, 240+4 = (253, 244). Inside
		// the shot, with area (2, 3, 4, 4), it is found at (3, 4). Both saves use the same name.
		r.run(r.element(DataElementType.ScreenShot, "(250, 240, 20, 10)", false, "\"shot\"", true),
				find(DataElementType.FindImage, "found", "shot", "", false),
				find(DataElementType.FindImage, "greens", "shot.subImage(3, 4, 1, 1)", "(240, 230, 40, 30)", true), missing,
				r.element(DataElementType.FindImage, 0, "inShot", "shot.subImage(3, 4, 1, 1)", "(2, 3, 4, 4)", "0", "shot", false, false, true),
				r.element(DataElementType.SaveImageToFile, 79, "\"" + file + "\"", "shot"),
				r.element(DataElementType.SaveImageToFile, 79, "\"" + file + "\"", "shot"));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		ImageElement shot = (ImageElement) r.global("shot");
		assertEquals(new Point(250, 240), new Point(shot.getXPosition(), shot.getYPosition()));
		assertEquals(new Point(250, 240), r.global("found"));
		List<?> greens = (List<?>) r.global("greens");
		assertEquals(1, greens.size());
		assertEquals(new Point(253, 244), ((AtomValue) greens.get(0)).getValue());
		assertEquals(new Point(3, 4), r.global("inShot")); // only the area of the source image is searched
		assertNull(r.global("never"));
		assertEquals(1, r.global("missing"));
		// The second save does not overwrite the first and is stored with a 1 added to its name.
		for (String name : new String[] { "shot.png", "shot1.png" }) {
			BufferedImage saved = ImageIO.read(new File(dir, name));
			assertEquals(20, saved.getWidth());
			assertEquals(Color.green.getRGB(), saved.getRGB(3, 4));
			assertEquals(Color.red.getRGB(), saved.getRGB(0, 0));
		}
	}

	@Test
	public void captionSearchAndOcrReadTheText() throws Exception {
		// The caption search looks for the white 16-point Dialog text. The OCR area (210, 280,
		// 120, 30) covers screen rows 280 to 310, which hold the baseline at 300.
		r.run(r.element(DataElementType.CaptionSearch, "\"" + TEXT + "\"", "\"Dialog\"", "16", "0", "\"caption\"", "\"0xFFFFFF\"", true),
				r.element(DataElementType.simpleOCR, "(210, 280, 120, 30)", "\"Dialog\"", "16", "0", "\"read\"", "\"0xFFFFFF\"", true));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		// The text is drawn from (220, 300), and the found point is 1 pixel left of that and 16
		// higher.
		assertEquals(new Point(219, 284), r.global("caption"));
		assertEquals(TEXT, r.global("read"));
	}

	@Test
	public void drawElementsChangeTheImage() throws Exception {
		// The images are compared after the blue pixel is set but before the green one is drawn,
		// so exactly one pixel differs. Drawing the 4x4 image into (0, 0, 8, 8) doubles it.
		r.run(r.store("img", "createImage(4, 4)"), r.store("big", "createImage(8, 8)"), r.store("red", "createImage(4, 4)"),
				r.element(DataElementType.fillArea, "(0, 0, 4, 4)", "color(255, 0, 0)", "img"),
				r.element(DataElementType.fillArea, "(0, 0, 4, 4)", "color(255, 0, 0)", "red"),
				r.element(DataElementType.setPixel, "(1, 1)", "color(0, 0, 255)", "img"),
				r.store("diff", "compareImages(img, red)"),
				r.element(DataElementType.drawOnImage, "(3, 3)", "color(\"#00FF00\")", "img"),
				r.element(DataElementType.drawImageOnImage, "img", "(0, 0, 8, 8)", "big"));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		BufferedImage img = (BufferedImage) r.global("img");
		assertEquals(Color.red.getRGB(), img.getRGB(0, 0));
		assertEquals(Color.blue.getRGB(), img.getRGB(1, 1));
		assertEquals(Color.green.getRGB(), img.getRGB(3, 3));
		// the one differing pixel
		assertEquals(new Rectangle(1, 1, 1, 1), r.global("diff"));
		BufferedImage big = (BufferedImage) r.global("big");
		// The blue pixel (1, 1) becomes big (2..3, 2..3), and the green pixel (3, 3) becomes big
		// (6..7, 6..7).
		assertEquals(Color.blue.getRGB(), big.getRGB(2, 3));
		assertEquals(Color.green.getRGB(), big.getRGB(7, 7));
	}

	@Test
	public void showImageOpensAViewerUntilClosed() throws Exception {
		// ShowImage blocks until its viewer closes, so "closed" is stored only after that.
		Procedure show = r.procedure("show", r.store("img", "createImage(30, 20)"),
				r.element(DataElementType.ShowImage, "img"), r.store("closed", "1"));
		// start runs the procedure on its own thread, unlike run, so the test can look for the
		// viewer meanwhile.
		r.start(show);
		JDialog viewer = null;
		// Polls for up to 100 × 50 ms = 5 s until a showing JDialog appears.
		for (int i = 0; i < 100 && viewer == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					viewer = (JDialog) w;
		}
		assertNotNull(viewer);
		assertEquals("img", viewer.getTitle());
		assertNull(r.global("closed"));
		Thread.sleep(300); // the procedure's thread goes on into the dialog's modal wait
		// The lambda needs an effectively final copy of the dialog.
		JDialog close = viewer;
		SwingUtilities.invokeAndWait(() -> close.dispose());
		r.waitForEnd(5000);
		assertEquals(1, r.global("closed"));
	}

	@Test
	public void userMarksImageByDraggingOrCancels() throws Exception {
		// Procedure 0 runs when the marking is cancelled. The copy puts a second marking after the
		// first, and the Escape key later ends it.
		DataElementGenericElementOwner mark = r.element(DataElementType.UserMarksImage, "\"marked\"", true);
		mark.getProcedure(0).addElement(r.store("cancelled", "1"));
		Procedure p = r.procedure("mark", mark, mark.copy(r.data));
		r.start(p);
		// Gives the marking overlay time to appear before the Robot drags.
		Thread.sleep(1500);
		Robot robot = new Robot();
		// The drag from (250, 240) to (270, 250) covers the 20x10 red block, so the marked image
		// holds the green pixel at (3, 4).
		robot.mouseMove(250, 240);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove(260, 245);
		robot.mouseMove(270, 250);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(1500);
		// Escape cancels the second marking, whose procedure 0 then stores "cancelled".
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		r.waitForEnd(5000);
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		ImageElement marked = (ImageElement) r.global("marked");
		assertEquals(new Point(250, 240), new Point(marked.getXPosition(), marked.getYPosition()));
		assertEquals(20, marked.getImage().getWidth());
		assertEquals(Color.green.getRGB(), marked.getImage().getRGB(3, 4));
		assertEquals(1, r.global("cancelled"));
	}

	@Test
	public void positionTypedAsALetterInTheVariablePanelGoesBackToZero() throws Exception {
		ImageElement image = new ImageElement();
		image.setImage(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB));
		image.setXPosition(7);
		JTextField[] x = new JTextField[1];
		SwingUtilities.invokeAndWait(() -> {
			// The style is set before the panel is built.
			StyleManagerLordUIGreen.initStyle(true);
			JPanel panel = ConstantsPanelsManager.getPanel(new ClickerObject(ObjectType.PositionedImage, image, "img"), null, false, null, null);
			// the position row: switch button, "x:", the x field
			x[0] = (JTextField) ((Container) panel.getComponent(1)).getComponent(2);
			// replaceSelection types the letter as a user would, through the field's document.
			x[0].replaceSelection("a");
		});
		// A second invokeAndWait runs after any events that the edit queued, so the field's text
		// has settled by the time it is read.
		SwingUtilities.invokeAndWait(() -> assertEquals("0", x[0].getText()));
		assertEquals(0, image.getXPosition());
	}
}
