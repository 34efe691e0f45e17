/*
 * Builds a MovieRecordObject from a size, a frame rate, an output path and an audio format, then
 * stores it in a script variable. That variable is local or global according to the boolean field,
 * and other video elements find it later by name. The audio format is kept as one collection of
 * six slots (name, rate, bits, channels, signed, big-endian), filled with defaults in the
 * constructor. getAudioFormat evaluates those slots into a javax.sound AudioFormat, and setFormat
 * writes an AudioFormat back into them.
 */
package ktm.lordui.data.dataElement.media;

import java.awt.Point;

import javax.sound.sampled.AudioFormat;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.video.MovieRecordObject;
import ktm.lordui.player.Player;

public class InitVideoDataElement extends DataElementGeneric {

	private static final DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectType.Expression, "\"VideoVariable\"");

	/**
	 * This is a plain Boolean field rather than an expression, so run reads it with getBoolean
	 * instead of evaluating it against memory.
	 */
	private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("videoVariable is global", ObjectType.Boolean, false);

	private static final DataElementFieldDefinition videoSize = new DataElementFieldDefinition("videoSize", ObjectType.Expression, "(800, 600)");

	private static final DataElementFieldDefinition videoFrameRate = new DataElementFieldDefinition("frameRate", ObjectType.Expression, "24");

	private static final DataElementFieldDefinition targetFilePath = new DataElementFieldDefinition("outputFile", ObjectType.Expression, "\"movie.mov\"");

	/**
	 * The collection's slots are addressed by the FORMAT_* indices below, not by the FIELD_* ids.
	 */
	private static final DataElementFieldDefinition audioFormatCollection = new DataElementFieldDefinition("audioFormat", ObjectType.Expression, "");

	public static final int FIELD_VIDEO_VARIABLE = 0;

	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 1;

	public static final int FIELD_VIDEO_SIZE = 2;

	public static final int FIELD_VIDEO_FRAME_RATE = 3;

	public static final int FIELD_TARGET_FILE_PATH = 4;

	/**
	 * This collection number has its own index space, separate from the field ids 0 to 4.
	 */
	public static final int COLLECTION_AUDIO_FORMAT = 0;

	/**
	 * getAudioFormat reads only slots 1 to 5, and the name slot is stored alongside them.
	 */
	public static final int FORMAT_NAME = 0;

	public static final int FORMAT_WAV_RATE = 1;

	public static final int FORMAT_WAV_SIZE_IN_BITS = 2;

	public static final int FORMAT_WAV_CHANNELS = 3;

	public static final int FORMAT_WAV_SIGNED = 4;

	public static final int FORMAT_WAV_BIG_ENDIAN = 5;

	public InitVideoDataElement() {

		// The literal indices 0 to 5 match the FORMAT_* constants. The defaults are wav, 44100 Hz,
		// 16 bits, 2 channels, signed and big-endian, with the name quoted like the other
		// expression defaults.
		setValue(COLLECTION_AUDIO_FORMAT, 0, "\"wav\"");
		setValue(COLLECTION_AUDIO_FORMAT, 1, 44100);
		setValue(COLLECTION_AUDIO_FORMAT, 2, 16);
		setValue(COLLECTION_AUDIO_FORMAT, 3, 2);
		setValue(COLLECTION_AUDIO_FORMAT, 4, true);
		setValue(COLLECTION_AUDIO_FORMAT, 5, true);
	}

	@Override
	public int getCollectionFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		switch (collectionNo) {
		case COLLECTION_AUDIO_FORMAT:
			return audioFormatCollection;
		}
		throw new RuntimeException("" + collectionNo);
	}

	@Override
	public int getFieldsCount() {
		return 5;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_VIDEO_VARIABLE:
			return videoVariable;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL:
			return resultVariableIsGlobal;
		case FIELD_VIDEO_SIZE:
			return videoSize;
		case FIELD_VIDEO_FRAME_RATE:
			return videoFrameRate;
		case FIELD_TARGET_FILE_PATH:
			return targetFilePath;
		}
		throw new RuntimeException("" + fieldId);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.videoInit;
	}

	public AudioFormat getAudioFormat(Memory memory) {
		// The slot must evaluate to an Integer, which is unboxed and widened to float, so 44100
		// becomes 44100.0f. Any other result type causes a ClassCastException.
		float rate = (Integer) calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_RATE, memory);
		int sizeInBits = (Integer) calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIZE_IN_BITS, memory);
		int channels = (Integer) calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_CHANNELS, memory);
		boolean signed = (Boolean) calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIGNED, memory);
		boolean bigEndian = (Boolean) calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_BIG_ENDIAN, memory);

		// This PCM constructor takes the frame rate from the sample rate and the frame size from
		// the bits and channels. With the defaults, 16 bits and 2 channels give 4-byte frames at
		// 44100 frames per second.
		return new AudioFormat(rate, sizeInBits, channels, signed, bigEndian);
	}

	public void setFormat(AudioFormat format) {
		// The frame rate is truncated to int and stored as the rate, which matches the sample rate
		// for formats made by the constructor above, so 44100.0 comes back as 44100.
		setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_RATE, (int) format.getFrameRate());
		setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIZE_IN_BITS, format.getSampleSizeInBits());
		setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_CHANNELS, format.getChannels());
		// Signed is stored as true only for PCM_SIGNED, and every other encoding stores false.
		setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIGNED, format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED);
		setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_BIG_ENDIAN, format.isBigEndian());
	}

	@Override
	public void run(Player player, Memory memory) {
		// All inputs are evaluated before the object is built, so a failing expression leaves the
		// variable unchanged.
		int frameRate = calculateInteger(FIELD_VIDEO_FRAME_RATE, memory);
		// The point's x becomes the width and its y the height, so the default (800, 600) gives an
		// 800 by 600 video.
		Point size = calculatePoint(FIELD_VIDEO_SIZE, memory);
		String output = calculateString(FIELD_TARGET_FILE_PATH, memory);
		String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
		AudioFormat audioFormat = getAudioFormat(memory);

		MovieRecordObject record = new MovieRecordObject(size.x, size.y, frameRate, output, audioFormat);

		// The recorder is wrapped as ObjectType.Other, and the global flag decides which scope
		// receives the variable.
		memory.setVariable(new ClickerObject(ObjectType.Other, record, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
	}

}
