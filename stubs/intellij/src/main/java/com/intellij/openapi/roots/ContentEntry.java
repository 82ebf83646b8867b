// Stand-in for the IntelliJ Platform: a content root of a module with its source and excluded folders.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.ArrayList;
import java.util.List;

public class ContentEntry {
    private final String url;
    private final List<SourceFolder> sourceFolders = new ArrayList<>();
    private final List<ExcludeFolder> excludeFolders = new ArrayList<>();

    ContentEntry(String url) { this.url = url; }

    public String getUrl() { return url; }

    public VirtualFile getFile() { return VirtualFileManager.getInstance().findFileByUrl(url); }

    public SourceFolder[] getSourceFolders() { return sourceFolders.toArray(new SourceFolder[0]); }

    public VirtualFile[] getSourceFolderFiles() {
        java.util.List<VirtualFile> files = new ArrayList<>();
        for (SourceFolder folder : sourceFolders) if (folder.getFile() != null) files.add(folder.getFile());
        return files.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public ExcludeFolder[] getExcludeFolders() { return excludeFolders.toArray(new ExcludeFolder[0]); }

    public SourceFolder addSourceFolder(VirtualFile file, boolean isTestSource) { return addSourceFolder(file.getUrl(), isTestSource); }

    /**
     * Only whether the root type is for tests is kept, so resource roots become plain source or
     * test folders; the platform keeps the full root type.
     */
    public SourceFolder addSourceFolder(VirtualFile file, org.jetbrains.jps.model.module.JpsModuleSourceRootType<?> rootType) { return addSourceFolder(file.getUrl(), rootType.isForTests()); }

    public SourceFolder addSourceFolder(String url, boolean isTestSource) {
        SourceFolder folder = new SourceFolder(url, isTestSource);
        sourceFolders.add(folder);
        return folder;
    }

    public ExcludeFolder addExcludeFolder(VirtualFile file) { return addExcludeFolder(file.getUrl()); }

    public void removeExcludeFolder(ExcludeFolder folder) { excludeFolders.remove(folder); }

    public void removeSourceFolder(SourceFolder folder) { sourceFolders.remove(folder); }

    public ExcludeFolder addExcludeFolder(String url) {
        ExcludeFolder folder = new ExcludeFolder(url);
        excludeFolders.add(folder);
        return folder;
    }
}
