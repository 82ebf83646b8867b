// Stand-in for the IntelliJ Platform: listener for changes of single files.
package com.intellij.openapi.vfs;

import java.util.EventListener;

/**
 * This stub has no beforeContentsChange callback, unlike the platform's listener.
 */
public interface VirtualFileListener extends EventListener {
    default void contentsChanged(VirtualFileEvent event) {}
    default void fileCreated(VirtualFileEvent event) {}
    default void fileDeleted(VirtualFileEvent event) {}
    default void fileMoved(VirtualFileMoveEvent event) {}
    default void fileCopied(VirtualFileCopyEvent event) {}
    default void propertyChanged(VirtualFilePropertyEvent event) {}
    default void beforePropertyChange(VirtualFilePropertyEvent event) {}
    default void beforeFileDeletion(VirtualFileEvent event) {}
    default void beforeFileMovement(VirtualFileMoveEvent event) {}
}
