/*
 * Supplies the declaration rules for catch exception variables. They count as local rather than
 * member declarations, are reported as variables labelled "exception", have private visibility and
 * have no annotations element. The raw type text and the expression type both come from the type
 * child, and the modifiers come from the variable-modifiers child. Icons use the generic variable
 * icon, and the final flag is added when the FINAL modifier is present.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.stub.ApexCatchExceptionDeclarationStub;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexCatchExceptionDeclarationMixin extends ApexDeclarationMixin<ApexCatchExceptionDeclarationStub> implements ApexCatchExceptionDeclaration {
    public ApexCatchExceptionDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexCatchExceptionDeclarationMixin(ApexCatchExceptionDeclarationStub stub, IStubElementType<?, ?> nodeType) {
        super(stub, nodeType);
    }

    @Override
    public boolean isMemberDeclaration() {
        // A catch variable exists only inside its catch block, so it is never treated as a class
        // member.
        return false;
    }

    @Override
    public boolean isLocalDeclaration() {
        return true;
    }

    @Override
    public String getDeclarationTypeName() {
        return "exception";
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public String getRawType() {
        // Returns the type exactly as written in the source; for example, catch (DmlException e)
        // gives "DmlException".
        ApexType type = getType();
        return type != null ? type.getText() : null;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexType type = getType();
        // The type element resolves its expression type with this declaration as the context, and
        // the result is null when there is no type.
        return type != null ? type.getExpressionType(this) : null;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        // A catch parameter has no annotations element here, so callers get null.
        return null;
    }

    @Override
    public PsiElement getModifiersElement() {
        // Modifier checks such as hasModifier(FINAL) below read from this variable-modifiers
        // child.
        return getVariableModifiers();
    }

    @Override
    protected int setElementIconFlags(final int flags) {
        // 0x400 is the "final" icon flag
        return hasModifier(FINAL) ? flags | 0x400 : flags;
    }

    @Override
    public Icon getElementIcon() {
        return AllIcons.Nodes.Variable;
    }

    @NotNull
    @Override
    public ApexDeclaration.Visibility getVisibility() {
        return Visibility.PRIVATE;
    }
}
