package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import vn.talribex.cmui.core.AppManager;

/**
 * Manages focus and key and pointer input for a component tree.
 */
public class Container {
    /** The root component. */
    protected Component root;
    /** True if focus should be locked to a specific item. */
    private boolean locked;
    /** The component that currently has input focus. */
    protected Component focused;
    /** Key codes with a corresponding handler in {@link #listeners}. */
    private IntList keyHandlers;
    /** Handlers for specific key events. */
    private ObjectVector listeners;

    /**
     * Registers a component whose onSoftKey is called for the given key code.
     */
    public final void register(int keyCode, Component handler) {
        // keyHandlers and listeners are parallel lists: index i of one belongs to index i of the
        // other. Both adds must stay paired. A key code may be registered more than once.
        this.listeners.add(handler);
        this.keyHandlers.add(keyCode);
    }

    /**
     * Gets the root component of this focus handler.
     *
     * @return root component
     */
    public final Component getRoot() {
        return this.root;
    }

    /**
     * Creates a new handler for the given root component.
     *
     * @param component      the root component
     * @param focusLocked    <code>true</code> if focus should be locked
     */
    public Container(Component component, boolean focusLocked) {
        this.keyHandlers = new IntList(4);
        this.listeners = new ObjectVector(4);
        this.root = component;
        this.locked = focusLocked;
    }

    /**
     * Sets whether focus is locked to the components contained by this
     * handler.
     *
     * @param isLocked <code>true</code> if focus should be locked
     */
    public final void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    /**
     * Gets the currently focused component.
     *
     * @return focused display item, <code>null</code> means nothing is focused
     */
    public final Component getFocused() {
        return this.focused;
    }

    /**
     * Clears the focus entirely.
     */
    public final void clearFocus() {
        this.setFocus(null);
    }

    /** 
     * Get a handle to the component's parent ScrollPane
     * @param component the component whose ScrollPane is sought 
     * @return the nearest ScrollPane ancestor, or null if there is none
     */
    public static ScrollPane findScrollPane(Component component) {
        // The search starts at the parent, so a component that is itself a ScrollPane is not
        // returned for itself.
        for (Component parent = component.parent; 
             parent != null; 
             parent = parent.parent)
        {
            if ((parent instanceof ScrollPane)) {
                return (ScrollPane)parent;
            }
        }
        return null;
    }

    /**
     * Sets the currently focused component. Focus events are sent as
     * appropriate.
     *
     * @param component the component to give focus to
     */
    public final void setFocus(Component component) {
        // Giving focus to the component that already has it sends no events. The field is updated
        // before the events go out, so handlers of event 31 (lost) and 30 (gained) already see the
        // new focus.
        if (this.focused != component) {
            Component loosingFocus = this.focused;
            this.focused = component;

            // Send focus lost if we unset focus
            if (loosingFocus != null) {
                loosingFocus.handleEvent((byte) 31);
            }

            // Send focus gain if we set focus
            if (this.focused != null) {
                this.focused.handleEvent((byte) 30);
            }
        }
    }

