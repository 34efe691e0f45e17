/*
 * Starts recording into an existing video object. run looks up the MovieRecordObject by name,
 * resolves a sound-source name and a capture rectangle, optionally attaches the element's
 * procedure as an image processor, and then calls startRecording. As an element owner it has one
 * procedure, "Image Processor", with a single argument named image. open reassigns that argument
 * name when it loads files older than 1.2.44.
 */
package ktm.lordui.data.dataElement.media;

import io.OpenByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.video.MovieRecordObject;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class StartRecordingVideoDataElement extends DataElementGenericElementOwner {

	private static final DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectType.Expression, "\"VideoVariable\"");

	private static final DataElementFieldDefinition soundSource = new DataElementFieldDefinition("soundSource", ObjectType.Expression, "\"Input line\"");

	/**
	 * The default (0, 0) is a Point, so recording starts at the screen origin and uses the video's
	 * own width and height.
	 */
	private static final DataElementFieldDefinition recordArea = new DataElementFieldDefinition("recordArea", ObjectType.Expression, "(0, 0)");

	private static final DataElementFieldDefinition callImageProcessor = new DataElementFieldDefinition("callImageProcessor", ObjectType.Boolean, false);

	private static final DataElementProcedureDefinition imageProcessor = new DataElementProcedureDefinition("Image Processor", new String[] { "image" });

	public static final int FIELD_VIDEO_VARIABLE = 0;

	public static final int FIELD_SOUND_SOURCE = 1;

	public static final int FIELD_RECORD_AREA = 2;

	public static final int FIELD_CALL_IMAGE_PROCESSOR = 3;

	public StartRecordingVideoDataElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_VIDEO_VARIABLE:
			return videoVariable;
		case FIELD_SOUND_SOURCE:
			return soundSource;
		case FIELD_RECORD_AREA:
			return recordArea;
		case FIELD_CALL_IMAGE_PROCESSOR:
			return callImageProcessor;
		}
		throw new RuntimeException("" + fieldId);
	}

	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id) {
		// Every id returns the same definition, because getProceduresCount reports only one
		// procedure.
		return imageProcessor;
	}

	@Override
	protected int getProceduresCount() {
		return 1;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		super.open(obb);

		// For files older than 1.2.44 the argument name is set after super.open has read the
		// element. Newer files keep the names they were saved with.
		if (obb.fileVersion().olderThan(1, 2, 44))
			getProcedure(0).setArgumentNames(new String[] { "image" });
	}

	@Override
	public DataElementType getType() {
		return DataElementType.startRecordingVideo;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
		ClickerObject videoCO = memory.getVariable(varName, true);

		if (videoCO == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(varName));
		}

		MovieRecordObject obj = (MovieRecordObject) videoCO.getValue();

		String audioInputLineName = calculateString(FIELD_SOUND_SOURCE, memory);
		ClickerObjectInterface areaCO = calculateObject(FIELD_RECORD_AREA, memory);

		Rectangle recordArea = null;

		// A Point is taken as the top-left corner, with the video's size added to it. For example,
		// (100, 50) on an 800x600 video covers x 100 to 900 and y 50 to 650. A Rectangle is used
		// as given, and any other type throws with the value's text.
		switch (areaCO.getType()) {
		case Point:
			recordArea = new Rectangle(((Point) areaCO.getValue()).x, ((Point) areaCO.getValue()).y, obj.getWidth(), obj.getHeight());
			break;
		case Rectangle:
			recordArea = areaCO.getArea();
			break;
		default:
			throw new AutoclickerRuntimeException(LangSupportEngine.UNKNOWN_SIZE(areaCO.getValue().toString()));
		}

		// The field is evaluated and cast to Boolean, and when it is true the processor is
		// attached before startRecording is called.
		if ((Boolean) calculateValue(FIELD_CALL_IMAGE_PROCESSOR, memory))
			obj.addImageProcessor(getProcedure(0), memory.getAutoclickerData());

		// The sound source is passed to the recorder as a name only, and the shown code does not
		// check it.
		obj.startRecording(audioInputLineName, recordArea);
	}

}
