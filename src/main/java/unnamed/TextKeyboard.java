package unnamed;

import javax.microedition.lcdui.TextField;

import vn.talribex.cmui.core.AppManager;

/**
 * An on-screen alphanumeric keyboard.
 *
 */
public final class TextKeyboard extends Component
{
    /**
     * Set to 1 or 3 on wide screens and to 4, 5 or 6 on narrow ones; the case and symbol keys
     * change it further.
     */
    int keyboardMode = 1;

    /**
     * <code>true</code> if the desktop is at least 400 pixels wide.
     */
    static boolean wideScreen = false;

    /**
     * Each row holds 30 codes, one per keypad button made in the constructor; the negative codes
     * are handled in handleKey or passed on to the text line.
     */
    static int[][] keyCodes = {{'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P',
                                      'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', -20,
                                      'Z', 'X', 'C', 'V', ' ', 'B', 'N', 'M', -100, -99},
            {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
                    'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', -20,
                    'z', 'x', 'c', 'v', ' ', 'b', 'n', 'm', -100, -99},
            {'!', '@', '#', '$', '%', '^', '&', '*', '(', ')',
                    '~', '-', '+', '\\', ';', '"', '=', '[', ']', -20,
                    ',', '.', '/', '<', ' ', '>', '?', ':', -100, -99},
            {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
                    '~', '_', '+', '|', ';', '"', '=', '{', '}', -20,
                    ',', '.', '/', '<', ' ', '>', '?', ':', -100, -99},
		};

    /**
     * Twelve codes, as many as each non-empty row of keyLabels.
     */
    static int[] numericKeyCodes = {'1', '2', '3', '4', '5', '6', '7', '8', '9', -96,
                                           '0', -20};

