/*
 * Defines each kind of procedure step as an enum constant with a fixed numeric id and a
 * deprecation flag, and builds a new DataElement for a chosen kind. A stored or received int goes
 * through getFromInt to find its constant, and createInstance(data) then builds the matching
 * element. Elements that need shared program state receive the AutoclickerData, or only its
 * procedure collection, at construction. The deprecation flag is reported only by isDeprecated, so
 * deprecated kinds can still be looked up and built. A constant with no factory case ends in a
 * RuntimeException.
 */
package ktm.lordui.data;

import ktm.lordui.data.dataElement.LogDataElement;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.ReadClipboardValueElement;
import ktm.lordui.data.dataElement.SendMailElement;
import ktm.lordui.data.dataElement.StoreToClipboardOperationElement;
import ktm.lordui.data.dataElement.TextInputElement;
import ktm.lordui.data.dataElement.UserMessageElement;
import ktm.lordui.data.dataElement.WaitForUserClick.RemoveListenerElement;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.data.dataElement.WaitForUserClick.userObjects.ScreenBlockadeProcedureListener;
import ktm.lordui.data.dataElement.arrow.HideArrowElement;
import ktm.lordui.data.dataElement.arrow.ShowOrMoveArrowElement;
import ktm.lordui.data.dataElement.comunication.PrintToSocketDataElement;
import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.dataElement.comunication.db.DisconnectDatabaseDataElement;
import ktm.lordui.data.dataElement.comunication.db.SelectDataElement;
import ktm.lordui.data.dataElement.file.LoadVariablesElement;
import ktm.lordui.data.dataElement.file.SaveVariablesElement;
import ktm.lordui.data.dataElement.file.SelectFileDataElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.image.CaptionSearchElement;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.image.ImageCheckPointElement_FindElement;
import ktm.lordui.data.dataElement.image.OCRDataElement;
import ktm.lordui.data.dataElement.image.SaveToFileElement;
import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.dataElement.image.ShowImage;
import ktm.lordui.data.dataElement.image.UserMarksImageDataElement;
import ktm.lordui.data.dataElement.image.draw.DrawImageOnImageDataElement;
import ktm.lordui.data.dataElement.image.draw.DrawOnImage;
import ktm.lordui.data.dataElement.image.draw.FillAreaElement;
import ktm.lordui.data.dataElement.image.draw.SetPixel;
import ktm.lordui.data.dataElement.inputDevice.AddKeyboardListenerElement;
import ktm.lordui.data.dataElement.inputDevice.AddMouseListenerElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.inputDevice.PointOutWithCursorElement;
import ktm.lordui.data.dataElement.inputDevice.WaitForMouseClicked;
import ktm.lordui.data.dataElement.javaObjectsSupport.CallMethodElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.DynamicJavaCodeElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.FindJavaObjectElement;
import ktm.lordui.data.dataElement.lorduiMeta.BreakElement;
import ktm.lordui.data.dataElement.lorduiMeta.PauseElement;
import ktm.lordui.data.dataElement.lorduiMeta.StopListenerElement;
import ktm.lordui.data.dataElement.lorduiMeta.StopPlayerElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.AddElementToProcedureElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.CreateProcedureElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.RemoveElementFromProcedureElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.RemoveProcedureElement;
import ktm.lordui.data.dataElement.media.AddVideoFramesDataElement;
import ktm.lordui.data.dataElement.media.CloseVideoDataElement;
import ktm.lordui.data.dataElement.media.InitVideoDataElement;
import ktm.lordui.data.dataElement.media.StartRecordingVideoDataElement;
import ktm.lordui.data.dataElement.media.StopRecordingVideoDataElement;
import ktm.lordui.data.dataElement.message.ChooseButtonDataElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.nativeElements.ActivateWindow;
import ktm.lordui.data.dataElement.nativeElements.GetActiveWindowRectangleElement;
import ktm.lordui.data.dataElement.nativeElements.ResizeWindowDataElement;
import ktm.lordui.data.dataElement.sound.DeprecatedSoundPlayerElement;
import ktm.lordui.data.dataElement.sound.SoundMonitor;
import ktm.lordui.data.dataElement.sound.SoundPlayerStopper;
import ktm.lordui.data.dataElement.sound.StartSoundPlayElement;
import ktm.lordui.data.dataElement.standardSyntax.AddToArrayElement;
import ktm.lordui.data.dataElement.standardSyntax.CloseLorduiElement;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ReturnValueElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.dataElement.systemOperation.FileCopyElement;
import ktm.lordui.data.dataElement.systemOperation.FileDeleteElement;
import ktm.lordui.data.dataElement.systemOperation.OpenWebDocumentElement;
import ktm.lordui.data.dataElement.systemOperation.RunCommandElement;
import ktm.lordui.data.dataElement.trayIcon.AddTrayIconMenuItemDataElement;
import ktm.lordui.data.dataElement.trayIcon.ChangeTrayIconImageDataElement;
import ktm.lordui.data.dataElement.trayIcon.HideTrayIconDataElement;
import ktm.lordui.data.dataElement.trayIcon.ShowTrayIconDataElement;
import ktm.lordui.data.dataElement.trayIcon.ShowTrayIconMessageDataElement;

