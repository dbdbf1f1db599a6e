/*
 * Empties the internal and external cache directories recursively and keeps the two directories
 * themselves.
 */
package com.example.jx_app.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a non-empty directory. A null dir, or
            // a plain file whose listFiles is null, returns at once.
            deleteContents(child);
            child.delete();
        }
    }
}
