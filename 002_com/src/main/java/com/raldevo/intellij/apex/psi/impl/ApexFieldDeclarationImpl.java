/*
 * PSI element for a whole Apex field declaration, built either from an AST node when a file is
 * parsed or from a stub together with its element type. The generated getters find the
 * declaration's parts by type among its direct children, while naming, icons and visibility come
 * from the mixin it extends. Visitor dispatch follows the same two-step accept pattern as the
 * other Apex elements.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexFieldAnnotations;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldModifiers;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexFieldDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFieldDeclarationImpl extends ApexFieldDeclarationMixin implements ApexFieldDeclaration {

    public ApexFieldDeclarationImpl(ASTNode node) {
        super(node);
    }

    public ApexFieldDeclarationImpl(ApexFieldDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFieldDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexArrayInitializer getArrayInstanceInitializer() {
        // This part is optional, so the getter yields null when the declaration has no array
        // initializer child.
        return PsiTreeUtil.getChildOfType(this, ApexArrayInitializer.class);
    }

    @Override
    @NotNull
    public ApexFieldAnnotations getFieldAnnotations() {
        // Required parts go through notNullChild instead of being returned directly, so callers
        // can rely on the @NotNull contract.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexFieldAnnotations.class));
    }

    @Override
    @NotNull
    public ApexFieldModifiers getFieldModifiers() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexFieldModifiers.class));
    }

    @Override
    @NotNull
    public ApexType getType() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
    }

    @Override
    @NotNull
    public List<ApexVariableDeclaration> getVariableDeclarationList() {
        // Unlike the other getters, this one uses the stub-aware lookup, so the list can be built
        // from stub children when a stub is available.
        return PsiTreeUtil.getStubChildrenOfTypeAsList(this, ApexVariableDeclaration.class);
    }

}
