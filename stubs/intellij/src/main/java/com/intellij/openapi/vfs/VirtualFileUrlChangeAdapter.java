// Stand-in for the IntelliJ Platform: turns renames and moves of files into URL changes (old URL, new URL).
package com.intellij.openapi.vfs;

public abstract class VirtualFileUrlChangeAdapter implements VirtualFileListener {
    protected abstract void fileUrlChanged(String oldUrl, String newUrl);

    @Override
    public void propertyChanged(VirtualFilePropertyEvent event) {
        VirtualFile parent = event.getFile().getParent();
        if ("name".equals(event.getPropertyName()) && parent != null) {
            fileUrlChanged(parent.getUrl() + "/" + event.getOldValue(), parent.getUrl() + "/" + event.getNewValue());
        }
    }

    @Override
    public void fileMoved(VirtualFileMoveEvent event) {
        fileUrlChanged(event.getOldParent().getUrl() + "/" + event.getFile().getName(), event.getFile().getUrl());
    }
}
