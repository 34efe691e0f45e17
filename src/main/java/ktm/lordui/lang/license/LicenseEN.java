/*
 * Supplies the English license as nine points passed to the License constructor.
 */
package ktm.lordui.lang.license;

public class LicenseEN extends License {

	/**
	 * The order of the points matters: the sixth point refers to "The 5) point", and getAsText()
	 * numbers points by array position, so inserting, removing or reordering entries would make
	 * that reference point at a different clause. The same order should be kept in the Polish
	 * version so both languages line up point by point.
	 */
	public LicenseEN() {
		// The array is handed straight to the superclass, which stores it in points for rendering.
		super( new String[] {
				"This program is created by Jan Kowalski. Jan Kowalski is it's author and all rights are reserved for him. The author reserves rights to make changes in the program, develop, edit, test, add and remove functionalities.",
				"You may may copy and install it on any computer. However it is not allowed to copy with it the license codes - each system operation user has to have own license code.",
				"The decompilation, making changes, including the program or it's parts into any project, distribution it's original or modified version is not allowed. The only exception are the third party libraries used in Lordui, that licences allows that.",
				"The sources of the program and it's entire code is the property of programs author. It is forbiden to use it without the author's permition for any - private or commercial - target. The only exception are the third party libraries used in Lordui, that licences allows that.",
				"It is no allowed to benefit any goods from selling, distributing, training or sharing the program.",
				"The 5) point isn't in force, when having the special author's permision.",
				"This program is published as is. There is no guaranty of correctness. The user takse whole the responsibilitie for any injuries, fails, missings or losses caused by the program. In particular the author is not responsible for data loosing, file system problems or inability of using the program.",
				"The user takes all the responsibilities for using the program. The Author takes no responsibilities for using Lordui program in any action that breaks the law.",
				"It is not allowed to change this license or separate it from the program. In particular every copy of this program should be covered by this license."
		});
	}
}