    /**
     * The four empty rows keep the label rows at indices 4 to 6.
     */
    static String[][] keyLabels = {
            new String[0], new String[0], new String[0], new String[0],
            {".,'", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz", "X", " ",
                    "<="},
            {".,'", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "X", " ",
                    "<="},
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "Clear", "0", "<="}
    };

    /**
     * Keyboard as an overlay window
     */
    private LayoutParams background = new LayoutParams(Alignment.OVERLAY,
                                                              1, -1);

    /**
     * Event handler of the keyboard.
     */
    private Container keyHandler;

    private Component keyPad;
    private Component rightPanel;
    private Component leftPanel;

    /**
     * The text component whose text is being edited by the keyboard.
     */
    private TextInput target;

    /**
     * Singleton instance of TextKeyboard.
     */
    private static TextKeyboard instance;

    /**
     * Main line panel
     */
    private TextInput textItem;

    /**
     * Creates a <code>TextKeyboard</code> instance.
     */
    private TextKeyboard()
    {
        super("keyboard");

        // The buttons reach the keyboard through this static field, which suits the single
        // instance made by show.
        KeyButton.keyboard = this;
        keyHandler = new DragHandler(this, this, false);
        rightPanel = new Panel(Align.CENTER, new BoxLayout(false, Alignment.FILL));
        leftPanel = new Panel(Align.END, new BoxLayout(false, Alignment.FILL));
        rightPanel.setName("rightctn");
        leftPanel.setName("leftctn");
        keyPad = new GridContainer(this, "container");
        textItem = new TextInput();
        textItem.setWideScreen(wideScreen);
        keyboardMode = wideScreen ? 1 : 4;

        Component topPanel = new Panel(Align.START, BorderLayout.INSTANCE);
        topPanel.addChild(textItem);
        addChild(topPanel);
        addChild(leftPanel);
        addChild(rightPanel);

        // Create and add keys to the side panels
        rightPanel.addChild(new KeyButton(-5));
        rightPanel.addChild(new KeyButton(-98));

        leftPanel.addChild(new KeyButton(-97));
        leftPanel.addChild(new KeyButton(-2));

        addChild(keyPad);
        // Create alphanumeric keys
        for (int i = 0; i < 30; ++i)
        {
            keyPad.addChild(new KeyButton(i));
        }
    }

    /**
     * Gets the background that is rendered for this component.
     *
     * @return the background <code>Selectable</code> object
     */
    public final Selectable getLayoutParams()
    {
        // Recomputed on every call from the parent's inner width, so the keyboard must be attached
        // when asked.
        background.width = FixedPoint.fromInt(parent.getInnerWidth());
        return background;
    }

    /**
     * Gets the event handler for the keyboard.
     *
     * @return the event handler object for the keyboard
     */
    public final Container getKeyHandler()
    {
        return keyHandler;
    }

    /**
     * Updates the keyboard mode for the current desktop size and lays out the keyboard again.
     */
    protected final void layoutContent()
    {
        // Every layout recomputes the mode from the target, discarding any case or symbol switch;
        // the target must already be set by show.
        clearDirty();

        // 400 pixels and wider count as wide.
        wideScreen = AppManager.getCurrentDesktop().getWidth() >= 400;
        keyboardMode = target.constraints == TextField.NUMERIC ?
                wideScreen ? 3 : 6 :
                wideScreen ? 1 : 4;
        textItem.setWideScreen(wideScreen);

        BorderLayout.INSTANCE.layout(this);
    }

    /**
     * Shows the keyboard for editing the specified text component. It can show either an alphabetic or
     * a numeric keyboard depending on the type of the text component.
     *
     * @param text text component whose text is to be edited
     */
    public static void show(TextInput text)
    {
        wideScreen = AppManager.getCurrentDesktop().getWidth() >= 400;

        if (instance == null)
        {
            instance = new TextKeyboard();
        }
        else
        {
            // Showing the keyboard for its own text line does nothing.
            if (instance.textItem.equals(text))
            {
                // nothing to do here!
                return;
            }
        }

        instance.target = text;
        instance.textItem.constraints = text.constraints;
        // The keyboard edits a copy; the target only receives the text on the key with code -98.
        instance.textItem.setText(text.getText());
        instance.textItem.setWideScreen(wideScreen);
        instance.keyboardMode = text.constraints == TextField.NUMERIC ?
                wideScreen ? 3 : 6 :
                wideScreen ? 1 : 4;

        // pass control to keyboard
        AppManager.getCurrentDesktop().showPopup(instance);
        // Hidden until the edit is committed.
        text.caretHidden = true;
    }


    /**
     * Processes events from keys of the keyboard.
     *
     * @param keyCode internal code of the key or control function
     * @return always <code>true</code>
     */
    public final boolean handleKey(int keyCode)
    {
        switch (keyCode)
        {
            case -97:
                // The input mode always advances, but the keyboard mode follows it only on narrow
                // screens: 1 and 3 give 5, 2 gives 6, anything else 4.
                int mode = textItem.nextInputMode();
                if (!wideScreen)
                {
                    switch (mode)
                    {
                        case 1:
                        case 3:
                            keyboardMode = 5;
                            break;
                        case 2:
                            keyboardMode = 6;
                            break;
                        default:
                            keyboardMode = 4;
                    }
                }
                break;
            case -99:
                // Switch between the letter rows and the symbol rows
                keyboardMode = (keyboardMode + 2) % 4;
                break;
            case -96:
                textItem.setText("");
                break;
            case -98:
                // Commits the edited text before the keyboard closes.
                target.setText(textItem.getText());
                onDetach();
                target.caretHidden = false;
                break;
            case -100:
                // Switch between lower case and upper case
                keyboardMode = (keyboardMode % 2 == 0) ? keyboardMode + 1 : keyboardMode - 1;
                break;
            default:
                // All other codes, including the side keys -5 and -2, go to the text line.
                textItem.handleKey((byte) 10, keyCode);
        }
        return true;
    }

    protected final Object createAttribute(String name)
    {
        if ("layout".equals(name))
        {
            return BorderLayout.INSTANCE;
        }
        return super.createAttribute(name);
    }

    /**
     * A panel docked at one side of the keyboard.
     */
    private static final class Panel extends Component
    {
        private final Align side;
        private final LayoutManager layout;

        Panel(Align side, LayoutManager layout)
        {
            super("container");
            this.side = side;
            this.layout = layout;
        }

        public final Selectable getLayoutParams()
        {
            return side;
        }

        public final LayoutManager getLayout()
        {
            return layout;
        }
    }
}
