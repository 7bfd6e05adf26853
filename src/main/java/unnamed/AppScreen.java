package unnamed;

import javax.microedition.lcdui.Graphics;

import vn.talribex.cmui.core.AppManager;

/**
 * Represents the application screen -- the master component of every window.  Defaults are defined
 * for the <code>screen</code> element type.
 *
 */
public final class AppScreen extends Component
{
    /**
     * Handles key events for the <code>AppScreen</code>.
     */
    private final Container keyHandler;

    /**
     * The screen's content panel.
     */
    private final Component contentPanel;

    /**
     * The top bar (title, information image).
     */
    private CheckItem topBar;

    /**
     * The bottom bar (softkeys).
     */
    private CheckItem bottomBar;

    /**
     * The title of the <code>AppScreen</code>.  If this is <code>null</code>, no title is drawn.
     */
    private Ticker titleLabel;

    /**
     * The top-right information image.
     */
    private SpriteWidget infoBox;

    /**
     * Image frame width for the <code>infoBox</code>.
     */
    private int frameWidth;

    /**
     * Image frame duration for the <code>infoBox</code>.
     */
    private int frameDuration;

    /**
     * Image frame height for the <code>infoBox</code>.
     */
    private int frameHeight;

    /**
     * The softbutton menu at the bottom left.
     */
    private ToolbarScreen firstMenu;

    /**
     * The softbutton menu at the bottom right.
     */
    private ToolbarScreen secondMenu;


    /**
     * "Select" menu shown in place of the first menu while a menu popup is open.
     */
    private ToolbarScreen selectMenu;

    /**
     * "Cancel" menu shown in place of the second menu while a menu popup is open.
     */
    private ToolbarScreen cancelMenu;

    /**
     * The center menu on some 3-button screens.
     */
    private ToolbarScreen centerMenu;

    /**
     * X of the item to focus after the pending scroll.
     */
    private int focusX;

    /**
     * Y of the item to focus after the pending scroll.
     */
    private int focusY;

    /**
     * The pending scroll offset of the content; negative if none.
     */
    private int pendingScroll = -1;

    /**
     * Set once a focus has been requested; the default focus is then no longer applied.
     */
    private boolean focusRequested;

    /**
     * Creates a default instance of <tt>AppScreen</tt> with a tag name of "<tt>screen</tt>".
     */
    public AppScreen()
    {
        this("screen");
    }

    /**
     * The type selects the element defaults; the public constructor always passes "screen".
     */
    private AppScreen(String type)
    {
        super(type);
        // A negative focusX means a pending scroll focuses no item.
        focusX = -1;
        contentPanel = new StyleProvider(this);
        // This class forwards addChild to the content panel, so its own parts go through the
        // superclass; calling addChild here would add the panel to itself.
        super.addChild(contentPanel);
        keyHandler = new FallbackKeyHandler(this, this, false);
    }

    /**
     * Attempts to find the appropriate child object for the specified name. If the <em>name</em> does
     * not match with any of the built-in names, the lookup of <tt>Component</tt> is used.
     * <p><strong>Built-in Supported Names/IDs</strong><br>
     * <table cellspacing="0" cellpadding="6" width="100%">
     * <tr><td><tt>screenfirstmenu</tt></td>
     * <td>Returns the first (left) softbutton menu of the screen.</td></tr>
     * <tr><td><tt>screensecondmenu</tt></td>
     * <td>Returns the second (right) softbutton menu of the screen.</td></tr>
     * <tr><td><tt>screencentermenu</tt></td>
     * <td>Returns the center softbutton menu of the screen.</td></tr>
     * <tr><td><tt>screentopbar</tt></td>
     * <td>Returns the top bar of the screen. The top bar contains a title and an information image.</td></tr>
     * <tr><td><tt>screenbottombar</tt></td>
     * <td>Returns the bottom bar of the screen. The bottom bar contains the softbutton menus.</td></tr>
     * </table></p>
     */
    public final Component findChild(String name)
    {
        // The menu and bar getters create their component on first use, so looking up one of these
        // names also creates it, and a menu lookup creates the bottom bar as well.
        if ("screenfirstmenu".equals(name))
        {
            return getFirstMenu();
        }
        else if ("screensecondmenu".equals(name))
        {
            return getSecondMenu();
        }
        else if ("screencentermenu".equals(name))
        {
            return getCenterMenu();
        }
        else if ("screentopbar".equals(name))
        {
            return getTopBar();
        }
        else if ("screenbottombar".equals(name))
        {
            return getBottomBar();
        }

        return super.findChild(name);
    }

