// Stand-in for the IntelliJ Platform: listener for documents being saved.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.util.messages.Topic;

import java.util.EventListener;

public interface FileDocumentManagerListener extends EventListener {
    Topic<FileDocumentManagerListener> TOPIC = new Topic<>("Document save events", FileDocumentManagerListener.class);

    default void beforeAllDocumentsSaving() {}

    default void beforeDocumentSaving(Document document) {}
}
