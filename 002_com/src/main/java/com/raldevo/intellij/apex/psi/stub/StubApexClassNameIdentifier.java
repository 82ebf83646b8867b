/*
 * Non-physical class name identifier that reports a fixed name and parent and forwards every
 * navigation call to a given navigation item. It is backed by a leaf element of
 * CLASS_NAME_IDENTIFIER type and takes its containing file from the parent.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexClassNameIdentifierImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class StubApexClassNameIdentifier extends ApexClassNameIdentifierImpl {

    private final PsiElement parentElement;
    private final NavigationItem navigationItem;
    private final String name;

    public StubApexClassNameIdentifier(PsiElement parent, NavigationItem navigationItem, String name) {
        super(StubLeafPsiElement.create(ApexTypes.CLASS_NAME_IDENTIFIER, name, parent));
        parentElement = parent;
        this.navigationItem = navigationItem;
        this.name = name;
    }

    @Override
    public PsiElement getParent() {
        return this.parentElement;
    }

    @Override
    public PsiFile getContainingFile() {
        return IcPsiUtil.getContainingFile(this.parentElement);
    }

    @Override
    public boolean isValid() {
        // Valid only when the parent is present and valid and the navigation item is a valid PSI
        // element other than this identifier. Checking it against itself would recurse.
        return this.parentElement != null && this.parentElement.isValid() && this.navigationItem instanceof PsiElement
                && this.navigationItem != this && ((PsiElement)this.navigationItem).isValid();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void navigate(boolean requestFocus) {
        // Navigation goes to the item, such as the stub class that built this identifier, rather
        // than to the leaf text.
        this.navigationItem.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return this.navigationItem.canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return this.navigationItem.canNavigateToSource();
    }

    public boolean isPhysical() {
        return false;
    }
}
