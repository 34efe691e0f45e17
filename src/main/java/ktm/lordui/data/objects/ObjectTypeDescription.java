/*
 * Pairs a type's short display name with a factory creating its objects.
 */
package ktm.lordui.data.objects;

public interface ObjectTypeDescription {
	
	public String getObjectShortName();


	public Object createObject();


}
