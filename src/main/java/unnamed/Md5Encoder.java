package unnamed;

/**
 * MD5 message digest
 */
public final class Md5Encoder {

    private static final int[] T = {
        0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
        0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
        0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
        0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
        0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
        0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
        0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
        0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
    };

    private static final int[] S = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };

    private final Md5Context context = new Md5Context();

    public Md5Encoder(String text) {
        byte[] b = text.getBytes();
        update(context, b, b.length);
    }

    private static void update(Md5Context ctx, byte[] in, int length) {
        int index = (int) (ctx.count & 0x3f);
        ctx.count += length;
        for (int i = 0; i < length; i++) {
            ctx.buffer[index++] = in[i];
            if (index == 64) {
                transform(ctx.state, ctx.buffer);
                index = 0;
            }
        }
    }

    private static void transform(int[] state, byte[] block) {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            x[i] = (block[i * 4] & 0xff) | ((block[i * 4 + 1] & 0xff) << 8)
                    | ((block[i * 4 + 2] & 0xff) << 16) | ((block[i * 4 + 3] & 0xff) << 24);
        }
        int a = state[0], b = state[1], c = state[2], d = state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int s = S[((i >> 4) << 2) | (i & 3)];
            int t = a + f + T[i] + x[g];
            a = d;
            d = c;
            c = b;
            b = b + ((t << s) | (t >>> (32 - s)));
        }
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    /**
     * @return the digest as 32 lower-case hex characters
     */
    public String getHash() {
        Md5Context ctx = new Md5Context(context);
        long bits = ctx.count << 3;
        int index = (int) (ctx.count & 0x3f);
        int padLength = (index < 56) ? (56 - index) : (120 - index);
        byte[] pad = new byte[padLength + 8];
        pad[0] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            pad[padLength + i] = (byte) (bits >>> (8 * i));
        }
        update(ctx, pad, pad.length);
        StringBuffer sb = new StringBuffer(32);
        for (int i = 0; i < 16; i++) {
            int v = (ctx.state[i >> 2] >>> ((i & 3) * 8)) & 0xff;
            sb.append("0123456789abcdef".charAt(v >> 4)).append("0123456789abcdef".charAt(v & 0x0f));
        }
        return sb.toString();
    }
}
