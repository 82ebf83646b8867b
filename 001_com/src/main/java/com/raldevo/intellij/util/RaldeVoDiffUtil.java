/*
 * Opens IDE diff views for two directories or two files after following each side through any
 * chain of symbolic links on the local file system. Both public methods log their inputs, resolve
 * each side with resolve, and then schedule the diff window with invokeLater rather than showing
 * it inline. For directories, the directory-diff tool is used when a close callback is given;
 * otherwise a generic content diff request is built from the two entries. The directory path shows
 * nothing when either side is null after resolution.
 */
package com.raldevo.intellij.util;

import com.intellij.diff.DiffDialogHints;
import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestFactory;
import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.ide.diff.VirtualFileDiffElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.diff.DirDiffManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileSystemUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RaldeVoDiffUtil {

    /**
     * Shared logger. Debug messages are wrapped in isDebugEnabled checks so path strings are only
     * built when debug logging is on.
     */
    private static Logger LOG = Logger.getInstance(RaldeVoDiffUtil.class);

    private RaldeVoDiffUtil() {
    }

    public static void showDirectoryDiff(@NotNull final Project project,
                                         @Nullable final VirtualFile leftDirectory,
                                         @Nullable final VirtualFile rightDirectory,
                                         final boolean frame,
                                         @Nullable final Runnable onWindowClose) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("leftDirectory = " + (leftDirectory != null ? leftDirectory.getPath() : null));
            LOG.debug("rightDirectory = " + (rightDirectory != null ? rightDirectory.getPath() : null));
        }

        // Resolve any symbolic links/junctions before showing the diff.
        final VirtualFile resolvedLeftDirectory = resolve(leftDirectory);
        final VirtualFile resolvedRightDirectory = resolve(rightDirectory);

        // A close callback selects the directory-diff manager, since that call accepts the
        // callback. The frame flag has no effect on this branch.
        if (onWindowClose != null) {
            final VirtualFileDiffElement leftElement = resolvedLeftDirectory != null ?
                    new VirtualFileDiffElement(resolvedLeftDirectory) :
                    null;
            final VirtualFileDiffElement rightElement = resolvedRightDirectory != null ?
                    new VirtualFileDiffElement(resolvedRightDirectory) :
                    null;

            // If either side is missing, nothing is shown and nothing is logged beyond the inputs.
            if (leftElement != null && rightElement != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Running directory diff on " + resolvedLeftDirectory.getPath() + " and " +
                            resolvedRightDirectory.getPath() + " with an onWindowClose handler.");
                }

                // Showing the window is deferred to the application's event queue. The
                // directory-diff settings are created there with their defaults.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        final DirDiffSettings settings = new DirDiffSettings();
                        DirDiffManager.getInstance(project).showDiff(leftElement, rightElement, settings, onWindowClose);
                    }
                });
            }
        }
        else if (resolvedLeftDirectory != null && resolvedRightDirectory != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Running directory diff on " + resolvedLeftDirectory.getPath() + " and " + resolvedRightDirectory.getPath() + ".");
            }

            // The request is built on the calling thread, and only the display is deferred. The
            // frame flag picks FRAME hints instead of DEFAULT.
            final ContentDiffRequest request = DiffRequestFactory.getInstance().createFromFiles(project, resolvedLeftDirectory, resolvedRightDirectory);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public final void run() {
                    DiffManager.getInstance().showDiff(project, request, frame ? DiffDialogHints.FRAME : DiffDialogHints.DEFAULT);
                }
            });
        }
    }

    public static void showFileDiff(@NotNull final Project project,
                                    @Nullable final VirtualFile leftFile,
                                    @Nullable final VirtualFile rightFile,
                                    final boolean frame) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("leftFile = " + (leftFile != null ? leftFile.getPath() : null));
            LOG.debug("rightFile = " + (rightFile != null ? rightFile.getPath() : null));
        }

        // Resolve any symbolic links/junctions before showing the diff.
        final VirtualFile resolvedLeftFile = resolve(leftFile);
        final VirtualFile resolvedRightFile = resolve(rightFile);

        // Unlike the directory method, both resolved sides go straight into the request factory
        // with no branch on null.
        final ContentDiffRequest request = DiffRequestFactory.getInstance().createFromFiles(project, resolvedLeftFile, resolvedRightFile);
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public final void run() {
                DiffManager.getInstance().showDiff(project, request, frame ? DiffDialogHints.FRAME : DiffDialogHints.DEFAULT);
            }
        });
    }

    /**
     * Checks if the given VirtualFile is a symbolic link/junction and if so returns the VirtualFile being pointed to
     * by the link, following chained links.
     */
    @Nullable
    private static VirtualFile resolve(@Nullable VirtualFile file) {
        // A null input skips every step and is returned as null.
        if (file != null) {
            File ioFile = VfsUtil.virtualToIoFile(file);
            // When no java.io.File is obtained, the input VirtualFile is returned unchanged.
            if (ioFile != null) {
                // Each pass replaces ioFile with the link's target, so a chain a → b → c ends on c
                // once c is no longer a link. An empty or nonexistent target stops the loop and
                // keeps the last good path.
                while (FileSystemUtil.isSymLink(ioFile)) {
                    LOG.info("Resolving symbolic link " + ioFile.getAbsolutePath() + ".");

                    final String resolvedPath = FileSystemUtil.resolveSymLink(ioFile);
                    if (StringUtil.isNotEmpty(resolvedPath)) {
                        LOG.info("  Resolved to " + resolvedPath + ".");

                        final File resolvedFile = new File(resolvedPath);
                        // A dangling target is not followed, so the method returns the last link
                        // that does exist instead of a missing file.
                        if (resolvedFile.exists()) {
                            ioFile = resolvedFile;
                        }
                        else {
                            LOG.warn("  The resolved path does not exist.");
                            break;
                        }
                    }
                    else {
                        LOG.warn("  Unable to resolve the symbolic link.");
                        break;
                    }
                }
            }

            if (ioFile != null) {
                // The true flag lets the VFS refresh, so a target outside the current VFS snapshot
                // can still be found.
                final VirtualFile resolvedFile = VfsUtil.findFileByIoFile(ioFile, true);
                if (resolvedFile != null) {
                    file = resolvedFile;
                }
                else {
                    // In this case the input VirtualFile is returned, so callers always get back
                    // something usable when they passed something in.
                    LOG.warn("Unable to find a virtual file for " + ioFile.getAbsolutePath() + ".");
                }
            }
        }

        return file;
    }
}
