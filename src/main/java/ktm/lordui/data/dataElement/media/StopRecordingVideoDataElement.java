/*
 * Looks up the video object named by its single field expression and calls stopRecording on it.
 * Unlike the other video elements, it reports a missing variable as a plain RuntimeException
 * rather than an AutoclickerRuntimeException, though with the same localized message.
 */
package ktm.lordui.data.dataElement.media;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.video.MovieRecordObject;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class StopRecordingVideoDataElement extends DataElementGeneric {

	private static final DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectType.Expression, "\"VideoVariable\"");

	public static final int FIELD_VIDEO_VARIABLE = 0;

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_VIDEO_VARIABLE:
			return videoVariable;
		}
		// Only id 0 is valid, and any other id throws with the id as its message.
		throw new RuntimeException("" + fieldId);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.stopRecordingVideo;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
		ClickerObject videoCO = memory.getVariable(varName, true);

		if (videoCO == null) {
			throw new RuntimeException(LangSupportEngine.VariableNotFound(varName));
		}

		// The cast throws ClassCastException if the variable holds something other than a
		// MovieRecordObject.
		MovieRecordObject obj = (MovieRecordObject) videoCO.getValue();

		obj.stopRecording();
	}

}
