/*
 * Gives the variable bound by a switch when clause the behaviour of a local, private declaration
 * with no annotations or modifiers. Its declared type comes from the ApexType child. getRawType
 * returns that type's source text, and doGetExpressionType asks the type to resolve itself in the
 * context of this declaration. The enclosing when clause is the element that comments attach to,
 * and deleting the variable also deletes that clause.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.stub.ApexSwitchSobjectDeclarationStub;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexSwitchSobjectDeclarationMixin extends ApexDeclarationMixin<ApexSwitchSobjectDeclarationStub> implements ApexSwitchSobjectDeclaration {

    public ApexSwitchSobjectDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexSwitchSobjectDeclarationMixin(ApexSwitchSobjectDeclarationStub stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public boolean isMemberDeclaration() {
        // The variable is scoped to its when clause, so it is reported as a local and not as a
        // type member.
        return false;
    }

    @Override
    public boolean isLocalDeclaration() {
        return true;
    }

    @Override
    public String getDeclarationTypeName() {
        return "variable";
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public String getRawType() {
        ApexType apexType = getType();
        return apexType != null ? apexType.getText() : null;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        ApexType apexType = getType();
        // Passing this declaration lets the type be resolved relative to where the variable is
        // declared.
        return apexType != null ? apexType.getExpressionType(this) : null;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return null;
    }

    @Override
    public PsiElement getModifiersElement() {
        return null;
    }

    @Override
    public Icon getElementIcon() {
        return AllIcons.Nodes.Variable;
    }

    @Override
    @NotNull
    public ApexDeclaration.Visibility getVisibility() {
        return ApexDeclaration.Visibility.PRIVATE;
    }

    @Nullable
    private ApexSwitchWhen getSwitchWhen() {
        // Nearest ApexSwitchWhen ancestor, which is the clause that declares this variable.
        return IcPsiUtil.getParentOfType(this, ApexSwitchWhen.class);
    }

    @Override
    @Nullable
    protected PsiElement getCommentedElement() {
        // Comments placed before the when clause, not before the variable itself, count as this
        // declaration's comment.
        return getSwitchWhen();
    }

    @Override
    public void delete() {
        // The clause is looked up before super.delete(), while this element is still in the tree
        // and has a parent to climb from.
        ApexSwitchWhen when = getSwitchWhen();
        super.delete();
        // The whole clause, including its code block, is removed along with the variable.
        if (when != null) {
            when.delete();
        }
    }

}
