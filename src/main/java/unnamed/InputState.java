package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Input mode and multi-tap state of a text field.
 */
final class InputState {

    /** Characters of the keys 0 to 9, in tap order. */
    private static final String[] keyChars = {" 0", ".,?!'-@1", "abc2", "def3", "ghi4", "jkl5",
            "mno6", "pqrs7", "tuv8", "wxyz9"};

    private final TextInput owner;

    boolean keyboardEnabled;
    boolean readOnly;
    boolean wideScreen;
    int mode;
    String[] modeLabels = {"abc", "Abc", "123", "ABC"};

    private int lastKey;
    private int tapIndex;
    private long lastTime;
    private boolean upper;

    InputState(TextInput owner) {
        this.owner = owner;
    }

    /**
     * Returns true while a multi-tap character is pending.
     */
    boolean isComposing() {
        return lastKey != 0 && System.currentTimeMillis() - lastTime < 1000;
    }

    void nextMode() {
        mode = (mode + 1) % modeLabels.length;
        lastKey = 0;
        owner.blinkTimes = 6;
    }

    boolean processKey(int keyCode, int constraints) {
        if (readOnly) {
            return false;
        }
        if ((constraints & TextField.NUMERIC) != 0) {
            lastKey = 0;
            if (keyCode >= '0' && keyCode <= '9') {
                owner.insertChar((char) keyCode);
                return true;
            }
            return keyCode == '#';
        }
        if (wideScreen || keyCode < '0' || keyCode > '9' || mode == 2) {
            lastKey = 0;
            if (keyCode == '#' && !wideScreen) {
                return true;
            }
            if (keyCode < 32 || keyCode > 0xffff) {
                return false;
            }
            owner.insertChar((char) keyCode);
            return true;
        }
        String chars = keyChars[keyCode - '0'];
        if (keyCode == lastKey && isComposing() && owner.charBeforeCaret() == toCase(chars.charAt(tapIndex))) {
            tapIndex = (tapIndex + 1) % chars.length();
            owner.overwriteChar(toCase(chars.charAt(tapIndex)));
        } else {
            int before = owner.charBeforeCaret();
            upper = mode == 3 || (mode == 1 && (before == -1 || before == ' '));
            tapIndex = 0;
            int length = owner.getText().length();
            owner.insertChar(toCase(chars.charAt(0)));
            if (owner.getText().length() == length) {
                lastKey = 0;
                return true;
            }
        }
        lastKey = keyCode;
        lastTime = System.currentTimeMillis();
        return true;
    }

    private char toCase(char c) {
        return upper ? Character.toUpperCase(c) : c;
    }
}
