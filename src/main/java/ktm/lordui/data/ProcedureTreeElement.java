package ktm.lordui.data;

/**
 * A node of the procedure tree: a package, a procedure or a data element. The parent chain leads
 * up to the {@link LorduiProcedures} root.
 */
public interface ProcedureTreeElement {

	public ProcedureTreeElement getParent();

	/**
	 * Set by the owning package when the node is added, and set to null when it is removed.
	 */
	public void setParent(ProcedureTreeElement parent);

	public boolean isPackage();

	public boolean isProcedure();

	/**
	 * @return the outermost procedure this node belongs to, or null when it belongs to none
	 */
	public Procedure getRootProcedure();
}
