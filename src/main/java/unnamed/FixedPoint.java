/*
 * Signed fixed-point arithmetic on plain ints with 12 fractional bits, so a value v is stored as
 * v*4096. The static initializer must run first, since it sets SHIFT, ONE and PI and derives the
 * mask and decimal scale that parse, ceil and div read. fromInt, parse and toInt convert to and
 * from this format, while ceil, mul and div take values already in it.
 */
package unnamed;

public abstract class FixedPoint {

    private static int SHIFT = 0;
    private static int FRACTION_MASK = 0;
    private static int DECIMALS;
    private static int DECIMAL_SCALE;

    /** 1.0 in fixed point notation */
    public static int ONE;

    /** pi in fixed point notation */
    private static int PI;

    private static final int[] COEF_A = {
        16342350,
        356589659,
    };

    private static int[] COEF_A_SHIFTED = new int[COEF_A.length];

    private static final int[] COEF_B = {
        -20110432,
        79737141,
        227756102,
        1686557206,
    };
    private static int[] COEF_B_SHIFTED = new int[COEF_B.length];

    private static final int[] COEF_C = {
        1431655765,
        858993459,
        613566760,
        477218077,
        390489238,
        328862160,
        317788895,
    };
    private static int[] COEF_C_SHIFTED = new int[COEF_C.length];

    private static final int[] COEF_D = {
        357913941,
        -5965232,
        142029,
        -3550,
        88,
    };
    private static int[] COEF_D_SHIFTED = new int[COEF_D.length];

    static {
        SHIFT = 12;
        ONE = 4096;
        PI = 12867;

        int i;

        // Each coefficient table gets a copy that is arithmetic-shifted right, by 18 bits for
        // COEF_B and by 19 for the rest.
        for (i = 0; i < COEF_A.length; i++) {
            COEF_A_SHIFTED[i] = COEF_A[i] >> 19;
        }
        for (i = 0; i < COEF_B.length; i++) {
            COEF_B_SHIFTED[i] = COEF_B[i] >> 18;
        }
        for (i = 0; i < COEF_C.length; i++) {
            COEF_C_SHIFTED[i] = COEF_C[i] >> 19;
        }
        for (i = 0; i < COEF_D.length; i++) {
            COEF_D_SHIFTED[i] = COEF_D[i] >> 19;
        }

        FRACTION_MASK = ONE - 1;

        // Counts decimal digits of ONE (4096, 409, 40, 4, 0), so DECIMALS becomes 4 and
        // DECIMAL_SCALE 10000.
        int p = 1, decimals = 0, tmp = ONE;
        while (tmp != 0) {
            tmp /= 10;
            p *= 10;
            decimals++;
        }
        DECIMAL_SCALE = p;
        DECIMALS = decimals;
    }

    public static int fromInt(int n) {
        if (n < 0) {
            // Shifts the magnitude and then negates, so -3 gives -12288.
            return -(-n << SHIFT);
        } else {
            return n << SHIFT;
        }
    }

    /**
     * Forms like ".5" and "3." are accepted, and fraction digits past DECIMALS are dropped. For
     * "1.5" the fraction 5 is padded to 5000, then 4096 + 5000*4096/10000 gives 6144.
     */
    public static int parse(String s) {
        int intValue = 0;
        int fracValue = 0;

        String fracString = null;
        boolean negative = false;

        if (s.charAt(0) == '-') {
            negative = true;
            s = s.substring(1);
        }

        int idx = s.indexOf('.');
        if (idx < 0) {
            intValue = Integer.parseInt(s);
        } else if (idx == 0) {
            intValue = 0;
            fracString = s.substring(1);
        } else if (idx == s.length() - 1) {
            intValue = Integer.parseInt(s.substring(0, idx));
        } else {
            intValue = Integer.parseInt(s.substring(0, idx));
            fracString = s.substring(idx + 1);
        }

        if (fracString != null) {
            if (fracString.length() > DECIMALS) {
                fracString = fracString.substring(0, DECIMALS);
            }
            if (fracString.length() > 0) {
                fracValue = Integer.parseInt(fracString);
                for (int i = DECIMALS - fracString.length(); i > 0; i--) {
                    fracValue = fracValue * 10;
                }
            }
        }

        int retVal = (intValue << SHIFT) + ((fracValue << SHIFT) / DECIMAL_SCALE);

        if (negative) {
            retVal = -retVal;
        }
        return retVal;
    }

    /**
     * Truncates toward zero: -6144 (-1.5) gives -1, where an arithmetic shift alone would give -2.
     */
    public static int toInt(int n) {
        if (n < 0) {
            return -(-n >> SHIFT);
        } else {
            return n >> SHIFT;
        }
    }

    /**
     * Works on the magnitude: 6144 (1.5) becomes 8192, -6144 becomes -4096 (-1.0), and whole
     * values come back unchanged.
     */
    public static int ceil(int n) {
        boolean negative = false;
        if (n < 0) {
            n = -n;
            negative = true;
        }

        if ((n & FRACTION_MASK) == 0) {
            return negative ? -n : n;
        }
        if (negative) {
            return -(n & ~FRACTION_MASK);
        } else {
            return (n & ~FRACTION_MASK) + ONE;
        }
    }


    /**
     * The 64-bit product cannot overflow before rescaling: mul(6144, 8192) = 50331648 >> 12 =
     * 12288, which is 3.0.
     */
    public static int mul(int a, int b) {
        return (int) (((long) a * b) >> SHIFT);
    }

    public static int div(int a, int b) {
        if (a == 0) return 0;
        if (b == 0) {
            return (a < 0) ? -2147483647 : Integer.MAX_VALUE;
        }

        boolean sA = false;
        boolean sB = false;

        if (a < 0) {
            sA = true;
            a = -a;
        }
        if (b < 0) {
            sB = true;
            b = -b;
        }

        int rsA = 0;
        int rsB = 0;
        int r1, r2;
        // rsA moves the highest set bit of a up to bit 30, rsB removes the trailing zeros of b,
        // and rs restores the scale. For 1.5/2.0, rsA=18 and rsB=13, so 1610612736/1 >> 19 gives
        // 3072 (0.75).
        for (rsA = 0; (a & (1 << (30 - rsA))) == 0;) rsA++;
        for (rsB = 0; (b & (1 << (rsB))) == 0;) rsB++;

        int rs = SHIFT - (rsA + rsB);

        r1 = (a << rsA);
        r2 = (b >> rsB);
        r1 = r1 / r2;

        if (rs > 0) {
            r1 = r1 << rs;
        } else {
            r1 = r1 >> (-rs);
        }

        // Signs were removed above, so exactly one negative input makes the quotient negative.
        if (sA ^ sB) {
            r1 = -r1;
        }

        return r1;
    }

}
