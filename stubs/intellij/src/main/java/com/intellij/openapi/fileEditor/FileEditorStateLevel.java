// Stand-in for the IntelliJ Platform: how much editor state is saved.
package com.intellij.openapi.fileEditor;

public enum FileEditorStateLevel { FULL, UNDO, NAVIGATION }
