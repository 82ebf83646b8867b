/*
 * Adds the field-specific behaviour to the shared declaration mixin. The declaration reports
 * itself as a member named "field" and takes its raw and expression types from its type child. Its
 * name and icon come from the first declared variable. Variable declarations are read from the
 * stub when one exists and from the PSI tree otherwise. Final and static modifiers add icon flags,
 * and a webservice modifier forces global visibility.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexFieldDeclarationStub;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexFieldDeclarationMixin extends ApexDeclarationMixin<ApexFieldDeclarationStub>
        implements ApexFieldDeclaration {

    public ApexFieldDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexFieldDeclarationMixin(ApexFieldDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    @Override
    public boolean isMemberDeclaration() {
        return true;
    }

    @Override
    public boolean isLocalDeclaration() {
        return false;
    }

    @Override
    public String getDeclarationTypeName() {
        return "field";
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    @Override
    public String getRawType() {
        final ApexType type = getType();
        // Yields the type text exactly as written in source, or null when no type element is
        // present.
        return type != null ? type.getText() : null;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        final ApexType type = getType();
        return type != null ? type.getExpressionType(this) : null;
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        // For a statement that declares several variables, such as Integer a, b; the declaration
        // takes the name of a, the first one.
        final ApexVariableDeclaration firstVariableDeclaration = getFirstVariableDeclaration();
        return firstVariableDeclaration != null ? firstVariableDeclaration.getNameIdentifier() : null;
    }

    @Override
    public PsiElement getAnnotationsElement() {
        return getFieldAnnotations();
    }

    @Override
    public PsiElement getModifiersElement() {
        return getFieldModifiers();
    }

    @Override
    public List<ApexVariableDeclaration> getVariableDeclarations() {
        final ApexFieldDeclarationStub stub = getStub(this);
        if (stub != null) {
            // On the stub path, children of the variable declaration type are wrapped by
            // Arrays.asList, so the result is a fixed-size list that callers must not add to or
            // remove from.
            return Arrays.asList(stub.getChildrenByType(VARIABLE_DECLARATION, TypedArrayFactory.getInstance
                    (ApexVariableDeclaration.class)));
        }

        return getVariableDeclarationList();
    }

    private ApexVariableDeclaration getFirstVariableDeclaration() {
        final List<ApexVariableDeclaration> variableDeclarations = getVariableDeclarations();
        // An empty list gives null rather than an index exception, and callers above handle that
        // null.
        return variableDeclarations.size() > 0 ? variableDeclarations.get(0) : null;
    }

    @Override
    protected int setElementIconFlags(int iconFlags) {
        // Flags are ORed onto the incoming value, so existing bits are kept; for example, a final
        // static field turns 0 into 0x600.
        if (hasModifier(FINAL)) iconFlags |= 0x400;
        if (hasModifier(STATIC)) iconFlags |= 0x200;
        return iconFlags;
    }

    @Override
    public Icon getElementIcon() {
        final ApexVariableDeclaration firstVariableDeclaration = getFirstVariableDeclaration();

        // Falls back to the generic field icon when there is no variable declaration to ask.
        return firstVariableDeclaration != null ? firstVariableDeclaration.getIcon(false) : AllIcons.Nodes.Field;
    }

    @NotNull
    @Override
    public Visibility getVisibility() {
        // The webservice modifier takes precedence over the base class's result and always makes
        // the field global.
        return hasModifier(ApexTypes.WEBSERVICE) ? Visibility.GLOBAL : super.getVisibility();

    }
}
