// Stand-in for the IntelliJ Platform: finds virtual files by URL; local files only.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.local.CoreLocalFileSystem;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.util.messages.Topic;

public class VirtualFileManager {
    public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>("VFS changes", BulkFileListener.class);
    private static final VirtualFileManager INSTANCE = new VirtualFileManager();
    private final CoreLocalFileSystem localFileSystem = new CoreLocalFileSystem();

    public static VirtualFileManager getInstance() { return INSTANCE; }

    public VirtualFileSystem getLocalFileSystem() { return localFileSystem; }

    public VirtualFile findFileByUrl(String url) {
        return url != null && url.startsWith("file://") ? localFileSystem.findFileByPath(url.substring("file://".length())) : null;
    }

    public void syncRefresh() {}

    public VirtualFile findFileByNioPath(java.nio.file.Path path) {
        return localFileSystem.findFileByPath(path.toAbsolutePath().toString().replace('\\', '/'));
    }


    /** Refreshes (a no-op for the local-only file system here), then runs postAction. */
    public void asyncRefresh(Runnable postAction) {
        if (postAction != null) postAction.run();
    }

    /**
     * This stub ignores the listener; the platform registers it.
     */
    public void addVirtualFileListener(VirtualFileListener listener) {}
}
