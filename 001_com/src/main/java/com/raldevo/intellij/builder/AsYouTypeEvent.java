/*
 * Records one document edit: the project, file and document, stamped with the wall-clock time it
 * was created, so a poller can measure how long the file has been untouched.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

class AsYouTypeEvent {
    private final long eventTime;
    private final Project project;
    private final VirtualFile virtualFile;
    private final Document document;

    public AsYouTypeEvent(Project project, VirtualFile virtualFile, Document document) {
        // Milliseconds since the epoch, taken at construction. The processor compares it with the
        // current time to decide when the edit has settled.
        this.eventTime = System.currentTimeMillis();
        this.project = project;
        this.virtualFile = virtualFile;
        this.document = document;
    }

    public long getEventTime() {
        return eventTime;
    }

    public Project getProject() {
        return project;
    }

    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    public Document getDocument() {
        return document;
    }
}
