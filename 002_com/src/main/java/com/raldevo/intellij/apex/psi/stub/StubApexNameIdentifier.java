/*
 * Supplies a non-physical name identifier for a synthetic declaration. It reports the given name
 * and parent and forwards every navigation call to a separate navigation item. It stays valid only
 * while the parent and that item are valid.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.impl.ApexNameIdentifierImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * A stubbed NameIdentifier for StubApexMethodDeclaration.
 *
 */
public class StubApexNameIdentifier extends ApexNameIdentifierImpl {
    private final PsiElement parentElement;
    private final NavigationItem navigationItem;
    private final String name;

    public StubApexNameIdentifier(PsiElement parentElement, NavigationItem navigationItem, String name) {
        // The backing leaf carries the name as its text under the given parent.
        super(StubLeafPsiElement.create(NAME_IDENTIFIER, name, parentElement));
        this.parentElement = parentElement;
        this.navigationItem = navigationItem;
        this.name = name;
    }

    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public PsiFile getContainingFile() {
        return IcPsiUtil.getContainingFile(parentElement);
    }

    @Override
    public boolean isValid() {
        // A navigation item that is not a PsiElement makes this identifier always invalid. The
        // identity check keeps an identifier that navigates to itself from recursing.
        return parentElement != null && parentElement.isValid() && navigationItem instanceof PsiElement && navigationItem != this && ((PsiElement)navigationItem).isValid();
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The navigation item must be non-null, since these calls forward to it directly without
     * checking.
     */
    public void navigate(boolean requestFocus) {
        navigationItem.navigate(requestFocus);
    }

    public boolean canNavigate() {
        return navigationItem.canNavigate();
    }

    public boolean canNavigateToSource() {
        return navigationItem.canNavigateToSource();
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
