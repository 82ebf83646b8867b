// Stand-in for the IntelliJ Platform: shows a file chooser and returns the pick.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;

public final class FileChooser {
    private FileChooser() {}

    public static VirtualFile chooseFile(FileChooserDescriptor descriptor, Component parent, Project project, VirtualFile toSelect) {
        VirtualFile[] files = FileChooserFactory.getInstance().createFileChooser(descriptor, project, parent).choose(project, toSelect);
        return files.length == 0 ? null : files[0];
    }
}
