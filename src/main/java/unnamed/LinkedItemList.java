/*
 * Keeps a singly linked chain of TreeNode objects through their next links, tracking head, tail
 * and count, and builds a Vector of those nodes ordered by an indexer's rank.
 */
package unnamed;

import java.util.Vector;

public final class LinkedItemList
{
    private TreeNode head;
    private TreeNode tail;
    private int size;

    public TreeNode getHead()
    {
        return head;
    }

    public Vector collectSorted(ObjectIndexer indexer)
    {
        final Vector keys = new Vector();
        final Vector result = new Vector();

        TreeNode node = head;
        while (node != null)
        {
            final int rank = indexer.computeIndex(node);
            // A rank of zero leaves the node out of the result.
            if (rank == 0)
            {
                node = node.getNext();
                continue;
            }

            final Integer rankKey = new Integer(rank);

            boolean inserted = false;
            for (int n = 0; n < keys.size(); n++)
            {
                // Ranks stay descending, and a node goes before the first equal or lower rank, so
                // ties put later nodes first; ranks 3, 5, 3 give 5, then the second 3, then the
                // first 3.
                if (rank >= ((Integer)keys.elementAt(n)).intValue())
                {
                    keys.insertElementAt(rankKey, n);
                    result.insertElementAt(node, n);
                    inserted = true;
                    break;
                }
            }

            if (!inserted)
            {
                keys.addElement(rankKey);
                result.addElement(node);
            }

            node = node.getNext();
        }

        return result;
    }

    public void append(TreeNode node)
    {
        if (node == null)
        {
            return;
        }

        if (head == null)
        {
            tail = node;
            head = node;
            size = 1;
        }
        else
        {
            tail.setNext(node);
            tail = node;
            size++;
        }

        // Clearing the new tail's link ends the chain there, cutting off anything the node used to
        // point to.
        node.setNext(null);
    }

    public void clear()
    {
        // The nodes keep their own next links; only the list forgets them.
        head = tail = null;
        size = 0;
    }
}
