package unnamed;

/**
 * A node that knows the next node of its list.
 *
 */
public interface TreeNode {

	/**
	 * Nodes form a singly linked list through these two methods.
	 */
	public TreeNode getNext();

	public void setNext(TreeNode next);
}
