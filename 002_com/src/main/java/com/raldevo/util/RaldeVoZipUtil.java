/*
 * Builds zip archives from the regular files under a directory, writing them either to a given
 * file or to a returned byte array, and can also create an archive that holds only a placeholder
 * entry. The public overloads open the target stream and hand it to the private stream-based
 * createZipFromDirectory. That method collects the unique files accepted by ZipFileFilter and adds
 * each one as an entry under its path relative to the directory, in forward-slash form. An
 * optional contentsProcessor receives each file with its bytes and returns the bytes to store.
 * IOExceptions during building are rethrown unchecked, while failures when closing streams are
 * only logged.
 */
package com.raldevo.util;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A utility class providing operations relating to zip files.
 */
public class RaldeVoZipUtil {

    private static final Logger LOG = Logger.getInstance(RaldeVoZipUtil.class);

    /**
     * This entry keeps a new archive from having no entries at all.
     */
    private static final String PLACEHOLDER_FILE_NAME = "PLACEHOLDER.txt";

    private static final String PLACEHOLDER_FILE_BODY = "You may safely remove this after adding at least one file to the archive.";

    /**
     * FileOutputStream truncates an existing zipFile, so its old contents are replaced.
     */
    public static void createZipFromDirectory(@NotNull File zipFile, @NotNull File directory, @Nullable Function<Pair<File, byte[]>, byte[]> contentsProcessor) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(zipFile);
            createZipFromDirectory(fos, directory, contentsProcessor);
        }
        catch (IOException e) {
            // Wrapped unchecked, so callers need no throws clause. The target file may be left
            // partly written.
            throw new RuntimeException(e);
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }
    }

    public static void createZipFromDirectory(@NotNull File zipFile, @NotNull File directory) {
        createZipFromDirectory(zipFile, directory, (Function<Pair<File, byte[]>, byte[]>)null);
    }

    /**
     * Builds the whole archive in memory and returns its bytes, so memory use grows with the
     * directory's size.
     */
    @NotNull
    public static byte[] createZipFromDirectory(@NotNull File directory, @Nullable Function<Pair<File, byte[]>, byte[]> contentsProcessor) {

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            createZipFromDirectory(baos, directory, contentsProcessor);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }

        if (baos != null) {
            return baos.toByteArray();
        }
        else {
            throw new IllegalStateException("Failed to create bytes for a static resource file from " + directory.getPath());
        }
    }

    @NotNull
    public static byte[] createZipFromDirectory(@NotNull File directory) {
        return createZipFromDirectory(directory, (Function<Pair<File, byte[]>, byte[]>)null);
    }

    /**
     * The stream is not closed by callers first: closing the ZipOutputStream in the finally block
     * also closes fos, so the callers' own close is a second close of the same stream.
     */
    private static void createZipFromDirectory(@NotNull OutputStream fos, @NotNull File directory, @Nullable Function<Pair<File, byte[]>, byte[]> contentsProcessor) throws IOException {

        ZipOutputStream zos = null;
        try {

            zos = new ZipOutputStream(fos);

            // Collect all of the non-directory files under the directory that are accepted by the zip file filter
            final CommonProcessors.CollectUniquesProcessor<File> zipEntriesCollector = new CommonProcessors.CollectUniquesProcessor<File>();
            // The filter drops directories and, on macOS, "__MACOSX" paths, and the collector
            // drops any duplicate File. Only regular files therefore become entries, and an empty
            // directory yields an archive with no entries.
            FileUtil.processFilesRecursively(
                directory,
                new FilteringProcessor<File>(
                    new Condition<File>() {
                        @Override
                        public boolean value(File file) {
                            return !file.isDirectory() && ZipFileFilter.INSTANCE.accept(file);
                        }
                    },
                    zipEntriesCollector
                )
            );
            final Collection<File> zipEntryFiles = zipEntriesCollector.getResults();

            for (File zipEntryFile : zipEntryFiles) {

                // Create a system-independent relative path for the current ZIP entry
                String zipEntryRelativePath = FileUtil.toSystemIndependentName(FileUtil.getRelativePath(directory, zipEntryFile));

                // Create a new ZIP entry with the relative path
                ZipEntry entry = new ZipEntry(zipEntryRelativePath);
                // The entry keeps the source file's modification time.
                entry.setTime(zipEntryFile.lastModified());

                // Check the file length to determine whether or not to use STORED (vs DEFLATED)
                final long zipEntryFileSize = zipEntryFile.length();
                // STORED entries need their size and CRC set before putNextEntry. An empty file
                // has both equal to 0, so they can be set without reading it. Larger files keep
                // the default DEFLATED method, whose sizes are computed while writing.
                if (zipEntryFileSize == 0) {
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(zipEntryFileSize);
                    entry.setCrc(0);
                }

                // The entry header is written before the bytes are read, so an unreadable file
                // fails after its entry has been started.
                zos.putNextEntry(entry);

                // Load the contents for the file to be added to the ZIP
                byte[] zipEntryBytes = FileUtil.loadFileBytes(zipEntryFile);

                // For example, the processor could rewrite a text file's bytes; whatever array it
                // returns is stored in place of the file's original contents.
                if (contentsProcessor != null) {
                    // Process the contents before adding to the ZIP
                    zipEntryBytes = contentsProcessor.fun(Pair.create(zipEntryFile, zipEntryBytes));
                }

                zos.write(zipEntryBytes);
                // Closing each entry before the next putNextEntry finishes its data and records
                // its size and CRC.
                zos.closeEntry();
            }
        }
        finally {
            // Closing writes the archive's central directory, so the archive is complete only
            // after this call succeeds.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }

    }

    /**
     * When the virtual file has no java.io.File counterpart, nothing is written.
     */
    public static void createEmptyZip(@NotNull VirtualFile virtualFile) throws Exception {

        final File file = VfsUtil.virtualToIoFile(virtualFile);
        if (file != null) {

            FileOutputStream fos = null;
            ZipOutputStream zos = null;
            try {
                fos = new FileOutputStream(file);
                zos = new ZipOutputStream(fos);

                // The single placeholder entry makes the new archive valid but not empty.
                zos.putNextEntry(new ZipEntry(PLACEHOLDER_FILE_NAME));

                // Encoding the text with RaldeVoConstants.DEFAULT_ENCODING can throw
                // UnsupportedEncodingException, which the throws clause passes on.
                zos.write(PLACEHOLDER_FILE_BODY.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
                zos.closeEntry();
            }
            finally {
                // The zip stream is closed before fos so the central directory reaches the file
                // first.
                if (zos != null) {
                    try {
                        zos.close();
                    }
                    catch (IOException e) {
                        LOG.warn("Failed to close the zip output stream for " + virtualFile.getPath() + ".", e);
                    }
                }
                // After the zip stream's close this is a second close of the same file stream.
                if (fos != null) {
                    try {
                        fos.close();
                    }
                    catch (IOException e) {
                        LOG.warn("Failed to close the file output stream for " + virtualFile.getPath() + ".", e);
                    }
                }

                // Refresh the virtual file, to get the file listener notified of this new file that has been created
                virtualFile.refresh(RaldeVoUIUtil.asyncRefreshOnly(), false);
            }
        }

    }

    /**
     * Rejects files only on macOS, and only when the path ends with "/__MACOSX" or contains
     * "/__MACOSX/". For example "a/__MACOSX/._b.txt" is skipped there, while on other systems
     * every file is accepted.
     */
    private static class ZipFileFilter implements FileFilter {

        public static final ZipFileFilter INSTANCE = new ZipFileFilter();
        private static final String MACOSX_DIRECTORY_NAME = "__MACOSX";

        @Override
        public boolean accept(File file) {

            // The "/" separator in these checks matches macOS paths.
            if (SystemInfo.isMac) {
                // Skip "__MACOSX" resource directories and their contents
                if (file != null && (file.getPath().endsWith("/" + MACOSX_DIRECTORY_NAME) || file.getPath().contains("/" + MACOSX_DIRECTORY_NAME + "/"))) {
                    return false;
                }
            }

            return true;
        }

    }

}
