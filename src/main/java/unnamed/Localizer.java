/*
 * Loads key=value translation bundles into a static table keyed by each key's hash code.
 * loadBundle prefers cached bytes and otherwise reads a resource file, then parses it line by
 * line. getString returns its argument unchanged when no translation is stored.
 */
package unnamed;

import vn.talribex.cmui.core.AppManager;

/**
 * Bang dich ngon ngu
 */
public final class Localizer {

	/**
	 * Ban dich theo ma bam cua khoa
	 */
	private static IntHashMap cache = new IntHashMap();


	public static void loadBundle( String bundleName ) {

		ResourceLoader dm = AppManager.getCurrentDataManager();
		byte[] b = dm.loadCached( "" + bundleName );
		if( b == null ) {
			String name = bundleName;
			// Relative names resolve under /i18n, so menu becomes /i18n/menu.properties. Names
			// starting with a slash keep their path.
			if( !name.startsWith( "/" ) ) {
				name = "/i18n/" + name;
			}
			name += ".properties";
			b = dm.readResource( name );
		}
		if( b != null ) {
			parseProperties( Reader.create( b, (byte) 1 ) );
		}
	}

	private static void parseProperties( Reader in ) {
		String line;

		for( ; ; ) {
			StringBuffer sb = new StringBuffer( "" );
			line = null;

			int c;
			// Reads one line, ending at CR or LF. A CRLF pair yields an empty line that has no
			// equals sign and is skipped.
			for( ; ; ) {
				c = in.read();

				if( c == -1 ) {
					break;
				}

				if( ( c ==  13 ) ||
				  ( c ==  10 ) ) {
					break;
				} else {
					sb.append( (char) c );
				}
			}

			if( c != -1 ) {
				line = sb.toString();
			} else {
				// At end of input, a trailing line without a terminator still counts, and an empty
				// one ends parsing.
				line = ( sb.length() > 0 ) ? sb.toString() : null;
			}

			if( line == null ) {
				break;
			}

			int idx;

			// Splits at the first equals sign, so values may contain more equals signs. Lines
			// without one are ignored.
			if( ( idx = line.indexOf( '=' ) ) != -1 ) {
				String key = line.substring( 0, idx ).trim();
				String val = line.substring( idx + 1 ).trim();
				cache.put(key.hashCode(),val);
			}
		}
	}

        public static String getString(String str){
            int key = str.hashCode();
            String val = (String) cache.get(key);
            return val!=null?val:str;
        }

	
}
