/*
 * PSI element for the loop variable of an enhanced for statement, built either from a parsed AST
 * node or from an index stub. Its getters look up direct children by class: the array bounds and
 * name identifier may be absent and then yield null, while the type and modifiers are required.
 * Declaration behaviour such as icon, visibility and expression type comes from the mixin parent,
 * which reads the type and modifiers through these getters.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVariableModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexEnhancedForVariableDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEnhancedForVariableDeclarationImpl extends ApexEnhancedForVariableDeclarationMixin implements ApexEnhancedForVariableDeclaration {

    public ApexEnhancedForVariableDeclarationImpl(ASTNode node) {
        super(node);
    }

    public ApexEnhancedForVariableDeclarationImpl(ApexEnhancedForVariableDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitEnhancedForVariableDeclaration(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex-aware visitors go to their dedicated callback, and any other visitor gets the
        // generic PSI handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    @Override
    public ApexArrayBounds getArrayBounds() {
        return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
    }

    @Nullable
    @Override
    public ApexNameIdentifier getNameIdentifier() {
        return PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
    }

    @NotNull
    @Override
    public ApexType getType() {
        // Unlike the nullable getters above, the first ApexType child is passed through
        // notNullChild to back the @NotNull return.
        ApexType result = (ApexType)notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
        return result;
    }

    @NotNull
    @Override
    public ApexVariableModifiers getVariableModifiers() {
        ApexVariableModifiers result = (ApexVariableModifiers)notNullChild(PsiTreeUtil.getChildOfType(this, ApexVariableModifiers.class));
        return result;
    }
}
