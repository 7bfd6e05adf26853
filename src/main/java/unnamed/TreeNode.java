package unnamed;

/**
 * A node that knows its parent.
 *
 */
public interface TreeNode {

	public TreeNode getParent();

	public void setParent(TreeNode parent);
}
