// Stand-in for the IntelliJ Platform: makes file choosers (the host has no chooser UI: nothing is picked).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;

public class FileChooserFactory {
    private static final FileChooserFactory INSTANCE = new FileChooserFactory();

    public static FileChooserFactory getInstance() { return INSTANCE; }

    public FileChooserDialog createFileChooser(FileChooserDescriptor descriptor, Project project, Component parent) {
        return (p, toSelect) -> VirtualFile.EMPTY_ARRAY;
    }

    public FileSaverDialog createSaveFileDialog(FileSaverDescriptor descriptor, Project project) { return (baseDir, filename) -> null; }
}
