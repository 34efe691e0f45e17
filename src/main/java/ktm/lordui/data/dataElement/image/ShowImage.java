/*
 * Evaluates one image expression and shows the result in an application-modal viewer, passing
 * along the expression's text. An ImageElement is unwrapped to its image; any other value is cast
 * to BufferedImage.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.Dialog;
import java.awt.image.BufferedImage;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;
import ktm.lordui.ui.ViewImagePanel;

public class ShowImage extends DataElementGeneric{
	private static final DataElementFieldDefinition imageExpression=new DataElementFieldDefinition("Image Expression", ObjectType.Expression, "imageExpression");
	public static final int FIELD_IMAGEEXPRESSION=0;
	@Override
	public DataElementFieldDefinition getField(int no) {
		// There is only one field, so every index returns it.
		return imageExpression;
	}
	@Override
	public int getFieldsCount() {
		return 1;
	}
	@Override
	public DataElementType getType() {
		return DataElementType.ShowImage;
	}
	@Override
	public void run(Player player, Memory memory) {
		Object obj=calculateValue(FIELD_IMAGEEXPRESSION, memory);
		BufferedImage im;
		if(obj instanceof ImageElement)
			im=((ImageElement)obj).getImage();
		else
			im=(BufferedImage)obj;
		ViewImagePanel.doShow(null, im, Dialog.ModalityType.APPLICATION_MODAL, getTree(FIELD_IMAGEEXPRESSION).createString());
	}
}
