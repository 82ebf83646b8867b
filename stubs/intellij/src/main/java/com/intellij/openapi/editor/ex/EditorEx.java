// Stand-in for the IntelliJ Platform: the extended editor interface the platform's editors implement.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

public interface EditorEx extends Editor {
}
