// Stand-in for the IntelliJ Platform: a directory under a version control system.
package com.intellij.openapi.vcs;

public class VcsDirectoryMapping {
    private final String directory;
    private final String vcs;

    public VcsDirectoryMapping(String directory, String vcs) {
        this.directory = directory;
        this.vcs = vcs;
    }

    public String getDirectory() { return directory; }

    public String getVcs() { return vcs; }
}
