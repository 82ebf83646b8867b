/*
 * Supplies the map-collection element's access to its `Map` keyword token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexMapCollection;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexMapCollectionMixin extends ASTWrapperPsiElement implements ApexMapCollection {

	public ApexMapCollectionMixin(@NotNull ASTNode mapCollection) {

		super(mapCollection);
	}

	@Override
	@NotNull
	public PsiElement getMap() {

		// findNotNullChildByType requires the MAP token to be present as a direct child of this
		// node.
		PsiElement map = findNotNullChildByType(ApexTypes.MAP);
		return map;
	}
}