/**
 * Each kind is found by its explicit id, not by its ordinal, so reordering the constants leaves
 * getFromInt results unchanged, while changing an id changes which constant an old number resolves
 * to.
 */
public enum DataElementType {
	/**
	 * The ids run from 20 to 103 in declaration order, and each number is used once. The
	 * single-argument constructor marks a constant as not deprecated.
	 */
	MouseAction(20),
	KeyboardEvent(21),
	ProcedureElement(22),
	Sleep(23),
	/**
	 * The second argument true marks this kind as deprecated. Five constants are marked this way:
	 * ImageCheckPoint, UsrMessage, PlaySoundOther, GetActiveWindowCoordinates and drawOnImage.
	 */
	ImageCheckPoint(24,true),
	Procedure(25),
	ScreenShot(26),
	IfElement(27),
	loadValueFromClipboard (28),
	SetVariable (29),
	ProcedureReference (30),
	FindImage (31),
	Break (32),
	PlaySound (33),
	UsrMessage (34,true),
	Mail (35),
	Extension (36),
	/**
	 * The step from 36 to 38 leaves 37 without a constant, so getFromInt(37) returns null.
	 */
	ScreenBlockadeOnOff (38),
	SoundStopMonitor (39),
	PlaySoundOther(40,true),
	RemoveBlockingListener(41),
	ScreenBlockadeProcedure (42),
	OKMessage (43),
	ChooseButtonMsg (44),
	Loop (45),
	SoundPlayerStopping (46),
	ShowArrowElement (47),
	HideArrowElement (48),
	TextInput (49),
	SaveImageToFile (50),
	WaitUntilMouseClicked (51),
	ActivateWindow(52),
	GetActiveWindowCoordinates(53,true),
	SelectFile (54),
	Log (55),
	CaptionSearch (56),
	ShowImage (57),
	simpleOCR (58),
	drawOnImage (59, true),
	UserMarksImage (60),
	CallProcedureDynamic (61),
	TrayIconOn (62),
	TrayIconAddMenuElement (63),
	TrayIconShowMessage (64),
	TrayIconOff (65),
	TrayIconChangeIcon (66),
	MousePointOut(67),
	SaveVariables(68),
	LoadVariables(69),
	JavaDynamicCode (70),
	ReturnValue (71),
	RunOSCommand(72),
	CopyFile(73),
	DeleteFile(74),
	Pause(75),
	StoreValueToClipboard(76),
	/**
	 * The step from 76 to 78 leaves 77 without a constant, so getFromInt(77) returns null as well.
	 */
	fillArea(78),
	setPixel(79),
	AddToArray(80),
	StartKeyboardListener(81),
	StopPlayer(82),
	StopListeners(83),
	StartMouseListener(84),
	SQLConnect(85),
	SQLQuery(86),
	SQLDisconnect(87),
	resizeWindow(88),
	FindJavaObject(89),
	CallJavaMethod(90),
	closeLordui (91),
	OpenWebCommand (92),
	createProcedure(93),
	removeProcedure(94),
	addElementToProcedure(95),
	removeElementFromProcedure(96),
	printToSocket(97),
	videoInit(98),
	videoClose(99),
	startRecordingVideo(100),
	stopRecordingVideo(101),
	addFrameToVideo(102),
	/**
	 * A new constant needs an id that no other constant uses. With a duplicate, getFromInt would
	 * always return the one declared first. The new constant also needs its own case in
	 * createInstance, or it ends in the default exception.
	 */
	drawImageOnImage(103);




