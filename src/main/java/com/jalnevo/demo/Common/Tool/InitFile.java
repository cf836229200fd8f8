package com.jalnevo.demo.Common.Tool;

import android.content.Context;

import com.jalnevo.demo.Application.MyApplication;

import java.io.File;

public class InitFile {
    /**
     * The app's external files folder (internal files folder if there is none), created if missing.
     */
    public static String getFileRootPath() {
        Context context = MyApplication.getContextInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }
}
