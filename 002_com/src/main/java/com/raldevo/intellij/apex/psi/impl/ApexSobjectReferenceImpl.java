/*
 * Provides the PSI node for an sobject reference, made of a required leading identifier followed
 * by an optional ApexSobjectReferenceRest child. Apex visitors are sent to their own typed
 * callback, and both parts are read as direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSobjectReferenceRest;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSobjectReferenceImpl extends ASTWrapperPsiElement
        implements ApexSobjectReference {

    public ApexSobjectReferenceImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSobjectReference(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall back to the inherited element handling, so generic tree walks
        // still visit this node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSobjectIdentifier getSobjectIdentifier() {
        @Nullable ApexSobjectIdentifier result =
                PsiTreeUtil.getChildOfType(this, ApexSobjectIdentifier.class);
        // notNullChild rejects a missing identifier instead of passing null on, which keeps the
        // @NotNull contract of this getter.
        return this.notNullChild(result);
    }

    @Override
    @Nullable
    public ApexSobjectReferenceRest getSobjectReferenceRest() {
        // The trailing part is optional, so null here means the reference ends at its identifier.
        return PsiTreeUtil.getChildOfType(
                this,
                ApexSobjectReferenceRest.class);
    }
}
