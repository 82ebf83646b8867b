/*
 * Structure view model whose root is a SimpleJavaScriptFileTreeElement for the given file. Its
 * element info neither forces an expand marker nor marks any node as a leaf in advance.
 */
package com.raldevo.intellij.structureview;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    public SimpleJavaScriptStructureViewModel(@NotNull PsiFile file) {
        // The root is built by a static helper because it has to exist before the super
        // constructor runs, and instance methods cannot be called before that.
        super(file, createStructureViewTree(file));
    }
    
    private static StructureViewTreeElement createStructureViewTree(@NotNull PsiFile file) {
        return new SimpleJavaScriptFileTreeElement(file);
    }
    
    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
        return false;
    }
    
    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
        // Returning false leaves leaf status to what each element's getChildren returns.
        return false;
    }
}
