/*
 * Represents the control section of a classic for loop and gives access to its init part, update
 * part and expression through lookups over its direct children. It also routes Apex visitors to
 * their own visit method.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassicForControl;
import com.raldevo.intellij.psi.ApexClassicForInit;
import com.raldevo.intellij.psi.ApexClassicForUpdate;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassicForControlImpl extends ASTWrapperPsiElement implements ApexClassicForControl {

    public ApexClassicForControlImpl(ASTNode astNode) {
        super(astNode);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the specific callback; any other visitor takes the default element
        // handling.
        if(visitor instanceof ApexVisitor) {
            ((ApexVisitor)visitor).visitClassicForControl((this));
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexClassicForInit getClassicForInit() {
        // Returns the first direct child of this type, or null when the loop omits its init part.
        return this.findChildByClass(ApexClassicForInit.class);
    }

    @Override
    @Nullable
    public ApexClassicForUpdate getClassicForUpdate() {
        return this.findChildByClass(ApexClassicForUpdate.class);
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        // Only direct children are searched, so expressions nested inside the init or update parts
        // are not returned here.
        return this.findChildByClass(ApexExpression.class);
    }
}
