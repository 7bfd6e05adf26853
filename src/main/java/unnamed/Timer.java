/*
 * A countdown component that paints the seconds left from duration, counted from construction, in
 * a format string whose #h, #m and #s markers become two-digit parts. While time remains it
 * schedules a repaint each second; on reaching zero it sends its onaction message once, and only
 * if its window is the current one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import vn.talribex.cmui.core.MessageSender;
import vn.talribex.cmui.core.AppManager;

public final class Timer extends Component {

  private long startTime = -1;
  private int duration = 30;
  private int paddingLeft, paddingTop;
  private TextFont font;
  private String onAction;
  private String format = "#s";

  public Timer() {
    super("timer");
    startTime = System.currentTimeMillis();
  }

  public final LayoutBox getPreferredSize(int avalableWidth,
                                int availableHeight) {
    LayoutBox size = getCachedSize();
    if (needsMeasure(avalableWidth)) {
      Padding padding = getPadding();
      LayoutBox minSize = getMinSize();
      // Width is measured on the full duration's text, and the padding offsets are kept for
      // painting.
      size.width = Math.max(minSize.width, getFont().stringWidth(formatTime(duration)))
              + padding.left + padding.right;
      size.height = Math.max(minSize.height, getFont().getHeight()) + padding.top + padding.bottom;
      paddingLeft = padding.left;
      paddingTop = padding.top;
    }

    return size;
  }

  private TextFont getFont() {
    if (font == null) {
      String face = null;
      Object value = getAttribute("font-face", true);
      face = value != null ? (String) value : "System";

      int size = 0;
      value = getAttribute("font-size", true);
      // A font-size attribute must be an Integer; without one size 0 is used.
      size = value != null ? ((Integer) value).intValue() : 0;

      font = TextFont.getFont(face, 0, size);

    }
    return font;
  }

  public final boolean setAttribute(String name, String value) {
    if ("value".equals(name)) {
      duration = Integer.parseInt(value);
      return true;
    }
    if ("onaction".equals(name)) {
      this.onAction = value;
      return true;
    }
    if ("format".equals(name)) {
      this.format = value;
      return true;
    }
    return super.setAttribute(name, value);
  }

  public final void paintContent(Graphics g) {
    g.setColor(getColor().getValue());
    // Elapsed milliseconds are truncated to whole seconds: duration 30 after 1500 ms leaves 29.
    int timeLeft = (int) (duration - (System.currentTimeMillis() - startTime) / 1000L);
    if (timeLeft <= 0) {
      timeLeft = 0;
    }
    getFont().drawString(formatTime(timeLeft), paddingLeft, paddingTop, g);
    if (timeLeft > 0) {
      scheduleRepaint(1000);
    } else {
      if (timeLeft <= 0 && onAction != null) {
        // run the action only while this timer's window is shown
        if (AppManager.getCurrentDesktop().getCurrentWindow() == this.getWindow()) {
          MessageSender.sendMessage(MessageSender.createMessage(onAction, this));
        }
        // Cleared even when the window was not current, so the action never fires later.
        onAction = null;
      }
    }
  }

  private String formatTime(int time) {
    int h = time / 3600;
    // Each part is taken modulo its larger unit, so 3725 gives 01, 02 and 05, and the default "#s"
    // format shows only 05.
    int m = time % 3600;
    int s = m % 60;
    m /= 60;
    String result = format;
    result = StringUtil.replace(result, "#h", h >= 10 ? String.valueOf(h) : "0" + String.valueOf(h));
    result = StringUtil.replace(result, "#m", m >= 10 ? String.valueOf(m) : "0" + String.valueOf(m));
    result = StringUtil.replace(result, "#s", s >= 10 ? String.valueOf(s) : "0" + String.valueOf(s));

    return result;
  }
}
