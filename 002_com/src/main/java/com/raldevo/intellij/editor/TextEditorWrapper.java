/*
 * Forwards each TextEditor call to a wrapped delegate, so a subclass inherits a working text
 * editor and overrides only what it changes. Two calls differ from plain forwarding: setState
 * passes on only TextEditorState values, and dispose also releases the delegate's Editor through
 * EditorFactory.
 */
package com.raldevo.intellij.editor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl;
import com.intellij.openapi.fileEditor.impl.text.TextEditorState;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TextEditorWrapper implements TextEditor {

	/**
	 * Holds all state, listeners and user data; the wrapper keeps none of its own.
	 */
	private final TextEditor delegate;

	protected TextEditorWrapper(@NotNull final TextEditor delegate) {
		this.delegate = delegate;
	}

	@NotNull
	@Override
	public Editor getEditor() {
		return delegate.getEditor();
	}

	@Override
	public boolean canNavigateTo(@NotNull final Navigatable navigatable) {
		return delegate.canNavigateTo(navigatable);
	}

	@Override
	public void navigateTo(@NotNull final Navigatable navigatable) {
		delegate.navigateTo(navigatable);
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
	public FileEditorState getState(@NotNull final FileEditorStateLevel level) {
		return delegate.getState(level);
	}

	@Override
	public void setState(@NotNull final FileEditorState state) {
		// Any other kind of state is dropped silently, so the delegate only ever receives text
		// editor state.
		if (state instanceof TextEditorState) {
			delegate.setState(state);
		}
	}

	@Override
	public void setState(@NotNull final FileEditorState state, final boolean exactState) {
		if (state instanceof TextEditorState) {
			delegate.setState(state, exactState);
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
	public void addPropertyChangeListener(@NotNull final PropertyChangeListener listener) {
		delegate.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(@NotNull final PropertyChangeListener listener) {
		delegate.removePropertyChangeListener(listener);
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
		// The delegate is disposed first and its Editor is then returned to EditorFactory, so
		// getEditor is read from the already disposed delegate.
		delegate.dispose();

		EditorFactory.getInstance().releaseEditor(delegate.getEditor());
	}

	@Nullable
	@Override
	public <T> T getUserData(@NotNull final Key<T> key) {
		return delegate.getUserData(key);
	}

	@Override
	public <T> void putUserData(
			@NotNull final Key<T> key,
			@Nullable final T value) {
		// User data lives on the delegate, so keys set through the wrapper are visible there and
		// vice versa.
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

	/**
	 * Refreshes the modified flag only when the delegate is a TextEditorImpl; for any other
	 * delegate it does nothing.
	 */
	public void updateModifiedProperty() {
		if (delegate instanceof TextEditorImpl) {
			TextEditorImpl textEditor = ((TextEditorImpl) delegate);
			
			textEditor.updateModifiedProperty();
		}
	}
}
