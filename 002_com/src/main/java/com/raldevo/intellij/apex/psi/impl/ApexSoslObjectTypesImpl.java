/*
 * Groups the object-type entries of a SOSL RETURNING list and hands them out as a list gathered
 * from the direct children of the wrapped node. Apex visitors are dispatched to their specific
 * callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslObjectType;
import com.raldevo.intellij.apex.psi.ApexSoslObjectTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoslObjectTypesImpl extends ASTWrapperPsiElement implements ApexSoslObjectTypes {

	public ApexSoslObjectTypesImpl(@NotNull final ASTNode node) {
		super(node);
	}

	public void accept(@NotNull final ApexVisitor visitor) {
		visitor.visitSoslObjectTypes(this);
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
	public List<ApexSoslObjectType> getSoslObjectTypeList() {
		// Entries come back in source order; with no entries the list is empty rather than null.
		return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslObjectType.class);
	}

}
