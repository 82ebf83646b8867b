// Stand-in for the IntelliJ Platform: a console hyperlink that opens a file at a position.
package com.intellij.execution.filters;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenFileHyperlinkInfo implements HyperlinkInfo {
    private final OpenFileDescriptor descriptor;

    public OpenFileHyperlinkInfo(@NotNull Project project, @NotNull VirtualFile file, int documentLine, int documentColumn) {
        descriptor = new OpenFileDescriptor(project, file, documentLine, documentColumn);
    }

    public @Nullable OpenFileDescriptor getDescriptor() { return descriptor; }

    @Override
    public void navigate(@NotNull Project project) { descriptor.navigate(true); }
}
