// Stand-in for the IntelliJ Platform: version control helpers.
package com.intellij.vcsUtil;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.AbstractVcs;
import com.intellij.openapi.vcs.VcsDirectoryMapping;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/**
 * getVcsFor here gives null for every file, unlike the IntelliJ Platform, which returns the
 * version control mapped to the file and null only where none is mapped.
 */
public final class VcsUtil {
    private VcsUtil() {}

    // No version control plugins run here.
    public static AbstractVcs getVcsFor(Project project, VirtualFile file) { return null; }

    public static List<VcsDirectoryMapping> addMapping(List<VcsDirectoryMapping> mappings, String path, String vcs) {
        List<VcsDirectoryMapping> result = new ArrayList<>(mappings);
        result.removeIf(mapping -> mapping.getDirectory().equals(path));
        result.add(new VcsDirectoryMapping(path, vcs));
        return result;
    }
}
