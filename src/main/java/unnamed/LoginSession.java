package unnamed;

/**
 * Thong tin tai khoan dang nhap
 */
public final class LoginSession {

  /**
   * Tai khoan
   */
  public String username = null;

  /**
   * Mat khau da bam
   */
  public String password = null;


  /**
   * Doc tai khoan da luu
   */
  public LoginSession( RecordStoreCache store ) {
    // doc tai khoan
    ByteBuffer data = store.getRecord( "/taikhoan/dangnhap.td" );
    if( data != null ) {
      // The record holds fields split by U+0015: username, password, then a flag; fewer than two
      // fields leaves the session logged out.
      String[] p = StringUtil.split( new String( data.toArray() ), String.valueOf( '\u0015' ) );
      if( p != null && p.length >= 2 ) {
        this.username = p[ 0 ]; // username
        this.password = p[ 1 ]; // password
        // Values shorter than 32 (0x20) characters are taken as not yet hashed; they are hashed
        // and written back so later loads skip this step.
        if( this.password != null && this.password.length() < 0x20 ) {
          // mat khau chua bam: bam roi luu lai
          this.password = new Md5Encoder( this.password ).getHash();
          saveSession(store);
        }
      }
    }
  }

  /**
   * Trang thai dang nhap
   */
  public final boolean isLoggedIn(){
    return this.username != null && this.password != null;
  }

  /**
   * Gui yeu cau dang nhap
   */
  public final void sendLogin( final ServerConnector conn ) {
    HttpRequest request = ServerConnector.createPostRequest( "/taikhoan/dangnhap.td", new StringBuffer( 50 ).append( "username=" ).append( formEncode( this.username ) ).append( "&password=" ).append( formEncode( this.password ) ).toString().getBytes() );
    request.setContentType( "application/x-www-form-urlencoded" );
    request.setAcceptEncoding( "gzip" );
    conn.enqueue( request, false );
  }

  /**
   * Ma hoa gia tri cho form x-www-form-urlencoded (UTF-8)
   */
  public static String formEncode( final String value ) {
    byte[] b;
    try {
      // String.valueOf turns null into the text "null" before encoding.
      b = String.valueOf( value ).getBytes( "UTF-8" );
    } catch( java.io.UnsupportedEncodingException e ) {
      b = String.valueOf( value ).getBytes();
    }
    // Capacity of three times the byte count covers the worst case where every byte becomes %XX.
    StringBuffer sb = new StringBuffer( b.length * 3 );
    for( int i = 0; i < b.length; i++ ) {
      int c = b[ i ] & 0xFF;
      // Only letters, digits and - _ . * pass through; every other byte becomes %XX in uppercase
      // hex, e.g. a space becomes %20.
      if( ( c >= 'a' && c <= 'z' ) || ( c >= 'A' && c <= 'Z' ) || ( c >= '0' && c <= '9' ) || c == '-' || c == '_' || c == '.' || c == '*' ) {
        sb.append( (char) c );
      } else {
        sb.append( '%' ).append( "0123456789ABCDEF".charAt( c >> 4 ) ).append( "0123456789ABCDEF".charAt( c & 0x0F ) );
      }
    }
    return sb.toString();
  }

  /**
   * Luu thong tin tai khoan
   */
  public final void saveSession(RecordStoreCache store){
    if(isLoggedIn()){
      // Nothing is written unless both fields are set; the current time is passed as the second
      // argument.
      store.put( "/taikhoan/dangnhap.td", Long.toString(System.currentTimeMillis()), toString().getBytes() );
    }
  }

  /**
   * Chuoi luu tai khoan
   */
  public final String toString(){
    if(isLoggedIn()){
      // Same U+0015 layout the constructor reads; the third field is always "false".
      return new StringBuffer(this.username).append( '\u0015').append( this.password ).append( '\u0015' ).append(false).toString();
    }
    return "";
  }
}
