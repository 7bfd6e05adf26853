package unnamed;

/**
 * A node in the layout element tree, containing an Element
 * object. ElementNode instances connect Elements together
 * to form a tree.
 *
 */
public final class ElementNode implements TreeNode
{
    /**
     * The element object stored inside this node.
     */
    private final AdvertiseMenu owner;

    /**
     * Collection of children of this node.
     */
    private final LinkedItemList children;

    /**
     * Next node in the list holding this node.
     */
    private ElementNode next;

    /**
     * Creates an ElementNode instance for the given
     * Element object.
     *
     * @param owner Element object to bind this node to
     */
    public ElementNode(AdvertiseMenu owner)
    {
        this.owner = owner;
        this.children = new LinkedItemList();
    }


    /*--------------------------------------------------------------------
     |  Methods of TreeNode Interface
     *-------------------------------------------------------------------*/

    /**
     * Gets the next node.
     *
     * @return next node
     */
    public final TreeNode getNext()
    {
        return next;
    }

    public final void setNext(TreeNode node)
    {
        // The next node must be an ElementNode; any other TreeNode fails with a
        // ClassCastException.
        this.next = (ElementNode) node;
    }

    /**
     * Gets Element stored in this node.
     *
     * @return Element stored in this node
     */
    public final AdvertiseMenu getOwner()
    {
        return owner;
    }

    /**
     * Gets child collection for this node.
     *
     * @return child collection for this node
     */
    public final LinkedItemList getChildren()
    {
        return children;
    }

    /**
     * Finds the child node with the given name in the child collection.
     *
     * @param type name of the node to select
     * @return an AttributeNode object or <code>null</code>
     */
    public final AttributeNode findChild(String type)
    {
        // Linear scan from the head. Returns the first match, or null for an empty list or no
        // match. Every child must be an AttributeNode with a non-null name.
        AttributeNode child = null;

        if (children.getHead() != null)
        {
            child = (AttributeNode) children.getHead();
            while (child != null)
            {
                if (child.getName().equals(type))
                {
                    break;
                }
                child = (AttributeNode) child.getNext();
            }
        }

        return child;
    }

    /**
     * Adds a child to the end of the child collection.
     *
     * @param child node to add as child
     */
    public final void addChild(AttributeNode child)
    {
        // Duplicates are kept; findChild then returns the earliest one.
        this.children.append(child);
    }
} // end class ElementNode
