/*
 * Deprecated annotation node whose getDeprecated returns the keyword element, declared non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexDeprecatedAnnotation extends ApexAnnotation {

	@NotNull
	PsiElement getDeprecated();

}
