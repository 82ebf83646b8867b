/*
 * DML trigger event node pairing a required timing element, before or after, with an optional
 * operation element such as insert or delete.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexDmlEvent extends PsiElement {

	@Nullable
	ApexDmlEventOperation getDmlEventOperation();

	@NotNull
	ApexDmlEventTiming getDmlEventTiming();

}
