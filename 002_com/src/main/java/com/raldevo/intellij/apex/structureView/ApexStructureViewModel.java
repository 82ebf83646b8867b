/*
 * Structure view model for one Apex source file, whose root is the tree element the file creates
 * for itself and whose editor is looked up when the model is built. It decides which PSI elements
 * count as nodes: type, trigger, invokable and property declarations, field variable declarations
 * and the file itself. Its sorters depend on whether the tree is shown in the structure popup. It
 * adds an inherited-members node provider after the base providers, and it keeps the place string
 * passed in through PlaceHolder.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.ui.PlaceHolder;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider, PlaceHolder {
    /**
     * Constructor.
     *
     * @param apexSourceFile The file this model represents
     */
    public ApexStructureViewModel(@NotNull ApexSourceFile apexSourceFile) {
        // The editor is looked up once, here, and the root tree element comes from the file's own
        // createStructureViewTreeElement.
        super(apexSourceFile, PsiEditorUtil.findEditor(apexSourceFile), apexSourceFile.createStructureViewTreeElement());
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
        // In the popup only alphabetical sorting is offered; the docked view also offers the
        // visibility sorter, listed ahead of the alphabetical one.
        if (TreeStructureUtil.isInStructureViewPopup(this)) {
            return new Sorter[]{Sorter.ALPHA_SORTER};
        } else {
            return new Sorter[]{ApexDeclarationStructureViewTreeElement.VISIBILITY_SORTER, Sorter.ALPHA_SORTER};
        }
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement structureViewTreeElement) {
        // Returning false lets the tree decide whether to show an expand marker from each
        // element's actual children.
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement structureViewTreeElement) {
        return false;
    }

    @Override
    protected boolean isSuitable(PsiElement psiElement) {
        // Field variables are recognised through ApexDeclarationUtil rather than a PSI type check,
        // because they are matched by a helper instead of their own declaration class.
        return psiElement instanceof ApexTypeDeclaration
                || psiElement instanceof ApexTriggerDeclaration
                || psiElement instanceof ApexInvokableDeclaration
                || ApexDeclarationUtil.isFieldVariableDeclaration(psiElement)
                || psiElement instanceof ApexPropertyDeclaration
                || psiElement instanceof ApexSourceFile;

    }

    @NotNull
    @Override
    public Collection<NodeProvider<?>> getNodeProviders() {
        // The base providers are copied into a new list so that the inherited-members provider can
        // be appended after them, keeping the base ones first.
        List<NodeProvider<?>> result = new LinkedList<>(super.getNodeProviders());
        result.add(new ApexInheritedMembersNodeProvider());
        return result;
    }

    @Override
    public void setPlace(@NotNull String place) {
        this.place = place;
    }

    /**
     * This holds null until setPlace is called.
     */
    private String place;

    public String getPlace() {
        return place;
    }
}
