/*
 * Encodes bytes as Base64: each group of up to three bytes becomes a 24-bit value read out as four
 * 6-bit alphabet indexes, with '=' replacing the characters a short final group does not fill.
 */
package unnamed;

public class Base64Encoder {
	
	int value;
	Base64Encoder next;
	Object data;

	Base64Encoder(int value,Object data) {
		this.value = value;
		this.data=data;
	}

	public Base64Encoder() {
	}
	
	public static String encode(byte[] s){
		final String BASE64_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    StringBuffer encoded = new StringBuffer();
    for(int i=0; i<s.length; i+=3){
      int val = 0;
      int numPadder = (s.length-i)-1 < 2 ? (s.length-i)-1 : 2;
      for(int j=0; j <= numPadder; j++){
        int c = s[i+j];
        // Signed bytes get 256 added first, so a byte of -1 enters as 255 at bit 16, 8 or 0.
        val += c<0 ? (c+=256)<<(8*(2-j)) : c<<(8*(2-j));
      }    
      char chars[] = new char[4];
      for (int j=0; j<4; j++){
        chars[j] = BASE64_CHARACTERS.charAt((val >>> 6 * (3 - j)) & 0x3F);
      }     
      if( (s.length-i)-1<=0){
        chars[2] = '=';
      }
      if((s.length-i)-1<2){
        chars[3] = '=';
      }
      encoded.append(chars);
    }
    return encoded.toString();
	}
	
	
}
