// Stand-in for the IntelliJ Platform: the file editor providers (extension com.intellij.fileEditorProvider) that accept a file.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class FileEditorProviderManager {
    private static final ExtensionPointName<FileEditorProvider> EP_NAME = ExtensionPointName.create("com.intellij.fileEditorProvider");
    private static final FileEditorProviderManager INSTANCE = new FileEditorProviderManager();

    public static FileEditorProviderManager getInstance() { return INSTANCE; }

    public FileEditorProvider[] getProviders(Project project, VirtualFile file) {
        List<FileEditorProvider> result = new ArrayList<>();
        // No FileEditorProviderSuppressor is consulted here, unlike the platform, which leaves out
        // suppressed providers.
        for (FileEditorProvider provider : EP_NAME.getExtensionList()) if (provider.accept(project, file)) result.add(provider);
        return result.toArray(new FileEditorProvider[0]);
    }

    public List<FileEditorProvider> getProviderList(Project project, VirtualFile file) { return List.of(getProviders(project, file)); }
}