	/**
	 * Assigned once by a constructor and never changed afterwards. This is the only key getFromInt
	 * compares against.
	 */
	private int id;
	/**
	 * Only read through isDeprecated. Neither getFromInt nor createInstance checks it.
	 */
	private boolean deprecated;

	/**
	 * Used by every constant that gives only an id.
	 */
	DataElementType(int id) {
		this.id = id;
		this.deprecated = false;
	}

	/**
	 * Used by the constants that pass an explicit flag. In the shown list, every such constant
	 * passes true.
	 */
	DataElementType(int id, boolean deprecated) {
		this.id = id;
		this.deprecated = deprecated;
	}
	/**
	 * Returns the explicit id, which is the reverse of getFromInt. For example, Loop.getID() is 45
	 * and getFromInt(45) returns Loop.
	 */
	public int getID() {
		return id;
	}
	/**
	 * Scans values() in declaration order and returns the first constant whose id equals the
	 * argument. For example, getFromInt(45) stops at Loop, and getFromInt(20) returns MouseAction
	 * on the first pass. values() builds a new array on each call, so each lookup costs a copy
	 * plus a linear scan.
	 */
	public static DataElementType getFromInt(int id) {
		DataElementType[] values = values();
		for (int i =0;i<values.length;i++) {
			if (values[i].getID()==id) {
				return values[i];
			}
		}
		// Reached for any id with no constant: 37, 77, anything below 20 or above 103, and
		// negative numbers. Callers must check for null before calling createInstance or getID on
		// the result.
		return null;
	}
	// Extension and Procedure have no element of their own and fall through to the exception
	public DataElement createInstance(AutoclickerData data) {
		// Each call builds a new element, so two steps of the same kind never share one instance.
		// Constants whose case takes no argument ignore data, and for them a null data still
		// yields an element.
		switch(this) {
			case CallJavaMethod : return new CallMethodElement();
			// data.getProcedures() is called here, before the element exists. A null data would
			// therefore throw a NullPointerException for this case and for ProcedureElement, while
			// the cases that pass data itself defer any use of it to the element.
			case CallProcedureDynamic : return new ProcedureCallDynamicByNameElement(data.getProcedures());
			case AddToArray : return new AddToArrayElement();
			case Break: return new BreakElement();
			case CaptionSearch: return new CaptionSearchElement(data);
			case ChooseButtonMsg: return new ChooseButtonDataElement();
			case closeLordui: return new CloseLorduiElement();
			case CopyFile : return new FileCopyElement();
			case DeleteFile : return new FileDeleteElement();
			case drawOnImage : return new DrawOnImage();
			case drawImageOnImage : return new DrawImageOnImageDataElement();
			case FindImage : return new FindImageElement(data);
			case FindJavaObject : return new FindJavaObjectElement(); 
			case GetActiveWindowCoordinates: return new GetActiveWindowRectangleElement();
			case HideArrowElement: return new HideArrowElement();
			case IfElement : return new IfElement(data);
			// Although this kind is marked deprecated, it is still built here like any other.
			case ImageCheckPoint : return new ImageCheckPointElement_FindElement(data);
			case JavaDynamicCode : return new DynamicJavaCodeElement();
			case Loop : return new LoopDataElement(data);
			case LoadVariables: return new LoadVariablesElement();
			// Fixed starting arguments for a new mouse step. Each call passes the same four
			// literals, so a fresh element always starts from identical settings until it is
			// edited.
			case MouseAction : return new MouseActionElement(0x67,3001,0,0);
			case MousePointOut : return new PointOutWithCursorElement();
			case Log : return new LogDataElement();
			// Built with fixed starting arguments, like MouseAction. Each call returns a separate
			// element with the same initial values.
			case KeyboardEvent : return new PressElement(0xca,"0");
			case PlaySound : return new StartSoundPlayElement();
			case PlaySoundOther : return new DeprecatedSoundPlayerElement();
			// Both procedure-call kinds start with an empty name. This one gets the procedure
			// collection, while ProcedureReference below receives the whole data object.
			case ProcedureElement : return new ProcedureCallByNameElement("",data.getProcedures());
			case ProcedureReference : return new ProcedureCallByReferenceElement("", data);
			case RemoveBlockingListener : return new RemoveListenerElement();
			case RunOSCommand : return new RunCommandElement();
			case ReturnValue : return new ReturnValueElement();
			case SaveImageToFile : return new SaveToFileElement();
			case SaveVariables : return new SaveVariablesElement();
			case ScreenBlockadeOnOff : return new ScreenBlockadeOnOff();
			case ScreenBlockadeProcedure : return new ScreenBlockadeProcedureListener(data);
			case ScreenShot : return new ScreenShotElement();
			case SelectFile : return new SelectFileDataElement();
			case SetVariable : return new SetVariableElement();
			case ShowArrowElement : return new ShowOrMoveArrowElement();
			// Built with a fixed starting argument of 500, so every new Sleep step starts with the
			// same value until it is edited.
			case Sleep : return new SleepElement(500L);
			case SoundPlayerStopping : return new SoundPlayerStopper();
			case SoundStopMonitor : return new SoundMonitor();
			case OKMessage : return new OKMessageDataElement();
			case UsrMessage : return new UserMessageElement();
			case loadValueFromClipboard : return new ReadClipboardValueElement();
			case StoreValueToClipboard : return new StoreToClipboardOperationElement();
			case TrayIconAddMenuElement : return new AddTrayIconMenuItemDataElement(data);
			case TrayIconChangeIcon : return new ChangeTrayIconImageDataElement();
			case TrayIconOff : return new HideTrayIconDataElement();
			case TrayIconOn : return new ShowTrayIconDataElement();
			case TrayIconShowMessage : return new ShowTrayIconMessageDataElement();
			case TextInput : return new TextInputElement();
			case Mail : return new SendMailElement();
			case WaitUntilMouseClicked : return new WaitForMouseClicked();
			case ActivateWindow : return new ActivateWindow();
			case ShowImage: return new ShowImage();
			case UserMarksImage: return new UserMarksImageDataElement(data);
			case simpleOCR : return new OCRDataElement();
			case setPixel: return new SetPixel();
			case fillArea : return new FillAreaElement();
			case Pause: return new PauseElement();
			case StartKeyboardListener: return new AddKeyboardListenerElement(data);
			case StopListeners: return new StopListenerElement(data);
			case StopPlayer : return new StopPlayerElement(); 
			case StartMouseListener: return new AddMouseListenerElement(data);
			case SQLConnect: return new ConnectDatabaseDataElement(data);
			case SQLQuery: return new SelectDataElement(data);
			case SQLDisconnect: return new DisconnectDatabaseDataElement(data);
			case resizeWindow: return new ResizeWindowDataElement();
			case OpenWebCommand: return new OpenWebDocumentElement(); 
			case createProcedure:				return new CreateProcedureElement();
			case removeProcedure:            	return new RemoveProcedureElement();
			case addElementToProcedure:         return new AddElementToProcedureElement();
			case removeElementFromProcedure:	return new RemoveElementFromProcedureElement();
			case printToSocket:					return new PrintToSocketDataElement(); 
			case videoInit:						return new InitVideoDataElement();
			case videoClose:					return new CloseVideoDataElement();
			case startRecordingVideo:			return new StartRecordingVideoDataElement(data);
			case stopRecordingVideo:			return new StopRecordingVideoDataElement();
			case addFrameToVideo:				return new AddVideoFramesDataElement(data);
			// The exception message is the constant's name. For example, calling createInstance on
			// Extension throws a RuntimeException whose message is "Extension", and no element is
			// returned.
			default : 
				throw new RuntimeException(this.name());
		}
	}
	/**
	 * Reports the flag set by the constructor. It is true for exactly the five constants declared
	 * with a second argument of true.
	 */
	public boolean isDeprecated() {
		return deprecated;
	}
}
