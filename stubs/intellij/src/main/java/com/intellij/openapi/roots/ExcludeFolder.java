// Stand-in for the IntelliJ Platform: an excluded folder of a content root.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

public class ExcludeFolder {
    private final String url;

    ExcludeFolder(String url) { this.url = url; }

    public String getUrl() { return url; }

    public VirtualFile getFile() { return VirtualFileManager.getInstance().findFileByUrl(url); }
}
