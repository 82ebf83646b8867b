// Stand-in for the IntelliJ Platform: a structure view builder that shows a StructureViewModel as a tree.
package com.intellij.ide.structureView;

import com.intellij.ide.structureView.newStructureView.StructureViewComponent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeBasedStructureViewBuilder implements StructureViewBuilder {
    public abstract @NotNull StructureViewModel createStructureViewModel(@Nullable Editor editor);

    @Override
    public @NotNull StructureView createStructureView(@Nullable FileEditor fileEditor, @NotNull Project project) {
        return new StructureViewComponent(createStructureViewModel(null));
    }
}
