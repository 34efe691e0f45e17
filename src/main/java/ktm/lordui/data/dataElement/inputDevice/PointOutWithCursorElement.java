/*
 * Draws attention to a screen point by moving the pointer around a circle centred on it for a set
 * time. Coordinates, radius and duration in milliseconds are expressions evaluated against the
 * Memory when run() starts.
 */
package ktm.lordui.data.dataElement.inputDevice;

import java.awt.Point;
import java.awt.Robot;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class PointOutWithCursorElement extends DataElementGeneric
{
	public static final int COORDINATES = 0;
	public static final int RADIUS = 1;
	public static final int TIME_LENGTH = 2;

	private static final DataElementFieldDefinition radius = new DataElementFieldDefinition("Radius", ObjectType.Expression, "10");
	private static final DataElementFieldDefinition coordinates = new DataElementFieldDefinition("Coordinates", ObjectType.Expression, "(10, 10)");
	private static final DataElementFieldDefinition timeMiliseconds = new DataElementFieldDefinition("TimeMiliseconds", ObjectType.Expression, "2000");
	
	@Override
	public int getFieldsCount()
	{
		return 3;
	}
	
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch(no)
		{
			case COORDINATES:
				return coordinates;
			case RADIUS:
				return radius;
			case TIME_LENGTH:
				return timeMiliseconds;
			default:
				throw new RuntimeException(no + "");
		}
	}
	
	@Override
	public DataElementType getType()
	{
		return DataElementType.MousePointOut;
	}
	
	@Override
	public void run(Player player, Memory memory)
	{
		// i serves as the angle in radians, one radian per 100 ms step. At i = 0 the pointer sits
		// at (x, y - radius), directly above the point; i wraps back to 0 at 360.
		int i = 0;
		
		Point point = (Point) calculateValue(COORDINATES, memory);
		int radius = (Integer) calculateValue(RADIUS, memory);
		int time = (Integer) calculateValue(TIME_LENGTH, memory);
		
		long t1 = System.currentTimeMillis();
		
		Robot robot = memory.getRobot();
		// The deadline is checked before each move, so a time of 0 or less moves nothing. The
		// player is never consulted, so pause or stop requests do not cut the loop short.
		while(System.currentTimeMillis() < t1 + time)
		{
			robot.mouseMove((int) (point.x + Math.sin(i) * radius), (int) (point.y - Math.cos(i) * radius));

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			
			i++;
			
			if(i >= 360)
				i = 0;
		}
	}
}
