package ktm.lordui.nativeOperations;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

/**
 * Operations on the windows of the desktop, through the X server's tool xdotool. A window is
 * given by its X window id (a Long).
 */
public class WindowOperations implements NativeElement {

	/**
	 * All operations go through this call, with the arguments following "xdotool".
	 */
	private static String run(String... args) {
		List<String> command = new ArrayList<>(Arrays.asList(args));
		command.add(0, "xdotool");
		return exec(command);
	}

	private static String exec(List<String> command) {
		try {
			// Error output is merged with standard output, so the exception on failure carries
			// xdotool's own message. Output is read to the end before waitFor, so a full pipe
			// cannot block the process.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output;
			try (InputStream in = process.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				output = bytes.toString(StandardCharsets.UTF_8).trim();
			}
			if (process.waitFor() != 0) {
				throw new RuntimeException(output);
			}
			return output;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so callers further up can still see it.
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}

	private static String id(Object window) {
		// Any Number is accepted as a window id. Anything else throws ClassCastException.
		return String.valueOf(((Number) window).longValue());
	}

	@Override
	public CompatibilityResult initialize() {
		return mayExecute();
	}

	@Override
	public CompatibilityResult mayExecute() {
		CompatibilityResult res = CompatibilityResult.createResult();
		try {
			// A harmless command: it fails when xdotool cannot be started or exits with an error.
			run("version");
		} catch (RuntimeException e) {
			res.addResultProblem(String.valueOf(e.getLocalizedMessage()), CompatibilityResult.ERROR);
		}
		return res;
	}

	/**
	 * @return the active window, as the window manager tells it; where none tells it (as under
	 *         Xvfb), the top-level window that holds the keyboard focus (Java gives the focus to a
	 *         child window of its frame)
	 */
	public Object getActiveWindowPointer() {
		try {
			return Long.valueOf(run("getactivewindow"));
		} catch (RuntimeException e) {
			String window = run("getwindowfocus", "-f");
			while (true) {
				String info = exec(Arrays.asList("xwininfo", "-children", "-id", window));
				// With (?s) the whole output is replaced by the captured id. If the line is
				// absent, the whole output stays.
				String root = info.replaceAll("(?s).*Root window id: (\\S+).*", "$1");
				String parent = info.replaceAll("(?s).*Parent window id: (\\S+).*", "$1");
				if (parent.equals(root) || parent.equals("0x0")) // a top-level window, or the root
					return Long.decode(window);
				window = parent;
			}
		}
	}

	/**
	 * @return the window's left and top edges as x and y, and its right and bottom edges as width
	 *         and height
	 */
	public Rectangle getWindowCoordinates(Object window) {
		int x = 0, y = 0, width = 0, height = 0;
		for (String line : run("getwindowgeometry", "--shell", id(window)).split("\n")) {
			String[] pair = line.split("=");
			switch (pair[0]) {
			case "X":
				x = Integer.parseInt(pair[1]);
				break;
			case "Y":
				y = Integer.parseInt(pair[1]);
				break;
			case "WIDTH":
				width = Integer.parseInt(pair[1]);
				break;
			case "HEIGHT":
				height = Integer.parseInt(pair[1]);
				break;
			}
		}
		// Width and height hold right and bottom edges. X=100 with WIDTH=300 gives width 400.
		return new Rectangle(x, y, x + width, y + height);
	}

	public String getWindowTitle(Object window) {
		return run("getwindowname", id(window));
	}

	/**
	 * @return the first window whose title starts with the given text, or null
	 */
	public Object getWindowOfTitle(String titlePrefix) {
		// Regex metacharacters are escaped, so the title matches as a literal prefix. "a.b"
		// becomes "^a\.b".
		String regex = "^" + titlePrefix.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0");
		String found;
		try {
			found = run("search", "--name", regex);
		} catch (RuntimeException e) {
			return null; // xdotool search ends with an error when no window matches
		}
		// When several windows match, the id on the first output line is taken.
		return found.isEmpty() ? null : Long.valueOf(found.split("\n")[0]);
	}

	public void windowActivate(Object window) {
		// Both commands run in one xdotool call, raising the window first and then focusing it.
		run("windowraise", id(window), "windowfocus", id(window));
	}

	public void moveWindow(Object window, int x, int y, int width, int height) {
		run("windowmove", id(window), String.valueOf(x), String.valueOf(y), "windowsize", id(window),
				String.valueOf(width), String.valueOf(height));
	}

	/**
	 * Releases what the operations hold; xdotool runs once a call, so nothing stays open.
	 */
	public void destroy() {
	}
}
