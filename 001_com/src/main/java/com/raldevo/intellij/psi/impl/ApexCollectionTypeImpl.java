/*
 * PSI element for a collection type: it routes Apex visitors to visitCollectionType and finds
 * whichever list, map or set child is present, while shared behaviour sits in
 * ApexCollectionTypeMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexListCollection;
import com.raldevo.intellij.psi.ApexMapCollection;
import com.raldevo.intellij.psi.ApexSetCollection;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCollectionTypeImpl extends ApexCollectionTypeMixin implements ApexCollectionType {

    public ApexCollectionTypeImpl(final ASTNode collectionType) {
        super(collectionType);
    }


	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Visitors that are not ApexVisitor fall back to the default dispatch.
		if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitCollectionType(this);
		else super.accept(visitor);
	}
	
	@Override
	@Nullable
	public ApexListCollection getListCollection() {
		// Each getter returns null when that collection kind is absent.
		return findChildByClass(ApexListCollection.class);
	}
	
	@Override
	@Nullable
	public ApexMapCollection getMapCollection() {
		return findChildByClass(ApexMapCollection.class);
	}
	
	@Override
	@Nullable
	public ApexSetCollection getSetCollection() {
		return findChildByClass(ApexSetCollection.class);
	}

}
