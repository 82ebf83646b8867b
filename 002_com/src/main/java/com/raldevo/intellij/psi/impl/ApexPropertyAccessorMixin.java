/*
 * Base PSI behavior for get and set accessors. An accessor is presented as a method-kind
 * declaration whose type, full type name and name identifier are all borrowed from the enclosing
 * property declaration. Subclasses supply the modifier and code-block nodes. The code block drives
 * folding, and the modifier node doubles as the modifiers element.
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
 * Shared PSI behavior for property get and set accessors.
 */
public abstract class ApexPropertyAccessorMixin<T extends ApexPropertyAccessorStub<? extends ApexPropertyAccessor>> extends ApexDeclarationMixin<T> implements Foldable {

    /**
     * Constructor for accessors built from parsed source.
     */
    public ApexPropertyAccessorMixin(@NotNull ASTNode propertyAccessor) {
        super(propertyAccessor);
    }

    /**
     * Constructor for accessors built from an index stub rather than parsed text.
     */
    public ApexPropertyAccessorMixin(T stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public String getDeclarationTypeName() {
        return LangBundle.message("terms.property");
    }

    @Override
    public ApexIdentifierType getIdentifierType() {
        // Accessors are classified as METHOD, in line with the "$get" and "$set" owner names their
        // code blocks report.
        return ApexIdentifierType.METHOD;
    }

    /**
     * Get the parent property declaration for this property accessor (PSI node).
     *
     * @return the parent property declaration
     */
    @Nullable
    public ApexPropertyDeclaration getPropertyDeclaration() {
        // Returns the nearest property-declaration ancestor, or null when there is none.
        return ApexPsiUtil.getParentOfType(this, ApexPropertyDeclaration.class);
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // Requires the accessor to sit inside a property declaration: for example, an accessor of
        // an Integer property reports the Integer type.
        ApexPropertyDeclaration propertyDeclaration = getPropertyDeclaration();
        return propertyDeclaration.getExpressionType();
    }

    @Override
    public String getFullTypeName() {
        ApexPropertyDeclaration propertyDeclaration = getPropertyDeclaration();
        return propertyDeclaration.getFullTypeName();
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        ApexPropertyDeclaration propertyDeclaration = getPropertyDeclaration();
        // The accessor returns its property's name identifier, so a property's get and set
        // accessors share one name identifier.
        return propertyDeclaration.getNameIdentifier();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
        // Navigation lands on the accessor itself, not on the property that owns the returned name
        // identifier.
        return this;
    }

    @Override
    protected PsiElement getAnnotationsElement() {
        // property accessors do not have annotations
        return null;
    }

    /**
     * Gets the property accessor modifier (PSI node).
     *
     * @return the property accessor modifier
     */
    protected abstract ApexPropertyAccessorModifier getPropertyAccessorModifier();

    @Override
    protected PsiElement getModifiersElement() {
        // The accessor's own modifier node, such as a 'private' before 'set', serves as its
        // modifiers element.
        return getPropertyAccessorModifier();
    }

    @Override
    public Icon getElementIcon() {
        return RaldeVoIcons.METHOD_ICON;
    }

    /**
     * Gets the property accessor code block (PSI node).
     *
     * @return the property accessor code block
     */
    @Nullable
    public abstract ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

    @Override
    public PsiElement getFoldableElement() {
        ApexPropertyAccessorCodeBlock codeBlock = getPropertyAccessorCodeBlock();
        // Folds over the code block when one exists; an accessor without a block, such as "get;",
        // falls back to folding as itself.
        return codeBlock != null ? codeBlock : this;
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        // Accessors define no nested folding regions.
        return NO_FOLDABLE_CHILDREN;
    }
}