    /**
     * The frame values are stored and also passed to an existing info image, so they may come
     * before or after infotitle.
     */
    public final boolean setAttribute(String name, String value)
    {
        if ("title".equals(name))
        {
            setTitle(value);
            return true;
        }
        else if ("focusloop".equals(name))
        {
            keyHandler.setLocked(Tokenizer.isTrue(value));
            return true;
        }
        else if ("infotitle".equals(name))
        {
            setInfoTitle(value);
            return true;
        }
        else if ("frameduration".equals(name))
        {
            setFrameDuration(value);
            return true;
        }
        else if ("framewidth".equals(name))
        {
            setFrameWidth(value);
            return true;
        }
        else if ("frameheight".equals(name))
        {
            setFrameHeight(value);
            return true;
        }
        else
        {
            return super.setAttribute(name, value);
        }
    }

    public final Component getContentPanel()
    {
        return contentPanel;
    }

    public final Container getKeyHandler()
    {
        return keyHandler;
    }

    public final Alignment getAlign()
    {
        return Component.DEFAULT_ALIGN;
    }

    public final Padding getBorder()
    {
        return Component.DEFAULT_BORDER;
    }

    public final Gap getGap()
    {
        return Component.DEFAULT_GAPS;
    }

    public final LayoutManager getLayout()
    {
        // The layout is fixed, whatever layout a style sets.
        return BorderLayout.INSTANCE;
    }

    public final Padding getMargin()
    {
        return Component.DEFAULT_MARGIN;
    }

    public final Padding getPadding()
    {
        return Component.DEFAULT_PADDING;
    }

    protected final Object createAttribute(String key)
    {
        if ("layout".equals(key))
        {
            return Arranger.DEFAULT;
        }
        else if ("layout-data".equals(key))
        {
            return LayoutParams.DEFAULT;
        }
        else
        {
            return super.createAttribute(key);
        }
    }

    private CheckItem getTopBar()
    {
        if (topBar == null)
        {
            topBar = new CheckItem(this, "screentopbar", true);
            // Added through the superclass so the bar is a child of the screen, not of the content
            // panel.
            super.addChild(topBar);
        }
        return topBar;
    }

    public final CheckItem getBottomBar()
    {
        if (bottomBar == null)
        {
            bottomBar = new CheckItem(this, "screenbottombar", false);
            bottomBar.setName("screenBottomBarId");
            super.addChild(bottomBar);
        }
        return bottomBar;
    }

    /**
     * Returns the first or second menu while it is visible, otherwise the select or cancel menu,
     * which stays null until a menu popup with items has been shown. Any other key gives null.
     */
    public final Menu getMenuForKey(int key)
    {
        if (key == -21)
        {
            if (firstMenu != null && firstMenu.isVisible())
            {
                return firstMenu;
            }

            return selectMenu;
        }
        else if (key == -22)
        {
            if (secondMenu != null && secondMenu.isVisible())
            {
                return secondMenu;
            }

            return cancelMenu;
        }

        return null;
    }

    /**
     * Returns the menu for the first softbutton, creating it in the bottom bar on first use.
     */
    private Menu getFirstMenu()
    {
        if (firstMenu == null)
        {
            firstMenu = new ToolbarScreen(this, "screenfirstmenu", true, false, false);
            getBottomBar().addChild(firstMenu);
        }
        return firstMenu;
    }


    /**
     * Returns the menu for the second softbutton, creating it in the bottom bar on first use.
     */
    public final Menu getSecondMenu()
    {
        if (secondMenu == null)
        {
            secondMenu = new ToolbarScreen(this, "screensecondmenu", false, false, false);
            getBottomBar().addChild(secondMenu);
        }
        return secondMenu;
    }

    /**
     * Returns the center softbutton menu, creating it in the bottom bar on first use.
     */
    private Menu getCenterMenu()
    {
        if (centerMenu == null)
        {
            centerMenu = new ToolbarScreen(this, "screencentermenu", false, true, false);
            getBottomBar().addChild(centerMenu);
        }
        return centerMenu;
    }

