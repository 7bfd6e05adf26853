/*
 * Text run whose measured size adds one font height and the width of its text, or of one space
 * when the text is null. It reports that width to its owning TextArea as the line offset, and
 * clean runs reuse the cached size.
 */
package unnamed;

final class LastTextLabel extends TextRun {
	private final TextArea owner;
	public LastTextLabel(TextArea owner, String text) {
		super(owner, text);
		this.owner = owner;
		setName("last text ");
	}
	public final LayoutBox getPreferredSize(int maxWidth, int maxHeight) {
		LayoutBox size;
		if (needsMeasure()) {
			size = super.getPreferredSize(maxWidth, maxHeight);
			TextFont font2;
			if ((font2 = getFont()) != null) {
				if (text != null) {
					size.width += font2.stringWidth(text);
				} else {
					size.width += font2.charWidth(' ');
				}
				size.height += font2.getHeight();
			}
			TextArea.setLineOffset(owner, size.width);
			clearDirty();
		} else {
			size = getCachedSize();
		}
		return size;
	}
}
