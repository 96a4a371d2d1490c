/*
 * Builds the sign header value. The parameters, plus the request URL under the key globalHttpUrl,
 * are sorted by name and joined as key=value pairs with &. That text is URL-encoded and hashed
 * with MD5 together with a fresh millisecond timestamp and SIGN_KEY. The result is the timestamp,
 * an underscore, and 32 characters of digest text.
 */
package app.network.http;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class SignUtils {
    public static final String SIGN_KEY = "722";

    /**
     * Returns null for null or empty input, which is what it receives when urlEncode fails or gets
     * empty text.
     */
    public static String sign(String data) {
        MessageDigest messageDigest;
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // The same timestamp is both hashed and put in front of the result, so the two always
        // agree.
        String timestamp = System.currentTimeMillis() + "";
        byte[] bytes = (timestamp + SIGN_KEY + data).getBytes();

        try {
            messageDigest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            messageDigest = null;
        }
        messageDigest.update(bytes);

        byte[] digest = messageDigest.digest();

        // the digest is written with the characters of the timestamp and key as its 16 digits
        String sign = timestamp + SIGN_KEY;
            char[] hexChar = sign.toCharArray();
        char[] hexCharByte = new char[(digest.length * 2)];
        int k = 0;
        try {
            // Each byte yields two characters, high nibble first, and each nibble from 0 to 15 is
            // used as an index; for example, byte 0x3A gives indexes 3 and 10.
            for (byte b : digest) {
                int i = k + 1;
                hexCharByte[k] = hexChar[(b >>> 4) & 15];
                k = i + 1;
                hexCharByte[i] = hexChar[b & 15];
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        String signResult = timestamp + "_" + new String(hexCharByte);

        return signResult;
    }

    public static String buildSignedUrl(String globalUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        String val;

        if (params != null) {
            Object[] objKey = params.keySet().toArray();
            String[] arrKey = new String[(objKey.length + 1)];
            for (int i = 0; i < objKey.length; i++) {
                arrKey[i] = (String) objKey[i];
            }
            // The URL joins the sort as an extra key, so it falls among the parameters by name;
            // for example, ms, la and globalHttpUrl sort to globalHttpUrl, la, ms.
            arrKey[objKey.length] = "globalHttpUrl";
            Arrays.sort(arrKey);
            for (String k : arrKey) {
                if (k.compareToIgnoreCase("globalHttpUrl") == 0) {
                    val = globalUrl;
                } else {
                    val = params.get(k);
                }
                // Null or empty values are skipped along with their key, so a blank parameter does
                // not change the signed text.
                if (!TextUtils.isEmpty(val)) {
                    sb.append(k);
                    sb.append("=");
                    sb.append(val);
                    sb.append("&");
                }
            }
            // Trims the last separator. If every value was empty, the text stays empty, urlEncode
            // returns null and so does sign.
            if (sb.toString().endsWith("&")) {
                sb.delete(sb.length() - 1, sb.length());
            }
        } else {
            // With no map, only the URL pair is signed.
            sb.append("globalHttpUrl");
            sb.append("=");
            sb.append(globalUrl);
        }

        val = sb.toString();

        return sign(urlEncode(val));
    }

    public static String urlEncode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            text = URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
            // URLEncoder writes spaces as +, so they become %20; a literal + was already encoded
            // as %2B and is not touched.
            if (text.indexOf("+") > -1) {
                return text.replaceAll("\\+", "%20");
            }
            return text;
        } catch (Exception e) {
            Log.e("Robin", "toURLEncoded error:" + text, e);
            return null;
        }
    }
}
