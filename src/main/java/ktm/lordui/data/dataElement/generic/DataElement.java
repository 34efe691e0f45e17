/*
 * Abstract base for every element of a procedure tree. Each subclass reports a DataElementType,
 * saves and loads itself both as bytes and as XML, copies its state into a fresh instance, and
 * runs against a Player and Memory. Elements are linked upward only, through a parent set by
 * setParent; getRootProcedure and getPath walk that chain. performOperationOnDataElement and
 * performOperationForSubprocedure walk downward into child elements. mapDataElementToText turns an
 * element into a display label by switching on its type and casting to the matching subclass.
 */
package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureTreeElement;
import ktm.lordui.data.dataElement.LogDataElement;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.ReadClipboardValueElement;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.data.dataElement.arrow.HideArrowElement;
import ktm.lordui.data.dataElement.arrow.ShowOrMoveArrowElement;
import ktm.lordui.data.dataElement.comunication.PrintToSocketDataElement;
import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.dataElement.image.CaptionSearchElement;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.image.ShowImage;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.inputDevice.PointOutWithCursorElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.sound.SoundPlayerStopper;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.dataElement.systemOperation.OpenWebDocumentElement;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public abstract class DataElement implements ProcedureTreeElement {
    /**
     * Upward link in the procedure tree, null until setParent is called. getRootProcedure and
     * getPath stop climbing when they reach a null parent.
     */
    private ProcedureTreeElement parent;
	public DataElement() {

    }
    /**
     * Drives both copy, which calls createInstance on the returned type, and mapDataElementToText,
     * which casts this to the subclass matching the type, so a subclass must return the type that
     * matches its class.
     */
    public abstract DataElementType getType();
    public abstract void save(SaveByteBuffer dest) throws IOException ;
    public abstract void open(OpenByteBuffer src) throws IOException  ;
    public abstract void copyTo(DataElement dest);
    public abstract void run(Player player, Memory memory) ;
    /**
     * Hook with an empty default body; subclasses that store a procedure name can override it to
     * follow a rename.
     */
    public void renamedProcedure(String prevName, String currentName) {
    	
    }
    /**
     * Hook with an empty default body, for subclasses that store the name of a constant element.
     */
    public void renamedConstantElement(String prevName, String currentName) {
    	
    }
	/**
	 * Copies in two steps: the type's factory builds a blank instance for the given
	 * AutoclickerData, then copyTo fills in this element's state. A subclass's copyTo must
	 * therefore carry every field that should survive the copy.
	 */
	public DataElement copy(final AutoclickerData autoclickerData) {
		// The parent link is not set on the new instance here.
		DataElement de=getType().createInstance(autoclickerData);
		this.copyTo(de);
		return de;
	}
	@Override
	public void setParent(ProcedureTreeElement parent) {
		this.parent=parent;
	}

	@Override
	public ProcedureTreeElement getParent() {
		return parent;
	}
    /**
     * Pre-order walk: the operation is applied to this element first, then to each child in index
     * order, recursively. The same fullProcName is passed unchanged to every element reached.
     */
    public void performOperationOnDataElement(DataElementOperation operation, String fullProcName) {
        operation.performOperation(fullProcName, this);
        // A ProcedureCallByNameElement is not descended into even if it owns elements, so the walk
        // stops at calls made by name.
        if (this instanceof DataElementsOwner && !(this instanceof ProcedureCallByNameElement)) {
            DataElementsOwner deo=(DataElementsOwner)this;
            // elementsCount() is read again on every pass of the loop rather than cached.
            for(int i=0;i<deo.elementsCount();i++) {
                deo.getElement(i).performOperationOnDataElement(operation, fullProcName);
            }
        }
    }
    
	/**
	 * Hook with an empty default body; subclasses may add entries to debugData.
	 */
	public void debug(LinkedList<DebugMessage> debugData, DebugRuntime dbt) {
		
	}
	/**
	 * Hook with an empty default body, called with the Memory of a process that has stopped.
	 */
	public void stoppedProcess(final Memory memory) {
		
	}
	
	/**
	 * Metoda uruchamiana w przypadku, gdy element referencji do z procedury jest wskazywana jako pod-procedura(na końcu)
	 */
	protected void performOperationForSubprocedure(final ExpressionOperation operation, final LinkedList<Object> callStack,final ProcedureCallByReferenceElement pr) {
		// wywołanie wyrażeń o ile istnieją (wjeżdżamy dowolnie)
		callStack.add(this);
		// While child i is processed, the stack ends with this element followed by pr. For
		// example, with two children the stack is [..., this, pr] during each call, and pr is
		// popped after each one.
		for(int i=0;i<pr.elementsCount();i++) {
			callStack.add(pr);
			pr.getElement(i).performOperationOnExpressions(operation, callStack);
			callStack.removeLast();
		}
		// Pops this element, so the stack is returned to the caller exactly as it was received.
		callStack.removeLast();
	}
	/**
	 * Two overloads: one takes a flat ExpressionOperation, the other a TreeExpressionOperation.
	 * Both receive the call stack that performOperationForSubprocedure keeps balanced.
	 */
	public abstract void performOperationOnExpressions(final ExpressionOperation operation,final LinkedList<Object> callStack);
	public abstract void performOperationOnExpressions(final TreeExpressionOperation operation,final LinkedList<Object> callStack);
	public abstract void saveAsXML(final SaveXMLData saveData,final ProjectXML_IO_Save xmlIOSaver)  throws IOException ;
	public abstract void loadFromXML(final FlagaXML parsedElement,final ProjectXML_IO_Load xmlIOLoad) throws IOException ;
	/**
	 * Metoda, która zwraca wymagane nativeBindingi (jeśli null to nie żadnych nie wymaga)
	 */
	public int[] getRequiredNativeElements() {
		// Returns null by default, so callers must treat null as "no requirement" rather than as
		// an empty array.
		return null;
	}
	/**
	 * Builds a readable label for this element. Cases that assign text and break return it at the
	 * end of the method; all other cases return directly. With shortMessages set, most cases drop
	 * the details and keep only the localized action name.
	 */
	public String mapDataElementToText(final boolean shortMessages) {
        String text;
        // Each case casts this to a concrete subclass, so the type reported by getType must match
        // the class of the instance.
        switch(this.getType()) {
        case MouseAction:
            // kody akcji myszy: 100 wciśnięcie, 101 puszczenie, 102 ruch, 103 kliknięcie, 104 przeciąganie
            switch(((MouseActionElement)this).getAction()) {
                    case 103 : text=LangSupportEngine.MouseClicked();
                                                                                  break;
                    case 102 : text=LangSupportEngine.MouseMoved();
                                                                              break;
                    case 100 : text=LangSupportEngine.MousePressed();
                                                                                  break;
                    case 101 : text=LangSupportEngine.MouseReleased();
                                                                                   break;
					case 104 : text=LangSupportEngine.MOUSE_DRAGGED();
			                                                                       break;
                    // An action code outside the listed ones is not given a fallback label; the
                    // code itself becomes the exception message.
                    default : throw new RuntimeException(((MouseActionElement)this).getAction()+"");
                    }
                    // The short form is returned before the button text, which is built only for
                    // the long form.
                    if (shortMessages) return text;
                    // Button numbers are shown counting from 1 after subtracting 3001: getButton()
                    // of 3001 shows as 1, and 3002 shows as 2.
                    return text+": "+((MouseActionElement)this).getString(2)+" "+LangSupportEngine.button()+" "+((((MouseActionElement)this).getButton()-3001+1));
        case KeyboardEvent :
            // kody akcji klawiatury: 200 wciśnięcie, 201 puszczenie, 202 kliknięcie
            switch(((PressElement)this).getInteger(0)) {
                    // With shortMessages the key name is replaced by an empty string, so the
                    // localized text is built without it.
                    case 200 : text=LangSupportEngine.KeyPressed(shortMessages ? "" : ((PressElement)this).getString(1));
                                                                                  break;
                    case 201 : text=LangSupportEngine.KeyReleased((shortMessages ? "" : ((PressElement)this).getString(1)));
                                                                                   break;
                    case 202 : text=LangSupportEngine.KeyClicked((shortMessages ? "" : ((PressElement)this).getString(1)));
			                          break;
			        // An unknown keyboard code throws, using the code as the exception message.
			        default : throw new RuntimeException(((PressElement)this).getInteger(0)+"");
                    }
            return text;
        // Ignores shortMessages; the procedure name is always shown.
        case ProcedureElement :
            return LangSupportEngine.call()+" "+
			   ((ProcedureCallByNameElement)this).getProcedureName();
        case Sleep : text=LangSupportEngine.sleep(((SleepElement)this).getSleepTimeMe());
                     break;
        // ImageCheckPoint falls through to the FindImage label and shares its cast, so its
        // instance must also be a FindImageElement.
        case ImageCheckPoint :
        case FindImage : text=LangSupportEngine.FindImage()+(shortMessages
			? ""
			: ": "+((FindImageElement)this).getValue(2));
		              break;
        case ScreenShot : text=LangSupportEngine.CreateScreenshot();
                                  break;
         case IfElement:return "if"+(shortMessages ? "" : "("+((IfElement)this).getExpression()+")");
         case loadValueFromClipboard : return LangSupportEngine.SaveClipboardTo(((ReadClipboardValueElement)this).getString(0));
        // Builds "name := expression". The name comes from evaluating the element's first object
        // with a null argument.
        case SetVariable : String varName;
        	try {
				 ClickerObjectInterface varNameObject=((SetVariableElement)this).calculateObject(0, null);
				 // Any result that is null or not of String type shows "???".
				 if (varNameObject!=null && varNameObject.getType()==ObjectType.String) {
					 varName=varNameObject.getValue().toString();
				 } else {
					 varName="???";
				 }
			} catch (Exception e) {
				varName="???";
			}
		       // Value 2 is unboxed as the persistence flag. For example, with the name x and the
		       // expression y+1 it gives "x :=(PERS)= y+1", and "x := y+1" when the flag is false.
		       boolean perseverance = (Boolean)((SetVariableElement)this).getValue(2);
	       	return perseverance ? (varName)+" :=(PERS)= "+((SetVariableElement)this).getExpression() :
			    (varName)+" := "+((SetVariableElement)this).getExpression();
           case ProcedureReference : return ((ProcedureCallByReferenceElement)this).procedureFullName();
           case Break:return LangSupportEngine.ZatrzymanieProcedury();
           case PlaySound:
           // PlaySound and PlaySoundOther share one label with no details.
           case PlaySoundOther: text=LangSupportEngine.PLAY_SOUND();
                                         break;
        case UsrMessage:
        // UsrMessage falls through and is cast to OKMessageDataElement. In the long form the
        // message is appended directly, with no separator.
        case OKMessage : text=LangSupportEngine.OKMessage()+(shortMessages ? "" : ((OKMessageDataElement)this).getMessage());
                         break;
        case Mail : text=LangSupportEngine.sendMail();
                           break;
          // An extension element describes itself.
          case Extension:return this.toString();
          case ScreenBlockadeOnOff:
                      // The label depends on whether the blockade element is switching the lock on
                      // or off.
                      return ((ScreenBlockadeOnOff)this).turnedOn() ? LangSupportEngine.turnOnScreenLock() : LangSupportEngine.turnOffScreenLock();
            case SoundStopMonitor :return LangSupportEngine.waitUntilSoundStop();
            case RemoveBlockingListener:return LangSupportEngine.removeAllModalWindowListeners();
            case ScreenBlockadeProcedure:return LangSupportEngine.UserActionOnModalWindow();
           case ChooseButtonMsg : return LangSupportEngine.chooseButton();
            // In the long form the while condition is wrapped in parentheses, as in "While(cond)".
            case Loop : return "While"+(shortMessages ? "" : "("+((LoopDataElement)this).getWhileCondition()+")");
        case SoundPlayerStopping : return LangSupportEngine.stopPlaying(shortMessages ? "" : (String)((SoundPlayerStopper)this).getValue(0));
        case ShowArrowElement : return LangSupportEngine.showingTheArros(shortMessages ? "" : ((ShowOrMoveArrowElement)this).getString(0));
        case HideArrowElement : return LangSupportEngine.hiddingTheArrow(shortMessages ? "" : ((HideArrowElement)this).getString(0));
        case TextInput : return LangSupportEngine.textInput();
        case SaveImageToFile : return LangSupportEngine.saveImgToFile();
        case WaitUntilMouseClicked : return LangSupportEngine.WaitForMouseClick();
        case ActivateWindow : return  LangSupportEngine.WindowActivation();
        case GetActiveWindowCoordinates : return  LangSupportEngine.GetActiveWindowCoordinates();
        case SelectFile :return LangSupportEngine.FileChoosing();
        // For example, a Log element whose value 0 is "done" shows "Log: done", or "Log" alone in
        // the short form.
        case Log: return "Log"+(shortMessages ? "" : ": "+((LogDataElement)this).getValue(0));
        case CaptionSearch :text = LangSupportEngine.CaptionSearch(shortMessages ? "" :((CaptionSearchElement)this).getString(0));
                            break;
        case ShowImage :text=LangSupportEngine.showImage()+(shortMessages ? "" : ": "+((ShowImage)this).getValue(0));
                        break;
           case simpleOCR : return "OCR";
           // The label is the localized pixel-drawing text prefixed with "DEPRECATED", with no
           // space between them.
           case drawOnImage : return "DEPRECATED"+LangSupportEngine.drawPixel();
       	        case UserMarksImage : return LangSupportEngine.userMarksImage();
       	        // The dynamic call is labelled like a by-name call, using the name held by
       	        // ProcedureCallDynamicByNameElement.
       	        case CallProcedureDynamic : return  LangSupportEngine.call()+" "+
       	        			   ((ProcedureCallDynamicByNameElement)this).getProcedureName();
        case TrayIconOn : return LangSupportEngine.showTrayIcon();
        case TrayIconAddMenuElement : return LangSupportEngine.AddTrayIconMenuItem();
        case TrayIconShowMessage : return LangSupportEngine.showTrayIconMsg();
        case TrayIconOff : return LangSupportEngine.hideTrayIcon();
        case TrayIconChangeIcon : return LangSupportEngine.changeTrayIconImage();
        case MousePointOut : return LangSupportEngine.pointOut(shortMessages
																? ""
																: ((PointOutWithCursorElement)this).getValue(0).toString());
        // Save and load settings show value 0 of the generic element as the target in the long
        // form.
        case SaveVariables:
        	return LangSupportEngine.saveSettingsTo()+(shortMessages
																? ""
																: ": "+((DataElementGeneric)this).getValue(0));
        case LoadVariables:
        	return LangSupportEngine.loadSettingsFrom()+(shortMessages
																? ""
																: ": "+((DataElementGeneric)this).getValue(0));
        case JavaDynamicCode:
        		return LangSupportEngine.javaCode();	
        // Value 0 is shown after "Return" in the long form.
        case ReturnValue:
        	return "Return"+(shortMessages
				? ""
				: " "+((DataElementGeneric)this).getValue(0));
        case RunOSCommand:
    		return LangSupportEngine.RunOSCommand();
        case CopyFile:
    		return LangSupportEngine.CopyFile();
        case DeleteFile:
    		return LangSupportEngine.DeleteFile();
    		
        case Pause:
    		return LangSupportEngine.Pause();
        case StoreValueToClipboard:
    		return LangSupportEngine.SAVE_TO_CLIPBOARD();
        case fillArea:
    		return LangSupportEngine.FILL_RECTANGLE();
        case setPixel :
    		return LangSupportEngine.drawPixel();
        case AddToArray : return LangSupportEngine.AddToArray();
        case StartKeyboardListener:
        		return LangSupportEngine.startKeyboardListener();
        case StopPlayer:
    		return LangSupportEngine.stopPlayer();
        case StopListeners:
    		return LangSupportEngine.stopListeners();
        case StartMouseListener:
    		return LangSupportEngine.startMouseListener();
        case SQLConnect:
    		// Value 4 of the connection element is cast to String and passed to the localized
    		// connect text, even in the short form.
    		return LangSupportEngine.SQL_CONNECT((String)((ConnectDatabaseDataElement)this).getValue(4));
        case SQLQuery:
    		// The label is string 1 of the generic element itself, with no localized prefix.
    		return ((DataElementGeneric)this).getString(1);
        case SQLDisconnect:
    		return LangSupportEngine.SQL_DISCONNECT();
        case resizeWindow :
    		return LangSupportEngine.RESIZE_WINDOW();
        case FindJavaObject :
    		return LangSupportEngine.findJavaObject();
    	case CallJavaMethod:
    		// String 0 of the generic element is passed to the localized call-method text.
    		return LangSupportEngine.callMethod(((DataElementGeneric)this).getString(0));
    	case closeLordui:
    		return LangSupportEngine.CLOSE_LORDUI();
    case OpenWebCommand:
			// In the long form value 0 is appended after "Open: ".
			return "Open" +(shortMessages ? "" : ": "+((OpenWebDocumentElement)this).getValue(0));
    case createProcedure:	
    	return LangSupportEngine.createProcedure();
    case removeProcedure:
    	return LangSupportEngine.removeProcedure();
    case addElementToProcedure:
    	return LangSupportEngine.addDataElementToProcedure();
    case removeElementFromProcedure:
    	return LangSupportEngine.removeDataElementFromProcedure();
    // Ignores shortMessages and always lists values 0, 1 and 2 as "label a:b - c".
    case printToSocket : return  LangSupportEngine.PRINT()+" "+
										((PrintToSocketDataElement)this).getValue(0)+":"+
										((PrintToSocketDataElement)this).getValue(1)+" - "+
										((PrintToSocketDataElement)this).getValue(2);
    // The video cases likewise ignore shortMessages; initialization shows value 0, then an arrow,
    // then value 4.
    case videoInit:  return  LangSupportEngine.initRecording(	)+": "+((DataElementGeneric)this).getValue(0)+" -> "+
					   ((DataElementGeneric)this).getValue(4);
    case videoClose:  return  LangSupportEngine.closeRecorder()+": "+((DataElementGeneric)this).getValue(0);
    case startRecordingVideo:  return  LangSupportEngine.startRecording()+": "+(((DataElementGeneric)this).getValue(0));
    case stopRecordingVideo:  return  LangSupportEngine.stopRecording()+": "+(((DataElementGeneric)this).getValue(0));
    case addFrameToVideo:  return LangSupportEngine.addFramesToMovie()+": "+
			((DataElementGeneric)this).getValue(0);
    case drawImageOnImage:
		// Values 0 and 2 are turned into strings by concatenating with "" before being passed on.
		return LangSupportEngine.drawOn(((DataElementGeneric)this).getValue(0)+"", ((DataElementGeneric)this).getValue(2)+"");
        // Any type not listed above falls back to the element's own toString.
        default: return toString();
        };
        // Reached only by the cases that assign text and break out of the switch.
        return text;
	}
	@Override
	public boolean isPackage() {
		return false;
	}
	@Override
	public boolean isProcedure() {
		return false;
	}
	@Override
	public Procedure getRootProcedure() {
		// Delegates up the parent chain until a node answers. An element with no parent has no
		// root procedure and returns null.
		if (getParent()==null) {
			return null;
		} else {
			return getParent().getRootProcedure();
		}
	}
	/**
	 * Returns the chain of tree nodes from the topmost ancestor down to this element. A first pass
	 * counts the nodes, and a second pass fills the array from the end.
	 */
	public Object[] getPath() {
		ProcedureTreeElement p=this;
		int n=0;
		while (p!=null) {
			p=p.getParent();
			// n counts this element as well as every ancestor.
			n++;
		}
		Object[] path=new Object[n];
		p=this;
		while (p!=null) {
			n--;
			// For example, an element inside a loop inside a procedure gives n=3 and the array
			// [procedure, loop, element].
			path[n]=p;
			p=p.getParent();
		}
		return path;
	}
	
}
