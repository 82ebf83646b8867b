// Stand-in for the IntelliJ Platform: a structure view model rooted at one element of a file.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

public class StructureViewModelBase implements StructureViewModel {
    private final PsiFile psiFile;
    private final StructureViewTreeElement root;

    /**
     * The editor is dropped here; the platform model follows its caret to pick the current
     * element.
     */
    public StructureViewModelBase(@NotNull PsiFile psiFile, @Nullable Editor editor, @NotNull StructureViewTreeElement root) {
        this.psiFile = psiFile;
        this.root = root;
    }

    public StructureViewModelBase(@NotNull PsiFile psiFile, @NotNull StructureViewTreeElement root) { this(psiFile, null, root); }

    protected PsiFile getPsiFile() { return psiFile; }

    @Override
    public @NotNull StructureViewTreeElement getRoot() { return root; }

    @Override
    public Sorter @NotNull [] getSorters() { return new Sorter[0]; }

    @Override
    public @NotNull Collection<NodeProvider<?>> getNodeProviders() { return Collections.emptyList(); }

    protected boolean isSuitable(PsiElement element) { return element != null; }
}
