// Stand-in for the IntelliJ Platform: a position in an editor.
package com.intellij.openapi.fileEditor;

public interface FileEditorLocation {
}
