package unnamed;

/**
 * A named node of an {@link ElementNode}.
 */
public class AttributeNode implements TreeNode {
    private final String name;
    private TreeNode next;

    public AttributeNode(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final TreeNode getNext() {
        return next;
    }

    public final void setNext(TreeNode next) {
        this.next = next;
    }
}
