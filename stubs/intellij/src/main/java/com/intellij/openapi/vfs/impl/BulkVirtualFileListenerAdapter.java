// Stand-in for the IntelliJ Platform: passes batches of file events to a VirtualFileListener.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

public class BulkVirtualFileListenerAdapter implements BulkFileListener {
    private final VirtualFileListener listener;

    public BulkVirtualFileListenerAdapter(VirtualFileListener listener) { this.listener = listener; }

    /**
     * This stub turns every event into contentsChanged; the platform routes each kind of event to
     * its own callback.
     */
    @Override public void after(List<? extends VFileEvent> events) {
        for (VFileEvent event : events) {
            if (event.getFile() != null) listener.contentsChanged(new VirtualFileEvent(event, event.getFile(), event.getFile().getParent()));
        }
    }
}
