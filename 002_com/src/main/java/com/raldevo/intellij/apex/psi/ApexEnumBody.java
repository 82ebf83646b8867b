/*
 * Body of an enum declaration, holding its constants in a non-null list that is empty when none
 * are declared.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexEnumBody extends PsiElement {

	@NotNull
	List<ApexEnumConstant> getEnumConstantList();

}
