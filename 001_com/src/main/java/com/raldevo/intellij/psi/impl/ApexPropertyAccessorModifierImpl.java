/*
 * PSI wrapper for the visibility keyword that may precede a get or set accessor. Each getter looks
 * up a direct child token of a single keyword type and returns null when that keyword is not
 * present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyAccessorModifierImpl extends ASTWrapperPsiElement implements ApexPropertyAccessorModifier {

    public ApexPropertyAccessorModifierImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are Apex visitors receive the typed modifier callback. Any other visitor
        // falls back to the generic element visit.
        if (visitor instanceof ApexVisitor) {
            ((ApexVisitor) visitor).visitPropertyAccessorModifier(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public PsiElement getGlobal() {
        // A modifier written as global returns that token here, and the other three getters return
        // null for it.
        return findChildByType(ApexTypes.GLOBAL);
    }

    @Override
    @Nullable
    public PsiElement getPrivate() {
        return findChildByType(ApexTypes.PRIVATE);
    }

    @Override
    @Nullable
    public PsiElement getProtected() {
        return findChildByType(ApexTypes.PROTECTED);
    }

    @Override
    @Nullable
    public PsiElement getPublic() {
        return findChildByType(ApexTypes.PUBLIC);
    }

}
