package lorlara.tresos.comimporter.api;

/**
 * Allows mangling names of configuration elements.
 * 
 */
public interface INameMangler {
	/**
	 * Returns the mangled name for the passed node.
	 * 
	 * @param node
	 *            the node to compute a name for.
	 * @return the mangled name.
	 */
	public String getMangledName(Object node);

	/**
	 * Returns the max. allowed string length for names.
	 * 
	 * @return the max. allowed string length for names.
	 */
	public int getMaxNameLength();
}
