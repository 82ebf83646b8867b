// Stand-in for the IntelliJ Platform: the saved state of an editor (caret, scrolling ...).
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
}
