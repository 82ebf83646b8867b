/*
 * Timing part of a DML event; getBefore and getAfter each return their keyword element or null
 * when absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexDmlEventTiming extends PsiElement {

	@Nullable
	PsiElement getAfter();

	@Nullable
	PsiElement getBefore();

}
