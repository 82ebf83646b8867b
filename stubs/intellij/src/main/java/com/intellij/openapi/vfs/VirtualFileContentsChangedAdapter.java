// Stand-in for the IntelliJ Platform: turns file events into "file changed" / "file about to change" calls.
package com.intellij.openapi.vfs;

public abstract class VirtualFileContentsChangedAdapter implements VirtualFileListener {
    protected abstract void onFileChange(VirtualFile fileOrDirectory);

    protected abstract void onBeforeFileChange(VirtualFile fileOrDirectory);

    @Override public void contentsChanged(VirtualFileEvent event) { onFileChange(event.getFile()); }

    @Override public void fileCreated(VirtualFileEvent event) { onFileChange(event.getFile()); }

    @Override public void fileDeleted(VirtualFileEvent event) { onFileChange(event.getFile()); }

    @Override public void beforeFileDeletion(VirtualFileEvent event) { onBeforeFileChange(event.getFile()); }
}
