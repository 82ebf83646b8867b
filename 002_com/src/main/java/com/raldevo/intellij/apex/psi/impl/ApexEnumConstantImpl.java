/*
 * PSI element for a single enum constant, built from either an AST node or an index stub.
 * Declaration semantics come from the mixin, while this class adds visitor dispatch and access to
 * the identifier child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexEnumConstantStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexEnumConstantImpl extends ApexEnumConstantMixin implements ApexEnumConstant {

    public ApexEnumConstantImpl(ASTNode node) {
        super(node);
    }

    public ApexEnumConstantImpl(ApexEnumConstantStub stub, IStubElementType type) {
        super(stub, type);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitEnumConstant(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public ApexClassNameIdentifier getClassNameIdentifier() {
        // The constant's name is held as a class-name identifier node, and the mixin's
        // getNameIdentifier returns this same child.
        ApexClassNameIdentifier result = (ApexClassNameIdentifier)notNullChild(PsiTreeUtil.getChildOfType(this, ApexClassNameIdentifier.class));
        return result;
    }
}
