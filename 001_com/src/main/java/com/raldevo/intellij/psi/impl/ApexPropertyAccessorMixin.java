/*
 * Shared behaviour for the get and set accessor elements of a property. Most identity answers are
 * taken from the enclosing property declaration, including the name identifier, the expression
 * type and the full type name. An accessor therefore changes name and type along with its
 * property. Modifiers come from the subclass's accessor modifier element, and annotations are
 * reported as absent. The accessor is shown with the method icon and the METHOD identifier type,
 * and it folds on its code block when it has one.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexPropertyAccessorStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T binds each subclass to its own accessor stub type, which is then passed to the stub-based
 * constructor.
 */
public abstract class ApexPropertyAccessorMixin<T extends ApexPropertyAccessorStub<? extends ApexPropertyAccessor>>
        extends ApexDeclarationMixin<T> implements Foldable {

    public ApexPropertyAccessorMixin(@NotNull ASTNode getAccessor) {
        super(getAccessor);
    }

    /**
     * Used when the element is built from an index stub rather than from a parsed tree node.
     */
    public ApexPropertyAccessorMixin(T stub, IStubElementType stubType) {
        super(stub, stubType);
    }

    @Override
    public String getDeclarationTypeName() {
        return LangBundle.message("terms.property");
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        // Accessors are classified as methods, while the property declaration itself is classified
        // as a variable.
        return ApexIdentifierType.METHOD;
    }

    /**
     * Finds the nearest enclosing property declaration. doGetExpressionType, getFullTypeName and
     * getNameIdentifier all call straight through on its result.
     */
    private ApexPropertyDeclaration getPropertyDeclaration() {
        return ApexPsiUtil.getParentOfType(this, ApexPropertyDeclaration.class);
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        return getPropertyDeclaration().getExpressionType();
    }

    @Override
    public String getFullTypeName() {
        return getPropertyDeclaration().getFullTypeName();
    }


    @Override
    public ApexNameIdentifier getNameIdentifier() {
        return getPropertyDeclaration().getNameIdentifier();
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        // Accessors carry no annotations of their own, so this hook returns null.
        return null;
    }

    protected abstract ApexPropertyAccessorModifier getPropertyAccessorModifier();

    @Override
    protected PsiElement getModifiersElement() {
        // Visibility on an accessor, such as private set, is read from the subclass's modifier
        // child.
        return getPropertyAccessorModifier();
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.METHOD_ICON;
    }

    @Nullable
    public abstract ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

    @Override
    public PsiElement getFoldableElement() {
        ApexPropertyAccessorCodeBlock codeBlock = getPropertyAccessorCodeBlock();
        // An accessor without a body, such as a bare get;, folds as itself, so callers always
        // receive an element.
        return codeBlock != null ? codeBlock : this;
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        // Folding goes no deeper than the accessor itself.
        return NO_FOLDABLE_CHILDREN;
    }
}
