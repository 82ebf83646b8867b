// Stand-in for the IntelliJ Platform: the documents of files (loaded on first use, written back on save).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDocumentManager {
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();
    private static final Key<VirtualFile> FILE_KEY = Key.create("FileDocumentManager.file");
    private static final Key<Long> SAVED_STAMP_KEY = Key.create("FileDocumentManager.savedStamp");
    private final Map<VirtualFile, Document> documents = new ConcurrentHashMap<>();

    public static FileDocumentManager getInstance() { return INSTANCE; }

    /** Whether the document may be changed (asks nothing here: writable documents may). */
    public boolean requestWriting(Document document, com.intellij.openapi.project.Project project) { return document.isWritable(); }

    public Document getDocument(VirtualFile file) {
        if (file == null || file.isDirectory() || !file.isValid()) return null;
        return documents.computeIfAbsent(file, f -> {
            try {
                // Only CRLF becomes LF here, so a lone CR stays in the text; the platform turns
                // every line separator into LF and remembers the file's separator.
                Document document = EditorFactory.getInstance().createDocument(VfsUtilCore.loadText(f).replace("\r\n", "\n"));
                document.putUserData(FILE_KEY, f);
                document.putUserData(SAVED_STAMP_KEY, document.getModificationStamp());
                return document;
            } catch (IOException e) {
                return null;
            }
        });
    }

    public VirtualFile getFile(Document document) { return document.getUserData(FILE_KEY); }

    /** Replaces the document's text with the file's current content. */
    public void reloadFromDisk(Document document) {
        VirtualFile file = getFile(document);
        if (file == null) return;
        try {
            document.setText(VfsUtilCore.loadText(file).replace("\r\n", "\n"));
            document.putUserData(SAVED_STAMP_KEY, document.getModificationStamp());
        } catch (IOException e) {
            System.err.println("Cannot reload " + file.getPath() + ": " + e);
        }
    }

    public boolean isDocumentUnsaved(Document document) {
        Long saved = document.getUserData(SAVED_STAMP_KEY);
        return saved != null && saved != document.getModificationStamp();
    }

    public boolean isFileModified(VirtualFile file) {
        Document document = documents.get(file);
        return document != null && isDocumentUnsaved(document);
    }

    public void saveDocument(Document document) {
        VirtualFile file = getFile(document);
        if (file == null || !isDocumentUnsaved(document)) return;
        ApplicationManager.getApplication().getMessageBus().syncPublisher(FileDocumentManagerListener.TOPIC).beforeDocumentSaving(document);
        try {
            // The text is written with the LF separators it holds, whereas the platform converts
            // them back to the separator detected when the file was loaded.
            file.setBinaryContent(document.getText().getBytes(file.getCharset()));
            document.putUserData(SAVED_STAMP_KEY, document.getModificationStamp());
        } catch (IOException e) {
            System.err.println("Cannot save " + file.getPath() + ": " + e);
        }
    }

    /**
     * Only documents already loaded through getDocument are looked at, so a file whose document
     * was never created never counts as unsaved.
     */
    public Document[] getUnsavedDocuments() { return documents.values().stream().filter(this::isDocumentUnsaved).toArray(Document[]::new); }

    public void saveAllDocuments() {
        ApplicationManager.getApplication().getMessageBus().syncPublisher(FileDocumentManagerListener.TOPIC).beforeAllDocumentsSaving();
        for (Document document : documents.values()) saveDocument(document);
    }
}
