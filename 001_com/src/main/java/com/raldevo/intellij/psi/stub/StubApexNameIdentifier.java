/*
 * Represents an Apex name identifier that has no parsed source of its own. Its parent, containing
 * file, validity and name come from the constructor arguments, and every navigation request goes
 * to the supplied NavigationItem.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.impl.ApexNameIdentifierImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class StubApexNameIdentifier extends ApexNameIdentifierImpl {
    
    private final PsiElement parentElement;
    private final NavigationItem navigationItem;
    private final String name;
    
    public StubApexNameIdentifier(final PsiElement parent, final NavigationItem navigationItem, final String name) {
        // The leaf node given to the superclass reports the same parent, so walking up from either
        // the node or this element reaches the same place.
        super(StubLeafPsiElement.create(NAME_IDENTIFIER, name, parent));
        this.parentElement = parent;
        this.navigationItem = navigationItem;
        this.name = name;
    }
    
    public PsiElement getParent() {
        return this.parentElement;
    }
    
    public PsiFile getContainingFile() {
        return ApexPsiUtil.getContainingFile(this.parentElement);
    }
    
    public boolean isValid() {
        // Returns false when no parent was given, so a missing parent reads as invalid instead of
        // throwing.
        return this.parentElement != null && this.parentElement.isValid();
    }
    
    public String getName() {
        return this.name;
    }
    
    public void navigate(final boolean requestFocus) {
        this.navigationItem.navigate(requestFocus);
    }
    
    public boolean canNavigate() {
        return this.navigationItem.canNavigate();
    }
    
    public boolean canNavigateToSource() {
        return this.navigationItem.canNavigateToSource();
    }
}
