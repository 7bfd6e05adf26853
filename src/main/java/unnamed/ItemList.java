package unnamed;

import vn.talribex.cmui.core.ComponentBuilder;

/**
 * Common base class for list components.
 * The content of an item list is created from a list data object by its renderer.
 *
 */
public class ItemList extends Component
{
    private Reader renderer;

    /**
     * Creates a list component of type <code>list</code>.
     */
    public ItemList()
    {
        this("list");
    }

    /**
     * Creates an UI component of the specified type.
     *
     * @param type the component's type
     */
    public ItemList(String type)
    {
        super(type);
    }

    public boolean setAttribute(String name, String value)
    {
        if ("renderer".equals(name))
        {
            // An empty value is rejected and the previous renderer kept.
            if (value != null && value.length() != 0)
            {
                renderer = Reader.fromString(value);
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return super.setAttribute(name, value);
        }
    }

    /**
     * Each element of the vector must be a Scope. New children are appended without removing
     * existing ones. Without a renderer, or for a value that is not an ObjectVector, nothing is
     * built, yet "items" is still reported as handled.
     */
    public final boolean setPropertyValue(String name, Object value)
    {
        if ("items".equals(name))
        {
            if (value instanceof ObjectVector)
            {
                ObjectVector list = (ObjectVector) value;

                if (renderer != null)
                {
                    int size = list.size();
                    for (int i = 0; i < size; i++)
                    {
                        // The same reader serves every item, so it is rewound before each build.
                        renderer.rewind();
                        addChild(ComponentBuilder.build(renderer, (Scope) list.get(i)));
                    }
                }
            }
            return true;
        }
        else
        {
            return super.setPropertyValue(name, value);
        }
    }

    public final boolean supportsProperty(String name)
    {
        if ("items".equals(name))
        {
            return true;
        }
        else
        {
            return super.supportsProperty(name);
        }
    }

    /**
     * Default layout for list items.
     */
    private static final LayoutManager defaultLayout = new BoxLayout(false, Alignment.LIST_LAYOUT);

    /**
     * Default alignment constraints for <code>ItemList</code>.
     */
    private static final Alignment defaultAlign = Alignment.LIST_ALIGN;

    protected final Object createAttribute(String key)
    {
        if ("layout".equals(key))
        {
            return defaultLayout;
        }
        else if ("align".equals(key))
        {
            return defaultAlign;
        }
        else
        {
            return super.createAttribute(key);
        }
    }
}
