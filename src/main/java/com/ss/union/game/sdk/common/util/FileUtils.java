package com.ss.union.game.sdk.common.util;

import java.io.File;

/**
 * Creates the SDK's folders under the app's files dir.
 */
public class FileUtils {

    public static void init(String root, String sys) {
        File rootDir = new File(GlobalApplicationUtils.getContext().getFilesDir(), root);
        // mkdirs also creates rootDir and does nothing when both exist; its result is not checked.
        new File(rootDir, sys).mkdirs();
    }
}
