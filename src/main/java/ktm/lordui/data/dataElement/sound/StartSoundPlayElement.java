/*
 * Starts a sound and stores the player in memory so other elements can stop it or wait for it. The
 * source type field picks one of three paths: an MP3 from a URL, any other format from a URL, or a
 * SoundObject got by evaluating the sound variable field. The player name expression is evaluated
 * on every run, the player is named with it, and it is saved as a global or local variable.
 * Loading keeps a legacy layout for files older than 1.2.36 and uses the generic field reading
 * after that.
 */
package ktm.lordui.data.dataElement.sound;

import io.OpenByteBuffer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.MusicPlayerMP3;
import ktm.lordui.data.objects.MusicPlayerOtherFormat;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.RunnableOnJob;
import ktm.lordui.player.Player;

import elteMex.Version;

public class StartSoundPlayElement extends DataElementGeneric {

	@Override
	public DataElementType getType() {
		return DataElementType.PlaySound;
	}

	/**
	 * Defaults to SOURCE_TYPE_BUFFERED_VALUE, so a new element plays from a variable.
	 */
	private static final DataElementFieldDefinition sourceType = new DataElementFieldDefinition("SourceType", ObjectType.Integer, StartSoundPlayElement.SOURCE_TYPE_BUFFERED_VALUE);
	private static final DataElementFieldDefinition soundVariable = new DataElementFieldDefinition(
			"SoundVariable", ObjectType.Expression, "SoundVariable");
	private static final DataElementFieldDefinition sndFileUrl = new DataElementFieldDefinition(
			"SoundFileURL", ObjectType.String, "c:\\file.mp3");
	/**
	 * The default is a quoted literal because the field is an expression; it evaluates to the
	 * plain text SoundPlayer.
	 */
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition(
			"PlayerName", ObjectType.Expression, "\"SoundPlayer\"",
			new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));
	/**
	 * Carries version 1.2.36, the same version at which open switches to generic reading.
	 */
	private static final DataElementFieldDefinition storePlayerGlobal = new DataElementFieldDefinition(
			"PlayerIsGlobal", ObjectType.Boolean, false, new Version(1, 2, 36));
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no){
		case FIELD_SOURCEVARIABLENAME: return soundVariable;
		case FIELD_PLAYERNAME: return playerName;
		// Field index 2 has no named constant; getSourceType and setSourceType reach it directly.
		case 2: return sourceType;
		case FIELD_SOURCEFILENAME: return sndFileUrl;
		case FIELD_PLAYER_IS_GLOBAL: return storePlayerGlobal;
		default: throw new RuntimeException(""+no);
		}
	}

	@Override
	public int getFieldsCount() {
		return 5;
	}	
	
	public void setSoundVariableName(String soundVariableName){
		setValue(FIELD_SOURCEVARIABLENAME, soundVariableName);
	}
	
	public String getSoundVariableName(){
		return getString(FIELD_SOURCEVARIABLENAME);
	}
	
	public StartSoundPlayElement(){

	}
	
	/**
	 * Values of the source type field that run switches on; any other value makes run throw.
	 */
	public static final int SOURCE_TYPE_URL_ADDRESS_MP3 = 200;
	public static final int SOURCE_TYPE_BUFFERED_VALUE = 201;
	public static final int SOURCE_TYPE_URL_ADDRESS_NON_MP3 = 202;
	
	public static final int FIELD_SOURCEVARIABLENAME = 0;
	public static final int FIELD_PLAYERNAME = 1;
	public static final int FIELD_SOURCEFILENAME = 3;
	public static final int FIELD_PLAYER_IS_GLOBAL = 4;
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Before 1.2.36 the fields are read one by one in the old order, each only if the file
		// version already had it.
		if(obb.fileVersion().olderThan(1, 2, 36)){
			// Files before 1.2.0 embed MP3 bytes. The job creates a constant with them under a
			// free name, and the sound variable field then points at that constant.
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
								new SoundObject(stream, SoundObject.Extension.mp3), getSoundVariableName()));
					}
				});
			} else {
				readField((OpenByteBufferLordui) obb, FIELD_SOURCEVARIABLENAME);
			}
			if(!obb.fileVersion().olderThan(1,0,16))
				readField((OpenByteBufferLordui) obb, FIELD_PLAYERNAME);
			// Files from 1.0.19 on store the source type and the file URL.
			if(!obb.fileVersion().olderThan(1,0,19)){
				readField((OpenByteBufferLordui) obb, 2);
				readField((OpenByteBufferLordui) obb, FIELD_SOURCEFILENAME);
			} else {
				// Older files had no URL, so the buffered source is assumed.
				setValue(2, SOURCE_TYPE_BUFFERED_VALUE);
				setValue(FIELD_SOURCEFILENAME, getString(FIELD_SOURCEFILENAME));
			}
		} else {
			super.open(obb);
		}
	}

	@Override
	public void run(Player player, Memory memory) {
		try {
			MusicPlayer mp;
			
			switch (getSourceType()) {
			case SOURCE_TYPE_URL_ADDRESS_MP3:
				try {
					mp = new MusicPlayerMP3();
					((MusicPlayerMP3)mp).grajMelodie(new BufferedInputStream(new URL(getSndFileUrl()).openStream()));
				} catch (MalformedURLException e) { throw new RuntimeException(e); }
				 catch (IOException e) { throw new RuntimeException(e); }
				break;
			case SOURCE_TYPE_BUFFERED_VALUE:
				// The sound variable field is evaluated as an expression and must yield a
				// SoundObject, or the cast fails. Sounds other than MP3 play through javax.sound.
				SoundObject sound = (SoundObject)calculateValue(FIELD_SOURCEVARIABLENAME, memory);
				// Only MP3 goes to MusicPlayerMP3; every other extension is decoded by
				// MusicPlayerOtherFormat from an in-memory stream.
				if(sound.getExtension() != SoundObject.Extension.mp3) {
					mp = new MusicPlayerOtherFormat(new BufferedInputStream(new ByteArrayInputStream(sound.getStream())));
					((MusicPlayerOtherFormat)mp).playSound();
					break;
				}
				mp = new MusicPlayerMP3();
				((MusicPlayerMP3)mp).grajMelodie(sound.getStream());
				break;
			case SOURCE_TYPE_URL_ADDRESS_NON_MP3:
				mp = new MusicPlayerOtherFormat(new BufferedInputStream(new URL(getSndFileUrl()).openStream()));
				((MusicPlayerOtherFormat)mp).playSound();
				break;
			default: throw new RuntimeException(""+getSourceType());
			}

			// For example, the default expression yields SoundPlayer, the name SoundPlayerStopper
			// and SoundMonitor use by default.
			String varName = calculateString(FIELD_PLAYERNAME, memory);
			mp.setFullName(varName);

			// The player must also be a ClickerObject to be stored. The boolean field decides
			// between global and local storage.
			memory.setVariable((ClickerObject) mp, getBoolean(FIELD_PLAYER_IS_GLOBAL));
			
		} catch (Exception e){
			// Every failure, including the wrapped URL errors, reaches the caller as an
			// AutoclickerRuntimeException.
			throw new AutoclickerRuntimeException(e);
		}
	}

	public String getSndFileUrl() {
		return getString(FIELD_SOURCEFILENAME);
	}

	public int getSourceType() {
		return getInteger(2);
	}
	
	public void setSourceType(int sourceType) {
		setValue(2, sourceType);
	}
}
