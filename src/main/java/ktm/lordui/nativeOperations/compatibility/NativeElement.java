package ktm.lordui.nativeOperations.compatibility;

/**
 * A part of the program that depends on what the machine offers (a library, a tool, a kind of
 * window); it tells whether it can work here.
 */
public interface NativeElement {

	/**
	 * Loads the element and tells how it went.
	 */
	public CompatibilityResult initialize();

	/**
	 * Tells whether the element can run here.
	 */
	public CompatibilityResult mayExecute();
}
