/*
 * Resolves an sObject type name in embedded markup to the Apex class declarations it refers to.
 * The element text is made namespace-relative and looked up in the sObject short-name index within
 * this element's search scope. Each candidate is then confirmed with
 * ApexLanguage.isReferenceToDeclaration against the text as written. All confirmed candidates
 * share one reference over the whole element, so the name can resolve to several declarations;
 * with none, the list is empty.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupSobjectTypeMixin extends PsiReferenceCacheHolderImpl
		implements EmbeddedMarkupSobjectType {

	public EmbeddedMarkupSobjectTypeMixin(@NotNull ASTNode sobjectType) {
		super(sobjectType);
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		List<PsiReference> references = new LinkedList<>();

		Project project = getProject();
		String sobjectTypeName = getText();
		// Only the index lookup uses the namespace-relative form; the confirmation below uses the
		// original text.
		String namespaceRelativeSobjectTypeName = ApexLanguage.toNamespaceRelativeName(project, sobjectTypeName);
		GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
		List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE
				.findSObjectTypes(namespaceRelativeSobjectTypeName, project, searchScope);
		if (!ContainerUtil.isEmpty(sobjectTypes)) {
			List<ApexClassDeclaration> matchingSobjectTypes = new LinkedList<>();
			for (ApexClassDeclaration sobjectType : sobjectTypes) {
				// Index hits are only candidates, and this check drops those the written name does
				// not actually refer to.
				if (ApexLanguage.isReferenceToDeclaration(sobjectType, sobjectTypeName, this)) {
					matchingSobjectTypes.add(sobjectType);
				}
			}

			if (!ContainerUtil.isEmpty(matchingSobjectTypes)) {
				// Offset 0 to the text length makes the range the whole element.
				TextRange textRange = new TextRange(0, getTextLength());
				references.add(new ApexDeclarationReference(this, textRange, matchingSobjectTypes));
			}
		}

		return references;
	}
}
