// Stand-in for the IntelliJ Platform: creates the structure view of a file.
package com.intellij.ide.structureView;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StructureViewBuilder {
    @NotNull StructureView createStructureView(@Nullable FileEditor fileEditor, @NotNull Project project);
}
