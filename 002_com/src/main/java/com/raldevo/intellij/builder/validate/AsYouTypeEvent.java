/*
 * Holds, in final fields, the project, file and document of one edit, stamped with the wall-clock
 * time the event was created, which AsYouTypeEventProcessor compares with the edit delay to decide
 * when the file is due for validation.
 */
package com.raldevo.intellij.builder.validate;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

class AsYouTypeEvent {

    private final long eventTime = System.currentTimeMillis();

    private final Project project;
    private final VirtualFile virtualFile;
    private final Document document;

    AsYouTypeEvent(Project project, VirtualFile virtualFile, Document document) {
        this.project = project;
        this.virtualFile = virtualFile;
        this.document = document;
    }

    final long getEventTime() {
        return eventTime;
    }

    public Project getProject() { return project; }

    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    public Document getDocument() {
        return document;
    }
}
