/*
 * Shows an image as an animated sprite: the picture is cut into frames of imageWidth by
 * imageHeight, played in order or in a given frame sequence. The image arrives through the image
 * property, or from the src attribute via the image cache, at once when cached or later through
 * loadImage. Attribute setters record frame size, transform and timing and mark the sprite dirty.
 * layoutContent builds or refreshes the Sprite and places it, and paintContent draws it and keeps
 * rescheduling repaints to advance frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import vn.talribex.cmui.core.TextUtil;

public final class SpriteWidget extends Picture {

	private static final Alignment defaultAlign = Alignment.PICTURE_DEFAULT;

	/**
	 * Frame height, defaulting to the image height; zero while no image is set.
	 */
	private int imageHeight;

	private int imageWidth;

	private int frameDuration = 80;

	private int transform = 0;

	private int[] frameSequence;

	private Sprite sprite;

	/**
	 * Set when the image or frame size changes, so that layoutContent passes them to the existing
	 * Sprite again.
	 */
	private boolean dirty = true;

	private long lastFrameTime;

	public SpriteWidget() {
		super("sprite");
	}

	/**
	 * A leaf widget: it has no layout manager, and addChild accepts nothing.
	 */
	public final LayoutManager getLayout() {
		return null;
	}

	public final boolean supportsProperty(String name) {
		if ("image".equals(name)) {
			return true;
		}
		return super.supportsProperty(name);
	}

	public final Object getAttribute(String name) {
		"image".equals(name);
		return super.getAttribute(name);
	}

	public final boolean setPropertyValue(String name, Object value) {
		if ("image".equals(name)) {
			if (value instanceof Image) {
				setImage((Image) value);
			} else {
				setImage(null);
			}
			return true;
		}
		return super.setPropertyValue(name, value);
	}

	public final boolean setAttribute(String name, String value) {
		if ("src".equals(name)) {
			setSource(value);
			return true;
		}

		if ("transform".equals(name)) {
			transform = TextUtil.parseTransform(value);
			dirty = true;
			return true;
		}
		if ("framewidth".equals(name)) {
			setFrameWidth(Integer.parseInt(value));
			return true;
		}

		if ("frameheight".equals(name)) {
			setFrameHeight(Integer.parseInt(value));
			return true;
		}

		if ("framesequence".equals(name)) {
			frameSequence = TextUtil.parseInts(value, 1, ",");
			invalidate();
			return true;
		}

		if ("frameduration".equals(name)) {
			frameDuration = Integer.parseInt(value);
			return true;
		}

		return super.setAttribute(name, value);
	}

	public final Picture setSource(String src) {
		if ((src == null) || (src.length() == 0)) {
			return this;
		}
		this.src = src;

		Image image;
		if ((image = ImageCache.getImage(src, false)) != null) {
			setImage(image);
			return this;
		}

		ImageCache.loadImage(this, src);
		return this;
	}

	public final Picture setImage(Image image) {
		this.image = image;
		if (image != null) {
			// A frame size given earlier is kept; only a zero size takes the image's own
			// dimension. Clearing the image resets both to zero.
			if (this.imageWidth == 0) {
				this.imageWidth = image.getWidth();
			}
			if (this.imageHeight == 0) {
				this.imageHeight = image.getHeight();
			}
		} else {
			this.imageWidth = 0;
			this.imageHeight = 0;
		}
		this.dirty = true;
		invalidate();
		return this;
	}

	public final void setFrameWidth(int width) {
		this.imageWidth = width;
		this.dirty = true;
		invalidate();
	}

	public final void setFrameHeight(int height) {
		this.imageHeight = height;
		this.dirty = true;
		invalidate();
	}

	public final void setFrameDuration(int dur) {
		this.frameDuration = dur;
	}

	public final LayoutBox getPreferredSize(int widthConstraint, int heightConstraint) {
		LayoutBox bounds;
		if (!needsMeasure()) {
			bounds = getCachedSize();
			return bounds;
		}

		bounds = getCachedSize();
		if (this.image != null) {
			bounds.width = this.imageWidth;
			bounds.height = this.imageHeight;
		}
		LayoutBox size = getMinSize();
		bounds.height = Math.max(bounds.height, size.height);
		bounds.width = Math.max(bounds.width, size.width);
		// A fixed-size sprite is at least as wide as the parent's width minus this widget's
		// horizontal padding.
		if (this.fixedSize) {
			Padding padding = getPadding();
			bounds.width = Math.max(bounds.width, parent.width - padding.left - padding.right);
		}
		clearDirty();

		return bounds;
	}

	protected final Object createAttribute(String name) {
		if ("align".equals(name)) {
			return defaultAlign;
		}
		return super.createAttribute(name);
	}

	public final Component addChild(Component frame) {
		return null;
	}

	protected final void layoutContent() {
		if (this.image != null) {
			if (this.sprite == null) {
				// Sprite requires the image width and height to be whole multiples of the frame
				// size, otherwise it throws IllegalArgumentException.
				this.sprite = new Sprite(this.image, this.imageWidth, this.imageHeight);
				this.dirty = false;
			} else if (this.dirty) {
				this.sprite.setImage(this.image, this.imageWidth, this.imageHeight);
				this.dirty = false;
			}
			this.sprite.setTransform(this.transform);

			if (this.frameSequence != null) {
				this.sprite.setFrameSequence(this.frameSequence);
			}
			int x = 0;
			int y = 0;

			Padding padding = getPadding();
			x += padding.left;
			y += padding.top;

			Alignment alignment = getAlign();
			if (alignment != null) {
				// transforms 4 to 7 swap the frame's width and height
				boolean swapped = (this.transform == Sprite.TRANS_ROT90) || (this.transform == Sprite.TRANS_ROT270) || (this.transform == Sprite.TRANS_MIRROR_ROT90)
						|| (this.transform == Sprite.TRANS_MIRROR_ROT270);

				x += alignment.horizontalOffset(getWidth() - padding.left - padding.right, swapped ? this.imageHeight : this.imageWidth);
				y += alignment.verticalOffset(getHeight() - padding.top - padding.bottom, swapped ? this.imageWidth : this.imageHeight);
			}
			this.sprite.setPosition(x, y);

			// Each layout restarts the animation at the first frame of the current sequence.
			this.sprite.setFrame(0);
		}
		clearDirty();
	}

	protected final void paintContent(Graphics g) {
		if (this.sprite != null) {
			this.sprite.paint(g);
			long elapsed;
			// lastFrameTime starts at zero, so the first paint advances at once; e.g. with the 80
			// ms default, 30 ms elapsed schedules a repaint in 50 ms, while 95 ms moves to the
			// next frame and waits a full 80 ms.
			if ((elapsed = System.currentTimeMillis()
					- lastFrameTime) >= this.frameDuration) {
				this.sprite.nextFrame();
				this.lastFrameTime = System.currentTimeMillis();
				elapsed = 0;
			}
			scheduleRepaint(this.frameDuration - (int) elapsed);
		}
	}

}
