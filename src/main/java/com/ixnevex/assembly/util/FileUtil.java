package com.ixnevex.assembly.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Files the app writes: CACHE is its cache folder (the Application sets it).
 */
public class FileUtil {

    public static String CACHE = System.getProperty("java.io.tmpdir") + "/";

    public static void saveTextFile(String path, String text) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
