package ktm.lordui.data.javaObjectSupport;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Finds classes by their simple name among the classes of the Java runtime and of the class path,
 * for instance to offer the imports of a name typed in dynamic Java code.
 */
public class ClassListing {
	/** every class of the runtime and the class path, as resource paths ("java/util/List.class") */
	private static List<String> classes;

	/**
	 * @return the resource paths ("javax/swing/JButton.class") of the classes whose simple name is
	 *         the given one
	 */
	public static List<String> getClassNames(String simpleName) {
		// The leading slash matches whole names only: "List" finds java/util/List.class but not
		// java/util/ArrayList.class.
		String file = "/" + simpleName + ".class";
		List<String> found = new ArrayList<String>();
		for (String path : getClasses()) {
			// The slash is prepended so that a class in the default package, "Foo.class", matches
			// too.
			if (("/" + path).endsWith(file))
				found.add(path);
		}
		return found;
	}

	/**
	 * Built once on the first call and kept; synchronized so that two first calls do not fill the
	 * list twice.
	 */
	private static synchronized List<String> getClasses() {
		if (classes == null) {
			classes = new ArrayList<String>();
			// the runtime's modules: /modules/<module>/<path>
			FileSystem jrt = FileSystems.getFileSystem(URI.create("jrt:/"));
			try (Stream<Path> files = Files.walk(jrt.getPath("/modules"))) {
				files.forEach(p -> {
					// More than two names skips /modules and the module folder, e.g.
					// /modules/java.base/java/util/List.class gives java/util/List.class.
					if (p.getNameCount() > 2 && p.toString().endsWith(".class"))
						addClass(p.subpath(2, p.getNameCount()).toString());
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				File f = new File(entry);
				if (f.isDirectory()) {
					Path root = f.toPath();
					try (Stream<Path> files = Files.walk(root)) {
						files.forEach(p -> {
							if (p.toString().endsWith(".class"))
								addClass(root.relativize(p).toString().replace(File.separatorChar, '/'));
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (f.isFile()) {
					try (JarFile jar = new JarFile(f)) {
						for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();)
							addClass(en.nextElement().getName());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return classes;
	}

	/** Keeps the path of a top-level class. */
	private static void addClass(String path) {
		// Nested and anonymous classes (names with '$') and module descriptors are left out.
		if (path.endsWith(".class") && path.indexOf('$') < 0 && !path.endsWith("module-info.class"))
			classes.add(path);
	}
}
