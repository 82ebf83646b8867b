/*
 * Implements the platform's TextEditor by forwarding nearly every call to a wrapped TextEditor, so
 * subclasses override only what they change. Three calls add logic of their own: navigateTo may
 * redirect navigation to another open editor that shows the target file, setState forwards only
 * text editor state, and dispose disposes the delegate and then releases its Editor through
 * EditorFactory. Once constructed, the wrapper therefore ends the delegate's lifetime as well as
 * its own.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.NavigatableFileEditor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl;
import com.intellij.openapi.fileEditor.impl.text.TextEditorState;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class TextEditorWrapper implements TextEditor {

    /**
     * The wrapped editor, fixed at construction; every TextEditor method below reads from it or
     * writes to it.
     */
    private final TextEditor delegate;

    protected TextEditorWrapper(@NotNull TextEditor delegate) {
        this.delegate = delegate;
    }

    @NotNull
    @Override
    public Editor getEditor() {
        Editor editor = this.delegate.getEditor();
        return editor;
    }

    @Override
    public boolean canNavigateTo(@NotNull Navigatable navigatable) {
        return this.delegate.canNavigateTo(navigatable);
    }

    /**
     * Navigation normally goes to the delegate. Only an OpenFileDescriptor whose file differs from
     * the file of the currently selected editor starts a search. The search scans the editors of
     * each selected file for one whose own file equals the target, selects that editor by its
     * provider's type id, and makes it the navigation target if it can navigate. Example: the
     * selected editor shows A and the descriptor points at B; if an editor opened for a selected
     * file reports B as its file, that editor is selected and navigates, otherwise the delegate
     * does.
     */
    @Override
    public void navigateTo(@NotNull Navigatable navigatable) {
        // When another file is selected, switch to the editor showing the target file and navigate there instead
        NavigatableFileEditor delegate = this.delegate;
        if (navigatable instanceof OpenFileDescriptor) {

            VirtualFile virtualFile = ((OpenFileDescriptor) navigatable).getFile();

            FileEditorManagerEx fileEditorManager = FileEditorManagerEx.getInstanceEx(getEditor().getProject());

            FileEditor selectedEditor = fileEditorManager.getSelectedEditor();
            // No selected editor, a selected editor with no file, or one already showing the
            // target file all leave the delegate as the navigation target.
            if (selectedEditor != null) {

                VirtualFile selectedVirtualFile = selectedEditor.getFile();
                if (selectedVirtualFile != null && !Objects.equals(virtualFile, selectedVirtualFile)) {

                    VirtualFile[] selectedFiles = fileEditorManager.getSelectedFiles();
                    // Selected files are scanned in turn, and the break below ends only the inner
                    // loop, so a later match under another selected file selects that editor and
                    // replaces the target again.
                    for (VirtualFile selectedFile : selectedFiles) {

                        Pair<FileEditor[], FileEditorProvider[]> editorsWithProviders = fileEditorManager.getEditorsWithProviders(selectedFile);
                        FileEditor[] fileEditors = editorsWithProviders.getFirst();
                        FileEditorProvider[] fileEditorProviders = editorsWithProviders.getSecond();
                        // fileEditors and fileEditorProviders are parallel arrays, so index i
                        // pairs an editor with the provider whose type id selects it.
                        for (int i = 0; i < fileEditors.length; i++) {

                            FileEditor fileEditor = fileEditors[i];
                            VirtualFile file = fileEditor.getFile();
                            if (Objects.equals(virtualFile, file)) {
                                fileEditorManager.setSelectedEditor(selectedFile, fileEditorProviders[i].getEditorTypeId());
                                // A matching editor that cannot navigate is still selected, but
                                // navigation falls back to the delegate or to an earlier match.
                                if (fileEditor instanceof NavigatableFileEditor) {
                                    delegate = (NavigatableFileEditor) fileEditor;
                                }
                                break;
                            }
                        }
                    }

                }
            }
        }
        ((NavigatableFileEditor) delegate).navigateTo(navigatable);
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        JComponent component = this.delegate.getComponent();
        return component;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return this.delegate.getPreferredFocusedComponent();
    }

    @NotNull
    @Override
    public FileEditorState getState(@NotNull FileEditorStateLevel fileEditorStateLevel) {
        FileEditorState state = this.delegate.getState(fileEditorStateLevel);
        return state;
    }

    /**
     * States of any other type are dropped without error, so the delegate only ever receives
     * TextEditorState.
     */
    @Override
    public void setState(@NotNull FileEditorState fileEditorState) {
        if (fileEditorState instanceof TextEditorState) {
            this.delegate.setState(fileEditorState);
        }
    }

    /**
     * Applies the same filter as the single-argument form and passes the flag through unchanged.
     */
    @Override
    public void setState(@NotNull FileEditorState fileEditorState, boolean b) {
        if (fileEditorState instanceof TextEditorState) {
            this.delegate.setState(fileEditorState, b);
        }
    }

    @Override
    public boolean isModified() {
        return this.delegate.isModified();
    }

    @Override
    public boolean isValid() {
        return this.delegate.isValid();
    }

    @Override
    public void selectNotify() {
        this.delegate.selectNotify();
    }

    @Override
    public void deselectNotify() {
        this.delegate.deselectNotify();
    }

    @Override
    public void addPropertyChangeListener(@NotNull PropertyChangeListener propertyChangeListener) {
        this.delegate.addPropertyChangeListener(propertyChangeListener);
    }

    @Override
    public void removePropertyChangeListener(@NotNull PropertyChangeListener propertyChangeListener) {
        this.delegate.removePropertyChangeListener(propertyChangeListener);
    }

    @Nullable
    @Override
    public BackgroundEditorHighlighter getBackgroundHighlighter() {
        return this.delegate.getBackgroundHighlighter();
    }

    @Nullable
    @Override
    public FileEditorLocation getCurrentLocation() {
        return this.delegate.getCurrentLocation();
    }

    /**
     * The delegate is disposed first, then the Editor it returns from getEditor is released
     * through EditorFactory, so disposing the wrapper also frees the editor the delegate displays.
     */
    @Override
    public void dispose() {
        this.delegate.dispose();
        EditorFactory.getInstance().releaseEditor(this.delegate.getEditor());
    }

    @Nullable
    @Override
    public <T> T getUserData(@NotNull Key<T> key) {
        return (T) this.delegate.getUserData(key);
    }

    @Override
    public <T> void putUserData(@NotNull Key<T> key, @Nullable T t) {
        this.delegate.putUserData(key, t);
    }

    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder() {
        return this.delegate.getStructureViewBuilder();
    }

    @Nullable
    @Override
    public VirtualFile getFile() {
        return this.delegate.getFile();
    }

    /**
     * Refreshes the modified flag only when the delegate is the platform's TextEditorImpl; for any
     * other delegate the call does nothing.
     */
    public void updateModifiedProperty() {
        FileEditor e = this.delegate;
        if (e instanceof TextEditorImpl) {
            ((TextEditorImpl) e).updateModifiedProperty();
        }
    }

}
