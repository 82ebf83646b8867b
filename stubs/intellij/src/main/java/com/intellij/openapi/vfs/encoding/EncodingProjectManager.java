// Stand-in for the IntelliJ Platform: per-file encodings of a project.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.Charset;

public abstract class EncodingProjectManager {
    /**
     * This stub shares one instance across all projects, unlike the platform's per-project
     * service.
     */
    public static EncodingProjectManager getInstance(Project project) { return EncodingProjectManagerImpl.INSTANCE; }

    public abstract Charset getEncoding(VirtualFile file, boolean useParentDefaults);

    public abstract void setEncoding(VirtualFile file, Charset charset);
}
