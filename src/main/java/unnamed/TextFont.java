/*
 * Supplies fonts for drawing text. Bitmap glyph fonts are preferred, held in a static cache keyed
 * by the hash of family, style and size joined as a string, and a platform Font is the fallback.
 * Glyph data enters the cache through loadFont, which splits a font id into those parts, or
 * through preloadFonts, which loads one file per listed style via the current data manager.
 * getFont looks up the exact style first, then the plain style, then builds a platform font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import vn.talribex.cmui.core.AppManager;
import vn.talribex.cmui.core.FontSpecParser;

public class TextFont {
    protected Font font = null;
    /**
     * Maps int keys to loaded GlyphFont objects, shared by all callers and emptied only by
     * clearCache.
     */
    private static IntHashMap cache = new IntHashMap(4);
    /**
     * Keys that preloadFonts has already tried; stays null until the first preload.
     */
    private static IntList loadedKeys;
    
    protected TextFont(Font font) {
        this.font = font;
    }
    
    public static void clearCache() {
        cache.clear();
        loadedKeys = null;
    }
    
    public static void clearLoaded() {
        loadedKeys = null;
    }
    
    public static TextFont getFont(String family, int style, int size) {
        // Only the bold and italic bits (style & 3) enter the key, so underline never splits the
        // cache; family "x", style 5, size 8 hashes "x18".
        int cacheKey = new StringBuffer(family).append(style & 3).append(size).toString().hashCode();
        
        Object glyphFont;
        if ((glyphFont = cache.get(cacheKey)) != null) {
            // Each hit returns a new GlyphFont built from the cached one, told whether underline
            // was requested.
            return new GlyphFont((GlyphFont) glyphFont, (style & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED);
        } else if ((glyphFont = cache.get(new StringBuffer(family).append(0).append(size)
                .toString().hashCode())) != null) {
            // If the exact style is missing, the plain-style (0) glyph font of the same family and
            // size is used instead.
            return new GlyphFont((GlyphFont) glyphFont, (style & Font.STYLE_UNDERLINED) == Font.STYLE_UNDERLINED);
        } else {
            Font usedFont;
            try {
                // Any family other than "monospace" or "proportional" gets the system face, and
                // any Throwable from Font.getFont falls back to the default font.
                int uiFace = Font.FACE_SYSTEM;
                if ("monospace".equals(family)) {
                    uiFace = Font.FACE_MONOSPACE;
                } else if ("proportional".equals(family)) {
                    uiFace = Font.FACE_PROPORTIONAL;
                }
                
                usedFont = Font.getFont(uiFace, style, size);
            } catch (Throwable e) {
                usedFont = Font.getDefaultFont();
            }
            
            // Platform fonts are not cached, so each call makes a new wrapper.
            return new TextFont(usedFont);
        }
    }
    
    public static void loadFont(byte[] data, String fontId) {
        Tokenizer tokenizer;
        // The id is split on '_' and '.': first token family, then style, then size, and a missing
        // token leaves 0.
        String family = (tokenizer = new Tokenizer(fontId, "_.")).nextToken();
        int style = 0;
        int size = 0;
        
        new FontSpecParser();
        if (tokenizer.hasMoreTokens()) {
            style = FontSpecParser.parseStyle(tokenizer.nextToken());
        }
        
        if (tokenizer.hasMoreTokens()) {
            size = FontSpecParser.parseSize(tokenizer.nextToken());
        }
        
        int cacheKey = new StringBuffer(family).append(style).append(size).toString().hashCode();
        cacheFont(data, cacheKey);
    }
    
    public static void preloadFonts(String family, String styles, String size) {
        Tokenizer tokenizer = new Tokenizer(styles, "_");
        
        new FontSpecParser();
        while (tokenizer.hasMoreTokens()) {
            int iSize = FontSpecParser.parseSize(size);
            
            int iStyle = FontSpecParser.parseStyle(tokenizer.nextToken()).intValue() & 3;
            int cacheKey = new StringBuffer(family).append(iStyle).append(iSize).toString().hashCode();
            
            if (loadedKeys == null) {
                loadedKeys = new IntList(4);
            }
            
            // The key is marked before loading, so a failed load is not retried until clearCache
            // or clearLoaded resets the list.
            if (!loadedKeys.contains(cacheKey)) {
                loadedKeys.add(cacheKey);
                
                // The file name joins family, style word and the raw size string, so family
                // "sans", bold, size "12" gives "sans_bold_12.hana".
                String filePath = "plain";
                if (iStyle == Font.STYLE_BOLD) {
                    filePath = "bold";
                } else if (iStyle == Font.STYLE_ITALIC) {
                    filePath = "italic";
                } else if (iStyle == (Font.STYLE_BOLD | Font.STYLE_ITALIC)) {
                    filePath = "bold-italic";
                }
                
                cacheFont(AppManager.getCurrentDataManager()
                        .loadFont(new StringBuffer()
                        .append(family)
                        .append("_")
                        .append(filePath)
                        .append("_")
                        .append(size).append(".hana").toString(), true), cacheKey);
            }
        }
    }
    
    private static void cacheFont(byte[] data, int cacheKey) {
        GlyphFont glyphFont;
        // Stores only non-null data that GlyphFont.load accepts, and otherwise the key stays
        // absent and getFont falls back.
        if (data != null && (glyphFont = new GlyphFont()).load(new ByteBuffer(data))) {
            cache.put(cacheKey, glyphFont);
        }
    }
    
    /**
     * These four non-final methods are the primitives, and the final wrappers below only delegate
     * to them.
     */
    public int getHeight() {
        return this.font.getHeight();
    }
    
    public int charWidth(char ch) {
        return this.font.charWidth(ch);
    }
    
    public int stringWidth(String text) {
        return this.font.stringWidth(text);
    }
    
    public void draw(String text, int x, int y, Graphics graphics) {
        graphics.setFont(this.font);
        // TOP | LEFT anchoring makes (x, y) the top-left corner of the text.
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    public final int getLineHeight() {
        return getHeight();
    }
    
    public final int getCharWidth(char ch) {
        return charWidth(ch);
    }
    
    public final int getStringWidth(String text) {
        return stringWidth(text);
    }
    
    public final void drawString(String text, int x, int y, Graphics graphics) {
        draw(text, x, y, graphics);
    }
}
