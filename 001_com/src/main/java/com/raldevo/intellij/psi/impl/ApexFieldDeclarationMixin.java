/*
 * Provides the PSI behaviour of an Apex field declaration, which can be built from a parsed AST
 * node or from a stub. getVariableDeclarations reads the declared variables from the stub's
 * children when a stub is present, and otherwise from the parsed list. The name identifier and the
 * element icon both come from the first of those variables. The expression type comes from the
 * declared type, and the annotations and modifiers elements are handed to the base class. Icon
 * flags gain extra bits for the final and static modifiers.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexFieldDeclarationStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexFieldDeclarationMixin extends ApexDeclarationMixin<ApexFieldDeclarationStub> implements ApexFieldDeclaration {
	public ApexFieldDeclarationMixin(@NotNull final ASTNode fieldDeclaration) {
		super(fieldDeclaration);
	}

	public ApexFieldDeclarationMixin(final ApexFieldDeclarationStub stub, final IStubElementType type) {
		super(stub, type);
	}

	public String getDeclarationTypeName() {
		return LangBundle.message("java.terms.field");
	}

	public ApexIdentifierType getIdentifierType() {
		return ApexIdentifierType.VARIABLE;
	}

	/**
	 * Yields null when the declaration has no type node, for example in incomplete source.
	 */
	public ApexExpressionType doGetExpressionType() {
		final ApexType type = getType();
		return type != null ? type.getExpressionType() : null;
	}

	/**
	 * For `Integer a, b;` this is the identifier of `a`; it is null when the declaration holds no
	 * variables.
	 */
	public ApexNameIdentifier getNameIdentifier() {
		final ApexVariableDeclaration variableDeclaration = getFirstVariableDeclaration();
		return variableDeclaration != null ? variableDeclaration.getNameIdentifier() : null;
	}

	protected PsiElement getAnnotationsElement() {
		return getFieldAnnotations();
	}

	protected PsiElement getModifiersElement() {
		return getFieldModifiers();
	}

	public List<ApexVariableDeclaration> getVariableDeclarations() {
		// When a stub exists, the variables are taken from stub children of type
		// VARIABLE_DECLARATION and wrapped by Arrays.asList, which gives a fixed-size list;
		// otherwise the parsed list is returned.
		final ApexFieldDeclarationStub stub = getStub(this);
		if (stub != null) {
			final ApexVariableDeclaration[] variableDeclarations = stub.getChildrenByType(VARIABLE_DECLARATION, TypedArrayFactory.getInstance(ApexVariableDeclaration.class));
			return Arrays.asList(variableDeclarations);
		} else {
			return getVariableDeclarationList();
		}
	}

	@Nullable
	private ApexVariableDeclaration getFirstVariableDeclaration() {
		// Works in both stub and AST mode because it goes through getVariableDeclarations rather
		// than the parsed list.
		final List<?extends ApexVariableDeclaration> list = getVariableDeclarations();
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * The bits are ORed into the incoming flags, so any other bits are kept, and a static final
	 * field gets both bits.
	 */
	protected int setElementIconFlags(int flags) {
		if (hasModifier(FINAL)) {
			// final icon flag
			flags |= 0x400;
		}
		if (hasModifier(STATIC)) {
			// static icon flag
			flags |= 0x200;
		}
		return flags;
	}

	public Icon getElementIcon() {
		final ApexVariableDeclaration variableDeclaration = getFirstVariableDeclaration();
		// Falls back to the generic field icon when no variable declaration is present.
		return variableDeclaration != null ? variableDeclaration.getIcon(false) : RaldeVoIcons.FIELD_ICON;
	}
}
