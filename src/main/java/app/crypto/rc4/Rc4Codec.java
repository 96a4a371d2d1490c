/*
 * Implements the RC4 stream cipher over byte arrays. createState runs the key schedule to fill a
 * 256-entry permutation. xorKeystream advances that state and XORs each byte with the next
 * keystream byte, in place. transformWithKey joins the two with a fresh state on each call, so
 * applying it twice with the same key returns the input; decryptWithDefaultKey does the same with
 * the built-in key.
 */
package app.crypto.rc4;

public class Rc4Codec {
    /**
     * Cipher state: table is a permutation of 0..255, and xIndex and yIndex are saved between
     * calls so that one state continues a single keystream.
     */
    public static class State {
        public int[] table = new int[256];
        public int xIndex;
        public int yIndex;
    }

    //加密密钥
    private static final String SECRET_KEY = "YOUR_RC4_KEY";

    public static byte[] xorKeystream(byte[] buffer, State state) {
        if (buffer == null || state == null) return null;
        int x = state.xIndex;
        int y = state.yIndex;

        // The array passed in is overwritten and then returned; it is not copied.
        for (int i = 0; i < buffer.length; ++i) {
            x = (x + 1) % 256;
            y = (state.table[x] + y) % 256;
            int tmp = state.table[x];
            state.table[x] = state.table[y];
            state.table[y] = tmp;
            int rnd = (state.table[x] + state.table[y]) % 256;
            buffer[i] = (byte)(buffer[i] ^ state.table[rnd]);
        }

        state.xIndex = x;
        state.yIndex = y;
        return buffer;
    }

    public static State createState(String key) {
        if (key == null) return null;
        State s        = new State();
        int index1;
        int index2;
        int keyIndex;
        for (index1 = 0; index1 < 256; ++index1)
            s.table[index1] = index1;

        s.xIndex = 0;
        s.yIndex = 0;
        keyIndex = 0;
        index2 = 0;
        index1 = 0;

        while (index1 < 256) {
            try {
                // A zero-length key makes charAt throw, and the catch turns that into a null
                // result. For key "abc" at the first step, x is 97 and table[0] is 0, so index2
                // becomes 97 and entries 0 and 97 are swapped.
                int x = key.charAt(keyIndex);
                index2 = (x + s.table[index1] + index2) % 256;
                int tmp        = s.table[index1];
                s.table[index1] = s.table[index2];
                s.table[index2] = tmp;
                keyIndex++;
                keyIndex = keyIndex % key.length();
                index1++;
            } catch (Exception e) {
                return null;
            }
        }
        return s;
    }


    public static byte[] decryptWithDefaultKey(byte[] buffer){
        return transformWithKey(buffer,SECRET_KEY);
    }

    /**
     * 自定义密钥加密/解密
     * @param buffer 要加密的数据
     * @param key 加密密钥
     * @return 处理后的数据，失败时为 null
     */
    public static byte[] transformWithKey(byte[] buffer,String key){
        if (buffer == null || key == null) return null;
        State s        = createState(key);
        if(s == null)return null;
        return xorKeystream(buffer, s);
    }

}
