// Stand-in for the IntelliJ Platform: a request to open a file in a browser.
package com.intellij.ide.browsers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class OpenInBrowserRequest {
    public abstract Project getProject();

    public abstract VirtualFile getVirtualFile();
}
