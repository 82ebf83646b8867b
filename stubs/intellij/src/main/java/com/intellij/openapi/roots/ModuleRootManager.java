// Stand-in for the IntelliJ Platform: a module's content roots, source and excluded folders and SDK.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class ModuleRootManager {
    public static final Key<ModuleRootManager> KEY = Key.create("ModuleRootManager");
    private final Module module;
    final List<ContentEntry> contentEntries = new ArrayList<>();
    Sdk sdk;

    public ModuleRootManager(Module module) { this.module = module; }

    /**
     * Returns whatever the module holds under KEY, so it is null until a manager is stored there,
     * unlike the platform, which always supplies the module's manager.
     */
    public static ModuleRootManager getInstance(Module module) { return module.getUserData(KEY); }

    /** Adds a content root as read from the module file. */
    public void addContentRoot(String url, List<String> sourceUrls, List<String> excludeUrls) {
        ContentEntry entry = new ContentEntry(url);
        for (String source : sourceUrls) entry.addSourceFolder(source, false);
        for (String exclude : excludeUrls) entry.addExcludeFolder(exclude);
        contentEntries.add(entry);
    }

    public Module getModule() { return module; }

    public ModuleFileIndex getFileIndex() { return new ModuleFileIndex(this); }

    public ContentEntry[] getContentEntries() { return contentEntries.toArray(new ContentEntry[0]); }

    /**
     * Always empty in this stub, unlike the platform, where a module's order entries include at
     * least its own sources.
     */
    public OrderEntry[] getOrderEntries() { return OrderEntry.EMPTY_ARRAY; }

    public VirtualFile[] getContentRoots() {
        List<VirtualFile> roots = new ArrayList<>();
        for (ContentEntry entry : contentEntries) if (entry.getFile() != null) roots.add(entry.getFile());
        return roots.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public VirtualFile[] getSourceRoots() {
        List<VirtualFile> roots = new ArrayList<>();
        for (ContentEntry entry : contentEntries) for (SourceFolder folder : entry.getSourceFolders()) if (folder.getFile() != null) roots.add(folder.getFile());
        return roots.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public VirtualFile[] getExcludeRoots() {
        List<VirtualFile> roots = new ArrayList<>();
        for (ContentEntry entry : contentEntries) for (ExcludeFolder folder : entry.getExcludeFolders()) if (folder.getFile() != null) roots.add(folder.getFile());
        return roots.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public Module[] getDependencies() { return Module.EMPTY_ARRAY; }

    public Sdk getSdk() { return sdk; }

    public ModifiableRootModel getModifiableModel() { return new ModifiableRootModel(this); }
}
