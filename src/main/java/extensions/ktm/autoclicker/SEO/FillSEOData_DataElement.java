/*
 * Asks the user at run time for a site address, title, description and email through a modal form,
 * then stores them, with a cancel flag, as memory variables named url, title, email, opis and
 * cancel. The element has no settings of its own, so binary save, open and copy do nothing, and
 * its XML is just a tag with the type FillSeoData. Each run builds a fresh panel, so cancel starts
 * false every time and earlier input is not carried over.
 */
package extensions.ktm.autoclicker.SEO;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;

import elteMex.xml.FlagaXML;

/**
 * Definicja elementu wypełnienia danych SEO
 *
 */
public class FillSEOData_DataElement extends DataElement {

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
	}

	@Override
	public void copyTo(DataElement copy) {
	}

	@Override
	public String toString() {
		return "Wypelnienie danych SEO";
	}

	@Override
	public void run(Player player, Memory memory) {
		// A new panel on every run means all fields start empty and cancel starts false.
		SeoDataPanel p = new SeoDataPanel();
		p.doShow();
		// The fields are read only after doShow returns. Cancel does not clear them, so whatever
		// was typed is stored even when cancel is true, and scripts must test the cancel variable
		// before using the texts.
		memory.setVariable(new ClickerObject(ObjectType.String,
				p.url.getText(), "url"));
		memory.setVariable(new ClickerObject(ObjectType.String,
				p.title.getText(), "title"));
		memory.setVariable(new ClickerObject(ObjectType.String,
				p.email.getText(), "email"));
		memory.setVariable(new ClickerObject(ObjectType.String,
				p.opis.getText(), "opis"));
		// Stored last as a Boolean: false after OK, true after Cancel.
		memory.setVariable(new ClickerObject(ObjectType.Boolean, p.cancel,
				"cancel"));
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation,
			LinkedList<Object> path) {
	}

	@Override
	public void performOperationOnExpressions(
			TreeExpressionOperation op, LinkedList<Object> pathList) {
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io)
			throws IOException {
		// Only the type attribute identifies this element; loadFromXML reads nothing back because
		// there are no fields to restore.
		out.openFlag("ProcedureElement", "type", "FillSeoData");
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io)
			throws IOException {
	}
	
	private class SeoDataPanel extends AutoclickerDialogPanel {
		private static final long serialVersionUID = 1L;
		JTextField url;
		JTextArea opis;
		JTextField email;
		JTextField title;
		boolean cancel=false;

		public SeoDataPanel() {
			// No owner window is passed, and the requested application modality blocks input to
			// the rest of the application while the form is open.
			super(null, "Fill data", Dialog.ModalityType.APPLICATION_MODAL);
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			this.add(mainPanel);
			JPanel p;
			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Adres strony: "));
			// The 40 columns set only the preferred width and do not limit the length of the text.
			p.add(url = new JTextField(40));
			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Tytuł strony/nazwa firmy: "));
			p.add(title = new JTextField(40));
			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Opis strony: "));
			// Four rows by 40 columns; this is the only multi-line field, and its text is stored
			// as opis.
			p.add(opis = new JTextArea(4, 40));
			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Adres email: "));
			p.add(email = new JTextField(40));
			this.add(createOKCancelButtons(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// OK only hides the dialog and leaves cancel false.
					dialog.setVisible(false);
				}
			}, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The flag is set before hiding, so it is already true when run reads it.
					cancel=true;
					dialog.setVisible(false);
				}
			}, true), BorderLayout.SOUTH);

		}

		@Override
		public void doShow() {
			super.doShow();
		}
	}


}
