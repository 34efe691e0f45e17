/*
 * Reads the older saved form of a sound-playing element, which its parent class then runs. Files
 * older than 1.2.0 hold the raw sound bytes, and a job on the buffer turns them into a WAV sound
 * constant under a free name. Newer files hold only that variable's name.
 */
package ktm.lordui.data.dataElement.sound;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.RunnableOnJob;

/**
 * This is no longer supported version of StartSoundPlayElement.
 */
public class DeprecatedSoundPlayerElement extends StartSoundPlayElement {

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Old layout: an int length, then that many bytes of sound data, stored as WAV here where
		// the parent stores MP3.
		if(obb.fileVersion().olderThan(1,2,0)){
			final byte[] stream;
			{
				stream = new byte[obb.readInt()];
				obb.readByte(stream);
			}
			((OpenByteBufferLordui)obb).addJob(new RunnableOnJob(){
				@Override
				public void run() {
					setSoundVariableName(data.getConstants().getFreeVariableName("sounds:sound"));
					data.getConstants().addConstant(new ClickerObject(ObjectType.Sound,
							new SoundObject(stream, SoundObject.Extension.wav), getSoundVariableName()));
				}
			});
		} else {
			setSoundVariableName(obb.readString());
		}
		// The source type is never read from the stream; this form always plays a sound held in a
		// variable.
		setSourceType(SOURCE_TYPE_BUFFERED_VALUE);
		if(!obb.fileVersion().olderThan(1,0,16))
			setValue(FIELD_PLAYERNAME, obb.readString());
	}

}
