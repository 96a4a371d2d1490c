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

    public static String sign(String data) {
        MessageDigest messageDigest;
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        String str = System.currentTimeMillis() + "";
        byte[] bytes = (str + SIGN_KEY + data).getBytes();

        try {
            messageDigest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            messageDigest = null;
        }
        messageDigest.update(bytes);

        byte[] digest = messageDigest.digest();

        // the digest is written with the characters of the timestamp and key as its 16 digits
        String sign = str + SIGN_KEY;
            char[] hexChar = sign.toCharArray();
        char[] hexCharByte = new char[(digest.length * 2)];
        int k = 0;
        try {
            for (byte b : digest) {
                int i = k + 1;
                hexCharByte[k] = hexChar[(b >>> 4) & 15];
                k = i + 1;
                hexCharByte[i] = hexChar[b & 15];
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        String signResult = str + "_" + new String(hexCharByte);

        return signResult;
    }

    public static String buildSignedUrl(String globalUrl, Map<String, String> params) {
        StringBuilder str = new StringBuilder();
        String val;

        if (params != null) {
            Object[] objKey = params.keySet().toArray();
            String[] arrKey = new String[(objKey.length + 1)];
            for (int i = 0; i < objKey.length; i++) {
                arrKey[i] = (String) objKey[i];
            }
            arrKey[objKey.length] = "globalHttpUrl";
            Arrays.sort(arrKey);
            for (String k : arrKey) {
                if (k.compareToIgnoreCase("globalHttpUrl") == 0) {
                    val = globalUrl;
                } else {
                    val = params.get(k);
                }
                if (!TextUtils.isEmpty(val)) {
                    str.append(k);
                    str.append("=");
                    str.append(val);
                    str.append("&");
                }
            }
            if (str.toString().endsWith("&")) {
                str.delete(str.length() - 1, str.length());
            }
        } else {
            str.append("globalHttpUrl");
            str.append("=");
            str.append(globalUrl);
        }

        val = str.toString();

        return sign(urlEncode(val));
    }

    public static String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            str = URLEncoder.encode(new String(str.getBytes(), "UTF-8"), "UTF-8");
            if (str.indexOf("+") > -1) {
                return str.replaceAll("\\+", "%20");
            }
            return str;
        } catch (Exception e) {
            Log.e("Robin", "toURLEncoded error:" + str, e);
            return null;
        }
    }
}
