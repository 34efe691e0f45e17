/*
 * Defines a script element that shows an application-modal dialog with a message and one button
 * per answer, then stores the chosen button's value in a variable. The fields and collections
 * declared below are read back during `run` through the index constants. The message and button
 * texts are evaluated against `Memory` when the dialog is built. The answer value and the variable
 * name are evaluated only when a button is clicked. `open` and `loadFromXML` convert older binary
 * and XML layouts into these same fields; newer data is handled by the generic loader.
 */
package ktm.lordui.data.dataElement.message;

import io.OpenByteBuffer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;

import elteMex.Version;
import elteMex.xml.FlagaXML;

/**
 * Element <i>wyświetl komunikat z wyborem odpowiedzi</i>
 */
public class ChooseButtonDataElement extends DataElementGeneric
{
	private static final DataElementFieldDefinition message=new DataElementFieldDefinition("Message",
			ObjectType.Expression,"\"User message\"");
	/**
	 * The variable name is an expression, so a literal name must be quoted. The definition also
	 * records a change to the String type at version 1.2.36.
	 */
	private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("VariableName",
			ObjectType.Expression,"\"VariableName\"",new DataElementFieldDefinition.TypeChange(ObjectType.String,new Version(1,2,36)));
	/**
	 * Added at version 1.2.36 with default false; it selects whether the result goes to global or
	 * local scope in `Memory.setVariable`.
	 */
	private static final DataElementFieldDefinition resultVariableIsGlobal=new DataElementFieldDefinition("Result Variable is global",
			ObjectType.Boolean,false,new Version(1,2,36));
	private static final DataElementFieldDefinition answerValue=new DataElementFieldDefinition("ButtonValue",
			ObjectType.Expression,"\"Button Value\"");
	private static final DataElementFieldDefinition buttonText=new DataElementFieldDefinition("ButtonText",
			ObjectType.Expression,"\"Button text\"");
	
