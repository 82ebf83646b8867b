/*
 * Helpers over IntelliJ's virtual file system. One copies a file or directory from one root to the
 * same relative place under another root, optionally using the text of in-memory documents instead
 * of what is on disk. Others walk a directory tree, without following symlinks, to collect entries
 * or refresh each directory. The last joins two paths whose end and start overlap. The copy is
 * done through java.io and the result is then looked up in the VFS with a refresh, so callers get
 * a VirtualFile for content just written.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Predicate;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RaldeVoFileUtil {

    private RaldeVoFileUtil() {
    }

    private static final Logger LOG = Logger.getInstance(RaldeVoFileUtil.class);

    /**
     * Passes an empty document map. A single file is then copied from disk as it is. For a
     * directory with withWorkingDocuments false, only the matching directory path is created and
     * its contents are not copied.
     */
    @NotNull
    public static VirtualFile copyToSameRelativePath(@NotNull VirtualFile virtualFromRoot,
                                                     @NotNull VirtualFile virtualFromFile,
                                                     @NotNull VirtualFile virtualToRoot,
                                                     boolean withWorkingDocuments) {
        return copyToSameRelativePath(virtualFromRoot, virtualFromFile, Collections.emptyMap(), virtualToRoot, withWorkingDocuments);
    }

    @NotNull
    public static VirtualFile copyToSameRelativePath(@NotNull VirtualFile virtualFromRoot,
                                                     @NotNull VirtualFile virtualFromFile,
                                                     @NotNull Map<VirtualFile, Document> workingDocumentsByFile,
                                                     @NotNull VirtualFile virtualToRoot,
                                                     boolean withWorkingDocuments) {
        File fileFromRoot = VfsUtil.virtualToIoFile(virtualFromRoot);
        File fileFromFile = VfsUtil.virtualToIoFile(virtualFromFile);
        File fileToRoot = VfsUtil.virtualToIoFile(virtualToRoot);

        // The source must lie strictly below the source root, so the root itself is rejected. The
        // two roots must neither coincide nor nest either way, so a copy can never land inside its
        // own source tree.
        if (!FileUtil.isAncestor(fileFromRoot, fileFromFile, true)) {
            throw new IllegalArgumentException(
                    "Source file " + fileFromFile.getAbsolutePath() + " is not under " + fileFromRoot.getAbsolutePath() + ".");
        }
        if (FileUtil.isAncestor(fileFromRoot, fileToRoot, false)) {
            throw new IllegalArgumentException(
                    "Target directory " + fileToRoot.getAbsolutePath() + " must not be under " + fileFromRoot.getAbsolutePath() +
                            ".");
        }
        if (FileUtil.isAncestor(fileToRoot, fileFromRoot, false)) {
            throw new IllegalArgumentException(
                    "Target directory " + fileToRoot.getAbsolutePath() + " must not be an ancestor of " +
                            fileFromRoot.getAbsolutePath() + ".");
        }

        // A directory maps to its own relative path and a file to its parent's. For example, root
        // /a, file /a/src/x.cls and target /b give relativePath "src", toDir /b/src and toFile
        // /b/src/x.cls.
        File fileFromDir = fileFromFile.isDirectory() ? fileFromFile : fileFromFile.getParentFile();
        String relativePath = FileUtil.getRelativePath(fileFromRoot, fileFromDir);
        if (relativePath == null) {
            throw new IllegalStateException(
                    "Failed to determine the relative path for " + fileFromDir.getAbsolutePath() + " under " +
                            fileFromRoot.getAbsolutePath() + ".");
        }

        File toDir = new File(fileToRoot, relativePath);
        // Missing intermediate directories are created, and an existing target directory is reused
        // as it is.
        if (!toDir.exists() && !toDir.mkdirs()) {
            throw new IllegalStateException(
                    "Failed to make the subdirectory path " + relativePath + " under " + fileToRoot.getAbsolutePath() + ".");
        }

        File toFile;
        if (fileFromFile.isDirectory()) {
            toFile = toDir;
            if (withWorkingDocuments) {
                FileUtil.copyDir(fileFromFile, toFile);
                // The refresh lets the VFS see the copied tree. Each working document whose file
                // is strictly under the source directory then overwrites its copy, found by the
                // same '/'-separated relative path. Null documents, paths that cannot be made
                // relative and copies not found are skipped.
                VirtualFile copiedFileDir = VfsUtil.findFileByIoFile(toFile, true);
                for (Map.Entry<VirtualFile, Document> entry : workingDocumentsByFile.entrySet()) {
                    VirtualFile fileKey = entry.getKey();
                    Document document = entry.getValue();
                    if (document != null && VfsUtil.isAncestor(virtualFromFile, fileKey, true)) {
                        String relative = VfsUtil.getRelativePath(fileKey, virtualFromFile, '/');
                        if (relative != null) {
                            VirtualFile copiedFile = VfsUtil.findRelativeFile(copiedFileDir, relative.split("/"));
                            if (copiedFile != null) {
                                File copiedIoFile = VfsUtil.virtualToIoFile(copiedFile);
                                FileUtil.writeToFile(copiedIoFile, document.getText());
                            }
                        }
                    }
                }
            }
        } else {
            // The map is used here even when withWorkingDocuments is false. A file with a document
            // gets the document text, and any other file is copied from disk.
            if (workingDocumentsByFile.get(virtualFromFile) != null) {
                Document document = workingDocumentsByFile.get(virtualFromFile);
                toFile = new File(toDir, fileFromFile.getName());
                FileUtil.writeToFile(toFile, document.getText());
            } else {
                toFile = new File(toDir, fileFromFile.getName());
                FileUtil.copy(fileFromFile, toFile);
            }
        }

        // A refresh is needed because the target was just written through java.io and may not be
        // known to the VFS yet.
        VirtualFile toVirtualFile = VfsUtil.findFileByIoFile(toFile, true);
        LOG.info("  Copied " + virtualFromFile.getPath() + " => " + toVirtualFile.getPath() + ".");
        return toVirtualFile;
    }

    @NotNull
    public static Set<VirtualFile> collectChildrenRecursively(@NotNull VirtualFile rootDirectory) {
        return collectChildrenRecursively(rootDirectory, null);
    }

    @NotNull
    public static Set<VirtualFile> collectChildrenRecursively(@NotNull VirtualFile rootDirectory,
                                                              @Nullable Predicate<VirtualFile> predicate) {
        // Keeps visit order, which starts with the root directory itself if it passes the
        // predicate.
        Set<VirtualFile> files = new LinkedHashSet<>();
        VfsUtil.visitChildrenRecursively(rootDirectory, new VirtualFileVisitor(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
            @Override
            public boolean visitFile(@NotNull VirtualFile file) {
                // The predicate only filters what is collected. Every visit returns true, so all
                // directories are still descended into.
                if (predicate == null || predicate.apply(file)) {
                    ContainerUtil.addIfNotNull(files, file);
                }
                if (file.isDirectory()) {
                    // Each directory gets a synchronous, non-recursive refresh that reloads its
                    // children, so entries created outside the IDE are picked up.
                    VfsUtil.markDirtyAndRefresh(false, false, true, file);
                }
                return true;
            }
        });

        return files;
    }

    /**
     * Same walk as collectChildrenRecursively, but it collects nothing, so its only effect is the
     * per-directory refresh.
     */
    public static void refreshExternalFiles(@NotNull VirtualFile rootDirectory) {
        VfsUtil.visitChildrenRecursively(rootDirectory, new VirtualFileVisitor(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
            @Override
            public boolean visitFile(@NotNull VirtualFile file) {
                if (file.isDirectory()) {
                    VfsUtil.markDirtyAndRefresh(false, false, true, file);
                }
                return true;
            }
        });
    }

    @Nullable
    public static String joinPathsWithOverlap(@Nullable String leftPath,
                                              @Nullable String rightPath,
                                              @NotNull String delimiter,
                                              boolean caseSensitive) {
        // A null side returns the other side unchanged, so two nulls give null.
        if (leftPath == null) {
            return rightPath;
        }
        if (rightPath == null) {
            return leftPath;
        }

        // Only one trailing delimiter on the left and one leading delimiter on the right are
        // removed. Quoting makes the delimiter match literally.
        String quotedDelimiter = Pattern.quote(delimiter);
        leftPath = leftPath.replaceFirst(quotedDelimiter + "$", "");
        rightPath = rightPath.replaceFirst("^" + quotedDelimiter, "");

        // Drop leading segments of the left path until what remains is a prefix of the right path
        String longestCommonSuffixPath = null;
        String partialLeftPath = leftPath;
        // Example with "/": for left a/b/c and right b/c/d.txt, a/b/c is not a prefix, so the loop
        // drops "a" and finds b/c as the overlap. The match is a plain string prefix, and case is
        // ignored when caseSensitive is false. When no delimiter is left to cut, the loop ends
        // with no overlap.
        while (true) {
            if ((caseSensitive && rightPath.startsWith(partialLeftPath)) ||
                    (!caseSensitive && StringUtil.startsWithIgnoreCase(rightPath, partialLeftPath))) {
                longestCommonSuffixPath = partialLeftPath;
                break;
            }
            int delimiterIndex = partialLeftPath.indexOf(delimiter);
            if (delimiterIndex < 0 || delimiterIndex >= partialLeftPath.length()) {
                break;
            }
            partialLeftPath = partialLeftPath.substring(delimiterIndex + 1);
        }

        // Continuing the example, removing b/c and the trailing "/" from the left gives "a", so
        // the result is a/b/c/d.txt. With no overlap, left a and right x give a/x. If the whole
        // left path overlaps, as with b/c and b/c/d, the result is /b/c/d.
        if (StringUtil.isNotEmpty(longestCommonSuffixPath)) {
            return leftPath.replaceFirst(Pattern.quote(longestCommonSuffixPath) + "$", "")
                    .replaceFirst(quotedDelimiter + "$", "") + delimiter + rightPath;
        } else {
            return leftPath + delimiter + rightPath;
        }
    }
}
