/*
 * Drives the Apex structure view. The root element comes from the source file itself, and the
 * model decides sorting, which PSI elements can be matched to the caret, and which node providers
 * apply. It adds ApexInheritedMembersNodeProvider to the platform's providers. It reads the place
 * the platform sets through PlaceHolder to choose different sorters for the popup and the tool
 * window.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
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

public class ApexStructureViewModel extends StructureViewModelBase
        implements StructureViewModel.ElementInfoProvider, PlaceHolder<String> {
    private String place;

    public ApexStructureViewModel(@NotNull ApexSourceFile apexSourceFile) {
        // The editor is looked up from the file so the model can follow the caret, and the root
        // tree element is built by the file.
        super(apexSourceFile,
                PsiEditorUtil.Service.getInstance().findEditorByPsiElement(apexSourceFile),
                apexSourceFile.createStructureViewTreeElement());
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
        // The popup offers only alphabetical sorting, while the tool window first groups by
        // visibility and then sorts by name.
        if (TreeStructureUtil.isInStructureViewPopup(this)) {
            // structure popup
            return new Sorter[]{Sorter.ALPHA_SORTER};
        } else {
            // regular structure view toolwindow
            return new Sorter[]{ApexDeclarationStructureViewTreeElement.VISIBILITY_SORTER, Sorter.ALPHA_SORTER};
        }
    }

    /**
     * Both this and isAlwaysLeaf return false, so a node's expand marker and leaf status follow
     * its real children rather than a fixed rule.
     */
    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement structureViewTreeElement) {
        return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement structureViewTreeElement) {
        return false;
    }

    @Override
    protected boolean isSuitable(PsiElement element) {
        // Limits which elements the view can select for the caret. Variables count only when they
        // are field declarations, so local variables are never selected themselves.
        return element instanceof ApexTypeDeclaration
                || element instanceof ApexTriggerDeclaration
                || element instanceof ApexInvokableDeclaration
                || (element instanceof ApexVariableDeclaration && ((ApexVariableDeclaration) element).isFieldDeclaration())
                || element instanceof ApexPropertyDeclaration
                || element instanceof ApexSourceFile;
    }

    @NotNull
    @Override
    public Collection<NodeProvider> getNodeProviders() {
        // Copied into a new list so the extra provider can be appended without touching the base
        // collection.
        final List<NodeProvider> nodeProviders = new LinkedList<>(super.getNodeProviders());
        nodeProviders.add(new ApexInheritedMembersNodeProvider());
        return nodeProviders;
    }

    @Override
    public void setPlace(@NotNull String place) {
        this.place = place;
    }

    @Override
    public String getPlace() {
        return place;
    }
}
