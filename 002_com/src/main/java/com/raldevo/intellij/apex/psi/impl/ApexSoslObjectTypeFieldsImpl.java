/*
 * Exposes the optional parts that may follow an object type in a SOSL RETURNING list: the field
 * list and the WHERE, ORDER BY, USING LISTVIEW, LIMIT and OFFSET clauses. Nothing is cached; each
 * getter searches the direct children of the wrapped AST node when called, so results follow the
 * current tree. A clause absent from the source yields null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslFields;
import com.raldevo.intellij.apex.psi.ApexSoslObjectTypeFields;
import com.raldevo.intellij.apex.psi.ApexSoslReturningLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoslReturningOffsetClause;
import com.raldevo.intellij.apex.psi.ApexSoslReturningOrderByClause;
import com.raldevo.intellij.apex.psi.ApexSoslReturningUsingListviewClause;
import com.raldevo.intellij.apex.psi.ApexSoslReturningWhereClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslObjectTypeFieldsImpl extends ASTWrapperPsiElement implements ApexSoslObjectTypeFields {

	public ApexSoslObjectTypeFieldsImpl(@NotNull final ASTNode node) {
		super(node);
	}

	public void accept(@NotNull final ApexVisitor visitor) {
		visitor.visitSoslObjectTypeFields(this);
	}

	@Override
	public void accept(@NotNull final PsiElementVisitor visitor) {
		// Routes Apex visitors to visitSoslObjectTypeFields and lets other visitors take the
		// default path.
		if (visitor instanceof ApexVisitor) {
			accept((ApexVisitor) visitor);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	@Nullable
	public ApexSoslFields getSoslFields() {
		// Only direct children are searched, not nested ones; with no field list the result is
		// null.
		return PsiTreeUtil.getChildOfType(this, ApexSoslFields.class);
	}

	@Override
	@Nullable
	public ApexSoslReturningLimitClause getSoslReturningLimitClause() {
		return PsiTreeUtil.getChildOfType(this, ApexSoslReturningLimitClause.class);
	}

	@Override
	@Nullable
	public ApexSoslReturningOffsetClause getSoslReturningOffsetClause() {
		return PsiTreeUtil.getChildOfType(this, ApexSoslReturningOffsetClause.class);
	}

	@Override
	@Nullable
	public ApexSoslReturningOrderByClause getSoslReturningOrderByClause() {
		return PsiTreeUtil.getChildOfType(this, ApexSoslReturningOrderByClause.class);
	}

	@Override
	@Nullable
	public ApexSoslReturningUsingListviewClause getSoslReturningUsingListviewClause() {
		return PsiTreeUtil.getChildOfType(this, ApexSoslReturningUsingListviewClause.class);
	}

	@Override
	@Nullable
	public ApexSoslReturningWhereClause getSoslReturningWhereClause() {
		// The getters are independent of each other and of call order; if several children match,
		// only the first is returned.
		return PsiTreeUtil.getChildOfType(this, ApexSoslReturningWhereClause.class);
	}

}
