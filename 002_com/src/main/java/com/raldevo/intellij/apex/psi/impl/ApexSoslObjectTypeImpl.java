/*
 * Represents one object entry of a SOSL RETURNING list: a required sObject type with an optional
 * block of fields and clauses. Both are read from the wrapped AST children on each call.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoslObjectType;
import com.raldevo.intellij.apex.psi.ApexSoslObjectTypeFields;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslObjectTypeImpl extends ASTWrapperPsiElement implements ApexSoslObjectType {

	public ApexSoslObjectTypeImpl(@NotNull final ASTNode node) {
		super(node);
	}

	public void accept(@NotNull final ApexVisitor visitor) {
		visitor.visitSoslObjectType(this);
	}

	@Override
	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) {
			accept((ApexVisitor) visitor);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	@NotNull
	public ApexSobjectType getSobjectType() {
		// notNullChild turns a missing sObject type into an error instead of a null, so callers
		// need no null check but a tree lacking this child fails here.
		return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSobjectType.class));
	}

	@Override
	@Nullable
	public ApexSoslObjectTypeFields getSoslObjectTypeFields() {
		return PsiTreeUtil.getChildOfType(this, ApexSoslObjectTypeFields.class);
	}

}
