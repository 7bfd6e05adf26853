/*
 * Self-advancing progress gauge whose value runs from 0 to 256, drawn as a bar child with a
 * proportional width. Each paint raises the value and schedules another paint 80 ms later. Once
 * the value reaches 256, the completion action runs once and is cleared. Setting a value of 0 or
 * below restarts the timing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressGauge extends Component {
	private final Component bar;
	private Runnable onComplete;
	private int maxDelay = 10000;
	private int value = 0;
	private long startTime;
	private int step;
	public ProgressGauge() {
		super("gauge");
		bar = new GaugeBar(this, "gaugebar");
	}
	public final void setOnComplete(final Runnable action) {
		onComplete = action;
	}
	public final boolean setAttribute(final String name, final String value) {
		if ("value".equals(name)) {
			try {
				setValue(Integer.parseInt(value));
			} catch (final NumberFormatException _ex) {
			}
			// An unparsable value is ignored, but the attribute still counts as handled.
			return true;
		} else {
			return super.setAttribute(name, value);
		}
	}
	public final Object getAttribute(final String name) {
		if ("value".equals(name)) {
			return String.valueOf(value);
		} else {
			return super.getAttribute(name);
		}
	}
	public final Component findChild(final String name) {
		if ("gaugebar".equals(name)) {
			return bar;
		} else {
			return super.findChild(name);
		}
	}
	public final LayoutManager getLayout() {
		return null;
	}
	public final LayoutBox getMinSize() {
		return new LayoutBox(this, 0, 0, width, 5);
	}
	public final String getText() {
		return String.valueOf(value);
	}
	public final void setValue(final int value) {
		// Clamped to 0..256, so 300 stores 256 and -5 stores 0.
		final int newValue = Math.min(256, value < 0 ? 0 : value);
		if (newValue != this.value) {
			this.value = newValue;
		}
		if (newValue <= 0) {
			onShow();
		}
	}
	protected final void onShow() {
		startTime = System.currentTimeMillis();
		step = 0;
		bar.x = x;
		bar.y = y + getPadding().top;
		bar.height = getInnerHeight();
	}
	protected final void paint(Graphics g) {
		g.translate(x, y);
		paintBackground(g);
		paintBorder(g);
		g.translate(-x, -y);
		// Steps by 1 until maxDelay ms after the last restart, then by 1, 2, 4 and so on, so the
		// gauge reaches 256 within a few more frames.
		if (value < 256) {
			if (System.currentTimeMillis() - startTime < maxDelay) {
				value += 1;
			} else {
				value += (1 << step++);
			}
			scheduleRepaint(80);
		} else if (value >= 256 && onComplete != null) {
			onComplete.run();
			onComplete = null;
		}
		bar.x = x + getPadding().left;
		bar.y = y + getPadding().top;
		bar.height = getInnerHeight();
		// Width is value over 256 of the inner width, so 128 on 200 pixels gives 100. Math.min
		// caps the bar when doubling overshoots 256.
		bar.width = Math.min(getInnerWidth(), (getInnerWidth() * value) >> 8);
		bar.paint(g);
	}
}
