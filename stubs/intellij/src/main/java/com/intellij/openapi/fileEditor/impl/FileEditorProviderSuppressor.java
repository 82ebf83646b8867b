// Stand-in for the IntelliJ Platform: hides file editor providers for some files.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditorProviderSuppressor {
    boolean isSuppressed(Project project, VirtualFile file, FileEditorProvider provider);
}
