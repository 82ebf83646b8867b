/*
 * Acts as the name element of a stub declaration: it reports a fixed name and parent, and passes
 * each navigation request to the navigation item given at construction. It stays valid only while
 * its parent is valid and the navigation item is a valid PSI element other than itself.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.impl.ApexNameIdentifierImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class StubApexNameIdentifier extends ApexNameIdentifierImpl
{
    private final PsiElement        parentElement;
    private final NavigationItem    navigationItem;
    private final String            name;

    public StubApexNameIdentifier(final PsiElement parentElement,
                                  final NavigationItem navigationItem,
                                  final String name) {
        super(StubLeafPsiElement.create(NAME_IDENTIFIER, name, parentElement));
        this.parentElement      = parentElement;
        this.navigationItem     = navigationItem;
        this.name               = name;
    }

    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public PsiFile getContainingFile() {
        return ApexPsiUtil.getContainingFile(parentElement);
    }

    @Override
    public boolean isValid() {
        // A navigation item that is not a PsiElement always makes this invalid; comparing with
        // this keeps an identifier that navigates to itself from recursing.
        return  parentElement != null && parentElement.isValid()
             && navigationItem instanceof PsiElement && navigationItem != this && ((PsiElement) navigationItem).isValid();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void navigate(boolean requestFocus) {
        // There is no null check, so a null navigation item throws here, though isValid already
        // reports false for it.
        navigationItem.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return navigationItem.canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return navigationItem.canNavigateToSource();
    }

    @Override
    public boolean isPhysical() {
        return false;
    }

}
