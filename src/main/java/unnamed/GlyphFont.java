/*
 * Draws text with a bitmap font: load reads a header, a character list, one advance per character
 * and an embedded strip image, then keeps each glyph as a sparse list of its visible pixels. draw
 * tints those pixels with the Graphics' current colour and blits each glyph with drawRGB.
 * charWidth and stringWidth give the same advances, and characters outside the list fall back to
 * the system font. load must succeed before measuring or drawing, and the two-argument constructor
 * makes an underlined variant that shares the loaded arrays.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GlyphFont extends TextFont
{

	/**
	 * Holds every listed character but the first; a character's index here plus one is its index
	 * into advances and glyphData.
	 */
	private String chars;

	private byte[] advances;

	private byte[][] glyphData;

	private byte lineHeight;

	private int underlineOffset;

	private int spaceWidth;

	private boolean underlined = false;

	GlyphFont(GlyphFont font, boolean underlined)
	{
		super(Font.getDefaultFont());
		this.chars = font.chars;
		this.lineHeight = font.lineHeight;
		this.underlineOffset = font.underlineOffset;
		this.spaceWidth = font.spaceWidth;
		this.advances = font.advances;
		this.glyphData = font.glyphData;
		this.underlined = underlined;
	}

	GlyphFont()
	{
		super(Font.getDefaultFont());
	}

	final boolean load(ByteBuffer buffer)
	{
		try
		{
			underlineOffset = buffer.getByte();
			byte letterSpacing = buffer.getByte();
			String charList = buffer.getUTF();
			advances = new byte[charList.length()];
			buffer.get(advances);
			if (charList.indexOf(' ') != -1)
			{
				spaceWidth = advances[charList.indexOf(' ')];
			} else
			{
				spaceWidth = 5;
			}
			buffer.getInt();
			// The image is decoded from all bytes left after the skipped int, so it must come last
			// in the buffer.
			Image fontImage = Image.createImage(buffer.data, buffer.getPosition(), buffer.remaining());
			lineHeight = (byte)fontImage.getHeight();

			byte[][] bytes = new byte[advances.length][];
			int imgHeight = fontImage.getHeight();
			int x = 0;
			// Glyph i starts at the sum of the earlier advances, with letterSpacing after each;
			// e.g. advances 4 and 6 with spacing 1 put glyph 2 at x = 12.
			for (int i = 0; i < advances.length; i++)
			{
				int length = 0;
				int advance = advances[i];
				int[] rgb = new int[advance * imgHeight];
				byte[] rgb2 = new byte[advance * imgHeight * 3];
				fontImage.getRGB(rgb, 0, advance, x, 0, advance, imgHeight);
				// each non-transparent pixel is stored as alpha, index high byte, index low byte
				for (int j = 0, len = rgb.length; j < len; j++)
					if ((rgb[j] & 0xFF000000) != 0)
					{
						rgb2[length++] = (byte)(rgb[j] >>> 24);
						rgb2[length++] = (byte)(j >> 8);
						rgb2[length++] = (byte)j;
					}
				byte[] loadedRgb = new byte[length];
				System.arraycopy(rgb2, 0, loadedRgb, 0, length);
				bytes[i] = loadedRgb;
				x += (advances[i] + letterSpacing);
			}
			glyphData = bytes;
			// Dropping the first character makes chars.indexOf(c) + 1 line up with the arrays,
			// e.g. the list "?AB" maps 'B' to index 2; entry 0 is never looked up.
			this.chars = charList.substring(1);
			return true;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	public final int getHeight()
	{
		return this.lineHeight;
	}

	public final int charWidth(char ch)
	{
		// as draw advances: the space width, the glyph's, else the system font's
		int idx = this.chars.indexOf(ch) + 1;
		return ch == ' ' ? spaceWidth : idx > 0 ? this.advances[idx] : font.charWidth(ch);
	}

	public final int stringWidth(String str)
	{
		int width = 0;
		for (int i = str.length(); --i >= 0;)
		{
			width += charWidth(str.charAt(i));
		}
		return width;
	}

	public final void draw(String text, int xPos, int yPos, Graphics g)
	{
		int clip_x = g.getClipX();
		int clip_x2 = clip_x + g.getClipWidth();
		int color = g.getColor();
		int textLen = text.length();

		int lx = xPos;
		for (int i = 0; i < textLen; i++)
		{
			char ch = text.charAt(i);
			if (ch == ' ')
			{
				lx += spaceWidth;
			} else
			{
				int idx = this.chars.indexOf(ch) + 1;
				if (idx > 0)
				{
					int glyphWidth = this.advances[idx];
					int glyphX = lx;
					if (glyphX + glyphWidth >= clip_x)
					{
						if (glyphX >= clip_x2)
							break; // no visible characters left

						byte[] pixels = glyphData[idx];
						int[] argbColor = new int[((glyphWidth) * (lineHeight))];
						for (int k = 0, len = pixels.length; k < len; k += 3)
						{
							// Rebuilds the row-major pixel index; the low byte is masked so it
							// stays unsigned.
							int pixel = pixels[(k + 1)] << 8 | pixels[(k + 2)] & 0xFF;
							argbColor[pixel] = (pixels[k] << 24 | color);
						}
						g.drawRGB(argbColor, 0, glyphWidth, glyphX, yPos, glyphWidth, lineHeight, true);
					}
					lx += glyphWidth;
				} else
				{
					g.drawChar(ch, lx, yPos, Graphics.TOP | Graphics.LEFT);
					lx += font.charWidth(ch);
				}
			}
		}
		if (this.underlined)
		{
			int uy = yPos + underlineOffset;
			g.drawLine(xPos + 1, uy, lx - 1, uy);
		}
	}
}
