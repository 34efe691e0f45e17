/*
 * Builds the editor shown beside the procedure tree for the selected node, and keeps the project
 * model and the tree in step with each edit. create picks one of three bodies: a per-type or
 * extension panel for a data element, a call editor for a procedure call, or a
 * comment-and-arguments editor for a procedure. Every text field, combo and button writes straight
 * into the element, then calls changed(), which notifies the procedures model and refreshes the
 * title and the red mistakes area. The panel listens to the procedures model from create until
 * hidden(), so the two calls must be paired for each panel.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.text.JTextComponent;

import ktm.lordui.Extension;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.SendMailElement;
import ktm.lordui.data.dataElement.TextInputElement;
import ktm.lordui.data.dataElement.UserMessageElement;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.dataElement.file.SaveVariablesElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.image.SaveToFileElement;
import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.DynamicJavaCodeElement;
import ktm.lordui.data.dataElement.javaObjectsSupport.FindJavaObjectElement;
import ktm.lordui.data.dataElement.lorduiMeta.build.CreateProcedureElement;
import ktm.lordui.data.dataElement.message.ChooseButtonDataElement;
import ktm.lordui.data.dataElement.sound.StartSoundPlayElement;
import ktm.lordui.data.dataElement.standardSyntax.AddToArrayElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.ChooseButtonDataElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.ConnectDatabaseElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.CreateProcedureElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.DefaultDataElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.EditMousePressPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.JavaDynamicCodeElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.KeyboardPressElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.MailPropertiesPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.ScreenBlockadeElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.ScreenShotElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.TypeTextPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.UserMessagePanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.file.SaveVariablesElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.image.FindImageElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.image.SaveToFilePanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport.FindJavaObjectElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.sound.SoundPlayerPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.standardSyntax.AddToArrayElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.standardSyntax.SleepDataElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.video.InitVideoDataElementPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.video.StartVideoRecordingDataElementPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

import elteMex.DocumentListener3in1;

/**
 * The properties panel of the node selected in the procedure tree: the special panel of the data
 * element's kind (dataElementProperties), the panel an extension gives for its elements, else the
 * generic panel of the element's fields; for a procedure call its procedure, repetitions and
 * arguments; for a procedure its comment and arguments. Below, in red, the expressions of the
 * element that do not parse, kept up to date as they are typed.
 */
