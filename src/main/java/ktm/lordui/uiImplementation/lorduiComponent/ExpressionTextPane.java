/*
 * Text editor for expressions that shows images, sounds and other non-text values as inline
 * buttons. Each such value gets a quoted key string registered in objectIcon and objectValue. A
 * deferred document update then replaces every plain occurrence of a key with the same text
 * carrying a button component. The caret listener jumps over those button runs, and a backwards
 * scan deletes any run whose key text was only partly removed. Through the VariableOperation
 * callback the same maps turn a value into editor text (constructor) and turn edited text back
 * into real values (fillStringWithObject).
 */
package ktm.lordui.uiImplementation.lorduiComponent;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.Utilities;

import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.constants.FileDrop;
import ktm.lordui.uiImplementation.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * Replacement for JTextPane. Offers a possibility to add other objects like
 * buttons to show images there.
 */
public class ExpressionTextPane extends JEditorPane implements CaretListener,
		DocumentListener, VariableOperation {
	private static final long serialVersionUID = 1L;

	/**
	 * position of the caret. Needed to determine the direction of the caret
	 * movement.
	 */
	private int prevCaretPos;

	/**
	 * Maps each inserted button to the key text it stands for; scanForpartlyRemovedComponents uses
	 * it to know how long a button's run of characters must be.
	 */
	private Map<Object, String> attributeSetMap;

	/**
	 * Map between the key string and the related icon
	 */
	private Map<String, ImageIcon> objectIcon;

	/**
	 * Map between value string and the real value
	 */
	private Map<String, ClickerObjectInterface> objectValue;

	/**
	 * True while the deferred update edits the document, so document events fired by those edits
	 * are ignored instead of scheduling another update.
	 */
	private AtomicBoolean updating;

	/**
	 * True during scanForpartlyRemovedComponents, so its removals neither start a second scan nor
	 * schedule an update.
	 */
	private AtomicBoolean scanning;

	/**
	 * Guards caretUpdate against re-entry, because its own setCaretPosition fires another caret
	 * event.
	 */
	private AtomicBoolean checkingCarretPos;

	/**
	 * Copy of the value given to the constructor; its non-text variables are rewritten to key
	 * strings before its text is shown.
	 */
	private ClickerObjectInterface valueImage;

	/**
	 * Passed to every popup opened from a button.
	 */
	private MultitypedPropertiesPanel panel;

	/**
	 * special key string to a image
	 */
	private String key;

	/**
	 * Chooses the direction of doAction: true turns key strings back into stored values, false
	 * turns non-text values into key strings.
	 */
	private boolean editorToValue;

	/**
	 * The editor kit is installed before the text is set so the document is a StyledDocument.
	 * fillObjectWithValue runs before setText so the key strings already appear in the shown text.
	 * Its doUpdate(null) is queued on the event thread, so it scans the whole text after the
	 * constructor ends, even though the document listener is only added afterwards.
	 */
	public ExpressionTextPane(ClickerObjectInterface value,
			MultitypedPropertiesPanel panel) {
		this.panel = panel;
		objectIcon = new HashMap<String, ImageIcon>();
		objectValue = new HashMap<String, ClickerObjectInterface>();
		valueImage = value.createRedundantStructure();
		attributeSetMap = new HashMap<Object, String>();
		prevCaretPos = 0;
		updating = new AtomicBoolean(false);
		scanning = new AtomicBoolean(false);
		checkingCarretPos = new AtomicBoolean(false);
		StyledEditorKit sek = new StyledEditorKit();
		setEditorKit(sek);
		fillObjectWithValue(valueImage);
		setText(AtomValue.createString(valueImage));

		StyledDocument doc = (StyledDocument) getDocument();

		// Create and apply a simple attribute set
		MutableAttributeSet attrs = new SimpleAttributeSet();

		initFont(attrs);

		// Applies the normal font to the whole text without replacing other attributes.
		doc.setCharacterAttributes(0, doc.getLength() + 1, attrs, false);
		getDocument().addDocumentListener(this);
		addCaretListener(this);

		new FileDrop(this, BorderFactory.createRaisedBevelBorder(), false,
				new FileDrop.Listener() {

					// Decides by the lowercased extension of the absolute path, so "A.MP3" also
					// counts as music.
					private boolean isMusicFile(File f) {
						String name = f.getAbsolutePath().toLowerCase();
						if (name.endsWith(".mp3")) {
							return true;
						} else if (name.endsWith(".wav")) {
							return true;
						} else if (name.endsWith(".wave")) {
							return true;
						}
						return false;
					}

					@Override
					public void filesDropped(File[] files) {
						for (File f : files) {
							if (isMusicFile(f)) {
								// the loaded sound data is not used yet
								SoundObject.Extension ext = SoundObject.Extension
										.fromFile(f);
								if (ext != null) {
									try {
										FileInputStream fis = new FileInputStream(
												f);
										ByteArrayOutputStream buffer = new ByteArrayOutputStream();
										byte[] bytes = new byte[1024 * 16];
										int nRead;
										while ((nRead = fis.read(bytes, 0,
												bytes.length)) != -1) {
											buffer.write(bytes, 0, nRead);
										}
										buffer.flush();
										fis.close();
									} catch (IOException e) {
										JOptionPane
												.showMessageDialog(
														null,
														LangSupportEditor
																.soundNotLoaded(e
																		.getLocalizedMessage()));
									}
								}
							} else {
								try {
									// ImageIO.read returns null for files it cannot decode, so
									// only readable images become buttons.
									BufferedImage droppedImage = ImageIO.read(f);
									if (droppedImage != null) {
										addImage(new AtomValue(droppedImage,
												ObjectType.Image));
									}
								} catch (IOException e) {
									// is no image -> ignore this image
								}
							}
						}
					}
				});

	}

	/**
	 * Copies family, size, bold and italic of the normal font into the attribute set; the deferred
	 * update also calls it so buttons keep the same font.
	 */
	private void initFont(MutableAttributeSet attrs) {
		Font font = StyleManagerLordUIGreen.createNormalFont();
		StyleConstants.setFontFamily(attrs, font.getFamily());
		StyleConstants.setFontSize(attrs, font.getSize());
		StyleConstants.setItalic(attrs, (font.getStyle() & Font.ITALIC) != 0);
		StyleConstants.setBold(attrs, (font.getStyle() & Font.BOLD) != 0);
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		// avoid stack overflow because update-caret would be called again
		// in setCaretPosition
		if (checkingCarretPos.get()) {
			return;
		}
		checkingCarretPos.set(true);

		StyledDocument sd = (StyledDocument) getDocument();
		int pos = e.getDot();

		if (pos > 0) {
			AttributeSet curAttrs = sd.getCharacterElement(pos).getAttributes();
			AttributeSet prevAttrs = sd.getCharacterElement(pos - 1)
					.getAttributes();
			// Moves in the direction the caret travelled: -1 if it moved left from the previous
			// position, otherwise +1.
			int move = prevCaretPos > pos ? -1 : 1;

			// Walks while the characters before and after the caret share one attribute set that
			// holds a component, i.e. the caret sits inside a button run. Example: a key of 12
			// characters at offsets 3 to 14; clicking at 5 after being at 4 moves the caret right
			// until offset 15, while arriving at 10 from 15 moves it left to 3. The first test
			// stops the walk at the document edge in the current direction.
			while (true) {
				// leave the loop if the pos is non-valid
				if ((pos <= 0 || move >= 0)
						&& (pos >= sd.getLength() || move <= 0)) {
					break;
				}
				// leave loop if the attrs are not complonents
				if (prevAttrs == null || prevAttrs != curAttrs
						|| StyleConstants.getComponent(prevAttrs) == null) {
					break;
				}
				pos += move;
				if (move > 0) {
					curAttrs = sd.getCharacterElement(pos).getAttributes();
				} else {
					prevAttrs = sd.getCharacterElement(pos - 1).getAttributes();
				}
			}
		}
		// Moving the caret fires caretUpdate again; checkingCarretPos makes that nested call
		// return at once.
		if (pos != e.getDot()) {
			setCaretPosition(pos);
		}
		prevCaretPos = pos;
		checkingCarretPos.set(false);
	}

	@Override
	public void paste() {
		if (isEditable() && isEnabled()) {
			Clipboard clipboard = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			Transferable contents = clipboard.getContents(null);

			if (contents != null) {

				// images and image files are added as objects
				try {
					if (contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
						Image img = (Image) contents
								.getTransferData(DataFlavor.imageFlavor);
						// Redraws the clipboard image into an ARGB BufferedImage, the form
						// addNonTextObject can scale.
						BufferedImage image = new BufferedImage(img
								.getWidth(null), img.getHeight(null),
								BufferedImage.TYPE_INT_ARGB);
						image.getGraphics().drawImage(img, 0, 0, null);
						addImage(new AtomValue(image, ObjectType.Image));
						return;
					} else if (contents
							.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						@SuppressWarnings("unchecked")
						List<File> files = (List<File>) contents
								.getTransferData(DataFlavor.javaFileListFlavor);
						for (int i = 0; i < files.size(); i++) {
							try {
								BufferedImage fileImage = ImageIO.read(files
										.get(i));
								if (fileImage != null) {
									addImage(new AtomValue(fileImage,
											ObjectType.Image));
								}
							} catch (IOException e) {
								// is no image
							}
						}
					}
				} catch (UnsupportedFlavorException ex) {
					System.out.println(ex);
					ex.printStackTrace();
				} catch (IOException ex) {
					System.out.println(ex);
					ex.printStackTrace();
				}
			}
		}
		// Reached for plain text, for file lists after their images have been added, and after a
		// flavor exception.
		super.paste();
	}

	/**
	 * Walks the text from the end. Whenever a button run is shorter than its key, i.e. the user
	 * deleted part of it, the whole remaining run is removed, so no broken key text is left
	 * behind.
	 */
	private void scanForpartlyRemovedComponents() {
		if (updating.get() || scanning.get()) {
			return;
		}
		scanning.set(true);
		String txt;
		StyledDocument sd = (StyledDocument) getDocument();
		for (int i = getText().length() - 1; i >= 0; i--) {
			AttributeSet as = sd.getCharacterElement(i).getAttributes();
			if (as == null) {
				continue;
			}
			txt = attributeSetMap.get(StyleConstants.getComponent(as));
			boolean remove = false;
			if (txt != null) {
				// Example: for a 16-character key ending at i = 20, the run must start at 5; if i
				// is below 15 or the character at 5 has other attributes, the run is incomplete.
				if (i < txt.length() - 1) {
					remove = true;
				} else if (sd.getCharacterElement(i - txt.length() + 1)
						.getAttributes() != as) {
					remove = true;
				}
				if (remove) {
					int lastChar = i;
					// Steps back to the first character of the run so the removal covers all of
					// it.
					while (i > 0
							&& sd.getCharacterElement(i - 1).getAttributes() == as) {
						i--;
					}
					try {
						sd.remove(i, lastChar - i + 1);
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
				} else {
					// A complete run is skipped as a whole; with the loop's decrement i then
					// points just before the key.
					i -= txt.length() - 1;
				}
			}
		}
		scanning.set(false);
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		doUpdate(event);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		doUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		doUpdate(e);
	}

	/**
	 * return the next occurrence of a key-string which represents a non-text
	 * object (image or whatever). Updates the key field.
	 */
	private int getFirstOccurance(String text, int indexStart) {
		int first = -1;
		for (String key : objectIcon.keySet()) {
			int curPos = text.indexOf(key, indexStart);
			// Keeps the smallest index over all keys and stores the matching key in the key field,
			// which doUpdate reads right after the call.
			if ((curPos != -1) && (first == -1 || curPos < first)) {
				this.key = key;
				first = curPos;
			}
		}
		return first;
	}

	/**
	 * Does nothing while an update or scan is running, so the edits made here do not trigger
	 * themselves. Swing does not allow a document to be changed while it notifies its listeners,
	 * so the work is deferred with invokeLater.
	 */
	private void doUpdate(final DocumentEvent e) {
		if (updating.get()) {
			return;
		}
		if (scanning.get()) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				updating.set(true);

				if (getDocument() instanceof StyledDocument) {
					try {
						AttributeSet a;
						StyledDocument doc = (StyledDocument) getDocument();
						// With no event the whole text is searched. Otherwise the search runs from
						// the start of the row before the change to the word start after it.
						int start = e == null ? 0 : Utilities.getRowStart(
								ExpressionTextPane.this, Math.max(0, e
										.getOffset() - 1));
						int end = e == null ? getText().length() : Math.min(
								getText().length(), Utilities.getWordStart(
										ExpressionTextPane.this, e.getOffset()
												+ e.getLength()));
						String text = doc.getText(start, end - start + 1);
						// Each search resumes after the key just found, so a key is handled once
						// per pass.
						for (int i = getFirstOccurance(text, 0); i >= 0; i = getFirstOccurance(
								text, i + key.length())) {
							String currentPattern = key;
							a = doc.getCharacterElement(start + i)
									.getAttributes();
							SimpleAttributeSet att = new SimpleAttributeSet(a);
							initFont(att);
							// create component
							if (StyleConstants.getComponent(att) == null) {
								Icon icon = objectIcon.get(currentPattern);
								Component component = createButton(icon, key);
								attributeSetMap.put(component, currentPattern);

								StyleConstants.setComponent(att, component);
								// Inserts a styled copy of the key after its first character,
								// removes that first character, and then removes the rest of the
								// old key behind the copy. The text keeps its length, so the
								// offsets in the text snapshot stay valid for later matches.
								doc.insertString(start + i + 1,
										currentPattern, att);
								doc.remove(start + i, 1);
								doc.remove(start + i + +currentPattern.length(),
										currentPattern.length() - 1);
								prevCaretPos = start + i
										+ currentPattern.length();
							}
						}
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
				}
				updating.set(false);
				// Runs after updating is cleared, because the scan returns at once while it is
				// set.
				scanForpartlyRemovedComponents();
			}
		});
	}

	/**
	 * adds a non text object to the text pane.
	 * 
	 * @param formatAsString
	 *            if true the key is put into &quot; &quot;.
	 *            Otherwise the object is substituted by only an image as a
	 *            special key
	 */
	private String addNonTextObject(ClickerObjectInterface object,
			boolean formatAsString) {
		BufferedImage image = null;
		if (object.getValue() instanceof BufferedImage) {
			image = (BufferedImage) object.getValue();
		} else if (object.getValue() instanceof ImageElement) {
			image = ((ImageElement) object.getValue()).getImage();
		} else if (object.getValue() instanceof SoundObject) {
			image = StyleManagerLordUIGreen.getSound().getImage();
		} else {
			image = StyleManagerLordUIGreen.getGlobalVars().getImage();
		}
		// calculate height and add to image
		int imgH = getFont().getSize();
		// Scales the picture to the font height and keeps its aspect ratio with integer math: a
		// 200x100 image with a 12-point font becomes 24x12.
		BufferedImage bi = new BufferedImage(image.getWidth() * imgH
				/ image.getHeight(), imgH, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D) bi.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(image, 0, 0, bi.getWidth(), bi.getHeight(), null);

		// Keys are numbered by the map size. Entries are only ever added, so each key is new, for
		// example "{#{Object0}#}" and then "{#{Object1}#}".
		String keyText = "{#{Object" + objectIcon.size() + "}#}";
		if (formatAsString) {
			keyText = "\"" + keyText + "\"";
		}
		objectIcon.put(keyText, new ImageIcon(bi));
		objectValue.put(keyText, object);
		return keyText;
	}

	/**
	 * Converts every non-text variable of the value into a key string, then queues a full-text
	 * update that turns the keys into buttons.
	 */
	private void fillObjectWithValue(ClickerObjectInterface valueToChangeToString) {
		editorToValue = false;
		valueToChangeToString.performOperationOnVariables(this);
		doUpdate(null);
	}

	/**
	 * Restores the real values of all variables whose string matches a registered key, reversing
	 * fillObjectWithValue.
	 */
	public void fillStringWithObject(ClickerObjectInterface value) {
		editorToValue = true;
		value.performOperationOnVariables(this);
	}

	@Override
	public void doAction(ClickerObjectInterface value) {
		if (editorToValue) {
			Object objVal = value.getValue();
			if (objVal instanceof String) {
				// Registered keys include the surrounding quotes, so they are added back to the
				// variable's string before the lookup.
				ClickerObjectInterface realVal = objectValue.get("\""
						+ objVal + "\"");
				if (realVal != null) {
					value.setValue(realVal.getValue());
					value.setType(realVal.getType());
				}
			}
		} else {
			// put anything into text
			switch (value.getType()) {
			case String:
			case Boolean:
			case Integer:
			case Point:
			case PointList:
			case Rectangle:
			case Array:
				// these types need no extra work
				break;
			// A copy of the value is stored under a new key, and the variable itself becomes that
			// key without its quotes, typed as String.
			case Image:
			case PositionedImage:
			case Sound:
				// add image for this variable
				String textKey = addNonTextObject(value.copy(), true);
				// Strips the quote added by addNonTextObject at each end.
				textKey = textKey.substring(1, textKey.length() - 1);
				value.setValue(textKey);
				value.setType(ObjectType.String);
				break;
			default:
				// other variables: as above objects
				String otherObjectKey = addNonTextObject(value.copy(), true);
				otherObjectKey = otherObjectKey.substring(1, otherObjectKey
						.length() - 1);
				value.setValue(otherObjectKey);
				value.setType(ObjectType.String);
				break;
			}

		}
	}

	/**
	 * craete an image button which opens the value of the text string.
	 * 
	 * @param textKey
	 *            key string of the value to open
	 */
	private JButton createButton(Icon icon, final String textKey) {
		JButton b = new JButton(icon);
		int vertical = 5;
		int horizontal = 0;
		// Leaves 5 pixels left and right of the icon and no space above or below it.
		b.setMargin(new Insets(horizontal, vertical, horizontal, vertical));
		b.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JButton b = ((JButton) e.getSource());
				// Opens a popup with the stored value for this button's key, placed just below the
				// button.
				new ExpressionPanePopup(objectValue.get(textKey).getValue(),
						panel).show(b, 0, b.getHeight());
			}
		});
		return b;
	}

	/**
	 * add the specified text to the expression. The text is added at the
	 * position of the caret
	 */
	public void addText(String text) {
		// Clamps the caret position to the text range before inserting. The insertion fires the
		// document listener, which converts any key in the text into a button.
		int pos = Math.max(0, Math.min(getText().length(), getCaretPosition()));
		try {
			getDocument().insertString(pos, text, null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * add the sound at the right position at the text of this panel
	 */
	public void addSound(SoundObject sound) {
		// Registers the sound under a new quoted key and types that key at the caret, where it
		// becomes a button showing the global sound image.
		String keyText = addNonTextObject(new AtomValue(sound, ObjectType.Sound),
				true);
		addText(keyText);
	}

	/**
	 * Same as addSound, but the button shows a scaled copy of the image itself.
	 */
	public void addImage(ClickerObjectInterface img) {
		String keyText = addNonTextObject(img, true);
		addText(keyText);
	}
}