    /**
     * Moves focus in a given direction starting from a given point using a
     * given focus traversal policy. 
     * 
     * @param startingFrom The component from which the search for the next component to give focus to should start from
     * @param forward Direction in which the search should extend
     * @param traversalPolicy Policy to use when searching for which component to give focus to
     * @param iteration Number of attempts made so far
     */
    private void moveFocus(Component startingFrom, boolean forward, Alignment traversalPolicy, int iteration) {
        // At most two passes. Pass 0 searches from startingFrom. Pass 1 clears the focus and
        // searches again from the root, which makes locked focus wrap around.
        int tries = iteration;

        // If we have tried twice to find a focusable component, do nothing
        while (tries <= 1) {

            Component item = startingFrom;
            // if no starting point has been given, start at the root
            if (item == null) {
                item = this.root;
            }
            // Find the item to give focus to
            Component componentToFocus = item.findFocus(this.root, startingFrom, null, forward, traversalPolicy, false, true, true);
            
            // If we could find something to focus on
            if (componentToFocus != null) { 
                // See if we're inside a ScrollPane
                ScrollPane scroller = Container.findScrollPane(componentToFocus); 
                
                // When scrolling to the target fails, the loop is left and the focus stays where
                // it was.
                if (scroller != null) { 
                    // Scroll to the component unless it is a scrollbar child
                    // reached by vertical traversal; stop if scrolling fails
                    if (!((traversalPolicy == Alignment.DOWN || traversalPolicy == Alignment.UP) && scroller.isScrollbarChild(componentToFocus))
                            && ! scroller.scrollToChild(componentToFocus, startingFrom != null)) {
                        break;
                    }
                    if (scroller.isScrollbarChild(componentToFocus)) { 
                        // Scrollbar is focused, retrieve related focusable
                        Component scrollRelated = componentToFocus.findFocus(this.root, componentToFocus, null, forward, traversalPolicy, false, true, true);
                        // Was there a related component?
                        if (scrollRelated == null) {
                            // A scrollbar with no related component leaves the focus unchanged.
                            return;
                        }
                        // Use the related item unless it is a hidden or
                        // scrollbar item of the same scroll pane
                        if (Container.findScrollPane(scrollRelated) != scroller
                                || scroller.isChildVisible(scrollRelated) && !scroller.isScrollbarChild(scrollRelated)) {
                            componentToFocus = scrollRelated;
                        }
                    }
                }
                this.setFocus(componentToFocus);
                break;
            } else {
                // Nothing to focus. When unlocked, a focused item keeps focus and is scrolled into
                // view. When unlocked with nothing focused, or locked on a ListItem, the search
                // stops. Only a locked container with any other focus retries from the root.
                if (!locked && focused != null){
                    // Still focused item => make sure it's visible
                    ScrollPane pane = Container.findScrollPane(focused);
                    if (pane != null) {
                        // A focused scrollbar child is not scrolled when moving UP.
                        if ((!pane.isScrollbarChild(focused)) || (traversalPolicy != Alignment.UP)) {
                            pane.scrollToChild(focused, true);
                        }
                    }
                    break;
                } else if (!locked || (focused instanceof ListItem)) {
                    break;
                }
            }
            // clear the focus and try again from the start of root
            this.setFocus(null);
            startingFrom = null;
            // Pass 1 is the last one; tries becomes 2 and ends the loop.
            iteration = tries + 1;
            tries = iteration;
        }
    }
    
    /**
     * Moves focus in a given direction using a given traversal policy,
     * starting from the focused component.
     *
     * @param forward <code>true</code> to search forward
     * @param matchFrom the traversal policy
     */
    public final void traverse(boolean forward, Alignment matchFrom) {
        moveFocus(this.focused, forward, matchFrom, 0);
    }

    /**
     * Clears the focus and traverses in forward direction with policy RIGHT.
     */
    public final void resetFocus() {
        // Focus is cleared first so the search starts from the root and picks the first focusable
        // component.
        this.setFocus(null);
        this.traverse(true, Alignment.RIGHT);
    }

