/*
 * Stores Serializable objects in the private "fn" SharedPreferences file as uppercase hex strings
 * of their Java serialization, reads them back, and removes them. putObject serializes into a byte
 * buffer, hex-encodes it and commits it under the key; getObject hex-decodes the stored string and
 * deserializes it. getObject returns null when the key is missing or the stored string is empty.
 * It also returns null when reading throws an IO or class-lookup error.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectPrefs {

    public static void putObject(Context context, String key, Object object) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    "fn", 0);
            SharedPreferences.Editor editor = preferences.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // If serialization throws, nothing has been put into the editor yet, so any earlier
            // value under the key is left untouched.
            oos.writeObject(object);
            String objectVal = toHexString(baos.toByteArray());
            editor.putString(key, objectVal);
            // commit writes synchronously on the calling thread, unlike apply.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    public static Object getObject(Context context, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    "fn", 0);
            // A missing key skips straight to the final return null.
            if (preferences.contains(key)) {
                String objectVal = preferences.getString(key, "");
                if (TextUtils.isEmpty(objectVal)) {
                    return null;
                }
                byte[] buffer = fromHexString(objectVal);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Object object = ois.readObject();
                return object;
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < bytes.length; i++) {
            // Same encoding as MediaInfoSerializer: 0xFF & byte turns -128 into 128, written "80";
            // values under 16, such as 5, get a leading 0 to give "05".
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() < 2)
                stringBuffer.append(0);
            stringBuffer.append(sTemp.toUpperCase());
        }
        return stringBuffer.toString();
    }

    private static byte[] fromHexString(String str) {
        str = str.toUpperCase().trim();
        if (str.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[str.length() / 2];
        // Reads two hex digits per byte, the second via i+1 and the extra i++ below; "7F" gives
        // 7*16+15 = 127. Odd length or a non-hex character returns null.
        for (int i = 0; i < str.length(); i++) {
            int temp = str.charAt(i);
            if (temp >= '0' && temp <= '9') {
                temp -= '0';
            } else if (temp >= 'A' && temp <= 'F') {
                temp -= 'A' - 10;
            } else {
                return null;
            }
            temp *= 16;
            int low = str.charAt(i + 1);
            if (low >= '0' && low <= '9') {
                low -= '0';
            } else if (low >= 'A' && low <= 'F') {
                low -= 'A' - 10;
            } else {
                return null;
            }
            temp += low;
            bytes[i / 2] = (byte) temp;
            i++;
        }
        return bytes;
    }

    /**
     * Commits a removal only when the key is present; exceptions are printed and swallowed.
     */
    public static void removeObject(Context context, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    "fn", 0);
            if (preferences.contains(key)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove(key);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
