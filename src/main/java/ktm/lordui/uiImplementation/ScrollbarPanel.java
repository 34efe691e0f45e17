/*
 * Holds a horizontal scrollbar and a small text field that show the same integer, and reports
 * every change to a subclass through valueHasChanged. Moving the bar rewrites the text, and
 * editing the text moves the bar. The listenersOff flag is set while either listener updates the
 * other control, so the update does not fire back into the first listener.
 */
package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import elteMex.DocumentListener3in1;

public abstract class ScrollbarPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private boolean listenersOff;
	private JScrollBar scroll;
	private JTextField textField;

	public ScrollbarPanel(int min, int max, int value) {
		init(min, max, value);
	}

	private void init(int min, int max, final int value) {
		listenersOff = false;
		setLayout(new BorderLayout());
		// Extent is 1, so the highest value the bar can reach is max - 1.
		add(scroll = new JScrollBar(JScrollBar.HORIZONTAL, value, 1, min, max),
				BorderLayout.CENTER);
		scroll.setPreferredSize(new Dimension(200, scroll.getPreferredSize().height));
		
		add(textField = new JTextField(value + "", 4), BorderLayout.EAST);
		scroll.addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (listenersOff) {
					return;
				}
				listenersOff = true;
				try {
					// The subclass is told before the text field is rewritten.
					valueHasChanged(scroll.getValue());
					textField.setText(scroll.getValue() + "");
				} finally {
					listenersOff = false;
				}
			}

		});
		textField.getDocument().addDocumentListener(new DocumentListener3in1() {

			@Override
			public void valueChanged(DocumentEvent e) {
				if (listenersOff) {
					return;
				}
				listenersOff = true;
				int val = 0;
				try {
					try {
						val = Integer.parseInt(textField.getText());
					} catch (Exception ex) {
						val = 0;
					}
					// Text that does not parse becomes 0, then the value is clamped to [min, max -
					// 1]; with min 0 and max 100, typing "250" reports 99 while the field still
					// shows 250.
					val = Math.min(Math.max(scroll.getMinimum(), val),
							scroll.getMaximum() - 1);
					valueHasChanged(val);
					scroll.setValue(val);
				} finally {
					listenersOff = false;
				}
			}

		});
	}

	protected abstract void valueHasChanged(int newValue);
}
