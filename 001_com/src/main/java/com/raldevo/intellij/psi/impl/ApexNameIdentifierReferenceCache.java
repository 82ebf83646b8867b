/*
 * Computes the references a name identifier contributes, for the PsiReferenceCache base class to
 * keep. Only method and interface-method declarations produce references. A method whose base
 * declaration full name is non-empty gets a reference to its own declaration. A method or
 * interface method whose base declarations ApexPsiUtil finds gets a derived reference to them.
 * Each reference spans the whole identifier text.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ApexNameIdentifierReferenceCache extends PsiReferenceCache {
	/**
	 * The identifier whose declaration is inspected, which ApexNameIdentifierMixin also passes in
	 * as the holder.
	 */
	final ApexNameIdentifierMixin mixin;

	ApexNameIdentifierReferenceCache(ApexNameIdentifierMixin mixin, PsiReferenceCache.PsiReferenceCacheHolder holder) {
		super(holder);
		this.mixin = mixin;
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		List<PsiReference> references = new LinkedList();

		// A dummy element yields an empty list without its declaration being looked up.
		if (!ApexPsiUtil.isDummy(this.mixin)) {
			ApexDeclaration declaration = this.mixin.getDeclaration();
			TextRange range;
			String baseDeclarationFullName;

			if ((declaration instanceof ApexMethodDeclaration)) {
				ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;

				// The base full name is only tested for emptiness, and the reference made here
				// targets the method's own declaration, not the base one.
				if ((StringUtil.isNotEmpty(baseDeclarationFullName = methodDeclaration.getBaseDeclarationFullName()))) {
					ApexDeclarationReference reference = new ApexDeclarationReference(
							this.mixin,
							new TextRange(0, this.mixin.getTextLength()),
							Collections.singletonList(declaration)
					);

					references.add(reference);
				}
			}

			List<? extends ApexDeclaration> baseDeclarations;

			// A method declaration can pass both checks, so it may end up with two references: the
			// self reference first, then the derived one. A null declaration fails every
			// instanceof test and leaves the list empty.
			if (((declaration instanceof ApexInterfaceMethodDeclaration)) || ((declaration instanceof ApexMethodDeclaration))) {
				if (!ContainerUtil.isEmpty(baseDeclarations = ApexPsiUtil.findBaseDeclarations(declaration))) {
					// The range runs from 0 to the text length, so a 6-character name gets the
					// range [0, 6).
					ApexDerivedDeclarationReference reference = new ApexDerivedDeclarationReference(
							this.mixin,
							new TextRange(0, this.mixin.getTextLength()),
							baseDeclarations
					);

					references.add(reference);
				}
			}
		}

		return references;
	}
}