	/**
	 * These indexes must match the switch cases in `getField` and `getCollectionDefinition`, and
	 * the values returned by the two count methods.
	 */
	public static final int FIELD_MESSAGE=0;
	public static final int FIELD_VARIABLE_NAME=1;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL=2;
	public static final int COLLECTION_ANSWERVALUE=0;
	public static final int COLLECTION_BUTTONTEXT=1;
	/**
	 * Zwraca obiekt definiujący m.in. nazwę pola podaną przy numerze
	 * @param fieldId numer pola
	 */
	@Override public DataElementFieldDefinition getField(int fieldId)
	{
		// Any id other than 0, 1 or 2 throws, with the id as the message.
		switch (fieldId)
		{
			case FIELD_MESSAGE: return message;
			case FIELD_VARIABLE_NAME: return variableName;
			case FIELD_RESULT_VARIABLE_IS_GLOBAL: return resultVariableIsGlobal;
			default: throw new RuntimeException(""+fieldId);
		}
	}
	@Override public int getFieldsCount() { return 3; }
	@Override public int getCollectionFieldsCount() { return 2; }
	@Override public DataElementFieldDefinition getCollectionDefinition(int collectionNo)
	{
		switch (collectionNo)
		{
			case COLLECTION_ANSWERVALUE: return answerValue;
			case COLLECTION_BUTTONTEXT: return buttonText;
			default: throw new RuntimeException(""+collectionNo);
		}
	}
	@Override public DataElementType getType() { return DataElementType.ChooseButtonMsg; }
	/**
	 * Otwiera definicję elementu ze strumienia bajtów
	 * @throws IOException w przypadku błędu wczytywania
	 */
	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		// Files from 1.2.30 onward use the generic layout. Older files are read field by field, in
		// exactly the stored order.
		if (obb.fileVersion().olderThan(1,2,30))
		{//old format
			String msgExpression;
			if (obb.fileVersion().olderThan(1,2,12))
			{
				msgExpression=obb.readString();
				// Files before 1.0.22 stored plain text, so it is quoted to become a string
				// expression: Hello becomes "Hello".
				if (obb.fileVersion().olderThan(1,0,22)) msgExpression="\""+msgExpression+"\"";
			}
			else
			{
				// The stored type number is read only to advance the stream.
				ObjectType.getFromInt(obb.readInt());//not used
				msgExpression=obb.readString();
				if (!obb.fileVersion().olderThan(1,2,12))
				{
						// A stored parse tree is loaded and discarded, so that the following reads
						// start at the right offset.
						if (((OpenByteBufferLordui)obb).isParsedExpressionsStored()&&obb.readBool())
						{
						AbstractTreeElement tree=AbstractTreeElement.createTreeElement(obb.readInt());
						tree.load((OpenByteBufferLordui)obb);
						}
				}
			}
			setField(FIELD_MESSAGE,msgExpression,new AtomValue(msgExpression,ObjectType.String));
			String answerVar=obb.readString();
			// The stored name is plain text, so it is quoted for the Expression field: answer
			// becomes "answer".
			setField(FIELD_VARIABLE_NAME,"\""+answerVar+"\"",new AtomValue(answerVar,ObjectType.String));
			int n=obb.readInt();
			// Button texts come before answer values in the stream. Each collection is emptied
			// before indexes 0 to n-1 are written.
			clearCollection(COLLECTION_BUTTONTEXT);
			for (int i=0;i<n;i++)
			{
				String txt=obb.readString();
				setValue(COLLECTION_BUTTONTEXT,i,txt);
				setTree(COLLECTION_BUTTONTEXT,i,new AtomValue(txt,ObjectType.String));
			}
			n=obb.readInt();
			clearCollection(COLLECTION_ANSWERVALUE);
			for (int i=0;i<n;i++)
			{
				String txt=obb.readString();
				setValue(COLLECTION_ANSWERVALUE,i,txt);
				setTree(COLLECTION_ANSWERVALUE,i,new AtomValue(txt,ObjectType.String));
			}
		}
		else super.open(obb);
	}
	/**
	 * Uruchamia element
	 * @param player odtwarzacz
	 * @param memory pamięć
	 */
	@Override
	public void run(Player player, Memory memory)
	{
		// The dialog has no owner window. The element's work ends when a button hides the dialog.
		MsgWindow msg=new MsgWindow(null,memory,player);
		msg.doShow();
	}
	
	
	
	private class MsgWindow extends AutoclickerDialogPanel
	{
		private static final long serialVersionUID = 1L;
		private Memory memory;
		
		public MsgWindow(Window w,Memory memory,Player player)
		{
			super(w,LangSupportEngine.Choose(),Dialog.ModalityType.APPLICATION_MODAL);
			this.memory=memory;
			String text=calculateString(FIELD_MESSAGE,memory);
			add(new JLabel(text),BorderLayout.NORTH);
			JPanel p=new JPanel();
			add(p);
			// The button count comes from the answer-value collection. Button i takes its caption
			// from the text collection at the same index i.
			for(int i=0;i<getCollectionSize(COLLECTION_ANSWERVALUE);i++)
			{
				AnswerButton ab=new AnswerButton(i);
				p.add(ab);
				ab.setText(calculateCollectionValue(COLLECTION_BUTTONTEXT,i,memory).toString());
			}
			addEscapeExit();
		}
		
		@Override
		public void doShow()
		{
			super.doShow();
		}
		private class AnswerButton extends JButton
		{
			private static final long serialVersionUID = 1L;
			private int buttonNo;
			public AnswerButton(int buttonNo)
			{
				this.buttonNo=buttonNo;
				addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent arg0)
					{
						// Evaluated at click time using the index this button was created with.
						// The stored object keeps the answer's own type and value under the
						// evaluated variable name.
						AtomValue av=calculateCollectionObject(COLLECTION_ANSWERVALUE,AnswerButton.this.buttonNo,
								MsgWindow.this.memory);
						String varName=calculateString(FIELD_VARIABLE_NAME,MsgWindow.this.memory);
						MsgWindow.this.memory.setVariable(new ClickerObject(av.getType(),av.getValue(),varName),
								getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
						// Hiding the dialog is what ends the interaction after the variable is
						// set.
						dialog.setVisible(false);
					}
				});
			}
		}
	}
	
	/**
	 * Metoda wywoływana podczas wczytywania projektu z XML
	 * @param deFlag flaga opisująca obiekt danych
	 * @param io obsługa odczytu projektu
	 * @throws IOException w przypadku problemów odczytu
	 */
	@Override
	public void loadFromXML(FlagaXML deFlag,ProjectXML_IO_Load io) throws IOException
	{
		// A `ProcedureCollectionElement` subflag marks the generic XML format. Otherwise the
		// legacy flags `MessageExpression`, `answerVar`, `answerValue` and `buttonTxt` are read.
		if (deFlag.getSubflag("ProcedureCollectionElement",false)!=null) super.loadFromXML(deFlag,io);
		else
		{
			setValue(FIELD_MESSAGE,deFlag.getSubflag("MessageExpression",true).caption());
			// As in the binary path, the plain variable name is wrapped in quotes.
			setValue(FIELD_VARIABLE_NAME,"\""+deFlag.getSubflag("answerVar",true).caption()+"\"");
			List<FlagaXML> flagsAnswer=deFlag.getSubFlags("answerValue");
			List<FlagaXML> flagsTxt=deFlag.getSubFlags("buttonTxt");
			// The count comes from the `answerValue` flags, and `buttonTxt` is indexed in parallel
			// with it.
			for(int i=0;i<flagsAnswer.size();i++)
			{
				setValue(COLLECTION_ANSWERVALUE,i,flagsAnswer.get(i).caption());
				setValue(COLLECTION_BUTTONTEXT,i,flagsTxt.get(i).caption());
			}
		}
	}
}
