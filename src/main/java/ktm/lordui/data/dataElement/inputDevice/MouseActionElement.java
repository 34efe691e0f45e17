/*
 * Represents one scripted mouse step that is replayed through java.awt.Robot. Its settings are
 * kept as generic fields: action type, button code, a coordinate expression and a move algorithm,
 * plus one collection field for move properties. run() turns the button code into an InputEvent
 * mask and evaluates the coordinates against the Memory. It then moves the pointer, either in one
 * jump or in bounded steps, and finally presses or releases the button as the action requires.
 * open() reads an older binary layout for files older than 1.0.7 and otherwise defers to the
 * generic reader.
 */
package ktm.lordui.data.dataElement.inputDevice;

import io.OpenByteBuffer;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class MouseActionElement extends DataElementGeneric
{
	public static final int ACTION_FIELD = 0;
	public static final int BUTTON_FIELD = 1;
	public static final int COORDINATES_FIELD = 2;
	public static final int MOVE_TYPE_FIELD = 3;
	
	public static final int MOVE_PROPERTIES_COLLECTION = 0;
	
	public static final int PRESS = 100;
	public static final int RELEASE = 101;
	public static final int MOVE = 102;
	public static final int CLICK = 103;
	public static final int DRAG = 104;
	
	public static final int button1 = 3001;
	public static final int button2 = 3002;
	public static final int button3 = 3003;
	public static final int buttonNONE = 3004;
	
	public static final int MOVE_ALGORITHM_JUMP = 0;
	public static final int MOVE_ALGORITHM_MOVE_CONSTANT = 1;

	private static final DataElementFieldDefinition action = new DataElementFieldDefinition("Action Type", ObjectType.Integer, CLICK);
	private static final DataElementFieldDefinition button = new DataElementFieldDefinition("Button", ObjectType.Integer, button1);
	private static final DataElementFieldDefinition coordinates = new DataElementFieldDefinition("Coordinates", ObjectType.Expression, "(0, 0)");
	private static final DataElementFieldDefinition mouseMoveAlgorithm = new DataElementFieldDefinition("MoveAlgorithm", ObjectType.Integer, MOVE_ALGORITHM_JUMP,
			new Version(1, 2, 37));
	private static final DataElementFieldDefinition mouseMoveProperties = new DataElementFieldDefinition("MoveProperties", ObjectType.Expression, "10", 
			new Version(1, 2, 37));
	
	/**
	 * Maps the numbers 0 to 3 onto the internal button codes, with 0 meaning buttonNONE; any other
	 * value throws with a localized message.
	 */
	public static int toLorduiButton(int button)
	{
		switch(button)
		{
			case 0:
				return buttonNONE;
			case 1:
				return button1;
			case 2:
				return button2;
			case 3:
				return button3;
			default:
				throw new RuntimeException(LangSupportEngine.UnknownButton(button));
		}
	}
	
	/**
	 * Coordinates are stored as an expression string without a space, so (5, 7) becomes "(5,7)",
	 * whereas setPosition(Point) writes "(5, 7)".
	 */
	public MouseActionElement(int action, int button, int x, int y)
	{
		super();
		
		setAction(action);
		setButton(button);
		setPosition("(" + x + "," + y + ")");
	}
	
	/**
	 * Only collection 0 exists; its expression, "10" by default, gives the step length used by the
	 * constant-speed move.
	 */
	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo)
	{
		switch(collectionNo)
		{
			case MOVE_PROPERTIES_COLLECTION:
				return mouseMoveProperties;
			default:
				throw new RuntimeException(collectionNo + "");
		}
	}
	
	@Override
	public int getCollectionFieldsCount()
	{
		return 1;
	}
	
	/**
	 * Index-to-definition table; it must stay consistent with the *_FIELD constants and with
	 * getFieldsCount returning 4.
	 */
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch(no)
		{
			case ACTION_FIELD:
				return action;
			case BUTTON_FIELD:
				return button;
			case COORDINATES_FIELD:
				return coordinates;
			case MOVE_TYPE_FIELD:
				return mouseMoveAlgorithm;
			default:
				throw new RuntimeException(no + "");
		}
	}
	
	public int getAction()
	{
		return getInteger(ACTION_FIELD);
	}
	
	@Override
	public int getFieldsCount() 
	{
		return 4;
	}

	/**
	 * Evaluates the coordinate expression in the given memory; the cast requires the expression to
	 * yield a Point.
	 */
	public Point getPosition(Memory stack)
	{
		return (Point) calculateValue(COORDINATES_FIELD, stack);
	}
	
	@Override
	public void run(Player player, Memory stack)
	{
		// Translated before any movement, so an unknown button code throws before the pointer is
		// touched; -1 marks buttonNONE.
		int robotButton;
		switch(getButton())
		{
    		case button1:
    			robotButton = InputEvent.BUTTON1_MASK;
    			break;
    		case button2:
    			robotButton = InputEvent.BUTTON2_MASK;
    			break;
    		case button3:
    			robotButton = InputEvent.BUTTON3_MASK;
    			break;
    		case buttonNONE:
    			robotButton = -1;
    			break;
    		default:
    			throw new RuntimeException(getButton() + "");
		}
		
		Point pos = getPosition(stack);
		Robot robot = stack.getRobot();
		
		// move section
		move:
		switch((Integer)getValue(MOVE_TYPE_FIELD))
		{
			// Jump moves straight to the target. Move types other than 0 and 1 have no case, so
			// the pointer is not moved at all and the button action still runs.
			case MOVE_ALGORITHM_JUMP:
				robot.mouseMove(pos.x, pos.y);
				break;
			// Steps toward the target by at most speed pixels per iteration, rereading the real
			// pointer position each time. The loop ends when the target is reached, and the action
			// then runs, or when the player reports pause or stop, and the method then returns
			// without any button action.
			case MOVE_ALGORITHM_MOVE_CONSTANT:
				int speed = (Integer) calculateCollectionValue(MOVE_PROPERTIES_COLLECTION, 0, stack);
				// A clone is taken so that changing mousePos never alters the Point held by
				// MouseInfo.
				Point mousePos = (Point) MouseInfo.getPointerInfo().getLocation().clone();
				do
				{
					// The labelled break leaves the whole move switch, so control goes on to the
					// execute section.
					if((mousePos.x == pos.x) && (mousePos.y == pos.y))
						break move;
					
					mousePos = (Point) MouseInfo.getPointerInfo().getLocation().clone();
					int x = pos.x - mousePos.x;
					int y = pos.y - mousePos.y;
					
					// Worked example: pointer at (0,0), target (30,40), speed 10. Then z = 50 >
					// 10, so x1 = 300/50 = 6 and y1 = 8, and the pointer moves to (6,8).
					double z = Math.sqrt(x*x + y*y);
					if(z > speed)
					{
						double x1 = x * speed / z;
						double y1 = y * speed / z;
						
						// Rounding the magnitude and then reapplying the sign rounds negative
						// steps the same way as positive ones: -2.5 becomes -3, where Math.round
						// would give -2.
						mousePos.x = (int) (mousePos.x + Math.round(Math.abs(x1)) * Math.signum(x1));
						mousePos.y = (int) (mousePos.y + Math.round(Math.abs(y1)) * Math.signum(y1));
					}
					else
						mousePos = pos;
						
					robot.mouseMove(mousePos.x, mousePos.y);
					try {
						// The 10 ms pause sets the pace of the animation; an interruption is
						// ignored and the loop goes on.
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				} while(!player.checkPauseStop(true, stack));
				// interrupted before reaching the target, skip the button action
				return;
		}
		
		// execute section
		switch(getAction())
		{
    		// CLICK presses and releases at once; DRAG and MOVE do nothing here, so they only
    		// perform the movement above.
    		case CLICK:
    			robot.mousePress(robotButton);
    			robot.mouseRelease(robotButton);
    			break;
    		case DRAG:
    			break;
    		case MOVE:
    			break;
    		case PRESS:
    			robot.mousePress(robotButton);
    			break;
    		case RELEASE:
    			robot.mouseRelease(robotButton);
    			break;
    		default:
    			throw new RuntimeException(getAction() + "");
		}
	}
	
	public int getButton()
	{
		return getInteger(BUTTON_FIELD);
	}

	public void setButton(int buttonNo)
	{
		setValue(BUTTON_FIELD, buttonNo);
	}

	@Override
	public DataElementType getType()
	{
		return DataElementType.MouseAction;
	}
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		// support for old version of LordUI
		if(obb.fileVersion().olderThan(1, 0, 7))
		{
			
			// The legacy layout is the action and button ints, then a coordinate type int, a
			// variable name and literal x and y. A type equal to 6007 turns the literals into the
			// expression; any other type keeps the variable name as the expression.
			readField((OpenByteBufferLordui) obb, 0, ObjectType.Integer, false);
			readField((OpenByteBufferLordui) obb, 1, ObjectType.Integer, false);
			int type = obb.readInt();
			String coordinatesVariable = obb.readString();
			int x = obb.readInt();
			int y = obb.readInt();
			
			if(type == 6007)
				setValue(COORDINATES_FIELD, "(" + x + ", " + y + ")");
			else
				setValue(COORDINATES_FIELD, coordinatesVariable);
		}
		else
			super.open(obb);
	}
	
	// set position with java.awt.Point
	public void setPosition(Point p)
	{
		setValue(COORDINATES_FIELD, "(" + p.x + ", " + p.y + ")");
	}
	
	// set position expression
	public void setPosition(String position)
	{
		setValue(COORDINATES_FIELD, position);
	}

	/**
	 * Returns the unevaluated expression text, not a resolved position.
	 */
	public String getPositionText()
	{
		return getString(COORDINATES_FIELD);
	}

	public void setAction(int action)
	{
		setValue(ACTION_FIELD, action);
	}
}
