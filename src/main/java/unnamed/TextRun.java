/*
 * Leaf component that draws its string at its own origin, using the owner's font face and size
 * with its own style. Its color can override the inherited one. It accepts no children, no keys
 * and no layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
* A text component drawn with the owner's font.
*
 */
class TextRun extends Component {

	// the target that owns this item
	private final TextArea owner;

	private int fontStyle;
	protected String text;
	// calculated
	private TextFont textRenderer;
	private Color colorOverride;
	public TextRun(TextArea owner, String value) {
		super("mltext");
		this.owner = owner;
		this.fontStyle = 0;

		this.text = value;
		this.textRenderer = null;
	}

	// API _________________________________________________________________

	public final Color getColor() {
		return colorOverride!=null ? colorOverride : super.getColor();
	}
	public final void setColorName(String name) {
		colorOverride = new Color(name);
	}
	/**
	 * Passing null restores the inherited color.
	 */
	public final void setColor(Color c) {
		colorOverride = c;
	}
	public final void setFontStyle(int style) {
		this.fontStyle = style;
		this.textRenderer = null;
	}
	public final void setFont(TextFont font) {
		this.textRenderer = font;
	}

	/**
	 * The font is built lazily and cached. setFontStyle clears the cache so the next call rebuilds
	 * it with the new style, while setFont installs a font directly until the style changes again.
	 */
	protected final TextFont getFont() {
		if (textRenderer==null) {
			textRenderer = TextFont.getFont(owner.getFontFace(), fontStyle, owner.getFontSize());
		}
		return textRenderer;
	}

	public final LayoutManager getLayout() {
		return null;
	}
	protected final boolean acceptsKey(int key) {
		return false;
	}
	public final Component addChild(Component from) {
		return null;
	}
	protected final void layoutContent() { }

	public void paintText(Graphics g)
	{
		if (text!=null)
		{
			Color c = getColor ();
			if (c!=null)
				g.setColor(c.getValue());
			else
				g.setColor(255);
			TextFont font = getFont ();
			font.drawString(text, 0, 0, g);
		}
	}
	protected final void paintContent(Graphics g) { paintText(g); }
}
