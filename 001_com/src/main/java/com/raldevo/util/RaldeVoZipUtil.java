/*
 * Packs a directory tree into a zip archive, either written to a file or returned as bytes, using
 * the platform's recursive zip helper with a filter that leaves out __MACOSX folders on macOS.
 * Both methods turn I/O failures into RuntimeException and a false helper result into
 * IllegalStateException. Both close their streams in finally blocks.
 */
package com.raldevo.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.util.io.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;

public class RaldeVoZipUtil {
    private static final Logger LOG = Logger.getInstance(RaldeVoZipUtil.class);

    public static void createZipFromDirectory(final @NotNull File zipFile, final @NotNull File directory) {
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(zipFile);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            // The empty string is the entry-path prefix passed to the helper; a false return from
            // the helper aborts with the zip file's path in the message.
            if (!ZipUtil.addDirToZipRecursively(zipOutputStream, null, directory, "", ZipFileFilter.INSTANCE, null)) {
                throw new IllegalStateException("Failed to create the static resource file " + zipFile.getPath());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The zip stream is closed before the underlying stream so it can write its trailing
            // central directory first; close failures are only logged.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }
    }

    public static @NotNull byte[] createZipFromDirectory(final @NotNull File directory) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
            if (!ZipUtil.addDirToZipRecursively(zipOutputStream, null, directory, "", ZipFileFilter.INSTANCE, null)) {
                throw new IllegalStateException("Failed to create bytes for a static resource file from " + directory.getPath());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }
        // The array is read after the finally block has closed the zip stream, so it holds the
        // complete archive, including the data written on close.
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Excludes directories and/or files that we don't want included in a zip file.
     */
    public static class ZipFileFilter implements FileFilter {
        /**
         * Stateless, so one shared instance serves every call.
         */
        public static final ZipFileFilter INSTANCE = new ZipFileFilter();
        private static final String MACOSX_DIRECTORY_NAME = "__MACOSX";

        private ZipFileFilter() {
        }

        @Override
        public boolean accept(final File file) {

            // Only on macOS, and paths are compared with '/' separators. For example
            // /tmp/site/__MACOSX and /tmp/site/__MACOSX/a.png are rejected, while
            // /tmp/site/__MACOSXold is kept.
            if (SystemInfo.isMac && file != null) {
                // Skip the hidden __MACOSX directory and everything below it.
                final String filePath = file.getPath();
                if (filePath.endsWith("/" + MACOSX_DIRECTORY_NAME) || filePath.contains("/" + MACOSX_DIRECTORY_NAME + "/")) {
                    return false;
                }
            }
            return true;
        }
    }
}
