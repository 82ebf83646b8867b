// Stand-in for the IntelliJ Platform: basic file and file-name helpers.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtilRt {
    protected FileUtilRt() {
    }

    public static String getExtension(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1);
    }

    public static String getNameWithoutExtension(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? name : name.substring(0, i);
    }

    public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }
    /**
     * Returns the java.io.tmpdir property exactly as set, while the platform returns a canonical
     * form of that directory.
     */
    public static String getTempDirectory() { return System.getProperty("java.io.tmpdir"); }

    public static File createTempDirectory(String prefix, String suffix, boolean deleteOnExit) throws IOException {
        return createTempDirectory(new File(getTempDirectory()), prefix, suffix, deleteOnExit);
    }

    public static File createTempDirectory(File dir, String prefix, String suffix, boolean deleteOnExit) throws IOException {
        dir.mkdirs();
        File result = Files.createTempDirectory(dir.toPath(), prefix + (suffix != null ? suffix : "")).toFile();
        if (deleteOnExit) result.deleteOnExit();
        return result;
    }

    public static File createTempFile(String prefix, String suffix) throws IOException { return createTempFile(prefix, suffix, false); }

    public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
        return createTempFile(new File(getTempDirectory()), prefix, suffix, true, deleteOnExit);
    }

    public static File createTempFile(File dir, String prefix, String suffix, boolean create) throws IOException {
        return createTempFile(dir, prefix, suffix, create, true);
    }

    private static File createTempFile(File dir, String prefix, String suffix, boolean create, boolean deleteOnExit) throws IOException {
        dir.mkdirs();
        File result = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, suffix, dir);
        if (!create) result.delete();
        if (deleteOnExit) result.deleteOnExit();
        return result;
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null && !Files.isSymbolicLink(file.toPath())) {
            for (File child : children) {
                if (!delete(child)) return false;
            }
        }
        return file.delete() || !file.exists();
    }
}
