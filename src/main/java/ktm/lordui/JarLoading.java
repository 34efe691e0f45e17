package ktm.lordui;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.SwingUtilities;

/**
 * Makes the jars of the program's library folder (lib beside the program's jar or classes folder)
 * loadable: a class loader over them becomes the context class loader of the current thread and of
 * the event thread, through which AutoclickerData.initExtensions finds the extensions they hold and
 * Procedure.open the classes of their elements.
 */
public class JarLoading {

	/**
	 * @return the library folder: lib beside the jar or classes folder that holds this class
	 */
	private static File getLibraryFolder() {
		try {
			// The location is the jar or the classes folder, so its parent is the folder that
			// holds it. lib is looked for there.
			File code = new File(JarLoading.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(code.getParentFile(), "lib");
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void addJars() {
		File[] jars = getLibraryFolder().listFiles((dir, name) -> name.endsWith(".jar"));
		// listFiles returns null when lib is missing. In that case, and when lib holds no jars,
		// the context loaders stay as they were.
		if (jars == null || jars.length == 0) {
			return;
		}
		URL[] urls = new URL[jars.length];
		try {
			for (int i = 0; i < jars.length; i++) {
				urls[i] = jars[i].toURI().toURL();
			}
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		Thread thread = Thread.currentThread();
		// The old context loader is the parent, so the classes it already reached still resolve.
		// It is also asked first, before the jars.
		ClassLoader loader = new URLClassLoader(urls, thread.getContextClassLoader());
		thread.setContextClassLoader(loader);
		// the event thread opens the editor's projects; a player takes the loader of the thread that
		// starts it
		SwingUtilities.invokeLater(() -> Thread.currentThread().setContextClassLoader(loader));
	}
}
