/*
 * Resolves the folder where the speech engines keep their files.
 */
package com.meltebex.speechPlugin;

import android.content.Context;

import java.io.File;

public class DuiLiteUtils {

    /**
     * 语音缓存目录，与SbcAuthTool使用的目录相同，不存在时创建
     */
    public static String getCacheFolderPath(Context context) {
        // A null external cache dir concatenates to the path "null/speech".
        File folder = new File(context.getExternalCacheDir() + "/speech");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getPath();
    }
}
