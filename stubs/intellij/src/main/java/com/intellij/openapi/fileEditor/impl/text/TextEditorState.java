// Stand-in for the IntelliJ Platform: the saved state of a text editor.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.fileEditor.FileEditorState;

public class TextEditorState implements FileEditorState {
}
