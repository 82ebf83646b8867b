/*
 * PSI element for an Apex formal parameter, built either from a parsed AST node or from a stub,
 * with the rest of its behaviour inherited from ApexFormalParameterMixin. It adds visitor dispatch
 * and accessors for the parameter's direct children. The array bounds and the name are optional,
 * while the type and the modifiers are declared required.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVariableModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexFormalParameterStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFormalParameterImpl extends ApexFormalParameterMixin implements ApexFormalParameter {
	
	public ApexFormalParameterImpl(ASTNode node) {
		super(node);
	}

	public ApexFormalParameterImpl(ApexFormalParameterStub stub,
			IStubElementType stubElementType) {
		// Stub-backed constructor, for elements created from stub data rather than from an AST
		// node.
		super(stub, stubElementType);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitFormalParameter(this);
	}
	
	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor)
			accept((ApexVisitor) visitor);
		else
			super.accept(visitor);
	}

	@Override
	@Nullable
	public ApexArrayBounds getArrayBounds() {
		return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
	}

	@Override
	@Nullable
	public ApexNameIdentifier getNameIdentifier() {
		return PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
	}

	@Override
	@NotNull
	public ApexType getType() {
		// The type is declared non-null, so every parameter node is expected to carry a type
		// child, and notNullChild enforces that expectation.
		return notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
	}

	@Override
	@NotNull
	public ApexVariableModifiers getVariableModifiers() {
		// The modifiers child is held to the same non-null rule as the type, even though it can
		// contain no modifiers.
		return notNullChild(PsiTreeUtil.getChildOfType(this, ApexVariableModifiers.class));
	}

}
