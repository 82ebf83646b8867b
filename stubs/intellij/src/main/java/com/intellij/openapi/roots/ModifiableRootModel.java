// Stand-in for the IntelliJ Platform: edits to a module's roots, applied on commit.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class ModifiableRootModel {
    private final ModuleRootManager manager;
    private final List<ContentEntry> contentEntries;
    private Sdk sdk;

    ModifiableRootModel(ModuleRootManager manager) {
        this.manager = manager;
        this.contentEntries = new ArrayList<>(manager.contentEntries);
        this.sdk = manager.sdk;
    }

    public Module getModule() { return manager.getModule(); }

    public com.intellij.openapi.project.Project getProject() { return getModule().getProject(); }

    public ContentEntry[] getContentEntries() { return contentEntries.toArray(new ContentEntry[0]); }

    public VirtualFile[] getContentRoots() {
        java.util.List<VirtualFile> roots = new java.util.ArrayList<>();
        for (ContentEntry entry : contentEntries) if (entry.getFile() != null) roots.add(entry.getFile());
        return roots.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public ContentEntry addContentEntry(VirtualFile root) { return addContentEntry(root.getUrl()); }

    public void removeContentEntry(ContentEntry entry) { contentEntries.remove(entry); }

    public VirtualFile[] getSourceRoots() {
        List<VirtualFile> roots = new ArrayList<>();
        for (ContentEntry entry : contentEntries) roots.addAll(List.of(entry.getSourceFolderFiles()));
        return roots.toArray(VirtualFile.EMPTY_ARRAY);
    }

    public ContentEntry addContentEntry(String url) {
        ContentEntry entry = new ContentEntry(url);
        contentEntries.add(entry);
        return entry;
    }

    public Sdk getSdk() { return sdk; }

    public void clear() {
        contentEntries.clear();
        sdk = null;
    }

    public String getSdkName() { return sdk == null ? null : sdk.getName(); }

    public void setSdk(Sdk sdk) { this.sdk = sdk; }

    /**
     * Commit copies the edited entries and SDK straight into the manager without checking for a
     * write action, unlike the platform, which requires commit to run inside one.
     */
    public void commit() {
        manager.contentEntries.clear();
        manager.contentEntries.addAll(contentEntries);
        manager.sdk = sdk;
    }

    public void dispose() {}

    public <T> T getModuleExtension(Class<T> extensionClass) { return null; }

    /**
     * Always returns null and adds nothing in this stub, unlike the platform, which adds a library
     * entry to the module and returns it.
     */
    public LibraryOrderEntry addLibraryEntry(com.intellij.openapi.roots.libraries.Library library) { return null; }
}
