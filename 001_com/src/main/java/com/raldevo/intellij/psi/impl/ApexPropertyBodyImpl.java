/*
 * PSI wrapper for the section of a property that holds its accessors. It gives typed access to the
 * optional get and set accessors by searching its direct children by class, and returns null for
 * an accessor that is not written.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyBodyImpl extends ASTWrapperPsiElement implements ApexPropertyBody {

    public ApexPropertyBodyImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors receive the property-body callback, and any other visitor is handled by
        // the base element.
        if (visitor instanceof ApexVisitor) {
            ((ApexVisitor) visitor).visitPropertyBody(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexPropertyReadAccessor getPropertyReadAccessor() {
        // Returns the first child of this class; a property with only a set accessor gives null
        // here.
        return findChildByClass(ApexPropertyReadAccessor.class);
    }

    @Override
    @Nullable
    public ApexPropertyWriteAccessor getPropertyWriteAccessor() {
        return findChildByClass(ApexPropertyWriteAccessor.class);
    }
}
