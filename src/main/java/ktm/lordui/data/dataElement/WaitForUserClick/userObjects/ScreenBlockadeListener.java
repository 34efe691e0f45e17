package ktm.lordui.data.dataElement.WaitForUserClick.userObjects;

import java.awt.Rectangle;

import ktm.lordui.data.Memory;

/**
 * An area of the screen blockade that the user may click, and what happens then.
 */
public interface ScreenBlockadeListener {
	/**
	 * @return the area, in screen coordinates, that this listener answers
	 */
	Rectangle getArea(Memory state);

	/**
	 * The user clicked the area at the screen point (x, y).
	 */
	void clicked(Memory memory, int x, int y);

	/**
	 * A key was pressed while the blockade was shown.
	 * @return true if the key was handled
	 */
	boolean keyPressed(Memory state, int keyCode);
}
