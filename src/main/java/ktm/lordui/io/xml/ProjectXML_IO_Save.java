package ktm.lordui.io.xml;

/**
 * The saving side's counterpart of ProjectXML_IO_Load, handed to every saveAsXML so that elements
 * holding other elements pass it on; the elements write everything through SaveXMLData and need
 * nothing else from it.
 */
public class ProjectXML_IO_Save
{
}
