// Stand-in for the IntelliJ Platform: line separators of file contents.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

public final class LoadTextUtil {
    private LoadTextUtil() {}

    public static String detectLineSeparator(VirtualFile file, boolean checkFile) {
        try {
            String text = VfsUtilCore.loadText(file);
            // checkFile is ignored and the file is always read, whereas the platform, given false,
            // only returns a separator already detected.
            return text.contains("\r\n") ? "\r\n" : text.contains("\r") ? "\r" : text.contains("\n") ? "\n" : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void changeLineSeparators(Project project, VirtualFile file, String newSeparator, Object requestor) throws IOException {
        String text = VfsUtilCore.loadText(file).replace("\r\n", "\n").replace('\r', '\n');
        file.setBinaryContent(text.replace("\n", newSeparator).getBytes(file.getCharset()));
    }
}
