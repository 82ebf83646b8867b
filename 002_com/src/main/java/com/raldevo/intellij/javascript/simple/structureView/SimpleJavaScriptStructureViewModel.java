/*
 * Structure view model whose root is the file tree element. Neither of its two hooks forces an
 * expansion marker or leaf status on any node.
 */
package com.raldevo.intellij.javascript.simple.structureView;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {

    public SimpleJavaScriptStructureViewModel(@NotNull PsiFile psiFile) {
        // The root node comes from a static helper because it has to exist before the superclass
        // constructor runs.
        super(psiFile, createStructureViewTree(psiFile));
    }

    private static StructureViewTreeElement createStructureViewTree(@NotNull PsiFile psiFile) {
        return new SimpleJavaScriptFileTreeElement(psiFile);
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
        // Returning false for every node means no node is marked expandable in advance.
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
        return false;
    }

}
