/*
 * Answers every file manager request as if nothing existed: listings are empty, lookups and binary
 * names return null, no location or option is recognised, and flush and close do nothing; only the
 * class loader and file equality give real answers.
 */
package ktm.lordui.nativeOperations.dynamicJavaCode;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.tools.FileObject;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;

/**
 * A file manager without files, for when there is no Java compiler: LordUIDynamicClassManager
 * then serves only the compiled class that a project stored.
 */
public class DummyJavaFileManager implements JavaFileManager {

	@Override
	public ClassLoader getClassLoader(Location location) {
		// Classes resolve through the loader that loaded this manager itself.
		return getClass().getClassLoader();
	}

	@Override
	public Iterable<JavaFileObject> list(Location location, String packageName, Set<Kind> kinds, boolean recurse) {
		return Collections.emptyList();
	}

	@Override
	public String inferBinaryName(Location location, JavaFileObject file) {
		return null;
	}

	@Override
	public boolean isSameFile(FileObject a, FileObject b) {
		// Equality of the two objects decides; a null first argument throws a
		// NullPointerException.
		return a.equals(b);
	}

	@Override
	public boolean handleOption(String current, Iterator<String> remaining) {
		// False means the option is not consumed, so the iterator of remaining options is left
		// untouched.
		return false;
	}

	@Override
	public boolean hasLocation(Location location) {
		return false;
	}

	@Override
	public JavaFileObject getJavaFileForInput(Location location, String className, Kind kind) {
		return null;
	}

	@Override
	public JavaFileObject getJavaFileForOutput(Location location, String className, Kind kind, FileObject sibling) {
		return null;
	}

	@Override
	public FileObject getFileForInput(Location location, String packageName, String relativeName) {
		return null;
	}

	@Override
	public FileObject getFileForOutput(Location location, String packageName, String relativeName, FileObject sibling) {
		return null;
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}

	@Override
	public int isSupportedOption(String option) {
		// -1 tells the caller that this manager does not know the option.
		return -1;
	}
}
