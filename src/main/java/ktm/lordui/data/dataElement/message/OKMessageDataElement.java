package ktm.lordui.data.dataElement.message;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;

/**
 * Element okienka komunikatu z przyciskiem OK
 */
public class OKMessageDataElement extends DataElementGeneric
{
	public static final int MESSAGE=0;
	/**
	 * This is the only field; getField returns it for any number.
	 */
	private static final DataElementFieldDefinition message=new DataElementFieldDefinition("Message",ObjectType.Expression,
			"\"Message text\"");
	/**
	 * Zwraca obiekt opisujący pole
	 * @param no numer pola
	 * @return obiekt pola
	 */
	@Override public DataElementFieldDefinition getField(int no) { return message; }
	/**
	 * Zwraca liczbę pól
	 */
	@Override public int getFieldsCount() { return 1; }
	/**
	 * Zwraca typ elementu okienka komunikatu
	 */
	@Override public DataElementType getType() { return DataElementType.OKMessage; }
	/**
	 * Uruchamia element
	 * @param player odtwarzacz
	 * @param memory pamięć
	 */
	@Override
	public void run(Player player,Memory memory)
	{
		new MsgWindow(null,memory,player).doShow();
	}
	/**
	 * Zwraca komunikat
	 * @return tekst komunikatu
	 */
	public String getMessage() { return getString(MESSAGE); }
	/**
	 * Ustawia tekst
	 * @param text tekst komunikatu
	 */
	public void setMessage(String text) { setValue(MESSAGE,text); }
	private class MsgWindow extends AutoclickerDialogPanel
	{
		private static final long serialVersionUID = 1L;
		private boolean stopped;
		public MsgWindow(Window w,Memory memory,Player player)
		{
			super(w,"",Dialog.ModalityType.APPLICATION_MODAL);
			// The message is evaluated before the pause and stop check.
			String msg=calculateTreeValue(MESSAGE,memory).toString(memory);
			// The regex matches a backslash followed by n. For example, typed text a\nb becomes
			// "a", a line break, then "b".
			msg=msg.replaceAll("\\\\n","\n");
			// On stop the constructor returns before adding the label and the OK button.
			if (player.checkPauseStop(false,memory)) { stopped=true; return; }
			add(new JLabel(msg));
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Keeps the message above other windows.
			dialog.setAlwaysOnTop(true);
			JPanel p=new JPanel();
			add(p,BorderLayout.SOUTH);
			JButton ok=new JButton("OK");
			p.add(ok);
			ok.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					dialog.setVisible(false);
				}
			});
		}
		@Override
		public void doShow()
		{
			if (stopped) return;
			super.doShow();
		}
	}
}
