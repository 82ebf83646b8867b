/*
 * Packs the regular files under a directory into a zip archive, written either to a file or to an
 * in-memory byte array, and can also write a one-entry placeholder archive into an IDE virtual
 * file. The public directory variants all lead into the private stream-based method. That method
 * walks the tree, collects the accepted files, and adds each one as an entry named by its
 * slash-separated path relative to the directory. An optional function receives each file with its
 * loaded bytes and returns the bytes actually written. ZipFileFilter drops macOS "__MACOSX"
 * folders when running on a Mac.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.RaldeVoConstants;
import com.intellij.openapi.diagnostic.Logger;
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

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IcZipUtil {

    private static final Logger LOG = Logger.getInstance(IcZipUtil.class);

    /**
     * Name and text of the single entry that createEmptyZip writes.
     */
    private static final String PLACEHOLDER_FILE_NAME = "PLACEHOLDER.txt";
    private static final String PLACEHOLDER_FILE_BODY = "You may safely remove this after adding at least one file to the archive.";

    public static void createZipFromDirectory(@NotNull final File zipFileName, @NotNull final File zipDir,
                                              @Nullable final Function<Pair<File, byte[]>, byte[]> fileContentTransformation) {
        FileOutputStream fos = null;

        try {
            // Only opening the target file can throw IOException here, because the private method
            // handles per-file errors itself; that failure is rethrown unchecked.
            fos = new FileOutputStream(zipFileName);
            createZipFromDirectory(fos, zipDir, fileContentTransformation);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        } finally {
            if (fos != null) {
                try {
                    // The private method already closed the zip stream and with it this stream;
                    // closing it again is only a fallback if something failed earlier.
                    fos.close();
                } catch (IOException ioe) {
                    LOG.warn(ioe);
                }
            }
        }
    }

    public static void createZipFromDirectory(@NotNull final File zipFileName, @NotNull final File zipDir) {
        createZipFromDirectory(zipFileName, zipDir, null);
    }

    @NotNull
    public static byte[] createZipFromDirectory(@NotNull final File zipDir,
                                                @Nullable final Function<Pair<File, byte[]>, byte[]> fileContentTransformation) {
        ByteArrayOutputStream bos = null;
        byte[] zipBytes = null;

        try {
            bos = new ByteArrayOutputStream();
            // The private method closes its zip stream before returning, so the central directory
            // is already written and toByteArray below yields a complete archive.
            createZipFromDirectory(bos, zipDir, fileContentTransformation);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    LOG.warn(ioe);
                }
            }
        }

        if (bos != null) {
            zipBytes = bos.toByteArray();
            return zipBytes;
        } else {
            throw new IllegalStateException("Failed to create bytes for a static resource file from " +
                    zipDir.getPath());
        }

    }

    @NotNull
    public static byte[] createZipFromDirectory(@NotNull final File zipDir) {
        // The cast picks this overload, since a bare null would also match the (File, File)
        // variant.
        return createZipFromDirectory(zipDir, (Function<Pair<File, byte[]>, byte[]>)null);
    }

    /**
     * Callers own the given stream, but this method closes it through the zip stream in the
     * finally block.
     */
    private static void createZipFromDirectory(@NotNull final OutputStream fos, @NotNull final File zipDir,
                                               @Nullable final Function<Pair<File, byte[]>, byte[]> fileContentTransformation) {
        ZipOutputStream zos = null;

        try {
            zos = new ZipOutputStream(fos);

            // Collects into a set, so a file reported twice during the walk becomes a single
            // entry.
            CommonProcessors.CollectUniquesProcessor<File> zipFileProcessor =
                    new CommonProcessors.CollectUniquesProcessor<>();
            FileUtil.processFilesRecursively(zipDir,
                    new FilteringProcessor<>(file -> {
                        // Directories are never collected as entries; the files inside them are
                        // still visited by the walk and tested one by one.
                        boolean directory = file.isDirectory();
                        boolean accept = ZipFileFilter.INSTANCE.accept(file);
                        final boolean doInclude = !directory && accept;

                        return doInclude;
                    }, zipFileProcessor));

            Collection<File> zipFiles = zipFileProcessor.getResults();
            for (File zipFile : zipFiles) {
                try {
                    // For example, zipDir /a/b and file /a/b/x/y.txt give the entry name x/y.txt,
                    // with forward slashes even on Windows.
                    final String file = FileUtil.toSystemIndependentName(FileUtil.getRelativePath(zipDir, zipFile));
                    ZipEntry entry = new ZipEntry(file);
                    entry.setTime(zipFile.lastModified());
                    final long len = zipFile.length();
                    // ZipOutputStream needs the size and CRC of a STORED entry before
                    // putNextEntry, so only empty files take this path; every other file uses the
                    // default compressed method.
                    if (len == 0L) {
                        entry.setMethod(ZipEntry.STORED);
                        entry.setSize(len);
                        entry.setCrc(0L); // must call when data size == 0
                    }
                    zos.putNextEntry(entry);
                    byte[] fileBytes = FileUtil.loadFileBytes(zipFile);
                    if (fileContentTransformation != null) {
                        // The transformation runs after the entry header is written and sees the
                        // original file together with its raw bytes.
                        fileBytes = fileContentTransformation.fun(Pair.create(zipFile, fileBytes));
                    }
                    zos.write(fileBytes);
                    zos.closeEntry();
                } catch (IOException ioe) {
                    // A file that fails is logged and skipped, and the archive continues with the
                    // remaining files; the stack trace is logged only when debug logging is on.
                    if (LOG.isDebugEnabled()) {
                        LOG.warn("Failed to add file '" + zipFile.getAbsolutePath() + "' to zip archive.", ioe);
                    } else {
                        LOG.warn("Failed to add file '" + zipFile.getAbsolutePath() + "' to zip archive: " + ioe.getMessage());
                    }
                }
            }
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException ioe) {
                    LOG.warn(ioe);
                }
            }
        }
    }

    /**
     * Creates a zip file that contains only a placeholder entry.
     */
    @SneakyThrows
    public static void createEmptyZip(@NotNull final VirtualFile virtualFile) {
        // @SneakyThrows lets IOException from opening or writing escape unchecked. When no I/O
        // file is returned, nothing is written and no refresh happens.
        final File file = VfsUtil.virtualToIoFile(virtualFile);

        if (file != null) {
            FileOutputStream fos = null;
            ZipOutputStream zos = null;

            try {
                fos = new FileOutputStream(file);
                zos = new ZipOutputStream(fos);
                zos.putNextEntry(new ZipEntry(PLACEHOLDER_FILE_NAME));
                zos.write(PLACEHOLDER_FILE_BODY.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
                zos.closeEntry();
            } finally {
                // The zip stream is closed first so that it writes its central directory into fos
                // before fos itself is closed.
                if (zos != null) {
                    try {
                        zos.close();
                    } catch (IOException ioe) {
                        LOG.warn("Failed to close the zip output stream for " + virtualFile.getPath() +
                                ".", ioe);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioe) {
                        LOG.warn("Failed to close the file output stream for " + virtualFile.getPath() +
                                ".", ioe);
                    }
                }

                // Runs in finally, so the IDE re-reads the file even after a failed write; the
                // false means a non-recursive refresh.
                virtualFile.refresh(IcUiUtil.asyncRefreshOnly(), false);
            }

        }
    }

    /**
     * Shared stateless filter that rejects macOS resource-fork folders and their contents.
     */
    static class ZipFileFilter implements FileFilter {

        public static final ZipFileFilter INSTANCE = new ZipFileFilter();

        private ZipFileFilter() {
        }

        private static final String MACOSX_DIRECTORY_NAME = "__MACOSX";

        @Override
        public boolean accept(final File pathname) {

            // The path test uses "/", so it matches only where File paths use that separator. For
            // example, /x/__MACOSX is rejected by the endsWith test and /x/__MACOSX/f by the
            // contains test, while /x/__MACOSXdata passes.
            if (SystemInfo.isMac && pathname != null &&
                (pathname.getPath().endsWith("/" + MACOSX_DIRECTORY_NAME) ||
                        pathname.getPath().contains("/" + MACOSX_DIRECTORY_NAME + "/"))) {
                return false;
            } else {
                return true;
            }
        }
    }

}
