/*
 * Stand-in for the outside library elteMex (its code cannot be had): a DocumentListener that
 * passes all three kinds of change to one method, written from what the project calls on it.
 */
package elteMex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentListener3in1 implements DocumentListener {

	/** Called for every insert, remove and attribute change of the document. */
	protected abstract void valueChanged(DocumentEvent documentEvent);

	@Override
	public void insertUpdate(DocumentEvent e) {
		valueChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		valueChanged(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		valueChanged(e);
	}
}