public class EditDataElementPanel extends TransparentPanel implements TreeModelListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Either a DataElement or a Procedure, since create refuses anything else. title() relies on
	 * that when it casts, and treeStructureChanged compares against it by identity.
	 */
	private final Object element;
	private final MainPanel mainPanel;
	/**
	 * Read-only list of the expressions that fail to parse. showMistakes hides it when the element
	 * reports none, so the panel has no empty red box.
	 */
	private final JTextArea mistakes;

	/**
	 * Private so that only create builds the panel. The content builders need a constructed
	 * instance, because sub-panels receive this, so create makes the shell first and fills it
	 * afterwards.
	 */
	private EditDataElementPanel(Object element, MainPanel mainPanel) {
		this.element = element;
		this.mainPanel = mainPanel;
		setLayout(new BorderLayout());
		// element is already assigned above, so title() can use it here. showMistakes later casts
		// this border to TitledBorder to update the title, so it must stay a titled border.
		setBorder(StyleManagerLordUIGreen.createTitleBorder(title()));
		mistakes = new JTextArea();
		mistakes.setEditable(false);
		mistakes.setForeground(Color.RED);
		mistakes.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.expressionMistakes()));
		// The mistakes sit at SOUTH, outside the scroll pane that create puts in CENTER. They stay
		// visible however far the properties are scrolled.
		add(mistakes, BorderLayout.SOUTH);
	}

	/**
	 * @param selected the node selected in the procedure tree, or null
	 * @param parent the node above it, or null
	 * @return the panel, or null when the node has no properties to show (a package, nothing)
	 */
	public static EditDataElementPanel create(Object selected, Object parent, MainPanel mainPanel) {
		// A null selection fails both instanceof checks, so nothing selected, or a package node,
		// yields null and no panel.
		if (!(selected instanceof DataElement || selected instanceof Procedure))
			return null;
		EditDataElementPanel panel = new EditDataElementPanel(selected, mainPanel);
		JComponent content = selected instanceof Procedure ? panel.procedurePanel((Procedure) selected)
				: panel.dataElementPanel((DataElement) selected);
		// The content goes at NORTH of a BorderLayout holder. It keeps its preferred height at the
		// top of the viewport instead of being stretched to the viewport's height.
		JPanel top = new TransparentPanel();
		top.setLayout(new BorderLayout());
		top.add(content, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(top);
		// Both the scroll pane and its viewport are made non-opaque. The viewport paints its own
		// background, so clearing only the scroll pane would still hide the green behind it.
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		panel.add(scroll, BorderLayout.CENTER);
		// Fills the title and mistakes once for the initial state; later refreshes come through
		// changed() and the model listener.
		panel.showMistakes();
		// From here the panel is a listener of the project's procedures model. Without a matching
		// hidden() call a replaced panel would keep reacting to every later tree change.
		mainPanel.getData().getProcedures().addTreeModelListener(panel);
		return panel;
	}

	public Object getElement() {
		return element;
	}

	/**
	 * The panel is no longer shown: it stops following the changes of the procedures.
	 */
	public void hidden() {
		// Undoes the registration made in create; call it once when the panel is taken off screen.
		mainPanel.getData().getProcedures().removeTreeModelListener(this);
	}

	private JComponent dataElementPanel(DataElement de) {
		// Each loaded extension is asked in order, and the first non-null panel wins. If none
		// answers, control falls through to the switch and then to the generic field panel.
		if (de.getType() == DataElementType.Extension) {
			AutoclickerData data = mainPanel.getData();
			for (int i = 0; i < data.getExtensionCount(); i++) {
				Extension ext = data.getExtension(i);
				JPanel p = ext.getDataElementPanel(de);
				if (p != null)
					return p;
			}
		}
		// Types with a dedicated editor return here. FindImage and ImageCheckPoint share one
		// panel, as do PlaySound and PlaySoundOther, and ProcedureElement gets the call editor
		// built below. Other types break out to the generic handling.
		switch (de.getType()) {
		case MouseAction:
			return new EditMousePressPanel((MouseActionElement) de, mainPanel, this);
		case KeyboardEvent:
			return new KeyboardPressElementPanel((PressElement) de, mainPanel, this);
		case Sleep:
			return new SleepDataElementPanel((SleepElement) de, mainPanel, this);
		case FindImage:
		case ImageCheckPoint:
			return new FindImageElementPanel((FindImageElement) de, mainPanel, this);
		case ScreenShot:
			return new ScreenShotElementPanel((ScreenShotElement) de, mainPanel, this);
		case PlaySound:
		case PlaySoundOther:
			return new SoundPlayerPanel((StartSoundPlayElement) de, mainPanel, this);
		case UsrMessage:
			return new UserMessagePanel((UserMessageElement) de);
		case Mail:
			return new MailPropertiesPanel((SendMailElement) de, mainPanel, this);
		case ScreenBlockadeOnOff:
			return new ScreenBlockadeElementPanel((ScreenBlockadeOnOff) de, mainPanel, this);
		case ChooseButtonMsg:
			return new ChooseButtonDataElementPanel((ChooseButtonDataElement) de, mainPanel, this);
		case TextInput:
			return new TypeTextPanel((TextInputElement) de, mainPanel, this);
		case SaveImageToFile:
			return new SaveToFilePanel((SaveToFileElement) de, mainPanel, this);
		case SaveVariables:
			return new SaveVariablesElementPanel((SaveVariablesElement) de, mainPanel, this);
		case JavaDynamicCode:
			return new JavaDynamicCodeElementPanel((DynamicJavaCodeElement) de, mainPanel);
		case AddToArray:
			return new AddToArrayElementPanel((AddToArrayElement) de, mainPanel, this);
		case SQLConnect:
			return new ConnectDatabaseElementPanel((ConnectDatabaseDataElement) de, mainPanel, this);
		case FindJavaObject:
			return new FindJavaObjectElementPanel((FindJavaObjectElement) de, mainPanel, this);
		case createProcedure:
			return new CreateProcedureElementPanel((CreateProcedureElement) de, mainPanel, this);
		case videoInit:
			return new InitVideoDataElementPanel((DataElementGeneric) de, mainPanel);
		case startRecordingVideo:
			return new StartVideoRecordingDataElementPanel((DataElementGeneric) de, mainPanel);
		case ProcedureElement:
			return callPanel((ProcedureCallByNameElement) de);
		default:
			break;
		}
		// Generic elements prefer their own UI definitions, one per field. Without them a panel is
		// built from the field names alone. Anything else falls back to DefaultDataElementPanel.
		if (de instanceof DataElementGeneric) {
			DataElementGeneric deg = (DataElementGeneric) de;
			if (deg.hasFieldsUIDefinition()) {
				// The array is sized from getFieldsCount, so getUIDefinition is asked for every
				// index from 0 to count-1.
				UIDefinitionElement[] fields = new UIDefinitionElement[deg.getFieldsCount()];
				for (int i = 0; i < fields.length; i++)
					fields[i] = deg.getUIDefinition(i);
				return new GenericDataElementPanel(deg, fields, mainPanel, this);
			}
			String[] names = new String[deg.getFieldsCount()];
			for (int i = 0; i < names.length; i++)
				names[i] = deg.getField(i).getName();
			return new GenericDataElementPanel(deg, names, mainPanel, this);
		}
		return new DefaultDataElementPanel(de);
	}

	/**
	 * The called procedure (chosen from the project's or typed), the repetitions, the player, the
	 * separate thread and one expression per argument of the called procedure.
	 */
	private JComponent callPanel(final ProcedureCallByNameElement call) {
		final JPanel panel = new TransparentPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Every procedure of the project is collected, so the combo lists all their full names.
		// Because the combo is editable, a name that matches none of them can still be typed.
		List<Procedure> procedures = new ArrayList<Procedure>();
		mainPanel.getData().getProcedures().addProceduresToList(procedures);
		final JComboBox<String> name = new JComboBox<String>();
		for (Procedure p : procedures)
			name.addItem(p.getFullName());
		name.setEditable(true);
		// The current name is selected before the action listener is added on the next lines.
		// Setting the initial selection therefore does not run the listener and rewrite the call.
		name.setSelectedItem(call.getProcedureName());
		panel.add(titled(LangSupportEditor.procedureName(), name));
		final JPanel arguments = new TransparentPanel();
		// Zero rows and two columns, so each argument adds one row of label and field, however
		// many arguments there are.
		arguments.setLayout(new GridLayout(0, 2));
		name.addActionListener(e -> {
			String procedureName = String.valueOf(name.getSelectedItem());
			// The combo also fires for a selection equal to the stored name. Returning here keeps
			// the call's existing argument expressions from being adjusted for nothing.
			if (procedureName.equals(call.getProcedureName()))
				return;
			call.setProcedureName(procedureName);
			// The order matters. The name is stored first, then the argument list is adjusted to
			// the procedure found under that name, and only then are the rows rebuilt, so they
			// reflect the new argument count.
			call.adjustArgumentsToProcedure(mainPanel.getData().getProcedures().getProcedure(procedureName), null);
			fillArguments(call, arguments);
			mainPanel.getEditDataElementsMainPanel().getTree().refresh();
		});
		// Repetitions and player are free text written straight into the call on each keystroke;
		// no number is parsed here.
		panel.add(titled(LangSupportEditor.repeatTimes(), textField(call.getRepeatTimes(), text -> call.setRepeatTimes(text))));
		panel.add(titled(LangSupportEditor.playerName(), textField(call.getPlayerName(), text -> call.setPlayerName(text))));
		final JCheckBox thread = new JCheckBox(LangSupportEditor.callInSeparateThread(), call.isCallInSeparateThread());
		thread.addActionListener(e -> {
			call.setCallInSeparateThread(thread.isSelected());
			changed();
		});
		panel.add(thread);
		fillArguments(call, arguments);
		panel.add(titled(LangSupportEditor.arguments(), arguments));
		return panel;
	}

	/**
	 * Rows follow the call's own argument count, not the procedure's. A row takes the definition's
	 * name when the called procedure exists and defines that index, otherwise its 1-based number.
	 * Example: three call arguments, two definitions a and b, gives labels a, b, 3.
	 */
	private void fillArguments(final ProcedureCallByNameElement call, JPanel arguments) {
		arguments.removeAll();
		Procedure called = mainPanel.getData().getProcedures().getProcedure(call.getProcedureName());
		for (int i = 0; i < call.getArgumentsCount(); i++) {
			// A final copy of the loop index is needed for the lambda, which must capture this
			// row's argument number and not the changing i.
			final int argNo = i;
			arguments.add(new JLabel(called != null && i < called.getArgumentDifinitionNo() ? called.getArgumentDefinition(i).getName() : "" + (i + 1)));
			arguments.add(textField(call.getArgumentExpression(i), text -> call.setArgumentExpression(argNo, text)));
		}
		// The rows were removed and re-added, so layout must be recomputed and the area redrawn,
		// or the old rows would stay on screen.
		revalidate();
		repaint();
	}

	/**
	 * The comment and the arguments (name and type) of the procedure.
	 */
	private JComponent procedurePanel(final Procedure procedure) {
		JPanel panel = new TransparentPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// A three-row, twenty-column area. titled() wraps it in a scroll pane, because it is a
		// text component other than JTextField.
		final JTextArea comment = new JTextArea(procedure.getComment(), 3, 20);
		comment.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				procedure.setComment(comment.getText());
				changed();
			}
		});
		panel.add(titled(LangSupportEditor.comment(), comment));
		final JPanel arguments = new TransparentPanel();
		// Each procedure argument is one row of three cells: name field, type combo, remove
		// button.
		arguments.setLayout(new GridLayout(0, 3));
		fillProcedureArguments(procedure, arguments);
		JButton add = new JButton(LangSupportEditor.addNewArgument());
		add.addActionListener(e -> {
			// The new definition is an inner ArgumentDef of this procedure and is added with the
			// project data. The rows are then rebuilt from the procedure, not patched.
			procedure.addArgumentDefinition(procedure.new ArgumentDef(), mainPanel.getData());
			fillProcedureArguments(procedure, arguments);
			changed();
		});
		JPanel argumentsPanel = new TransparentPanel();
		argumentsPanel.setLayout(new BorderLayout());
		argumentsPanel.add(arguments, BorderLayout.CENTER);
		argumentsPanel.add(add, BorderLayout.SOUTH);
		panel.add(titled(LangSupportEditor.arguments(), argumentsPanel));
		return panel;
	}

	/**
	 * Each row's listeners capture the ArgumentDef object, not its index. Renaming, retyping or
	 * removing therefore acts on the right argument even after earlier rows have been removed and
	 * the list rebuilt.
	 */
	private void fillProcedureArguments(final Procedure procedure, final JPanel arguments) {
		arguments.removeAll();
		for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++) {
			final Procedure.ArgumentDef arg = procedure.getArgumentDefinition(i);
			arguments.add(textField(arg.getName(), text -> arg.setName(text)));
			final JComboBox<ObjectType> type = new JComboBox<ObjectType>(ObjectType.values());
			// Selected before the listener is attached, so showing the current type does not call
			// setType or changed().
			type.setSelectedItem(arg.getType());
			type.addActionListener(e -> {
				arg.setType((ObjectType) type.getSelectedItem());
				changed();
			});
			arguments.add(type);
			JButton remove = new JButton(LangSupportEditor.remove());
			remove.addActionListener(e -> {
				// The list is rebuilt from the procedure after removal, so the remaining rows
				// reflect the new argument list.
				procedure.removeArgumentDefinition(arg, mainPanel.getData());
				fillProcedureArguments(procedure, arguments);
				changed();
			});
			arguments.add(remove);
		}
		revalidate();
		repaint();
	}

	/**
	 * Receives the field's full text after each edit and stores it in the model.
	 */
	private interface TextChange {
		void changed(String text);
	}

	/**
	 * @return a field with the text; each change goes to the element and the tree
	 */
	private JTextField textField(String text, final TextChange change) {
		final JTextField field = new JTextField(text);
		// The maximum height is capped at the preferred height, so a BoxLayout column cannot
		// stretch the field taller than one line.
		field.setMaximumSize(new Dimension(Integer.MAX_VALUE, field.getPreferredSize().height));
		// Every document change sends the whole current text to the model, then notifies the tree
		// and refreshes the mistakes. An expression error therefore shows while it is being typed.
		field.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				change.changed(field.getText());
				changed();
			}
		});
		return field;
	}

	/**
	 * @return the component under a title, as high as it needs (in the panel's column)
	 */
	private static JComponent titled(String title, JComponent c) {
		// A Y_AXIS BoxLayout stretches children up to their maximum size. Reporting the preferred
		// height as the maximum keeps each titled block at its needed height while it still takes
		// the full width.
		JPanel p = new TransparentPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getMaximumSize() {
				return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
			}
		};
		p.setLayout(new BorderLayout());
		p.setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
		// Multi-line text components such as the comment area get a scroll pane; one-line
		// JTextFields and other components are added directly.
		p.add(c instanceof JTextComponent && !(c instanceof JTextField) ? new JScrollPane(c) : c);
		return p;
	}

	/**
	 * Tells the tree that the element's text may have changed (which also updates the mistakes).
	 */
	private void changed() {
		// The procedures model is told that the node at this element's tree path changed. The
		// panel's own title and mistakes are then refreshed directly.
		mainPanel.getData().getProcedures().treeNodesChanged(mainPanel.getEditDataElementsMainPanel().getTree().getPathToObject(element));
		showMistakes();
	}

	private String title() {
		// A data element is titled with its tree text. A procedure gets the localized word for
		// procedure followed by its full name.
		return element instanceof DataElement ? ProcedureTree.nodeText(element) : LangSupportEditor.procedure() + " " + ((Procedure) element).getFullName();
	}

	/**
	 * Shows the element's text in the title and the expressions that do not parse.
	 */
	private void showMistakes() {
		((TitledBorder) getBorder()).setTitle(title());
		repaint();
		// Only data elements are checked for expression mistakes; for a procedure the text is null
		// and the area is hidden.
		String text = element instanceof DataElement ? ProcedureTree.expressionMistakes((DataElement) element) : null;
		mistakes.setText(text == null ? "" : text);
		mistakes.setVisible(text != null);
		// Showing or hiding the mistakes area changes the layout, so the panel has to be laid out
		// again.
		revalidate();
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		// Any changed node in the procedures refreshes this panel, not only its own element.
		showMistakes();
	}

	/**
	 * Insertions and removals elsewhere in the tree need no update of this panel.
	 */
	@Override
	public void treeNodesInserted(TreeModelEvent e) {
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		// the element was changed from elsewhere (a renamed variable): its fields are made anew
		if (e.getTreePath().getLastPathComponent() == element)
			mainPanel.getEditDataElementsMainPanel().switchedDataElement();
		else
			showMistakes();
	}
}
