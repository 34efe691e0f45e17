/*
 * Finds a pattern image on the screen or in a supplied image and runs one of three child
 * procedures depending on the result. run() evaluates the field expressions, searches once per
 * pass, and either finishes with the found or not-found procedure or runs the searching procedure,
 * sleeps 50 ms and loops until the timeout deadline passes. When a return variable name is set,
 * the match is stored as a Point, or as an Array of Points in find-all mode, in local memory or in
 * the global constants. save() and open() must keep the same field order, and open() turns older
 * file layouts into the current fields and procedures.
 */
package ktm.lordui.data.dataElement.image;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.dataElement.lorduiMeta.BreakElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.ui.transparentView.BasicTransparentWindow;

/**
 * Data element for finding image on screen.
 */
public class FindImageElement extends DataElementGenericElementOwner
{
	/**
	 * Procedure ids passed to getProcedure(); each maps to one definition in
	 * getProcedureDefinition().
	 */
	public static final int PROCEDURE_FOUND = 0;
	public static final int PROCEDURE_NOT_FOUND = 1;
	public static final int PROCEDURE_SEARCHING = 2;
	/**
	 * Field indices used with getField(), getString(), setValue() and the save/open calls; indices
	 * 0, 6 and 7 have no constant and are used as literals.
	 */
	public static final int RETURN_VARIABLE_NAME_FIELD = 1;
	public static final int PATERN_IMAGE_FIELD = 2;
	public static final int IMAGE_AREA = 3;
	public static final int TIMEOUT_FIELD = 4;
	public static final int IMAGE_SOURCE_FIELD = 5;
	public static final int RETURN_VARIABLE_IS_GLOABAL = 8;
	private static final DataElementFieldDefinition compareLevel = new DataElementFieldDefinition("Compare Level", ObjectType.Integer, 0);
	private static final DataElementFieldDefinition returnVariableName = new DataElementFieldDefinition("Return Variable Name", ObjectType.String, "");
	private static final DataElementFieldDefinition retVariableIsGlobal = new DataElementFieldDefinition("Return variable is global", ObjectType.Boolean, false);
	private static final DataElementFieldDefinition patternImage = new DataElementFieldDefinition("Pattern Image Expression", ObjectType.Expression, "imageToSearch");
	private static final DataElementFieldDefinition imageAreaExpression = new DataElementFieldDefinition("Image Area", ObjectType.Expression, "");
	private static final DataElementFieldDefinition timeoutExpression = new DataElementFieldDefinition("Timeout", ObjectType.Expression, "0");
	private static final DataElementFieldDefinition imageSource = new DataElementFieldDefinition("Image Source", ObjectType.Expression, "");
	/**
	 * false - default behavioral
	 * true - search as long as image is found
	 */
	private static final DataElementFieldDefinition invert = new DataElementFieldDefinition("Invertion", ObjectType.Boolean, false);
	/**
	 * false - only the first match is returned
	 * true - all matches are returned as an array
	 */
	private static final DataElementFieldDefinition findAll = new DataElementFieldDefinition("Find All", ObjectType.Boolean, false);
	private static final DataElementProcedureDefinition foundProcedure = new DataElementProcedureDefinition("Found Procedure");
	private static final DataElementProcedureDefinition notFoundProcedure = new DataElementProcedureDefinition("Not Found Procedure");
	private static final DataElementProcedureDefinition searchingProcedure = new DataElementProcedureDefinition("On Searching");
	
	public FindImageElement(AutoclickerData data)
	{
		super(data);
	}
	
