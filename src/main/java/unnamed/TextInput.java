/*
 * Single-line text editor. The text lives in a StringBuffer with a caret index, and a shared
 * InputState holds the input mode and the read-only and keyboard flags. handleKey moves the caret,
 * deletes, cycles modes or hands character keys to InputState, while the package-level editing
 * methods change the buffer and caret directly. Each focused paint scrolls the text to keep the
 * caret in view, masks passwords, briefly shows a mode badge, toggles the caret and schedules the
 * next paint. updateSuggestion relabels the screen's ticker to "Xóa" once the caret leaves the
 * start of a focused field and restores the original label otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import vn.talribex.cmui.core.AppManager;

public final class TextInput extends TextItem {

    /**
     * With blinkTimes at 6, the mode badge appears on the first six focused paints; encodeMode 0
     * makes getValue return plain text.
     */
    public TextInput() {
        super("textfield");
        maxSize = 1000;
        constraints = 0;
        buffer = new StringBuffer();
        inputState = new InputState(this);
        blinkTimes = 6;
        encodeMode = 0;
        caretHidden = false;
        suggestion = null;
        suggestionShown = true;
    }

    /**
     * Does nothing while the keyboard is enabled or the field is read-only. The ticker is found
     * once, from the top screen's second menu or a PopupBox's second item, and its original text
     * is kept in suggestion. If neither is found, suggestions stays null and the lookup repeats on
     * the next call. suggestionShown limits the switch to "Xóa" to once per move away from the
     * start.
     */
    private void updateSuggestion() {
        if (inputState.keyboardEnabled || inputState.readOnly) {
            return;
        }
        if (suggestions == null) {
            Component app;
            if ((app = (Component) AppManager.getCurrentDesktop().getScreenStack().peek()) instanceof AppScreen) {
                suggestions = (Ticker) ((AppScreen) app).getSecondMenu().getFirstChild();
            } else if (app instanceof PopupBox) {
                suggestions = (Ticker) ((PopupBox) app).getSecondItem().getFirstChild();
            }
            suggestion = suggestions != null ? suggestions.getText() : "";
        }
        if (suggestions != null) {
            if (caretPos == 0 || !focused) {
                suggestionShown = true;
                suggestions.setText(suggestion);
                return;
            }
            if (suggestionShown && caretPos > 0) {
                suggestionShown = false;
                suggestions.setText("Xóa");
            }
        }
    }

    public final boolean setAttribute(String name, String value) {
        if ("maxsize".equals(name)) {
            // Non-numeric text throws NumberFormatException, and zero or negative sizes become 1.
            int sizeValue = Integer.parseInt(value);
            this.maxSize = sizeValue > 0 ? sizeValue : 1;
            return true;
        }
        if ("constraints".equals(name)) {
            // Rebuilt from scratch from tokens separated by commas or spaces. Both numeric and
            // phonenumber add NUMERIC and set input mode 2, and unknown tokens are ignored.
            constraints = 0;
            Tokenizer flags = new Tokenizer(value, ", ");
            while (flags.hasMoreTokens()) {
                String token = flags.nextToken();
                if ("numeric".equals(token) || "phonenumber".equals(token)) {
                    constraints |= TextField.NUMERIC;
                    inputState.mode = 2;
                } else if ("password".equals(token)) {
                    constraints |= TextField.PASSWORD;
                }
            }

            return true;
        }
        if ("tooltip".equals(name)) {
            this.tooltip = value;
            return true;
        }
        if ("encode".equals(name)) {
            // Only "md5" turns on hashing; any other value keeps the current mode but still counts
            // as handled.
            if ("md5".equals(value)) {
                this.encodeMode = 1;
            }
            return true;
        }
        if ("regex".equals(name)) {
            this.validator = new TextMatcher();
            this.validator.compile(value);
            return true;
        }
        if ("report".equals(name)) {
            this.reportName = value;
            return true;
        }
        // title is consumed here, so the superclass never sees it.
        if ("title".equals(name)) {
            return true;
        } else {
            return super.setAttribute(name, value);
        }
    }

    public final boolean isFocusable() {
        return visible && enabled;
    }

    public final TextItem setText(String text) {
        // text must not be null. The buffer is cut to maxSize but the text field keeps the full
        // string, so maxSize 5 and "abcdefg" give buffer "abcde" with the caret at 5.
        buffer.setLength(0);
        buffer.append(text.substring(0, Math.min(text.length(), maxSize)));
        caretPos = buffer.length();
        if (focused) {
            updateSuggestion();
        }
        this.text = text;
        return this;
    }

    protected final void onUnfocus() {
    }

    public final LayoutManager getLayout() {
        return null;
    }

    public final LayoutBox getPreferredSize(int widthHint, int heightHint) {
        // The size is padding plus border, plus one font line of height; the width of the text
        // itself is not added. Measuring happens only when needsMeasure says so, but the dirty
        // flag is cleared on every call.
        LayoutBox box = getCachedSize();
        if (needsMeasure(widthHint)) {
            Padding padding = getPadding();
            box.width = padding.left + padding.right;
            box.height = padding.top + padding.bottom;
            Padding border = getBorder();
            box.width += border.left + border.right;
            box.height += border.top + border.bottom + getFont().getHeight();
        }
        clearDirty();
        return box;
    }

    protected final void paintContent(Graphics graphics) {
        Padding padding = getPadding();
        TextFont font = getFont();
        // The tooltip is drawn as a placeholder only when the field is empty, unfocused and has a
        // tooltip set.
        if (buffer.length() == 0 && !focused && tooltip != null) {
            font.draw(tooltip, padding.left, padding.top, graphics);
        } else {
            String display;
            if ((constraints & TextField.PASSWORD) == TextField.PASSWORD) {
                int len = buffer.length();
                StringBuffer disp = new StringBuffer(len);
                // Every character but the last becomes '*'. The last one shows in clear while
                // InputState is composing, so "abc" mid-composition paints "**c".
                for (int i = 1; i < len; i++) {
                    disp.append('*');
                }

                if (len > 0) {
                    if (inputState.isComposing()) {
                        disp.append(buffer.charAt(len - 1));
                    } else {
                        disp.append('*');
                    }
                }

                display = disp.toString();
            } else {
                display = buffer.toString();
            }

            int offset = 0;
            // The offset turns negative only when the text is wider than the field. It is then
            // limited so the text scrolls just enough to show everything before the character at
            // the caret: width 100, text 150 wide, caret 3 and the first two characters 20 wide
            // give max(-50, -20) = -20.
            offset = Math.min(offset, getWidth() - font.stringWidth(display));
            if (caretPos >= 0 && offset < 0) {
                offset = Math.max(offset, caretPos != 0 ? -font.stringWidth(display.substring(0, caretPos - 1))
                        : 0);
            }
            // Padding applies only to unscrolled text.
            offset = offset >= 0 ? offset + padding.left : offset;
            graphics.setColor(getColor().getValue());
            font.draw(display, offset, padding.top, graphics);

            // Toggled on every paint, so the caret shows on alternate paints.
            blink = !blink;
            if (focused && !caretHidden) {
                // blinkTimes counts down even when the badge is not drawn; the badge is drawn only
                // when the field is more than twice as wide as its label. Read-only fields show "
                // V " in mode 4 and " E " otherwise.
                if (blinkTimes > 0) {
                    --blinkTimes;
                    String text = inputState.readOnly ? inputState.mode == 4 ? " V " : " E "
                            : inputState.modeLabels[inputState.mode];
                    int len = font.stringWidth(text);
                    int x = getWidth() - len + padding.left - 6;
                    int y = (getHeight() - font.getHeight() >> 1) + padding.top;
                    if (getWidth() > 2 * len) {
                        graphics.setColor(0x555555);
                        graphics.fillRoundRect(x, y, len + 6, font.getHeight(), 4, 4);
                        graphics.setColor(0xDDDDDD);
                        font.draw(text, x + 3, y - 1, graphics);
                    }
                }

                if (blink) {
                    graphics.setColor(0);
                    // Password masking keeps display the same length as buffer, so caretPos
                    // indexes either one.
                    int x = offset + font.stringWidth(display.substring(0, caretPos));
                    graphics.drawLine(x, padding.top, x, padding.top + font.getHeight());
                }

                // Keeps the caret blinking every 400 ms while focused; a hidden caret stops the
                // badge, the caret and this rescheduling.
                scheduleRepaint(400);
            }
        }
    }

    public final boolean handlePointer(byte type, int x, int y) {
        // Pointer event type 21 opens TextKeyboard when pointer input is enabled, and the event
        // still reaches the superclass.
        if (isPointerEnabled() && type == 21) {
            TextKeyboard.show(this);
        }
        return super.handlePointer(type, x, y);
    }

    final void insertChar(char c) {
        // At maxSize the character is dropped and the caret stays where it is.
        if (buffer.length() >= maxSize) {
            return;
        }
        buffer.insert(caretPos++, c);
        updateSuggestion();
    }

    final void overwriteChar(char c) {
        // Replaces the character before the caret; the deletion frees room, so insertChar's size
        // check cannot reject the new character. Does nothing at position 0.
        if (caretPos > 0) {
            buffer.deleteCharAt(--caretPos);
            insertChar(c);
        }
    }

    final int charBeforeCaret() {
        // Returns the character as an int, or -1 when the caret is at the start.
        return caretPos > 0 ? buffer.charAt(caretPos - 1) : -1;
    }

    final String currentWord() {
        // The word runs from just after the last space before the caret up to the caret, so "hello
        // wor|ld" gives "wor"; with no space it starts at 0.
        String text = buffer.toString().substring(0, caretPos);
        int start = Math.max(text.lastIndexOf(' ') + 1, 0);
        text = text.substring(start, caretPos);
        return text;
    }

    final void replaceCurrentWord(String replacement) {
        String text = buffer.toString().substring(0, caretPos);
        int start = Math.max(text.lastIndexOf(' ') + 1, 0);
        buffer.delete(start, caretPos);
        buffer.insert(start, replacement);
        // The caret ends right after the replacement, and the ticker label is not refreshed here.
        caretPos = start + replacement.length();
    }

    final boolean deleteBackward() {
        if (caretPos > 0) {
            buffer.deleteCharAt(--caretPos);
            // The label is refreshed only when the caret reaches the start, which restores the
            // original text.
            if (caretPos == 0) {
                updateSuggestion();
            }
            return true;
        } else {
            return false;
        }
    }

    public final int nextInputMode() {
        inputState.nextMode();
        return inputState.mode;
    }

    public final boolean handleKey(byte keyAction, int keyCode) {
        // Only key actions 10 and 12 are handled; any other action returns false.
        if (keyAction != 10 && keyAction != 12) {
            return false;
        }
        // Key 35 with action 10 cycles the mode and then still reaches processKey below, because
        // 35 is above 20.
        if (keyCode == 35 && keyAction == 10) {
            nextInputMode();
        }
        if (keyCode > 0) {
            // Codes above 256 only advance the mode while in mode 4. Otherwise codes above 20 go
            // to InputState, and codes 1 to 20 are ignored.
            if (keyCode > 256 && inputState.mode == 4) {
                inputState.nextMode();
            } else if (keyCode > 20) {
                return inputState.processKey(keyCode, constraints);
            }
        } else if (keyCode == -2) {
            if (caretPos > 0) {
                caretPos--;
                updateSuggestion();
                return true;
            }
        } else if (keyCode == -5) {
            if (caretPos < buffer.length()) {
                caretPos++;
                updateSuggestion();
                return true;
            }
        } else if ((keyCode == -20 || keyCode == -22) && !inputState.readOnly && !inputState.keyboardEnabled) {
            return deleteBackward();
        } else if (inputState.keyboardEnabled && keyCode == -8) {
            TextKeyboard.show(this);
            return true;
        }
        return false;
    }

    public final boolean fireAction() {
        TextKeyboard.show(this);
        return true;
    }

    public final String getValue() {
        // Refreshes text from the buffer; with md5 encoding the hash is returned in place of the
        // text.
        text = buffer.toString();
        if (text != null && encodeMode == 1) {
            Md5Encoder encoder = new Md5Encoder(text);
            return encoder.getHash();
        } else {
            return text;
        }
    }

    public final String getText() {
        return buffer.toString();
    }

    public final String getErrorMessage() {
        // Match codes -2 and -1 report reportName, which stays null unless a report attribute was
        // set. Any other code, or no regex at all, means no error.
        if (validator != null) {
            int code = validator.match(buffer.toString());
            if (code == -2 || code == -1) {
                return reportName;
            }
        }
        return null;
    }

    protected final void onShow() {
        updateSuggestion();
    }

    protected final void onHide() {
        updateSuggestion();
    }

    public final void setWideScreen(boolean wideScreen) {
        inputState.wideScreen = wideScreen;
    }

    public final void setReadOnly(boolean readOnly) {
        inputState.readOnly = readOnly;
    }

    private int maxSize;
    protected int constraints;
    private String tooltip;
    private StringBuffer buffer;
    /**
     * The caret index stays between 0 and buffer.length() under every editing method shown.
     */
    private int caretPos;
    private boolean blink;
    public byte blinkTimes;
    private InputState inputState;
    public boolean caretHidden;
    private String suggestion;
    private Ticker suggestions;
    private boolean suggestionShown;
    private byte encodeMode;
    private TextMatcher validator;
    private String reportName;
}
