/*
 * Shows a transparent window that outlines each candidate point's rectangle in red and records
 * which one the user clicks, and also offers static helpers that pick an image and optionally
 * store it under a validated name. Clicks and drawing share the offset from getTopZeroMove: the
 * hit test adds it to the mouse position, while painting subtracts it from each point. getImage
 * creates the window, shows its dialog and reads choosenIndex once setVisible returns.
 */
package ktm.lordui.uiImplementation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.transparentView.SelectImagePanel;
import ktm.lordui.ui.transparentView.TransparentWindow;

//Class for choosing image
public class ChooseImage extends TransparentWindow {
	private static final long serialVersionUID = 1L;

	// List of canditates for choosing
	private List<Point> points;
	// Dimensions of images
	private Dimension size;
	// Choosen index is saved here
	private int choosenIndex;

	protected ChooseImage(List<Point> points, Dimension size) {
		super(true);
		this.points = points;
		this.size = size;
		addMouseListener(new MouseAdapter() {
			// if user clicks in rectangle insed the image field with selection
			// finished
			@Override
			public void mouseClicked(MouseEvent me) {
				for (int i = 0; i < ChooseImage.this.points.size(); i++) {
					Point p = ChooseImage.this.points.get(i);
					// Half-open hit test: with p=(100,50), size 20x10 and zero offset, a click at
					// (119,59) matches but (120,59) does not; the loop keeps going, so among
					// overlapping rectangles the last match wins.
					if ((me.getX() + getTopZeroMove().x >= p.x)
							&& (me.getY() + getTopZeroMove().y >= p.y)
							&& (p.x + ChooseImage.this.size.width > me.getX()
									+ getTopZeroMove().x)
							&& (p.y + ChooseImage.this.size.height > me.getY()
									+ getTopZeroMove().y)) {
						ChooseImage.this.choosenIndex = i;
						ChooseImage.this.dialog.setVisible(false);
					}
				}
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Just draw the rectangles
		g.setColor(Color.red);
		for (int i = 0; i < points.size(); i++) {
			// Subtracting the offset is the inverse of the addition in the click handler, so the
			// outlines line up with the hit areas.
			g.drawRect(points.get(i).x - getTopZeroMove().x, points.get(i).y
					- getTopZeroMove().y, size.width, size.height);
		}
	}

	@Override
	protected String getWatermarkString() {
		return LangSupportEditor.chooseImgOrEsc();
	}

	@Override
	protected void canceled() {
		// Just store that no image it choosen
		choosenIndex = -1;
		dialog.setVisible(false);
	}

	@Override
	protected void accepted() {
		// Nothing to do, index is stored in mouse event handler
		dialog.setVisible(false);
	}

	// Lets the user pick one of the given points, null if canceled
	public static Point getImage(List<Point> points, Dimension size) {
		ChooseImage ci = new ChooseImage(points, size);
		ci.dialog.setVisible(true);
		// An index of -1 is set only by canceled() and is turned into null here.
		return ci.choosenIndex == -1 ? null : points.get(ci.choosenIndex);
	}

	/**
	 * Rejects null, empty names, "::" anywhere, and a leading or trailing colon, so "a:b" passes
	 * but "a::b" or ":a" fail; a name that already exists as a constant is also refused.
	 */
	private static boolean allowed(String name, AutoclickerData data) {
		if (name == null)
			return false;
		if (name.contains("::"))
			return false;
		if (name.startsWith(":"))
			return false;
		if (name.endsWith(":"))
			return false;
		if (name.length() <= 0)
			return false;
		if (data.getConstants().getByFullName(name) != null)
			return false;
		return true;
	}

	public static ImageElement selectImage() {
		ImageElement ie = SelectImagePanel.doShow((ImageElement) null);
		if (ie == null)
			return null;
		return ie;
	}

	public static String selectImageAndStore(AutoclickerData data) {
		ImageElement ie = SelectImagePanel.doShow((ImageElement) null);
		if (ie == null)
			return null;
		String str = JOptionPane.showInputDialog((Component) data.getMainPanel(),
				LangSupportEditor.enterNameforTheImage(),
				data.getConstants().getDefaultNameForImageToFind());
		if (str == null)
			return null;
		// Keeps asking until the name is accepted; cancelling any prompt aborts without storing
		// anything.
		while (!allowed(str, data)) {
			str = JOptionPane.showInputDialog((Component) data.getMainPanel(),
					LangSupportEditor.elementWithThisNameExistEnterNew());
			if (str == null)
				return null;
		}
		// The image is kept as a PositionedImage constant, and the accepted name is returned so
		// the caller can refer to it.
		data.getConstants().addConstant(
				new ClickerObject(ObjectType.PositionedImage, ie, str));
		return str;
	}
}
