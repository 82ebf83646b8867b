/*
 * PSI node for a dotted SObject reference: a required head identifier followed by an optional rest
 * holding the later parts. Visitors that implement ApexVisitor get the specific callback; any
 * other visitor gets the base class's generic handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSobjectReferenceImpl
        extends ASTWrapperPsiElement
        implements ApexSobjectReference {

    public ApexSobjectReferenceImpl(ASTNode node) {

        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {

        visitor.visitSobjectReference(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {

        // The instanceof check routes Apex-aware visitors to visitSobjectReference.
        if (visitor instanceof ApexVisitor) {
            this.accept((ApexVisitor) visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public ApexSobjectIdentifier getSobjectIdentifier() {

        // notNullChild rejects a missing head child instead of returning null, which keeps the
        // @NotNull contract.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSobjectIdentifier.class));
    }

    @Override
    @Nullable
    public ApexSobjectReferenceRest getSobjectReferenceRest() {

        // This is null when the reference is a single identifier with no trailing parts.
        return PsiTreeUtil.getChildOfType(this, ApexSobjectReferenceRest.class);
    }
}
