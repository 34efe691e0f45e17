package ktm.lordui.nativeOperations.dynamicJavaCode;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * Java source held in memory, for the compiler.
 */
public class CharSequenceJavaFileObject extends SimpleJavaFileObject {
	private final CharSequence content;

	/**
	 * @param className name of the public class in the source, which names the source file
	 */
	public CharSequenceJavaFileObject(String className, CharSequence content) {
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		this.content = content;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return content;
	}
}
