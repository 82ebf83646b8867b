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

    public ContentEntry[] getContentEntries() { return contentEntries.toArray(new ContentEntry[0]); }

    public ContentEntry addContentEntry(VirtualFile root) { return addContentEntry(root.getUrl()); }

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

    public void commit() {
        manager.contentEntries.clear();
        manager.contentEntries.addAll(contentEntries);
        manager.sdk = sdk;
    }

    public void dispose() {}
}