    /**
     * Undoes the swap made in onMenuTrigger: the select and cancel menus are hidden and the normal
     * softbutton menus shown again. Menus never created are skipped.
     */
    protected final void closeMenus()
    {
        if (selectMenu != null)
        {
            ToolbarScreen.applyVisible(selectMenu, false);
        }

        if (cancelMenu != null)
        {
            ToolbarScreen.applyVisible(cancelMenu, false);
        }

        if (firstMenu != null)
        {
            ToolbarScreen.applyVisible(firstMenu, true);
        }

        if (secondMenu != null)
        {
            ToolbarScreen.applyVisible(secondMenu, true);
        }

        if (centerMenu != null)
        {
            ToolbarScreen.applyVisible(centerMenu, true);
        }
    }

    /**
     * A scroll requested through setFocus is applied once, at the next paint. The default focus is
     * set only when no focus was ever requested and nothing holds the focus.
     */
    public final void paintScreen(Graphics g)
    {
        boolean pending = (pendingScroll >= 0);

        if (pending)
        {
            // restore scroll position
            ScrollPane scrollPane = contentPanel.getScrollPane();
            if (scrollPane != null)
            {
                scrollPane.setScrollOffset(pendingScroll);

                // focus on the requested item
                if (focusX >= 0)
                {
                    keyHandler.setFocus(findChildAt(focusX, focusY));
                }
            }
            // Cleared even without a scroll pane, so a request is applied at most once and is
            // dropped if there is nothing to scroll.
            pendingScroll = -1;
        }
        // add default focus if no focus yet attached
        else if (!focusRequested && keyHandler.getFocused() == null)
        {
            // Not reached on a paint that applies a pending scroll.
            keyHandler.resetFocus();
        }

        super.paintScreen(g);
    }

    /**
     * A negative scrollOffset schedules no scroll but still marks the focus as requested, so the
     * default focus is never applied again on this screen.
     */
    public final void setFocus(int x, int y, int scrollOffset)
    {
        this.focusX = x;
        this.focusY = y;
        this.pendingScroll = scrollOffset;

        // the scroll and focus are applied at the next paint
        this.focusRequested = true;
    }

    /**
     * Adds the component to the content panel.
     */
    public final Component addChild(Component c)
    {
        // Content added from outside always goes into the content panel; the bars and menus use
        // the superclass instead.
        return contentPanel.addChild(c);
    }

    public final void invalidate()
    {
        contentPanel.invalidate();
    }

    public final boolean handlePointer(byte type, int x, int y)
    {
        // The screen itself never consumes pointer events.
        return false;
    }

    /**
     * Updates the softbutton menus when a menu is triggered.
     * <p>This method also allocates the "select" and "cancel" <code>ToolbarScreen</code>
     * components when a menu with a popup is shown.</p>
     *
     * @param menu menu to trigger
     * @param open menu open flag
     * @param byKey <code>true</code> if the menu was opened by shortcut key
     */
    protected final boolean onMenuTrigger(Menu menu, boolean open, boolean byKey)
    {
        // Opening returns true and restores the softbutton menus unless the key handler keeps the
        // focus on a menu; any other trigger returns false.
        if (open)
        {
            // Stays true when the menu was not opened by key or the desktop has no content panel,
            // so the menus are then restored.
            boolean removeFocus = true;
            Container mb;

            if (byKey)
            {
                if ((mb = getDesktop().getContentPanel()) != null)
                {
                    // close the menus only if the handler took the key and no menu keeps the focus
                    removeFocus = mb.handleKey((byte) 10, -8)
                            && !(mb.getFocused() instanceof Menu);
                }
            }
            else
            {
                // close the menu popup
                AppManager.getCurrentDesktop()
                        .closePopup("menupopup");
            }

            if (removeFocus)
            {
                closeMenus();
            }

            return true;
        }

        // replace the softbutton menus while a menu popup with items is shown
        if (menu.menuPopup != null && menu.menuPopup.getFirstChild() != null)
        {
            if (firstMenu != null)
            {
                ToolbarScreen.applyVisible(firstMenu, false);
            }
            if (secondMenu != null)
            {
                ToolbarScreen.applyVisible(secondMenu, false);
            }

            // Created once and reused. It shares the name of the first menu, but findChild
            // resolves that name to the first menu only.
            if (selectMenu == null)
            {
                selectMenu = new ToolbarScreen(this, "screenfirstmenu", true, false, true);
                selectMenu.addChild(new Ticker().setText(Localizer.getString("SELECT")));
                getBottomBar().addChild(selectMenu);
            }

            ToolbarScreen.applyVisible(selectMenu, true);

            if (cancelMenu == null)
            {
                cancelMenu = new ToolbarScreen(this, "screensecondmenu", false, false, true);
                cancelMenu.addChild(new Ticker().setText(Localizer.getString("CANCEL")));
                getBottomBar().addChild(cancelMenu);
            }
            ToolbarScreen.applyVisible(cancelMenu, true);
        }
        return false;
    }

