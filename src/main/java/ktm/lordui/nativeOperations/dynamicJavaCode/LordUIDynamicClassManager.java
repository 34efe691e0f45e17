package ktm.lordui.nativeOperations.dynamicJavaCode;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;

/**
 * File manager that keeps the classes the compiler writes in memory and loads them from there.
 */
public class LordUIDynamicClassManager extends ForwardingJavaFileManager<JavaFileManager> {
	/** compiled classes by binary name, the top-level class first */
	private final Map<String, LordUIJavaClassObjectStorage> classes = new LinkedHashMap<String, LordUIJavaClassObjectStorage>();

	public LordUIDynamicClassManager(JavaFileManager fileManager) {
		super(fileManager);
	}

	@Override
	public JavaFileObject getJavaFileForOutput(Location location, String className, Kind kind, FileObject sibling) {
		// Every class file the compiler writes, nested ones included, is kept under its binary
		// name. A second write under the same name replaces the first but keeps its place in the
		// order.
		LordUIJavaClassObjectStorage storage = new LordUIJavaClassObjectStorage(className, kind);
		classes.put(className, storage);
		return storage;
	}

	/** The compiled top-level class (the first one that is not nested), or null. */
	public LordUIJavaClassObjectStorage getCompiledClass() {
		// Nested classes have '$' in their binary name, as a.B$1; the first name without one is
		// the top-level class.
		for (LordUIJavaClassObjectStorage storage : classes.values())
			if (storage.getClassName().indexOf('$') < 0)
				return storage;
		return null;
	}

	/** Makes the class, compiled before (for instance stored in a project), loadable. */
	public void setCompiledClass(LordUIJavaClassObjectStorage compiledClass) {
		// A stored class of the same name is replaced.
		classes.put(compiledClass.getClassName(), compiledClass);
	}

	/**
	 * A loader of the classes compiled here; other classes come from the program's own loader,
	 * so that the code sees DynamicClassPrototype, Memory and the rest of the program.
	 */
	@Override
	public ClassLoader getClassLoader(Location location) {
		// A new loader is made on each call, so a class defined by one loader is not shared with a
		// loader got later. The parent is asked first, so findClass runs only for names the
		// program's loader does not know.
		return new ClassLoader(DynamicClassPrototype.class.getClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				LordUIJavaClassObjectStorage storage = classes.get(name);
				if (storage == null)
					throw new ClassNotFoundException(name);
				byte[] bytes = storage.getBytes();
				// findClass runs once per name in a loader, because the loader returns a class it
				// already defined without asking here again.
				return defineClass(name, bytes, 0, bytes.length);
			}
		};
	}
}
