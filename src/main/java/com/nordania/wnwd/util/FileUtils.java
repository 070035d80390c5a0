/*
 * Two file helpers: one sums file lengths, the other writes a bitmap to disk as JPEG. Neither
 * throws for null input: the sum gives 0 and the write does nothing. Write errors are only
 * printed.
 */
package com.nordania.wnwd.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 文件总大小（字节），不存在的文件按0计
     */
    public static long getTotalSize(List<File> files) {
        long total = 0;
        // A null list, and any null or missing entry, add nothing; e.g. files of 100 and 250 bytes
        // plus a missing one total 350.
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    total += file.length();
                }
            }
        }
        return total;
    }

    public static long getFilesSize(List<File> files) {
        return getTotalSize(files);
    }

    /**
     * 把图片以JPEG（质量100）写入文件，覆盖原内容
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        // Creates missing parent folders first; without them FileOutputStream throws, and the
        // catch below only prints that error.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