    /**
     * Handles the given key event. The focused component and registered
     * handlers get the event first, then navigation between components is
     * performed.
     *
     * @param type        type of the key event
     * @param keyCode     key code
     *
     * @return <code>true</code> if the key event was handled,
     *         <code>false</code> if not
     */
    public boolean handleKey(byte type, int keyCode) {
        // Propagate event to the focused item
        if (this.focused != null && this.focused.handleKey(type, keyCode)) {
            return true;
        }

        // Search for custom handler of the event
        if (type == 10) {
            // Handlers are tried from the most recently registered one. The first that returns
            // true ends the search.
            int index = this.keyHandlers.size();
            while (--index >= 0) {
                if (keyCode == this.keyHandlers.get(index))
                    // Handler found, so provide it with the key event
                {
                    if (((Component) this.listeners.get(index)).onSoftKey(keyCode)) {
                        return true;
                    }
                }
            }
        }

        // Key code wasn't handled by listener, handle navigation
        switch (type) {
            // Types 10 and 12 both navigate. Key codes -6 and -5 move forward, -2 and -1 move
            // back. Any other key code returns false.
            case 10:
            case 12:
                switch (keyCode) {
                    case -6: // traverse forward to the right
                        this.traverse(true, Alignment.RIGHT);
                        return true;
                    case -5: // traverse forward downwards
                        this.traverse(true, Alignment.DOWN);
                        return true;
                    case -2: // traverse back upwards
                        this.traverse(false, Alignment.UP);
                        return true;
                    case -1: // traverse back to the left
                        this.traverse(false, Alignment.LEFT);
                        return true;
                    default:
                        return false;
                }
            // Type 11 clears the visible state of the focused component's scroll pane but still
            // reports the key as unhandled.
            case 11:
                if (this.focused != null) {
                    ScrollPane pane = Container.findScrollPane(focused);
                    if (pane != null) {
                        pane.clearVisible(false);
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Handles the soft keys -21 and -22 by firing the menu that the current
     * screen maps to the key.
     * 
     * @param type the key event type
     * @param keyCode the key code
     * @return <code>true</code> if the key was handled
     */
    protected final boolean handleSpecialKey(byte type, int keyCode) {
        switch (type) {
            case 10: {
                if (keyCode != -21 && keyCode != -22) {
                    break;
                }
                AppScreen screen = this.root.getDesktop().getCurrentScreen();
                if (screen == null) {
                    break;
                }
                Menu menu = screen.getMenuForKey(keyCode);
                if (menu != null) {
                    menu.fireAction();
                }
                // Key codes -21 and -22 are consumed even when the screen maps no menu to them.
                // Only a missing current screen lets them fall through to false.
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Passes a pointer event to the component found at the pointer position.
     * The coordinates are translated by the offsets of the root's ancestors.
     *
     * @param eventType type of the pointer event
     * @param x pointer x coordinate
     * @param y pointer y coordinate
     *
     * @return <code>true</code> if the event was handled
     */
    public boolean handlePointer(byte eventType, int x, int y) {
        int pointerX = x;
        int pointerY = y;
        // Only the root's ancestors are subtracted, not the root itself. Example: root inside
        // parents at x 10 and x 5, pointer x 40, gives 25.
        Component item = getRoot();
        // translate pointer coordinates into root component coords
        for (Component component = item.parent; 
             component != null; 
             component = component.parent)
        {
            pointerX -= component.getX();
            pointerY -= component.getY();
        }
        Component itemFound = item.findChildAt(pointerX, pointerY);
        if (itemFound != null) {
            // The found child gets the translated coordinates, not the original ones.
            return itemFound.handlePointer(eventType, pointerX, pointerY);
        }
        return false;
    }

    // Leaves the root and the key handler lists unset
    public Container() {}
    
    /**
     * Opens the record store of the given name, creating it if needed.
     * @param rmsName the name of the record store to open
     * @return A {@link RecordStore}, or null if it cannot be opened
     */
    public static RecordStore openStore(String rmsName) {
        // Try open RMS without creating it
        try {  return RecordStore.openRecordStore(rmsName, false); }
        catch (RecordStoreNotFoundException rne) {  AppManager.currentInstance().handleError((byte) -7, "RC not found " + rmsName, rne);  }
        catch (RecordStoreException rse) {
            // Delete the broken record store so that a new one is created
            deleteStore(rmsName);
            AppManager.currentInstance().handleError((byte) -7, "unpredictable record store error", rse);
        }

        // Open RMS by creating it
        try {  return RecordStore.openRecordStore(rmsName, true); }
        catch (RecordStoreException rse) {  AppManager.currentInstance().handleError((byte) -7, "recordstore fail", rse);  }
        return null;
    }
    
    /**
     * Deletes the record store of the given name
     * @param name the name of the record store to delete
     */
    public static void deleteStore(String name) {
        // Failures are ignored, including a store that does not exist.
        try {
            // Delete record store
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
            // Ignored
        }
    }
    
    /**
     * Closes the given  {@link RecordStore}
     * @param store a {@link RecordStore} to close
     */
    public static void closeStore(RecordStore store) {
        // Accepts null. A close failure is ignored.
        try { if (store != null) { store.closeRecordStore();  } }
        catch (RecordStoreException ignore) {}
    }
}
