/*
 * Opens IDE diff windows for two directories or two files, first following symbolic links on each
 * side through resolve. Each public method builds its request on the calling thread and uses
 * invokeLater to show the window. Directory diffs go through DirDiffManager when a close handler
 * is supplied, and through a content diff request otherwise. With a close handler, showInFrame has
 * no effect.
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

public final class IcDiffUtil {
    private static final Logger LOG = Logger.getInstance(IcDiffUtil.class);

    private IcDiffUtil() {
    }

    public static void showDirectoryDiff(@NotNull final Project project, @Nullable final VirtualFile leftDirectory, @Nullable final VirtualFile rightDirectory, final boolean showInFrame, @Nullable final Runnable onWindowClose) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("leftDirectory = " + (leftDirectory != null ? leftDirectory.getPath() : null));
            LOG.debug("rightDirectory = " + (rightDirectory != null ? rightDirectory.getPath() : null));
        }

        // Both sides are resolved before the null checks, so a link whose target has no virtual
        // file still falls back to the link itself.
        final VirtualFile resolvedLeftDirectory = resolve(leftDirectory);
        final VirtualFile resolvedRightDirectory = resolve(rightDirectory);
        // Only DirDiffManager's showDiff takes a close callback, so a handler selects that path.
        if (onWindowClose != null) {
            final VirtualFileDiffElement left = resolvedLeftDirectory != null ? new VirtualFileDiffElement(resolvedLeftDirectory) : null;
            final VirtualFileDiffElement right = resolvedRightDirectory != null ? new VirtualFileDiffElement(resolvedRightDirectory) : null;

            // If either side is null after resolving, nothing is shown and nothing is logged at
            // this point.
            if (left != null && right != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Running directory diff on " + resolvedLeftDirectory.getPath() + " and " + resolvedRightDirectory.getPath() + " with an onWindowClose handler.");
                }

                // Showing the window is deferred to the event dispatch thread through the
                // application's invokeLater.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    public void run() {
                        DirDiffSettings settings = new DirDiffSettings();
                        DirDiffManager.getInstance(project).showDiff(left, right, settings, onWindowClose);
                    }
                });
            }
        } else if (resolvedLeftDirectory != null && resolvedRightDirectory != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Running directory diff on " + resolvedLeftDirectory.getPath() + " and " + resolvedRightDirectory.getPath() + ".");
            }

            final ContentDiffRequest diffRequest = DiffRequestFactory.getInstance().createFromFiles(project, resolvedLeftDirectory, resolvedRightDirectory);
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                    // FRAME opens the diff in its own frame; DEFAULT leaves the placement to the
                    // diff manager.
                    DiffManager.getInstance().showDiff(project, diffRequest, showInFrame ? DiffDialogHints.FRAME : DiffDialogHints.DEFAULT);
                }
            });
        }

    }

    public static void showFileDiff(@NotNull final Project project, @Nullable VirtualFile leftFile, @Nullable VirtualFile rightFile, final boolean showInFrame) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("leftFile = " + (leftFile != null ? leftFile.getPath() : null));
            LOG.debug("rightFile = " + (rightFile != null ? rightFile.getPath() : null));
        }

        // No null check is made here; the resolved values go straight to the request factory.
        leftFile = resolve(leftFile);
        rightFile = resolve(rightFile);
        final ContentDiffRequest diffRequest = DiffRequestFactory.getInstance().createFromFiles(project, leftFile, rightFile);
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                DiffManager.getInstance().showDiff(project, diffRequest, showInFrame ? DiffDialogHints.FRAME : DiffDialogHints.DEFAULT);
            }
        });
    }

    /**
     * Follows symbolic links to the underlying file, falling back to the given file where that fails.
     */
    @Nullable
    private static VirtualFile resolve(@Nullable VirtualFile file) {
        if (file != null) {
            File ioFile = VfsUtil.virtualToIoFile(file);

            // Follows chained links one hop per pass. For example, /a→/b→/c ends with ioFile at
            // /c. A break leaves ioFile at the last link whose target could not be used, because
            // the update step is skipped.
            for (String resolvedPath = null; ioFile != null && FileSystemUtil.isSymLink(ioFile); ioFile = new File(resolvedPath)) {
                LOG.info("Resolving symbolic link " + ioFile.getAbsolutePath() + ".");
                resolvedPath = FileSystemUtil.resolveSymLink(ioFile);
                if (StringUtil.isNotEmpty(resolvedPath)) {
                    LOG.info("  Resolved to " + resolvedPath + ".");
                    File resolvedFile = new File(resolvedPath);
                    if (!resolvedFile.exists()) {
                        LOG.warn("  The resolved path does not exist.");
                        break;
                    }
                } else {
                    LOG.warn("  Unable to resolve the symbolic link.");
                    break;
                }
            }

            if (ioFile != null) {
                // Passing true refreshes the VFS during the lookup, so a target not yet known to
                // the VFS can still be found.
                VirtualFile virtualFile = VfsUtil.findFileByIoFile(ioFile, true);
                if (virtualFile != null) {
                    file = virtualFile;
                } else {
                    LOG.warn("Unable to find a virtual file for " + ioFile.getAbsolutePath() + ".");
                }
            }
        }

        // Returns the input unchanged when it is null or when no virtual file exists for the
        // resolved path.
        return file;
    }
}
