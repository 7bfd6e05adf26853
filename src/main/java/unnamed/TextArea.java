package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextArea extends TextItem {

	private LayoutManager layoutManager;
	private boolean styled = false;
	/**
	 * Set by setText and the styled attribute; the next getPreferredSize rebuilds the children.
	 */
	private boolean dirty;
	private Gap gap;
	private int lineOffset = 0;

	public TextArea() {
		super("textarea");
	}

	public final boolean setAttribute(String k, String v) {
		if ("styled".equals(k)) {
			styled = Tokenizer.isTrue(v);
			dirty = true;
			return true;
		}
		return super.setAttribute(k, v);
	}

	public final TextItem setText(String text) {
		super.setText(text);
		dirty = true;
		return this;
	}

	public final LayoutManager getLayout() {
		if (layoutManager==null) {
			layoutManager = new FlowLayout(Alignment.LEFT);
		}
		return layoutManager;
	}

	protected final void paintContent(Graphics g) {
		int top = g.getClipY();
		// Children up to 100 pixels below the clip are still painted.
		int bottom = top + g.getClipHeight() + 100;
		for (Component c=getFirstChild() ; c!=null ; c=c.nextSibling) {
			// Children entirely above the clip are told they are hidden.
			if (c.getY() + c.getHeight() < top) {
				c.onHide();
			} else if (c.getY() >= bottom) {
				// Assumes children are ordered by y: the first one past the bottom releases its
				// resources, and later ones are not visited.
				c.releaseResources();
				break;
			} else {
				c.paint(g);
			}
		}
	}


	/**
	 * Calculates a preferred size and (pre)creates all sub-items (so
	 * we can scroll a long page vertically quickly).
	 */
	public final LayoutBox getPreferredSize(int hint, int vhint) {
		if (dirty) {
			dirty = false;
			// The line offset restarts because the children are rebuilt.
			lineOffset = 0;	// new children, so we start on a line
			clearChildren();
			// convert to a list of text items
			if (text!=null && text.length()!=0) {
				if (!styled) {
					// no styling, the whole text goes into a single item
					addChild(createChild(text, getFontStyle(), null));
					// Unstyled text now lives only in the child item.
					this.text = null;
				} else {
					// styled text is parsed as markup
					DocumentParser.parse(Reader.fromString("<t>" + text + "</t>"), "UTF-8", new ParseHandler(this));
				}
			}
		}
		return super.getPreferredSize(hint, vhint);
	}

	public final Gap getGap() {
		if (gap==null) {
			gap = new Gap(0, 0);
		}
		return gap;
	}

	Component createChild(String text, int style, String color) {
		WrappedTextLayout item = new WrappedTextLayout(this, text);
		// Style 0 and a null color leave the item's inherited font and color.
		if (style!=0) {
			item.setFontStyle(style);
		}
		if (color!=null) {
			item.setColorName(color);
		}
		return item;
	}

	static int getLineOffset(TextArea area) {
		return area.lineOffset;
	}

	static void setLineOffset(TextArea area, int offset) {
		area.lineOffset = offset;
	}

	static void addLineOffset(TextArea area, int offset) {
		area.lineOffset += offset;
	}

	protected final void onChildChanged(Component child, boolean add) { }
	public final void resetFont(boolean resetParent) {
		// Dropped so that getGap recreates it after the font changes.
		gap = null;
		super.resetFont(resetParent);
	}
}
