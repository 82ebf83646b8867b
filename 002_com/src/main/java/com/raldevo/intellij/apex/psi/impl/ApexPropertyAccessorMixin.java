/*
 * Provides the shared behaviour for a property's accessor elements, built either from a parsed AST
 * node or from a stub. It reports the accessor as a non-local member declaration, named
 * "property", with the method identifier type and method icon. Raw type, expression type, full
 * type name and name identifier all come from the nearest enclosing ApexPropertyDeclaration, so an
 * accessor has no type or name of its own. Visibility comes from the accessor's own modifier when
 * one exists, and otherwise from that property. Subclasses supply the modifier and code-block
 * children, which drive the modifiers element and folding.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.stub.ApexPropertyAccessorStub;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexPropertyAccessorMixin<T extends ApexPropertyAccessorStub<? extends ApexPropertyAccessor>> extends ApexDeclarationMixin<T> implements Foldable {

	public ApexPropertyAccessorMixin(@NotNull final ASTNode node) {
		super(node);
	}

	public ApexPropertyAccessorMixin(final T stub, final IStubElementType type) {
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
		return "property";
	}

	/**
	 * Accessors are classed as methods for identifier purposes, matching the method icon returned
	 * by getElementIcon.
	 */
	@Override
	public ApexIdentifierType getIdentifierType() {
		return ApexIdentifierType.METHOD;
	}

	/**
	 * Walks up the tree to the closest enclosing property declaration, giving null when the
	 * accessor sits outside one.
	 */
	@Nullable
	public ApexPropertyDeclaration getPropertyDeclaration() {
		return IcPsiUtil.getParentOfType(this, ApexPropertyDeclaration.class);
	}

	/**
	 * Null because an accessor has no type node; getRawType, doGetExpressionType and
	 * getFullTypeName read the type from the property instead.
	 */
	@Override
	public ApexType getType() {
		return null;
	}

	@Override
	public String getRawType() {
		// Only this lookup checks for a missing property, giving null rather than dereferencing
		// it.
		ApexPropertyDeclaration declaration = getPropertyDeclaration();
		return declaration != null ? declaration.getRawType() : null;
	}

	@Override
	public ApexExpressionType doGetExpressionType() {
		return getPropertyDeclaration().getExpressionType();
	}

	@Override
	public String getFullTypeName() {
		return getPropertyDeclaration().getFullTypeName();
	}

	/**
	 * The accessor reuses the property's name node, so both report the same name.
	 */
	@Override
	public ApexNameIdentifier getNameIdentifier() {
		return getPropertyDeclaration().getNameIdentifier();
	}

	/**
	 * Navigation stays on the accessor itself instead of jumping to the property that supplies its
	 * name.
	 */
	@NotNull
	@Override
	public PsiElement getNavigationElement() {
		return this;
	}

	@Override
	public PsiElement getAnnotationsElement() {
		return null;
	}

	protected abstract ApexPropertyAccessorModifier getPropertyAccessorModifier();

	/**
	 * The accessor's modifier node, supplied by the subclass, serves as its modifiers element.
	 */
	@Override
	public PsiElement getModifiersElement() {
		return getPropertyAccessorModifier();
	}

	@Override
	public Icon getElementIcon() {
		return AllIcons.Nodes.Method;
	}

	@NotNull
	@Override
	public Visibility getVisibility() {
		// Without its own visibility modifier, an accessor takes the visibility of its property
		if (getVisibilityModifierElement() == null) {
			// For example, a get accessor with no modifier inside a public property reports public
			// visibility.
			ApexPropertyDeclaration parent = getPropertyDeclaration();
			if (parent != null) {
				return parent.getVisibility();
			}
		}
		// Reached when the accessor has its own modifier, or when there is no enclosing property
		// to inherit from.
		return super.getVisibility();
	}

	@Nullable
	public abstract ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

	@Override
	public PsiElement getFoldableElement() {
		// Folds the code block when it exists; an accessor without a body, such as a bare "get;",
		// folds as the whole element.
		ApexPropertyAccessorCodeBlock body = getPropertyAccessorCodeBlock();
		return body != null ? body : this;
	}

	/**
	 * An accessor body offers no nested fold regions of its own.
	 */
	@Override
	public PsiElement[] getFoldableChildren() {
		return NO_FOLDABLE_CHILDREN;
	}
}