    /**
     * Package access to the private select and first menus.
     */
    static ToolbarScreen selectMenuOf(
            AppScreen cl)
    {
        return cl.selectMenu;
    }

    static ToolbarScreen firstMenuOf(
            AppScreen cl)
    {
        return cl.firstMenu;
    }


    /**
     * A null or empty title removes the label; otherwise an existing label is reused and only its
     * text changes.
     */
    private void setTitle(String t)
    {
        if (t != null && t.length() > 0)
        {
            if (titleLabel == null)
            {
                titleLabel = new Ticker();
                getTopBar().addChild(titleLabel);
            }
            titleLabel.setText(t);
        }
        else if (titleLabel != null)
        {
            titleLabel.onDetach();
            titleLabel = null;
            if (topBar != null)
                topBar.onDetach();
        }
    }

    /**
     * Sets the top-right information image.
     *
     * @param path path to the image to display
     */
    private void setInfoTitle(String path)
    {
        // A null or empty path keeps the current image. A new path replaces the box, so the stored
        // frame values are applied to the new one.
        if (path != null && path.length() > 0)
        {
            if (infoBox != null)
            {
                infoBox.onDetach();
            }
            infoBox = new SpriteWidget();
            infoBox.setSource(path);

            //force to right
            infoBox.setAttribute("style", "layout-data:sld(right,-1,1)");

            // Zero or negative frame values are not applied, leaving the widget's own setting.
            if (frameWidth > 0)
            {
                infoBox.setFrameWidth(frameWidth);
            }
            if (frameDuration > 0)
            {
                infoBox.setFrameDuration(frameDuration);
            }
            if (frameHeight > 0)
            {
                infoBox.setFrameHeight(frameHeight);
            }

            getTopBar().addChild(infoBox);
        }
    }

    /**
     * Sets the SpriteWidget's frame duration. An invalid or omitted <em>value</em> is ignored.
     *
     * @param v duration in milliseconds
     */
    private void setFrameDuration(String v)
    {
        // On a parse error the previous value stays. An existing box gets the parsed value even
        // when it is zero or negative, unlike in setInfoTitle.
        if (v != null && v.length() > 0)
        {
            try
            {
                frameDuration = Integer.parseInt(v);

                // reset frame duration for existing boxes
                if (infoBox != null)
                {
                    infoBox.setFrameDuration(frameDuration);
                }
            }
            catch (NumberFormatException nfe)
            {
            }
        }
    }

    /**
     * Sets the SpriteWidget's frame width. An invalid or omitted <em>value</em> is ignored.
     *
     * @param v width in pixels
     */
    private void setFrameWidth(String v)
    {
        // Same rules as setFrameDuration.
        if (v != null && v.length() > 0)
        {
            try
            {
                frameWidth = Integer.parseInt(v);

                // reset frame width for existing boxes
                if (infoBox != null)
                {
                    infoBox.setFrameWidth(frameWidth);
                }
            }
            catch (NumberFormatException nfe)
            {
            }
        }
    }

    /**
     * Sets the SpriteWidget's frame height. An invalid or omitted <em>value</em> is ignored.
     *
     * @param v height in pixels
     */
    private void setFrameHeight(String v)
    {
        // Same rules as setFrameDuration.
        if (v != null && v.length() > 0)
        {
            try
            {
                frameHeight = Integer.parseInt(v);

                // reset frame height for existing boxes
                if (infoBox != null)
                {
                    infoBox.setFrameHeight(frameHeight);
                }
            }
            catch (NumberFormatException nfe)
            {
            }
        }
    }
}
