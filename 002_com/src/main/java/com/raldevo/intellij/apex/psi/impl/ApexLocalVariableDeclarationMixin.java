/*
 * Represents one local variable declaration, such as `Integer a = 1, b;`, built either from a
 * parsed tree node or from an index stub. It always reports itself as a local declaration, never a
 * member declaration, with kind "variable". Its name and icon come from the first variable
 * declarator. Its raw type and expression type come from the type reference. The declarator list
 * is read from the stub's children when a stub is present, and from the parsed tree otherwise, so
 * the name and the icon work on both paths.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexLocalVariableDeclarationStub;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexLocalVariableDeclarationMixin extends ApexDeclarationMixin<ApexLocalVariableDeclarationStub> implements ApexLocalVariableDeclaration {

	public ApexLocalVariableDeclarationMixin(@NotNull ASTNode node) {

		super(node);
	}

	/**
	 * Used when the element is rebuilt from indexed stub data instead of from the parsed tree.
	 */
	public ApexLocalVariableDeclarationMixin(ApexLocalVariableDeclarationStub stub, IStubElementType type) {

		super(stub, type);
	}

	@Override
	public boolean isMemberDeclaration() {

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

	/**
	 * Casts the inherited result so callers get an ApexClassDeclaration without casting it
	 * themselves.
	 */
	@Override
	public ApexClassDeclaration getContainingTypeDeclaration() {

		return (ApexClassDeclaration) super.getContainingTypeDeclaration();
	}

	@Override
	public ApexIdentifierType getIdentifierType() {

		return ApexIdentifierType.VARIABLE;
	}

	@Nullable
	@Override
	public String getRawType() {

		// Gives the type exactly as written, e.g. "List<String>" for `List<String> xs;`, or null
		// when there is no type element.
		ApexType theTypeRef = getType();
		return theTypeRef != null ? theTypeRef.getText() : null;
	}

	@Nullable
	@Override
	public ApexExpressionType doGetExpressionType() {

		// Resolves the declared type with this declaration as the resolution context.
		ApexType theTypeRef = getType();
		return theTypeRef != null ? theTypeRef.getExpressionType(this) : null;
	}

	@Nullable
	@Override
	public ApexNameIdentifier getNameIdentifier() {

		// For `Integer a, b;` the name is `a`, because only the first declarator is consulted.
		ApexVariableDeclaration theDecl = getFirstVariableDeclaration();
		return theDecl != null ? theDecl.getNameIdentifier() : null;
	}

	@Nullable
	@Override
	public PsiElement getAnnotationsElement() {

		return null;
	}

	@Nullable
	@Override
	public PsiElement getModifiersElement() {

		return null;
	}

	public List<ApexVariableDeclaration> getVariableDeclarations() {

		// The stub path reads declarator stubs directly, so the syntax tree need not be loaded;
		// the result is a fixed-size list.
		ApexLocalVariableDeclarationStub theStub = getStub(this);
		if (theStub != null) {
			return Arrays.asList((ApexVariableDeclaration[]) theStub.getChildrenByType(VARIABLE_DECLARATION, TypedArrayFactory.getInstance(ApexVariableDeclaration.class)));
		} else {
			return getVariableDeclarationList();
		}
	}

	@Nullable
	private ApexVariableDeclaration getFirstVariableDeclaration() {

		List<ApexVariableDeclaration> theDecls = getVariableDeclarations();
		// An empty declarator list yields null, which getNameIdentifier and getElementIcon both
		// handle.
		return theDecls.size() > 0 ? theDecls.get(0) : null;
	}

	@Override
	protected int setElementIconFlags(int flags) {

		// icon flag bits for final and static variables
		if (hasModifier(FINAL)) {
			// The bits are OR-ed into the incoming flags, so earlier bits are kept; starting from
			// 0, a final static variable ends with 0x600.
			flags |= 0x400;
		}
		if (hasModifier(STATIC)) {
			flags |= 0x200;
		}
		return flags;
	}

	@Override
	public Icon getElementIcon() {

		ApexVariableDeclaration theDecl = getFirstVariableDeclaration();
		// Falls back to the generic variable icon when there is no declarator to ask.
		return theDecl != null ? theDecl.getIcon(false) : AllIcons.Nodes.Variable;
	}
}
