package ktm.lordui.data.dataElement;

import javax.swing.JOptionPane;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

/**
 * Deprecated user message: shows its plain text (not an expression) in a message window and waits
 * for OK. It is described like the OK message, so it extends that element.
 */
public class UserMessageElement extends OKMessageDataElement
{
	private static final DataElementFieldDefinition message=new DataElementFieldDefinition("Message",ObjectType.String,"Message text");

	/**
	 * Every index gives the single message field.
	 */
	@Override public DataElementFieldDefinition getField(int no) { return message; }

	@Override public DataElementType getType() { return DataElementType.UsrMessage; }

	@Override
	public void run(Player player,Memory memory)
	{
		// Returns before any window is shown when checkPauseStop reports true.
		if (player.checkPauseStop(false,memory)) return;
		// The dialog is modal and blocks this thread until the user closes it. With a null owner
		// it opens on a default frame.
		JOptionPane.showMessageDialog(null,getMessage());
	}
}
