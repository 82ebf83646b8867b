/*
 * Operation part of a DML event; each getter returns its keyword element or null, so a non-null
 * getter shows which of insert, update, upsert, delete or undelete appears.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexDmlEventOperation extends PsiElement {

	@Nullable
	PsiElement getDelete();

	@Nullable
	PsiElement getInsert();

	@Nullable
	PsiElement getUndelete();

	@Nullable
	PsiElement getUpdate();

	@Nullable
	PsiElement getUpsert();

}
