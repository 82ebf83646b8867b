// Stand-in for the IntelliJ Platform: how a provider's editor stands beside the default one.
package com.intellij.openapi.fileEditor;

public enum FileEditorPolicy {
    NONE, HIDE_DEFAULT_EDITOR, PLACE_AFTER_DEFAULT_EDITOR
}
