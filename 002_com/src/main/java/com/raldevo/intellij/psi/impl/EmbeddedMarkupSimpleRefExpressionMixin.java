/*
 * Resolves a simple reference expression in embedded markup to what its identifier names,
 * producing references whose range covers only the identifier. doGetReferences first tries the
 * identifier as a member of the types of the preceding sibling expression (tryAsVariant). Only if
 * that gives nothing does it look the name up among identifiers accessible at this element
 * (tryAsIdentifier). Both helpers receive the same name and range and return an empty list rather
 * than null when nothing matches.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.EmbeddedMarkupAccessibleIdentifier;
import com.raldevo.intellij.completion.EmbeddedMarkupAccessibleIdentifierCollector;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.EmbeddedMarkupExpressionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupSimpleRefExpressionMixin extends PsiReferenceCacheHolderImpl
		implements EmbeddedMarkupSimpleRefExpression {

	public EmbeddedMarkupSimpleRefExpressionMixin(@NotNull ASTNode simpleRefExpression) {
		super(simpleRefExpression);
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		List<PsiReference> references = new LinkedList<>();

		EmbeddedMarkupIdentifier identifier = getIdentifier();
		String identifierName = identifier.getText();
		// The range is relative to this element, as IntelliJ reference ranges are: an identifier
		// starting 5 characters into this element with length 4 gives the range 5 to 9.
		int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, identifier);
		int endOffset = startOffset + identifier.getTextLength();
		TextRange textRange = new TextRange(startOffset, endOffset);

		ContainerUtil.addAllNotNull(references, tryAsVariant(identifierName, identifier, textRange));

		// Member resolution wins, so a member of the previous expression's type hides a same-named
		// identifier that would otherwise be accessible here.
		if (ContainerUtil.isEmpty(references)) {
			ContainerUtil.addAllNotNull(references, tryAsIdentifier(identifierName, identifier, textRange));
		}

		return references;
	}

	/**
	 * Treats the identifier as a member of the expression before it. Every type of that expression
	 * is tried, and each matching declaration becomes its own reference. No previous sibling, or
	 * no known type for it, gives an empty result.
	 */
	private Collection<? extends PsiReference> tryAsVariant(String identifierName, EmbeddedMarkupIdentifier identifier, TextRange textRange) {
		List<PsiReference> references = new LinkedList<>();

		EmbeddedMarkupExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(this,
				EmbeddedMarkupExpression.class);
		if (previousExpression != null) {
			Set<ApexExpressionType> previousExpressionTypes = EmbeddedMarkupExpressionUtil
					.getExpressionTypes(previousExpression);
			if (!ContainerUtil.isEmpty(previousExpressionTypes)) {
				for (ApexExpressionType previousExpressionType : previousExpressionTypes) {
					ApexTypeDeclaration typeDeclaration = previousExpressionType.getTypeDeclaration();
					// A type with no declaration contributes nothing, and accessibility is judged
					// from this element.
					Map<String, ApexDeclaration> bodyDeclarationsByName = typeDeclaration != null ?
							EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration, this) :
							Collections.emptyMap();
					for (ApexDeclaration declaration : bodyDeclarationsByName.values()) {
						// Getter methods are referenced by their property name without the "get"/"is" prefix
						String referenceText = declaration instanceof ApexMethodDeclaration && EmbeddedMarkupUtil.isGetterMethod((ApexMethodDeclaration) declaration) ?
								StringUtil.startsWithIgnoreCase(declaration.getName(), "get") ?
										"get" + identifierName : "is" + identifierName :
								identifierName;

						// For a getter the prefix is put back before matching: with identifier
						// Name and a getter getName, the text checked is getName; a getter named
						// isActive turns identifier Active into isActive.
						if (ApexLanguage.isReferenceToDeclaration(declaration, referenceText, this)) {
							references.add(new ApexDeclarationReference(this, identifier, textRange,
									Collections.singleton(declaration)));
						}
					}
				}
			}
		}

		return references;
	}

	/**
	 * Falls back to names visible here through the accessible-identifier collector. An Apex
	 * declaration target gets a declaration reference on the identifier. Any other non-null target
	 * gets a generic element reference that also carries the identifier's expression type. No
	 * identifier or no target yields an empty list.
	 */
	private Collection<? extends PsiReference> tryAsIdentifier(String identifierName, EmbeddedMarkupIdentifier identifier,
			TextRange textRange) {
		List<PsiReference> references = new LinkedList<>();

		EmbeddedMarkupAccessibleIdentifier accessibleIdentifier = EmbeddedMarkupAccessibleIdentifierCollector
				.getAccessibleIdentifier(this, identifierName);
		if (accessibleIdentifier != null) {
			PsiElement target = accessibleIdentifier.getTargetElement();
			if (target instanceof ApexDeclaration) {
				ApexDeclaration declaration = (ApexDeclaration) target;
				references.add(new ApexDeclarationReference(this, identifier, textRange, Collections.singleton(declaration)));
			}
			else if (target != null) {
				references.add(new PsiElementReference(this, textRange, Collections.singleton(target),
						accessibleIdentifier.getExpressionType()));
			}
		}

		return references;
	}
}
