package ktm.lordui.nativeOperations.compatibility;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of loading a native element: {@link #LOADED} when nothing went wrong, else the worst
 * type of its messages ({@link #WARNING} or {@link #ERROR}).
 */
public class CompatibilityResult {

	/**
	 * The values rise with severity, so taking the maximum gives the worst result.
	 */
	public static final int LOADED = 100;
	public static final int WARNING = 101;
	public static final int ERROR = 102;

	private final List<String> messages = new ArrayList<>();
	private final List<Integer> types = new ArrayList<>();

	public static CompatibilityResult createResult() {
		return new CompatibilityResult();
	}

	/**
	 * Message and type are added together, so the same index refers to both.
	 */
	public void addResultProblem(String message, int type) {
		messages.add(message);
		types.add(type);
	}

	public int getResult() {
		// With no messages the result is LOADED.
		int result = LOADED;
		for (int type : types) {
			result = Math.max(result, type);
		}
		return result;
	}

	public int getMsgCount() {
		return messages.size();
	}

	/**
	 * The index must be 0 to getMsgCount() - 1. Any other index throws IndexOutOfBoundsException.
	 */
	public int getMsgType(int index) {
		return types.get(index);
	}

	public String getMsg(int index) {
		return messages.get(index);
	}
}
