/*
 * DML statement node holding its operand expressions plus nullable keyword elements for the
 * operation (insert, update, upsert, merge, delete, undelete) and for the as-user or as-system
 * mode; callers check which getter is non-null to learn the statement's form.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexDmlStatement extends ApexStatement {

	@NotNull
	List<ApexExpression> getExpressionList();

	@Nullable
	PsiElement getAsSystem();

	@Nullable
	PsiElement getAsUser();

	@Nullable
	PsiElement getDelete();

	@Nullable
	PsiElement getInsert();

	@Nullable
	PsiElement getMerge();

	@Nullable
	PsiElement getUndelete();

	@Nullable
	PsiElement getUpdate();

	@Nullable
	PsiElement getUpsert();

}
