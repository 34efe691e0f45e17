/*
 * Appends one image, computed from the image expression, as a frame to a video object held in a
 * script variable. The variable name comes from the first field's expression, and the variable
 * must already hold a MovieRecordObject, such as the one the video init element stores. The field
 * definitions are static, so all instances share them, and getField maps ids 0 and 1 onto them.
 */
package ktm.lordui.data.dataElement.media;

import java.awt.image.BufferedImage;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.video.MovieRecordObject;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class AddVideoFramesDataElement extends DataElementGeneric {

	private static final DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectType.Expression, "\"VideoVariable\"");

	private static final DataElementFieldDefinition imageExpression = new DataElementFieldDefinition("image", ObjectType.Expression, "imageToAdd");

	public static final int FIELD_VIDEO_VARIABLE = 0;

	public static final int FIELD_IMAGE = 1;

	public AddVideoFramesDataElement(AutoclickerData data) {
	}

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_VIDEO_VARIABLE:
			return videoVariable;
		case FIELD_IMAGE:
			return imageExpression;
		}
		// Any id other than 0 or 1 ends here, and the offending id is the exception message.
		throw new RuntimeException("" + fieldId);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.addFrameToVideo;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
		ClickerObject videoCO = memory.getVariable(varName, true);

		// The image is evaluated before the variable check, so an error in the image expression is
		// raised ahead of a missing-variable error.
		BufferedImage frame = calculateImage(FIELD_IMAGE, memory);

		if (videoCO == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(varName));
		}

		// A variable that holds some other kind of object fails this cast with ClassCastException.
		MovieRecordObject obj = (MovieRecordObject) videoCO.getValue();

		obj.addVideoFrame(frame);
	}

}