	@Override
	public int getFieldsCount()
	{
		// Indices 0 to 8; getField() accepts exactly these and throws for any other value.
		return 9;
	}
	
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch (no)
		{
		case 0:	return compareLevel;
		case 1:	return returnVariableName;
		case 2: return patternImage;
		case 3: return imageAreaExpression;
		case 4: return timeoutExpression;
		case IMAGE_SOURCE_FIELD: return imageSource;
		case 6: return invert;
		case 7: return findAll;
		case RETURN_VARIABLE_IS_GLOABAL: return retVariableIsGlobal;
		default: throw new RuntimeException(no + "");
		}
	}
	
	@Override
	protected boolean expressionMayBeEmpty(int expressionNo)
	{
		switch (expressionNo)
		{
		// Image area and image source may stay empty: an empty area searches the whole source, and
		// an empty source falls back to a screenshot.
		case 3: return true;
		case IMAGE_SOURCE_FIELD: return true;
		default: return false;
		}
	}
	
	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id)
	{
		switch (id)
		{
		case 0: return foundProcedure;
		case 1: return notFoundProcedure;
		case 2: return searchingProcedure;
		default: throw new RuntimeException(id + "");
		}
	}
	
	@Override
	protected int getProceduresCount()
	{
		return 3;
	}
	
	@Override
	public void run(Player player, Memory memory)
	{
		BufferedImage pattern;
		long timeoutTimestamp=0;
		// Timeout is in milliseconds, added to the current time to get a fixed deadline; a timeout
		// of 0 makes the deadline "now", so a missed first pass runs not-found at once.
		int timeoutLength = (Integer) calculateValue(TIMEOUT_FIELD, memory);
		timeoutTimestamp = System.currentTimeMillis() + timeoutLength;
		boolean loopAgain = true;
		do
		{
		Rectangle imgArea=null;
		// The pattern is re-evaluated on every pass, so a procedure that changes the pattern
		// variable affects the next search.
		ClickerObjectInterface obj = calculateObject(PATERN_IMAGE_FIELD, memory);
		if (obj.getType() == ObjectType.Image)
			pattern = (BufferedImage)obj.getValue();
		else
			pattern = ((ImageElement)obj.getValue()).getImage();
		// Area expression is only evaluated when it is non-empty; otherwise imgArea stays null and
		// the whole source is searched.
		if (getImageAreaExpression() != null && !getImageAreaExpression().equals(""))
		{
			ClickerObjectInterface imageArea = calculateObject(IMAGE_AREA, memory);
			if (imageArea.getType() == ObjectType.Point)
			{
				Point imgA  = (Point)imageArea.getValue();
				// A Point gives an area the size of the pattern, so the search only tests that one
				// spot, e.g. point (100, 40) with a 20x10 pattern gives the rectangle (100, 40,
				// 20, 10).
				imgArea = new Rectangle(imgA.x, imgA.y, pattern.getWidth(), pattern.getHeight());
			}
			else if (imageArea.getType() == ObjectType.Rectangle)
			{
				imgArea = imageArea.getArea();
			}
			else
				throw new RuntimeException("Search place should be point or rectangle: " + getImageAreaExpression());
		}
		BufferedImage screen;
		// The image source may evaluate to an image, an ImageElement, or anything else, which
		// falls back to a screenshot of imgArea taken with the robot.
		Object imObj = calculateValue(IMAGE_SOURCE_FIELD, memory);
		if (imObj instanceof BufferedImage)
			screen = (BufferedImage) imObj;
		else if (imObj instanceof ImageElement)
			screen = ((ImageElement)imObj).getImage();
		else
			screen = ImageOperations.createScreenShot(memory.getRobot(), imgArea);
		// Supplied images are cropped to the area here; a screenshot was already taken of that
		// area only.
		if (imgArea != null && (imObj instanceof BufferedImage || imObj instanceof ImageElement))
			screen = screen.getSubimage(imgArea.x, imgArea.y, imgArea.width, imgArea.height);
		List<Point> points;
		// Invert mode always uses the single-match search, even when find-all is set.
		if (isInvert() || (!isFindAll()))
		{
			points = new LinkedList<Point>();
			Point p = memory.getAutoclickerData().getImageOperations().findImage(screen, pattern, getCompareLevel());
			if (p != null)
			{
				// Without an area, matches are shifted by the transparent window's top-left
				// position; with an area, the area offset is added later, only when the result is
				// stored.
				if (imgArea == null)
				{
					Point move = BasicTransparentWindow.getTopLeftPosition();
					p.x += move.x;
					p.y += move.y;
				}
				points.add(p);
			}
		}
		else
		{
			points = memory.getAutoclickerData().getImageOperations().findAllImages(screen, pattern, getCompareLevel());
			if (imgArea == null)
			{
				Point move = BasicTransparentWindow.getTopLeftPosition();
				for (int i=0; i<points.size(); i++)
				{
					Point p = points.get(i);
					p.x += move.x;
					p.y += move.y;
				}
			}
		}
		
		// Checked before any procedure runs, so a stop ends the element without running found,
		// not-found or searching.
		if (player.checkPauseStop(false, memory))
			return;
		
		// Empty result without invert keeps searching until the deadline, then runs not-found;
		// with invert, a missing image ends the search through not-found straight away.
		if (points.isEmpty())
		{
			if (isInvert() || timeoutTimestamp<=System.currentTimeMillis())
			{
				// Each procedure is pushed onto the memory stack trace before it runs and removed
				// after it, so the trace shows the active procedure.
				memory.addToStackTrace(getProcedure(PROCEDURE_NOT_FOUND), 0);
				getProcedure(PROCEDURE_NOT_FOUND).run(player, memory);
				memory.removeFromStackTrace(getProcedure(PROCEDURE_NOT_FOUND));
				loopAgain = false;
			}
			else
			{
				memory.addToStackTrace(getProcedure(PROCEDURE_SEARCHING), 0);
				getProcedure(PROCEDURE_SEARCHING).run(player, memory);
				memory.removeFromStackTrace(getProcedure(PROCEDURE_SEARCHING));
				try
				{
					Thread.sleep(50);
				} catch (InterruptedException e)
				{ }
			}
		}
		else
		{
			// Found ends the loop in normal mode, or in invert mode once the deadline passes while
			// the image is still visible; in invert mode before the deadline it keeps searching,
			// waiting for the image to disappear.
			if (!isInvert() || timeoutTimestamp<=System.currentTimeMillis())
			{
				// A blank or whitespace-only return name skips storing the result, but the found
				// procedure still runs.
				if (getVariableName() != null && getVariableName().trim().length()>0)
				{
					if (imgArea != null)
						for (int i=0; i<points.size(); i++)
						{
							// Turns area-relative points into screen (or source image) points,
							// e.g. a match at (5, 7) in an area at (100, 40) is stored as (105, 47).
							points.get(i).x +=  imgArea.x;
							points.get(i).y +=  imgArea.y;
						}
					
					ClickerObject resultObject;
					if (isFindAll())
					{
						List<AbstractTreeElement> values = new ArrayList<AbstractTreeElement>(points.size());
						for (int i=0; i<points.size(); i++)
							values.add(new AtomValue(points.get(i), ObjectType.Point));
						// Find-all stores every match as an Array of Point atoms in list order;
						// otherwise only the first point is stored.
						resultObject = new ClickerObject(ObjectType.Array, values, getVariableName());
						
					}
					else
						resultObject = new ClickerObject(ObjectType.Point, points.get(0), getVariableName());
					// Global results are added to the shared constants of the autoclicker data
					// instead of the current memory.
					boolean saveAsGlobal = getBoolean(RETURN_VARIABLE_IS_GLOABAL);
					if (saveAsGlobal)
						memory.getAutoclickerData().getConstants().addConstant(resultObject);
					else
						memory.setVariable(resultObject);
				}
				memory.addToStackTrace(getProcedure(PROCEDURE_FOUND), 0);
				getProcedure(PROCEDURE_FOUND).run(player, memory);
				memory.removeFromStackTrace(getProcedure(PROCEDURE_FOUND));
				loopAgain = false;
			}
			else
			{
				memory.addToStackTrace(getProcedure(PROCEDURE_SEARCHING), 0);
				getProcedure(PROCEDURE_SEARCHING).run(player, memory);
				memory.removeFromStackTrace(getProcedure(PROCEDURE_SEARCHING));
				try
				{
					Thread.sleep(50);
				} catch (InterruptedException e)
				{ }
			}
		}
		
		// a paused player holds the search here, before its next pass
		if (player.checkPauseStop(true, memory))
			return;
		} while(loopAgain);
	}
	
	@Override
	public DataElementType getType()
	{
		return DataElementType.FindImage;
	}
	
	public String getVariableName()
	{
		return getString(RETURN_VARIABLE_NAME_FIELD);
	}

	public void setVariableName(String variableName)
	{
		setValue(RETURN_VARIABLE_NAME_FIELD, variableName);
	}

	public String getPatternVariableExpression()
	{
		return getString(PATERN_IMAGE_FIELD);
	}

	public void setPatternVariableExpression(String expression)
	{
		setValue(PATERN_IMAGE_FIELD, expression);
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException
	{
		// Write order must match the reads in open(): name, pattern, compare level, not-found,
		// found, area, searching, timeout, invert, find-all, source, global flag.
		saveField(sbb, RETURN_VARIABLE_NAME_FIELD, ObjectType.String, false);
		saveField(sbb, PATERN_IMAGE_FIELD, ObjectType.String, true);
		saveField(sbb, 0, ObjectType.Integer, false);
		getProcedure(PROCEDURE_NOT_FOUND).save(sbb);
		getProcedure(PROCEDURE_FOUND).save(sbb);
		saveField(sbb, IMAGE_AREA, ObjectType.String, true);
		getProcedure(PROCEDURE_SEARCHING).save(sbb);
		saveField(sbb, TIMEOUT_FIELD, ObjectType.String, true);
		saveField(sbb, 6, ObjectType.Boolean, false);
		saveField(sbb, 7, ObjectType.Boolean, false);
		saveField(sbb, IMAGE_SOURCE_FIELD, ObjectType.Expression, true);
		saveField(sbb, RETURN_VARIABLE_IS_GLOABAL, ObjectType.Boolean, false);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		readField((OpenByteBufferLordui)obb,RETURN_VARIABLE_NAME_FIELD, ObjectType.String, false);
		readField((OpenByteBufferLordui)obb,PATERN_IMAGE_FIELD, ObjectType.String, true);
		readField((OpenByteBufferLordui)obb,0, ObjectType.Integer, false);
		// -1 marks that no legacy not-found action was read; files before 1.0.15 default to 1000,
		// and files from 1.0.15 up to before 1.1.0 store the action as an int.
		int notFoundAction=-1;
		if (obb.fileVersion().olderThan(1, 1, 0))
		{
			if (obb.fileVersion().olderThan(1, 0, 15))
				notFoundAction = 1000;
			else
				notFoundAction = obb.readInt();
		}
		if (!obb.fileVersion().olderThan(1, 0, 17))
		{
			getProcedure(PROCEDURE_NOT_FOUND).open(obb);
			// The legacy action rewrites the not-found procedure just read: 1000 empties it, 1003
			// replaces it with a break, and 1004 replaces it with a message naming the pattern
			// expression followed by a break.
			if (notFoundAction != -1)
				switch (notFoundAction)
				{
				case 1000:	//ignore
					while (getProcedure(PROCEDURE_NOT_FOUND).elementsCount()>0)
						getProcedure(PROCEDURE_NOT_FOUND).removeElement(0);
					break;
				case 1003:	//break program
					while (getProcedure(PROCEDURE_NOT_FOUND).elementsCount()>0)
						getProcedure(PROCEDURE_NOT_FOUND).removeElement(0);
					getProcedure(PROCEDURE_NOT_FOUND).addElement(new BreakElement());
					break;
				case 1004: //show message
					while (getProcedure(PROCEDURE_NOT_FOUND).elementsCount()>0)
						getProcedure(PROCEDURE_NOT_FOUND).removeElement(0);
					OKMessageDataElement msg = new OKMessageDataElement();
					msg.setMessage(LangSupportEngine.ImageNotFound() + ":" + this.getPatternVariableExpression());
					getProcedure(PROCEDURE_NOT_FOUND).addElement(msg);
					getProcedure(PROCEDURE_NOT_FOUND).addElement(new BreakElement());
					break;
				}
		}
		if (!obb.fileVersion().olderThan(1, 0, 27))
		{
			getProcedure(PROCEDURE_FOUND).open(obb);
		}
		if (!obb.fileVersion().olderThan(1, 0, 23))
		{
			readField((OpenByteBufferLordui)obb, IMAGE_AREA, ObjectType.String, true);
			// Files before 1.0.31 stored area-relative points, but run() now adds the area offset,
			// so a leading SetVariableElement in found subtracts it again, e.g. "pos - (area.x,
			// area.y)" for variable pos and area expression area.
			if (obb.fileVersion().olderThan(1, 0, 31) && getImageAreaExpression()!=null && getImageAreaExpression().length()>0)
			{
				//for files older than 1.0.31, subtract the area offset from the found point
				SetVariableElement sve = new SetVariableElement();
				sve.setVariableName(getVariableName());
				sve.setExpression(getVariableName()+" - ("+getImageAreaExpression()
						+".x, "+getImageAreaExpression()+".y)");
				getProcedure(PROCEDURE_FOUND).insertElement(0, sve);
			}
		}
		if (!obb.fileVersion().olderThan(1, 1, 1))
		{
			// The searching procedure and the timeout are read only from 1.1.1 on; older files
			// keep the defaults.
			getProcedure(PROCEDURE_SEARCHING).open(obb);
			readField((OpenByteBufferLordui)obb, TIMEOUT_FIELD, ObjectType.String, true);
		}
		if (!obb.fileVersion().olderThan(1, 1, 2))
			readField((OpenByteBufferLordui)obb, 6, ObjectType.Boolean, false);
			setValue(7, false);
		if (!obb.fileVersion().olderThan(1, 2, 1))
			readField((OpenByteBufferLordui)obb, 7, ObjectType.Boolean, false);
		if (!obb.fileVersion().olderThan(1, 2, 2))
		{
			boolean cleanImageSource=false;
			// Files from 1.2.2 up to before 1.2.19 store a flag before the source; false clears
			// the source text and its parsed tree, so run() falls back to a screenshot.
			if (obb.fileVersion().olderThan(1, 2, 19))
			{
				cleanImageSource = !obb.readBool();
			}
			readField((OpenByteBufferLordui)obb, IMAGE_SOURCE_FIELD, ObjectType.String, true);
			if (cleanImageSource)
			{
				setValue(IMAGE_SOURCE_FIELD, "");
				setTree(IMAGE_SOURCE_FIELD, new AtomValue(null, ObjectType.String));
			}
		}
		else
		{
			setValue(IMAGE_SOURCE_FIELD, "");
		}
		// Files before 1.2.34 have no global flag, so their result is always stored locally.
		if (!obb.fileVersion().olderThan(1, 2, 34))
			readField((OpenByteBufferLordui)obb, RETURN_VARIABLE_IS_GLOABAL, ObjectType.Boolean, false);
		else
			setValue(RETURN_VARIABLE_IS_GLOABAL, false);
	}

	public int getCompareLevel()
	{
		// Field 0 holds the compare level, passed unchanged to findImage and findAllImages.
		return getInteger(0);
	}

	public void setCompareLevel(int compareLevel)
	{
		setValue(0, compareLevel);
	}

	public String getImageAreaExpression()
	{
		return getString(IMAGE_AREA);
	}

	public void setImageAreaExpression(String imageAreaExpression)
	{
		this.setValue(IMAGE_AREA, imageAreaExpression);
	}

	public String getTimeoutExpression()
	{
		return getString(TIMEOUT_FIELD);
	}

	public void setTimeoutExpression(String timeoutExpression)
	{
		setValue(TIMEOUT_FIELD, timeoutExpression);
	}

	public boolean isInvert()
	{
		return getBoolean(6);
	}

	public void setInvert(boolean invert)
	{
		setValue(6, invert);
	}

	public void setFindAll(boolean findAll)
	{
		setValue(7, findAll);
	}
	
	public boolean isFindAll()
	{
		return getBoolean(7);
	}

	public String getImageSource()
	{
		return getString(IMAGE_SOURCE_FIELD);
	}

	public void setImageSource(String imageSource)
	{
		setValue(IMAGE_SOURCE_FIELD, imageSource);
	}
}
