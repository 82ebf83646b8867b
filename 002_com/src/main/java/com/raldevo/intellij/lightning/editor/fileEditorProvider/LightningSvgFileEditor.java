/*
 * Wraps the image editor created for an SVG bundle file so that its tab is titled "SVG". `getName`
 * returns a constant. Every other method, including state, focus, listeners, user data and
 * `dispose`, is passed straight to the wrapped editor. This wrapper holds no state of its own
 * besides that editor, so the editor's contents, modification state and lifetime are entirely
 * those of the wrapped editor.
 */
package com.raldevo.intellij.lightning.editor.fileEditorProvider;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LightningSvgFileEditor implements FileEditor {

    /**
     * This is the fixed tab title, used whatever the file's actual name is.
     */
    private static final String FILE_TYPE_NAME = "SVG";

    /**
     * This is the wrapped editor. Every call except `getName` is delegated to it.
     */
    private final FileEditor imageFileEditor;

    LightningSvgFileEditor(@NotNull FileEditor imageFileEditor) {
        this.imageFileEditor = imageFileEditor;
    }

    @NotNull
    @Override
    @Nls(capitalization = Nls.Capitalization.Title)
    public String getName() {
        // The tab title does not depend on the file, so every SVG bundle tab reads the same.
        return FILE_TYPE_NAME;
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        // The wrapped editor's own component is returned, so this wrapper adds no UI of its own.
        return imageFileEditor.getComponent();
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return imageFileEditor.getPreferredFocusedComponent();
    }

    @NotNull
    @Override
    public FileEditorState getState(@NotNull FileEditorStateLevel level) {
        // State is read from and written to the wrapped editor, so saved and restored positions
        // are those of the image editor.
        return imageFileEditor.getState(level);
    }

    @Override
    public void setState(@NotNull FileEditorState state) {
        imageFileEditor.setState(state);
    }

    @Override
    public boolean isModified() {
        return imageFileEditor.isModified();
    }

    @Override
    public boolean isValid() {
        return imageFileEditor.isValid();
    }

    @Override
    public void selectNotify() {
        imageFileEditor.selectNotify();
    }

    @Override
    public void deselectNotify() {
        imageFileEditor.deselectNotify();
    }

    @Override
    public void addPropertyChangeListener(@NotNull PropertyChangeListener listener) {
        imageFileEditor.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(@NotNull PropertyChangeListener listener) {
        imageFileEditor.removePropertyChangeListener(listener);
    }

    @Nullable
    @Override
    public BackgroundEditorHighlighter getBackgroundHighlighter() {
        return imageFileEditor.getBackgroundHighlighter();
    }

    @Nullable
    @Override
    public FileEditorLocation getCurrentLocation() {
        return imageFileEditor.getCurrentLocation();
    }

    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder() {
        return imageFileEditor.getStructureViewBuilder();
    }

    @Override
    public void setState(@NotNull FileEditorState state, boolean exactState) {
        imageFileEditor.setState(state, exactState);
    }

    @Override
    public VirtualFile getFile() {
        // Reports the wrapped editor's file, which is the SVG bundle file, not necessarily the
        // file the user asked to open.
        return imageFileEditor.getFile();
    }

    @Override
    public @NotNull List<VirtualFile> getFilesToRefresh() {
        return imageFileEditor.getFilesToRefresh();
    }

    @Nullable
    @Override
    public <T> T getUserData(@NotNull Key<T> key) {
        // User data lives on the wrapped editor, so keys stored through either object are visible
        // through both.
        return imageFileEditor.getUserData(key);
    }

    @Override
    public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
        imageFileEditor.putUserData(key, value);
    }

    @Override
    public void dispose() {
        // Disposing the wrapper disposes the wrapped editor, which ends its lifetime.
        imageFileEditor.dispose();
    }

}
