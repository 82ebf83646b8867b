/*
 * Resolves a bare name in embedded markup to the declarations it refers to. References are built
 * lazily and cached per element by the referenceCache field. Its doGetReferences first looks the
 * name up as a member of the types of the nearest preceding sibling expression, and falls back to
 * the identifiers accessible from this element only when that finds nothing. Every reference spans
 * just the identifier's text, measured from this element's start.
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
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.EmbeddedMarkupExpressionUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupSimpleRefExpressionMixin extends ASTWrapperPsiElement
		implements EmbeddedMarkupSimpleRefExpression, PsiReferenceCacheHolder {
	/**
	 * Cache owned by this element; getReference and getReferences both read through it, so the
	 * lookups below run again only when the cached value is dropped.
	 */
	private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
		@Override
		protected Collection<? extends PsiReference> doGetReferences() {
			final List<PsiReference> list = new LinkedList<PsiReference>();
			final EmbeddedMarkupIdentifier identifier = getIdentifier();
			final String referent = identifier.getText();
			// Reference ranges are relative to this element, so the identifier's offset inside it
			// is needed; e.g. an identifier 4 characters long starting 2 characters in gives the
			// range 2..6.
			final int startOffsetInElement = ApexPsiUtil.getStartOffsetInAncestor(EmbeddedMarkupSimpleRefExpressionMixin.this, identifier);

			final int startOffset = startOffsetInElement;
			final int endOffset = startOffset + identifier.getTextLength();
			final TextRange range = new TextRange(startOffset, endOffset);

			ContainerUtil.addAllNotNull(list, tryAsVariant(referent, identifier, range));

			// The fallback runs only when no member matched, so a member of the preceding
			// expression's type wins over an accessible identifier of the same name.
			if (ContainerUtil.isEmpty(list)) {
				ContainerUtil.addAllNotNull(list, tryAsIdentifier(referent, identifier, range));
			}

			return list;
		}
	};

	public EmbeddedMarkupSimpleRefExpressionMixin(@NotNull ASTNode simpleRefExpression) {
		super(simpleRefExpression);
	}

	@Override
	public PsiReference getReference() {
		return referenceCache.getReference();
	}

	@NotNull
	@Override
	public PsiReference[] getReferences() {
		final PsiReference[] references = referenceCache.getReferences();

		return references;
	}

	// Only fields and getters are matched; setters are not resolved
	final Collection<? extends PsiReference> tryAsVariant(final String referent, final EmbeddedMarkupIdentifier identifier, TextRange range) {
		final List<PsiReference> list = new LinkedList<PsiReference>();
		// With no preceding sibling expression there is no type to search, and an empty list is
		// returned.
		final EmbeddedMarkupExpression prevExpression = PsiTreeUtil.getPrevSiblingOfType(this, EmbeddedMarkupExpression.class);

		if (prevExpression != null) {
			final Set<ApexExpressionType> apexExpressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(prevExpression);

			if (!ContainerUtil.isEmpty(apexExpressionTypes)) {
				for (ApexExpressionType apexExpressionType : apexExpressionTypes) {
					final ApexTypeDeclaration typeDeclaration = apexExpressionType.getTypeDeclaration();
					// A type without a declaration contributes no members.
					final Map<String, ApexDeclaration> bodyDeclarations = (typeDeclaration != null) ?
							EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration, this) : Collections.<String, ApexDeclaration>emptyMap();

					for (final ApexDeclaration bodyDeclaration : bodyDeclarations.values()) {
						// Getter methods are compared against the referent with a prefix added:
						// "get" when the method name starts with get in any case, otherwise "is";
						// e.g. referent "active" becomes "getactive" for a getter named getActive.
						// Fields and other declarations use the referent unchanged.
						final String referentAdjusted = bodyDeclaration instanceof ApexMethodDeclaration &&
								EmbeddedMarkupUtil.isGetterMethod((ApexMethodDeclaration)bodyDeclaration) ?
										(StringUtil.startsWithIgnoreCase(bodyDeclaration.getName(), "get") ? "get" + referent : "is" + referent) :
										referent;

						// Each matching declaration adds its own reference, so a name that matches
						// in several types yields several references, which getReference later
						// combines.
						if (ApexLanguage.isReferenceToDeclaration(bodyDeclaration, referentAdjusted, this)) {
							list.add(
									new ApexDeclarationReference(
											this,
											identifier,
											range,
											Collections.singleton(bodyDeclaration)));
						}
					}
				}
			}
		}
		return list;
	}

	final Collection<? extends PsiReference> tryAsIdentifier(final String referent, final EmbeddedMarkupIdentifier identifier, TextRange range) {
		final List<PsiReference> list = new LinkedList<PsiReference>();
		// Looks the referent up among the identifiers accessible from this element; null means
		// nothing by that name is reachable, and the list stays empty.
		final EmbeddedMarkupAccessibleIdentifier accessibleIdentifier = EmbeddedMarkupAccessibleIdentifierCollector.getAccessibleIdentifier(this, referent);

		if (accessibleIdentifier != null) {
			final PsiElement actualResolve = accessibleIdentifier.getTargetElement();

			// Apex declarations get a declaration reference tied to the identifier. Any other
			// non-null target gets a generic element reference carrying the identifier's
			// expression type, and a null target adds nothing.
			if (actualResolve instanceof ApexDeclaration) {
				final ApexDeclaration declaration = (ApexDeclaration)actualResolve;
				list.add(
						new ApexDeclarationReference(
								this,
								identifier,
								range,
								Collections.singleton(declaration)));
			} else if (actualResolve != null) {
				list.add(
						new PsiElementReference(
								this,
								range,
								Collections.singleton(actualResolve),
								accessibleIdentifier.getExpressionType()));
			}
		}
		return list;
	}
}
