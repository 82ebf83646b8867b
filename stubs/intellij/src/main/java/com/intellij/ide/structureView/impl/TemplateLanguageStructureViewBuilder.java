// Stand-in for the IntelliJ Platform: the structure view of a template file, from a model of its template data tree.
package com.intellij.ide.structureView.impl;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.function.BiFunction;

public abstract class TemplateLanguageStructureViewBuilder {
    public static StructureViewBuilder create(PsiFile file, BiFunction<PsiFile, Editor, StructureViewModel> modelFactory) {
        return new TreeBasedStructureViewBuilder() {
            @Override
            public @NotNull StructureViewModel createStructureViewModel(Editor editor) { return modelFactory.apply(file, editor); }
        };
    }
}
