package ktm.lordui.uiImplementation;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.ui.transparentView.BasicTransparentWindow;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

/**
 * Window that erases parts of an image variable: the rectangles the user drags over the (zoomed)
 * image become transparent, and transparent pixels are skipped when the image is searched on the
 * screen. The search can be tried from here; OK stores the image in the variable.
 */
public class EreaseImagePanel extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final MainPanel mainPanel;
	private final String variableName;
	private final BufferedImage original;
	private BufferedImage image;
	private final int zoom;
	private final JPanel imagePane;
	private final JButton undo, search;
	/** The rectangle being dragged, in image pixels, or null. */
	private Rectangle dragged;

	/**
	 * Modeless, so the main window stays usable while this one is open.
	 */
	private EreaseImagePanel(MainPanel mainPanel, BufferedImage image, String variableName) {
		super(mainPanel.getFrame(), LangSupportEditor.eraseImageParts(variableName), Dialog.ModalityType.MODELESS);
		this.mainPanel = mainPanel;
		this.variableName = variableName;
		this.original = image;
		// All erasing goes to the copy; original is never drawn into, so undo can always start
		// again from it.
		this.image = ImageOperations.copy(image);
		// small images are shown larger, so single pixels can be erased
		zoom = Math.max(1, Math.min(8, 400 / Math.max(1, Math.max(image.getWidth(), image.getHeight()))));

		JPanel north = new TransparentPanel();
		north.add(new JLabel(LangSupportEditor.eraseImageHint()));
		north.add(undo = new JButton(LangSupportEditor.UNDO_CHANGES()));
		north.add(search = new JButton(LangSupportEditor.searchForImageOnScreen()));
		undo.addActionListener(this);
		search.addActionListener(this);
		add(north, BorderLayout.NORTH);

		imagePane = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				int width = EreaseImagePanel.this.image.getWidth() * zoom;
				int height = EreaseImagePanel.this.image.getHeight() * zoom;
				// a chequered background shows the erased (transparent) pixels
				for (int x = 0; x < width; x += 8) {
					for (int y = 0; y < height; y += 8) {
						// x and y step by 8, so (x + y) / 8 alternates from one square to the
						// next, like a chessboard.
						g.setColor(((x + y) / 8) % 2 == 0 ? Color.LIGHT_GRAY : Color.WHITE);
						// The last row and column are cut to the image's edge.
						g.fillRect(x, y, Math.min(8, width - x), Math.min(8, height - y));
					}
				}
				g.drawImage(EreaseImagePanel.this.image, 0, 0, width, height, null);
				if (dragged != null) {
					g.setColor(Color.RED);
					// Minus 1, so the outline stays on the dragged pixels and does not run one
					// pixel past them.
					g.drawRect(dragged.x * zoom, dragged.y * zoom, dragged.width * zoom - 1, dragged.height * zoom - 1);
				}
			}
		};
		// The pane is as large as the zoomed image, so the scroll pane can scroll over all of it.
		imagePane.setPreferredSize(new Dimension(image.getWidth() * zoom, image.getHeight() * zoom));
		MouseAdapter eraser = new MouseAdapter() {
			private Point start;

			@Override
			public void mousePressed(MouseEvent e) {
				// Pane points become image pixels: at zoom 4, point (13, 9) is pixel (3, 2).
				start = toImage(e.getPoint());
				dragged = area(start, start);
				imagePane.repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				dragged = area(start, toImage(e.getPoint()));
				imagePane.repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// The release point is included, so a click without a drag erases one pixel.
				erase(area(start, toImage(e.getPoint())));
				dragged = null;
				imagePane.repaint();
			}
		};
		imagePane.addMouseListener(eraser);
		imagePane.addMouseMotionListener(eraser);
		JScrollPane scroll = new JScrollPane(imagePane);
		// 30 pixels of room for the scroll pane's border and bars; at most 800x600, larger images
		// scroll.
		scroll.setPreferredSize(new Dimension(Math.min(image.getWidth() * zoom + 30, 800), Math.min(image.getHeight() * zoom + 30, 600)));
		add(scroll);
		// OK and Cancel both come back to actionPerformed and are told apart by their source.
		add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		addEscapeExit();
	}

	/**
	 * Shows the window (it does not block) for the image of the variable of the given full name.
	 */
	public static void showWindow(MainPanel mainPanel, BufferedImage image, String variableName) {
		new EreaseImagePanel(mainPanel, image, variableName).doShow();
	}

	/**
	 * @return the pixel of the image under the point of the pane, kept inside the image
	 */
	private Point toImage(Point p) {
		// Clamped, so a drag past the pane's edge stops at the image's first or last pixel.
		return new Point(Math.max(0, Math.min(image.getWidth() - 1, p.x / zoom)),
				Math.max(0, Math.min(image.getHeight() - 1, p.y / zoom)));
	}

	/**
	 * @return the pixels from one corner to the other, both included
	 */
	private static Rectangle area(Point from, Point to) {
		// Both corners are included, so width and height are never below 1.
		return new Rectangle(Math.min(from.x, to.x), Math.min(from.y, to.y), Math.abs(to.x - from.x) + 1, Math.abs(to.y - from.y) + 1);
	}

	/**
	 * Makes the pixels of the rectangle (in image pixels) transparent.
	 */
	private void erase(Rectangle r) {
		Graphics2D g = image.createGraphics();
		// Clear sets the pixels fully transparent whatever colour is set.
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == undo) {
			// A fresh copy, so erasing after an undo never reaches original.
			image = ImageOperations.copy(original);
			imagePane.repaint();
		} else if (e.getSource() == search) {
			searchOnScreen();
		} else if (e.getSource() == okButton) {
			// With no variable of that name, nothing is stored and the window only closes.
			ClickerObjectInterface variable = mainPanel.getData().getConstants().getByFullName(variableName);
			if (variable != null) {
				if (variable.getValue() instanceof ImageElement) {
					((ImageElement) variable.getValue()).setImage(image);
				} else {
					variable.setValue(image);
				}
			}
			closeWindow();
		} else if (e.getSource() == CancelButton) {
			closeWindow();
		} else {
			// Any other source means a listener was wired to something this method does not
			// handle.
			throw new RuntimeException(e.getSource().toString());
		}
	}

	@Override
	protected void closeWindow() {
		// Escape, OK and Cancel all release the dialog, not only hide it.
		super.closeWindow();
		dialog.dispose();
	}

	/**
	 * Searches the screen (without this window on it) for the image as erased so far and tells
	 * where it was found.
	 */
	private void searchOnScreen() {
		// Hidden first, so the screenshot shows what is under this window rather than the window
		// itself.
		dialog.setVisible(false);
		BufferedImage screen;
		try {
			Thread.sleep(300); // until the screen under the window is painted again
			screen = ImageOperations.createScreenShot(null, null);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(dialog, LangSupportEditor.screenShotFailed(ex.getLocalizedMessage()));
			return;
		} finally {
			// Shown again whether or not the shot worked, before any message dialog below is
			// opened.
			dialog.setVisible(true);
		}
		List<Point> found = mainPanel.getData().getImageOperations().findAllImages(screen, image, 0);
		Point topLeft = BasicTransparentWindow.getTopLeftPosition();
		StringBuilder places = new StringBuilder();
		for (Point p : found) {
			// Found points count from the shot's corner; adding the top-left corner of all screens
			// gives screen coordinates, as shown to the user.
			places.append(" (").append(p.x + topLeft.x).append(", ").append(p.y + topLeft.y).append(")");
		}
		JOptionPane.showMessageDialog(dialog, LangSupportEditor.imageFoundOnScreen(found.size(), places.toString()));
	}
}
