/*
 * Wraps a TextEditor and forwards almost every editor call to it, so subclasses can add behaviour
 * around one text editor without reimplementing the interface. navigateTo first switches any open
 * tab that shows the target file so navigation lands there. setState passes on only text editor
 * states. dispose also releases the wrapped Editor through EditorFactory, and
 * updateModifiedProperty calls into the platform implementation when the delegate is one.
 */
package com.raldevo.intellij.editor;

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
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TextEditorWrapper implements TextEditor {

  /**
   * Receives every forwarded call and is fixed at construction.
   */
  private final TextEditor delegate;

  protected TextEditorWrapper(@NotNull TextEditor delegate) {
    this.delegate = delegate;
  }

  @NotNull
  @Override
  public Editor getEditor() {
    return delegate.getEditor();
  }

  @Override
  public boolean canNavigateTo(@NotNull Navigatable navigatable) {
    return delegate.canNavigateTo(navigatable);
  }

  @Override
  public void navigateTo(@NotNull Navigatable navigatable) {
    // Defaults to the wrapped editor and is replaced only when a matching navigable editor is
    // found in another tab.
    NavigatableFileEditor navDelegate = delegate;
    // When the target file differs from the selected one, switch to the tab showing it and navigate there
    if (navigatable instanceof OpenFileDescriptor) {
      final OpenFileDescriptor descriptor = (OpenFileDescriptor) navigatable;
      VirtualFile file = descriptor.getFile();
      Project project = getEditor().getProject();
      final FileEditorManagerEx fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(project);
      final FileEditor selectedEditor = fileEditorManagerEx.getSelectedEditor();
      final VirtualFile selectedFile = selectedEditor != null ? selectedEditor.getFile() : null;
      // Nothing is switched when no editor is selected or when the selected editor already shows
      // the target file.
      if (selectedFile != null && !Objects.equals(file, selectedFile)) {
        final VirtualFile[] selectedFiles = fileEditorManagerEx.getSelectedFiles();
        // Checks each file selected across the editor windows. The inner break stops at the first
        // matching editor for that file, but the outer loop continues, so when several windows
        // hold a match each one is switched and the last one becomes the navigation target.
        for (VirtualFile openFile : selectedFiles) {
          final Pair<FileEditor[], FileEditorProvider[]> editorsWithProviders = fileEditorManagerEx.getEditorsWithProviders(openFile);
          FileEditor[] editors = editorsWithProviders.getFirst();
          FileEditorProvider[] providers = editorsWithProviders.getSecond();
          for (int index = 0; index < editors.length; index++) {
            final FileEditor fileEditor = editors[index];
            final VirtualFile fileOfEditor = fileEditor.getFile();
            if (Objects.equals(file, fileOfEditor)) {
              final FileEditorProvider fileEditorProvider = providers[index];
              // The tab is selected on the open file, which may differ from the target, using the
              // matching editor's type id; editors and providers are read as parallel arrays.
              fileEditorManagerEx.setSelectedEditor(openFile, fileEditorProvider.getEditorTypeId());
              // A matching editor that cannot navigate still has its tab selected, but navigation
              // then falls back to the wrapped editor.
              if (fileEditor instanceof NavigatableFileEditor) {
                navDelegate = (NavigatableFileEditor) fileEditor;
              }
              break;
            }
          }
        }
      }
    }
    navDelegate.navigateTo(navigatable);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return delegate.getComponent();
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return delegate.getPreferredFocusedComponent();
  }

  @NotNull
  @Override
  public FileEditorState getState(@NotNull FileEditorStateLevel fileEditorStateLevel) {
    return delegate.getState(fileEditorStateLevel);
  }

  @Override
  public void setState(@NotNull FileEditorState fileEditorState) {
    // A state of another kind, for example one saved by a non-text editor for the same file, is
    // silently dropped instead of being handed to the text editor.
    if (fileEditorState instanceof TextEditorState) {
      delegate.setState(fileEditorState);
    }
  }

  @Override
  public void setState(@NotNull FileEditorState fileEditorState, boolean b) {
    if (fileEditorState instanceof TextEditorState) {
      delegate.setState(fileEditorState, b);
    }
  }

  @Override
  public boolean isModified() {
    return delegate.isModified();
  }

  @Override
  public boolean isValid() {
    return delegate.isValid();
  }

  @Override
  public void selectNotify() {
    delegate.selectNotify();
  }

  @Override
  public void deselectNotify() {
    delegate.deselectNotify();
  }

  @Override
  public void addPropertyChangeListener(@NotNull PropertyChangeListener propertyChangeListener) {
    delegate.addPropertyChangeListener(propertyChangeListener);
  }

  @Override
  public void removePropertyChangeListener(@NotNull PropertyChangeListener propertyChangeListener) {
    delegate.removePropertyChangeListener(propertyChangeListener);
  }

  @Nullable
  @Override
  public BackgroundEditorHighlighter getBackgroundHighlighter() {
    return delegate.getBackgroundHighlighter();
  }

  @Nullable
  @Override
  public FileEditorLocation getCurrentLocation() {
    return delegate.getCurrentLocation();
  }

  @Override
  public void dispose() {
    // The delegate is disposed first and its Editor is then released through EditorFactory, so the
    // wrapper takes responsibility for that Editor's lifetime.
    delegate.dispose();
    EditorFactory.getInstance().releaseEditor(delegate.getEditor());
  }

  @Nullable
  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    return delegate.getUserData(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    delegate.putUserData(key, value);
  }

  @Nullable
  @Override
  public StructureViewBuilder getStructureViewBuilder() {
    return delegate.getStructureViewBuilder();
  }

  @Nullable
  @Override
  public VirtualFile getFile() {
    return delegate.getFile();
  }

  public void updateModifiedProperty() {
    // Only the platform's TextEditorImpl offers this refresh; for any other delegate the call does
    // nothing.
    if (delegate instanceof TextEditorImpl) {
      ((TextEditorImpl) delegate).updateModifiedProperty();
    }
  }
}
