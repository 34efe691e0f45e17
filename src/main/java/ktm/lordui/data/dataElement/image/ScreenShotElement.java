/*
 * Captures the whole screen or an area given by an expression and stores the shot as a
 * PositionedImage variable. open reads files older than 1.0.14 from their fixed binary layout and
 * hands newer ones to the generic loader. run evaluates the area unless full-screen mode is set,
 * captures through the memory's robot, and records where the image sits on screen. The result goes
 * into a variable whose name is evaluated at run time, either local or global.
 */
package ktm.lordui.data.dataElement.image;

import io.OpenByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;
import ktm.lordui.ui.transparentView.BasicTransparentWindow;

import elteMex.Version;

public class ScreenShotElement extends DataElementGeneric{
	private static final DataElementFieldDefinition areaExpression=new DataElementFieldDefinition("Area Expression", ObjectType.Expression,  "(0, 0, 50, 50)");
	private static final DataElementFieldDefinition fullScreen=new DataElementFieldDefinition("Full Screen", ObjectType.Boolean, false);
	private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("Variable name",ObjectType.Expression, "\"VariableName\"",new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));
	private static final DataElementFieldDefinition variableIsGlobal=new DataElementFieldDefinition("Variable is global",ObjectType.Boolean, false, new Version(1,2,35));
	public static final int AREA_EXPRESSION_FIELD=0, FULL_SCREEN_FIELD=1, VARIABLE_NAME_FIELD=2, VARIABLE_IS_GLOBAL=3;
	public ScreenShotElement() {
		super();
		// New elements start with an empty area expression instead of the definition's sample
		// text.
		setValue(AREA_EXPRESSION_FIELD, "");
	}
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case AREA_EXPRESSION_FIELD:
			return areaExpression;
		case FULL_SCREEN_FIELD:
			return fullScreen;
		case VARIABLE_NAME_FIELD:
			return variableName;
		case VARIABLE_IS_GLOBAL:
			return variableIsGlobal;			
		}
		throw new RuntimeException(no+"");
	}
	@Override
	public int getFieldsCount() {
		return 4;
	}
	@Override
	public DataElementType getType() {
		return DataElementType.ScreenShot;
	}
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Older files hold the area as four ints in x, y, width, height order; they become
		// expression text such as "(10, 20, 300, 200)". The global flag is not read there and
		// keeps its default.
		if(obb.fileVersion().olderThan(1, 0, 14)){
			int x=obb.readInt();
			int y=obb.readInt();
			int width=obb.readInt();
			int height=obb.readInt();
			setValue(AREA_EXPRESSION_FIELD, "("+x+", "+y+", "+width+", "+height+")");
			readField((OpenByteBufferLordui)obb, FULL_SCREEN_FIELD, ObjectType.Boolean, false);
			readField((OpenByteBufferLordui)obb, VARIABLE_NAME_FIELD, ObjectType.String, false);
		}
		else
			super.open(obb);
	}
	@Override
	public void run(Player player, Memory memory) {
		Rectangle r=null;
		// In full-screen mode r stays null, and that null is what createScreenShot receives.
		if(!isFullScreen())
			r=calculateArea(AREA_EXPRESSION_FIELD, memory);
		BufferedImage screen=ImageOperations.createScreenShot(memory.getRobot(), r);
		ImageElement ie=new ImageElement();
		Point topLeft=null;
		// The window offset is only fetched when an area is used. Example: area x=10, y=20 with
		// top-left (100, 50) gives position (110, 70); full screen gives (0, 0).
		if(r!=null)
			topLeft=BasicTransparentWindow.getTopLeftPosition();
		ie.setXPosition(r==null?0:r.x+topLeft.x);
		ie.setYPosition(r==null?0:r.y+topLeft.y);
		ie.setImage(screen);
		String varName=calculateString(VARIABLE_NAME_FIELD, memory);
		// The global flag decides whether the variable goes to global or local scope.
		memory.setVariable(new ClickerObject(ObjectType.PositionedImage, ie, varName), getBoolean(VARIABLE_IS_GLOBAL));
	}
	public String getAreaExpression() {
		return getString(AREA_EXPRESSION_FIELD);
	}
	public void setAreaExpression(String expr) {
		setValue(AREA_EXPRESSION_FIELD, expr);
	}
	public boolean isFullScreen() {
		return getBoolean(FULL_SCREEN_FIELD);
	}
	public void setFullScreen(boolean fullScreen) {
		setValue(FULL_SCREEN_FIELD, fullScreen);
	}
}
