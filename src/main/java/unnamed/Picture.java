/*
 * An image component that draws a picture fetched by src, or one set directly, sized from its
 * frame width and height plus padding. Painting drives loading: paintContent asks ImageCache for
 * the image while none is held, loadState marks the request, and releaseResources drops the image
 * and marks it released, after which needsImage reports false. Changes to the image or frame sizes
 * invalidate the cached preferred size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Picture extends FocusableItem {

  private static final Alignment DEFAULT_ALIGN = Alignment.CENTER;

  protected Image image = null;
  private int frameWidth, frameHeight;
  private Alignment align = null;
  public String src = "";
  public boolean fixedSize = false;
  private byte loadState = 0; // 0: not requested, 1: requested, 2: released

  public Picture() {
    super("picture");
  }

  public final boolean isFocusable() {
    return false;
  }

  Picture(String tagName) {
    super(tagName);
  }

  public LayoutManager getLayout() {
    return null;
  }

  public boolean setAttribute(String name, String value) {
    if ("src".equals(name)) {
      setSrc(value);
      return true;
    } else if ("framewidth".equals(name)) {
      // Integer.parseInt throws NumberFormatException on a non-numeric frame size.
      setFrameWidth(Integer.parseInt(value));
      return true;
    } else if ("frameheight".equals(name)) {
      setFrameHeight(Integer.parseInt(value));
      return true;
    }
    return super.setAttribute(name, value);
  }

  public boolean setPropertyValue(String name, Object value) {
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

  public boolean supportsProperty(String name) {
    if ("image".equals(name)) {
      return true;
    }
    return super.supportsProperty(name);
  }

  public Object getAttribute(String name) {
    "image".equals(name);
    return super.getAttribute(name);
  }

  public Picture setSrc(String value) {
    // Null or empty sources are ignored and keep the current src; a new src resets loadState so
    // the next paint requests it.
    if (value == null || value.length() == 0) {
      return this;
    }
    this.src = value;
    loadState = 0;
    return this;
  }

  public Picture setImage(Image image) {
    this.image = image;
    if (image != null) {
      // Frame sizes set explicitly win; only zero frames take the image's own size, and clearing
      // the image zeroes both.
      if (frameWidth == 0) {
        frameWidth = image.getWidth();
      }
      if (frameHeight == 0) {
        frameHeight = image.getHeight();
      }
    } else {
      frameWidth = 0;
      frameHeight = 0;
    }
    invalidate();
    return this;
  }

  public void setFrameWidth(int value) {
    this.frameWidth = value;
    invalidate();
  }

  public void setFrameHeight(int value) {
    this.frameHeight = value;
    invalidate();
  }

  public LayoutBox getPreferredSize(int avalableWidth,
                                int availableHeight) {
    LayoutBox size = getCachedSize();
    if (needsMeasure()) {
      // Without an image the content size is 0 and only padding and minimum size count.
      if (image != null) {
        size.width = frameWidth;
        size.height = frameHeight;
      } else {
        size.width = size.height = 0;
      }

      LayoutBox minSize = getMinSize();
      Padding padding = getPadding();
      size.height = Math.max(size.height + padding.top + padding.bottom, minSize.height);
      size.width = Math.max(size.width + padding.left + padding.right, minSize.width);
      if (fixedSize) {
        // A fixed-size picture is at least as wide as the parent's inner width and two pixels
        // taller.
        size.width = Math.max(size.width, parent.width - parent.getPadding().left - parent.getPadding().right);
        size.height += 2;
      }
      clearDirty();
    }

    return size;
  }

  protected Object createAttribute(String property) {
    if ("align".equals(property)) {
      return this.DEFAULT_ALIGN;
    }

    return super.createAttribute(property);
  }

  public Component addChild(Component next) {
    return null;
  }

  protected void layoutContent() {
  }

  protected void paintContent(Graphics g) {
    if (src != null && src.length() > 0) {
      // Requested only when no image is held and no request is pending, so a released image is
      // fetched again on the next paint.
      if (image == null && loadState != 1) {
        // request the image
        ImageCache.loadImage(this, src);
        loadState = 1;
      }
      if (image != null) {
        int imageX, imageY;
        if (fixedSize) {
          // Subtraction binds tighter than the shift, so this centres: width 100 and image 60 give
          // x 20.
          imageX = width - image.getWidth() >> 1;
          imageY = height - image.getHeight() >> 1;
        } else {
          // Padding places the image at the top-left of the content area unless the alignment
          // centres both ways, which centres it instead.
          Padding padding = !(super.getAlign().isCenterH() && super.getAlign().isCenterV()) ? getPadding() : null;
          if (padding != null) {
            imageX = padding.left;
            imageY = padding.top;
          } else {
            imageX = width - image.getWidth() >> 1;
            imageY = height - image.getHeight() >> 1;
          }
        }
        g.drawImage(image, imageX, imageY, 0);
      }
    }
  }

  public final void paintBorder(Graphics g) {
    if (image != null) {
      int imageWidth = image.getWidth();
      int imageHeight = image.getHeight();
      if (imageWidth == 0 || imageHeight == 0) {
        return;
      }
      int imageX, imageY;

      imageX = width - imageWidth >> 1;
      imageY = height - imageHeight >> 1;

      Color[] colors = getBorderColors();
      if (colors != null && colors[0] != null) {
        Padding borderWidth = getBorder();
        g.setColor(colors[0].getValue());
        // The stroke style is applied only when the four border widths add up to 4 or less.
        if (borderWidth.top + borderWidth.right + borderWidth.bottom + borderWidth.left <= 4) {
          g.setStrokeStyle(getStrokeStyle());
        }
        // The rectangle sits one pixel outside the centred image on every side.
        g.drawRect(imageX - 1, imageY - 1, imageWidth + 2, imageHeight + 2);
      }

    }
  }

  protected final void releaseResources() {
    if (image != null) {
      loadState = 2;
      image = null;
    }
  }

  public final Alignment getAlign() {
    return super.getAlign();
  }

  final boolean needsImage() {
    return loadState != 2;
  }

  public final void setFixedSize(boolean value) {
    this.fixedSize = value;
  }
}
