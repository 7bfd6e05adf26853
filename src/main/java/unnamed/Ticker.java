/*
 * Single-line text that can scroll sideways and, when "styled" is set, colour parts of its text.
 * getPreferredSize measures the text; for styled text it first parses color tags into segments,
 * colors and widths and strips the tags from text. layoutContent places the text from padding and
 * alignment. paintContent draws the segments or the whole string, then moves textX and schedules
 * the next frame while scrolling is active. setText clears the parsed state so the next
 * measurement parses again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import vn.talribex.cmui.core.AppManager;

public class Ticker extends TextItem {

  private int textWidth = 0;
  public int textX;
  private int textY;
  private boolean tickerEnabled = false;
  private boolean running = false;
  private boolean styled = false;
  private Object[] segments;
  private int[] colors;
  private int[] widths;
  private boolean needsParse;

  /**
   * Delay passed to scheduleRepaint between scroll frames; set by the "frameduration" attribute.
   */
  private int frameDuration = 40;
  /**
   * Frames to wait before scrolling starts; onShow sets it to 6.
   */
  private byte frameCounter;
  /**
   * Pixels moved per frame, taken from AppManager.
   */
  private int scrollStep = AppManager.currentInstance().incrementX;


  public Ticker() {
    this( "text" );
  }

  public Ticker( final String type ) {
    super( type );
  }

  public final TextItem setText( final String text ) {
    this.text = text;
    // Marks that the styled tags must be parsed again at the next measurement.
    this.needsParse = true;
    segments = null;
    colors = null;
    widths = null;
    invalidate();
    return this;
  }

  /**
   * No layout manager; layoutContent places the text itself.
   */
  public final LayoutManager getLayout() {

    return null;
  }

  public final LayoutBox getPreferredSize( final int hint1, final int hint2 ) {
    LayoutBox dim;
    // When no new measurement is needed, the cached size is returned instead.
    if( needsMeasure( hint1 ) ) {
      dim = super.getPreferredSize( hint1, hint2 );
      TextFont font = getFont();
      if( text != null ) {
        if( styled && needsParse ) {
          needsParse = false;
          // tach van ban thanh cac doan theo the mau <...=mau>...</...>
          StringBuffer sb = new StringBuffer( 150 );
          StringBuffer token = new StringBuffer( 50 );
          Reader in = Reader.fromString( text );
          // Color stack: the bottom is the component color or 0, an opening tag with '=' pushes, a
          // closing tag pops, and each segment takes the top color.
          IntList stack = new IntList( 5 );
          Color c = getColor();
          stack.add( c == null ? 0 : c.getValue() );
          ObjectVector strings = new ObjectVector( 15 );
          IntList seenColors = new IntList( 15 );
          IntList seenWidths = new IntList( 15 );
          textWidth = 0;
          int tokenWidth = 0;
          for( ; ; ) {
            int ch = in.read();
            if( ch == -1 ) {
              break;
            }
            // Text gathered before a tag is closed off as one segment with its width.
            if( ch == '<' ) {
              if( token.length() != 0 ) {
                sb.append( token.toString() );
                strings.add( token.toString() );
                seenColors.add( stack.last() );
                seenWidths.add( tokenWidth );
                token.setLength( 0 );
                textWidth += tokenWidth;
                tokenWidth = 0;
              }
              ch = in.read();
              if( ch == '/' ) {
                do {
                  ch = in.read();
                } while( ch != '>' && ch != -1 );
                stack.pop();
              } else {
                // Skips the tag name up to '=' or '>'; a tag without '=' pushes no color.
                while( "=>".indexOf( ch ) == -1 && ch != -1 ) {
                  ch = in.read();
                }
                if( ch == '=' ) {
                  do {
                    ch = in.read();
                  } while( " \t".indexOf( ch ) != -1 && ch != -1 );
                  // The first non-blank character after '=' acts as the quote, and the value runs
                  // to the next same character. For example, <b="X">hi</b>ok gives segment "hi"
                  // with Color.parse("X") and segment "ok" with the base color.
                  int quote = ch;
                  while( ( ch = in.read() ) != quote && ch != -1 ) {
                    token.append( (char) ch );
                  }
                  stack.add( Color.parse( token.toString() ) );
                  token.setLength( 0 );
                  do {
                    ch = in.read();
                  } while( ch != '>' && ch != -1 );
                }
              }
            } else {
              token.append( (char) ch );
              tokenWidth += font.charWidth( (char) ch );
            }
          }
          if( token.length() != 0 ) {
            sb.append( token.toString() );
            strings.add( token.toString() );
            seenColors.add( stack.last() );
            seenWidths.add( tokenWidth );
            textWidth += tokenWidth;
          }

          // text now holds the tag-free text, which unstyled drawing and scrolling use.
          text = sb.toString();
          segments = strings.toArray();
          colors = seenColors.toArray();
          widths = seenWidths.toArray();
        } else {
          // Unstyled text is measured as one string.
          textWidth = font.stringWidth( text );
        }
        // Text width and font height are added to the size from the superclass.
        dim.width += textWidth;
      }

      dim.height += font.getHeight();
    } else {
      dim = getCachedSize();
    }
    clearDirty();

    return dim;
  }

  /**
   * Children are not accepted; returns null.
   */
  public final Component addChild( final Component p ) {
    return null;
  }

  protected final void layoutContent() {
    Padding p = this.getPadding();
    textX = p.left;
    textY = p.top;
    if( text != null ) {
      TextFont f = getFont();
      // A textWidth of 0 means the text was not measured yet.
      if( textWidth == 0 ) {
        textWidth = f.stringWidth( text );
      }
      Alignment align = this.getAlign();
      int innerWidth = this.width - p.left - p.right;
      int innerHeight = this.height - p.top - p.bottom;
      if( align != null ) {
        // Alignment offsets are taken within the area inside the padding.
        textX += align.horizontalOffset( innerWidth, textWidth );
        textY += align.verticalOffset( innerHeight, f.getHeight() );
      }
    }
    clearDirty();
  }

  public void paintBackground( final Graphics g ) {
  }

  protected final void paintContent( final Graphics g ) {
    if( text == null ) {
      return;
    }
    TextFont f = getFont();

    // Colored segments are drawn only when not focused; otherwise the whole text is drawn in the
    // component color, or 0.
    if( !focused && segments != null ) {
      int tx = textX;
      for( int i = 0; i < segments.length; i++ ) {
        g.setColor( colors[ i ] );
        f.drawString( segments[ i ].toString(), tx, textY, g );
        tx += widths[ i ];
      }
    } else {
      Color c = getColor();
      if( c != null ) {
        g.setColor( c.getValue() );
      } else {
        g.setColor( 0 );
      }
      f.drawString( text, textX, textY, g );
    }

    // Scrolls when focused with ticker on and text wider than the component, or always when
    // running. frameCounter delays the start only when not running. Example: width 100, textWidth
    // 300, step 2: textX drops by 2 each frame and, once below -300, jumps to 110.
    if( ( focused && tickerEnabled && textWidth > width ) || running ) {
      scheduleRepaint( frameDuration );
      if( frameCounter > 0 && !running ) {
        frameCounter--;
      } else {
        if( textX < -textWidth ) {
          textX = width + 10;
        }
        textX -= scrollStep;
      }
    }
  }

  protected final void onShow() {
    // Sets focused directly, so showing starts the ticker after 6 frames.
    frameCounter = 6;
    focused = true;
  }

  protected void onHide() {
    this.focused = false;
    // Position returns to the padding's left edge unless running.
    if( !running ) {
      this.textX = this.getPadding().left;
    }
  }

  public final boolean setAttribute( final String key, final String val ) {
    if( "ticker".equals( key ) ) {
      tickerEnabled = Tokenizer.isTrue( val );
      return true;
    }
    if( "running".equals( key ) ) {
      this.running = Tokenizer.isTrue( val );
      return true;
    }
    if( "styled".equals( key ) ) {
      styled = Tokenizer.isTrue( val );
      return true;
    }
    if( "frameduration".equals( key ) ) {
      // A non-numeric value throws NumberFormatException.
      frameDuration = Integer.parseInt( val );
      return true;
    }
    return super.setAttribute( key, val );

  }
}
