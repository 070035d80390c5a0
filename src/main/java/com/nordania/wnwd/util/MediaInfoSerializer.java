/*
 * Converts objects to and from uppercase hex strings of their Java serialization, and copies
 * download records between the player library's AliyunDownloadMediaInfo and the app's
 * DownloadMediaInfo, mapping the status enum to and from Chinese labels. The hex format matches
 * what ObjectPrefs stores, and removeObject deletes keys from the same "fn" preferences file that
 * ObjectPrefs writes.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.nordania.wnwd.model.DownloadMediaInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class MediaInfoSerializer {

    /**
     * 将obj序列化为十六进制String
     *
     * @param obj 要序列化的对象
     */
    public static String serialize(Object obj) {
        // Stays empty if writing fails, so a failed serialize returns "" and deserialize turns
        // that back into null.
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The object graph must be Serializable; otherwise writeObject throws
            // NotSerializableException, which is an IOException, and the catch below applies.
            oos.writeObject(obj);
            result = toHexString(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
        return result;
    }

    /**
     * 将十六进制字符串反序列化为对象
     *
     * @param str 十六进制字符串
     */
    public static Object deserialize(String str) {
        Object object=null;
        try {
            if(TextUtils.isEmpty(str)){
                return null;
            }
            byte[] bytes = fromHexString(str);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // ClassNotFoundException is raised here when the serialized class cannot be loaded;
            // every caught failure leaves object null.
            object = ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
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
            // Masking with 0xFF undoes sign extension: byte -1 becomes 255 and encodes as "FF",
            // while byte 10 gives "a", which the next step pads to "0A".
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() < 2)
                stringBuffer.append(0);
            stringBuffer.append(sTemp.toUpperCase());
        }
        return stringBuffer.toString();
    }

    private static byte[] fromHexString(String str) {
        // Uppercasing lets lowercase hex through, and the string is trimmed first. An odd length
        // returns null because every byte needs two digits.
        str = str.toUpperCase().trim();
        if (str.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[str.length() / 2];
        // Steps two characters per byte: the loop header adds one and the i++ at the end adds the
        // other.
        for (int i = 0; i < str.length(); i++) {
            int temp = str.charAt(i);
            if (temp >= '0' && temp <= '9') {
                temp -= '0';
            } else if (temp >= 'A' && temp <= 'F') {
                // 'A' - 10 is 55, so 'A' (65) maps to 10 and 'F' (70) to 15; any other character
                // returns null.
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
            // For "FF", 15*16+15 = 255 and the byte cast stores -1; "0A" gives 0*16+10 = 10.
            bytes[i / 2] = (byte) temp;
            i++;
        }
        return bytes;
    }

    /**
     * 去除obj
     *
     * @param key
     *            名称
     */
    public static void removeObject(Context context, String key) {
        try {
            // Mode 0 is private. The edit is committed only when the key exists, and any exception
            // is printed and swallowed.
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

    /**
     * 将AliyunDownloadMediaInfo转为DownloadMediaInfo
     */
    public static Object toDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        // Copies each field one to one, then maps the status enum to a Chinese label that
        // toAliyunMediaInfo parses back; a status outside these six never calls setmStatus.
        DownloadMediaInfo dmi = new DownloadMediaInfo();
        dmi.setmVid(info.getVid());
        dmi.setmCoverUrl(info.getCoverUrl());
        dmi.setmDownloadIndex(info.getDownloadIndex());
        dmi.setmDuration(info.getDuration());
        dmi.setmFormat(info.getFormat());
        dmi.setmProgress(info.getProgress());
        dmi.setmQuality(info.getQuality());
        dmi.setmSavePath(info.getSavePath());
        dmi.setmSize(info.getSize());
        dmi.setmTitle(info.getTitle());
        if (info.getStatus() == AliyunDownloadMediaInfo.Status.Prepare) {
            dmi.setmStatus("准备中");
        } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Wait) {
            dmi.setmStatus("等候中");
        } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Start) {
            dmi.setmStatus("下载中");
        } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Stop) {
            dmi.setmStatus("暂停中");
        } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
            dmi.setmStatus("下载完成");
        } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Error) {
            dmi.setmStatus("下载失败");
        }
        return dmi;
    }

    /**
     * 将DownloadMediaInfo转为AliyunDownloadMediaInfo
     */
    public static Object toAliyunMediaInfo(DownloadMediaInfo info, String status) {
        AliyunDownloadMediaInfo adm = new AliyunDownloadMediaInfo();
        adm.setVid(info.getmVid());
        adm.setCoverUrl(info.getmCoverUrl());
        adm.setDownloadIndex(info.getmDownloadIndex());
        adm.setDuration(info.getmDuration());
        adm.setFormat(info.getmFormat());
        adm.setProgress(info.getmProgress());
        adm.setQuality(info.getmQuality());
        adm.setSavePath(info.getmSavePath());
        adm.setSize(info.getmSize());
        adm.setTitle(info.getmTitle());
        // A null or empty status defaults to Prepare and each known label maps to its enum. The
        // progress check below runs only when the label is not recognised, so an unknown label
        // with progress 100 becomes Complete and any other unknown label becomes Error.
        if (status == null || status.equals("")) {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
        } else if (status.equals("准备中")) {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
        } else if (status.equals("等候中")) {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Wait);
        } else if (status.equals("下载中")) {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Start);
        } else if (status.equals("暂停中")) {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        } else if (status.equals("下载失败")) {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Error);
        } else if (status.equals("下载完成") || adm.getProgress() == 100) {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Complete);
        } else {
            adm.setStatus(AliyunDownloadMediaInfo.Status.Error);
        }
        return adm;
    }
}
