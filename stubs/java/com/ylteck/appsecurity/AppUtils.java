/*
 * Stand-in for the maker's request-signing library com.ylteck.appsecurity (not served anywhere).
 * Only the member the app calls: getSign(text) = lower-case hex MD5 of text + "YOUR_APP_SECRET".
 * The stub server checks exactly this sign.
 */
package com.ylteck.appsecurity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AppUtils {

    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static String getSign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text + APP_SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
