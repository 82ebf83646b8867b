/*
 * Offers completions after a dot inside a query expression, taken from the references around the
 * element just before that dot. getCompletedElement finds the element before the dot.
 * doGetCompletions then climbs to the outermost reference-cache holder above it. The two
 * getCompletions overloads keep only the variants whose PSI element is an SObject variable
 * declaration. Each call stands alone, with no shared state.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSObjectFieldVariantsCompletionRule extends ApexCompletionRule implements ApexTypes {
	public ApexSObjectFieldVariantsCompletionRule(String name) {
		super(name, ApexTypes.QUERY_EXPRESSION);
		// The rule fires right after a dot; afterInContext adds a second placement condition,
		// defined by the base rule class, for field names in a SOQL WHERE clause.
		after(DOT);
		afterInContext(SOBJECT_FIELD_NAME, IDENT, SOQL_WHERE_CLAUSE);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
	                                                PsiElement contextElement, PsiElement currentElement,
	                                                List<PsiElement> beforeElements, List<PsiElement> afterElements,
	                                                Set<IElementType> existingElementTypes) {
		List<ApexCompletion> completions = new LinkedList<>();

		PsiElement completedElement = getCompletedElement(contextElement, currentElement);
		// The search for the holder stops at contextElement; when no holder is found the rule
		// returns an empty list.
		PsiReferenceCache.PsiReferenceCacheHolder referenceHolder = ApexPsiUtil.getTopmostParentOfType(completedElement,
				PsiReferenceCache.PsiReferenceCacheHolder.class, contextElement);
		if (referenceHolder != null) {
			completions.addAll(getCompletions(referenceHolder.getReferences()));
		}

		return completions;
	}

	@Nullable
	private PsiElement getCompletedElement(@NotNull PsiElement contextElement, @NotNull PsiElement currentElement) {
		// Keeps elements inside contextElement that lie before the caret element and are neither
		// whitespace, error elements, nor elements containing errors, so an unfinished fragment
		// cannot be picked as the target.
		List<PsiElement> previousElements = ApexPsiUtil.collectElements(contextElement, new PsiElementFilter() {
			@Override
			public boolean isAccepted(PsiElement element) {
				return !(element instanceof PsiErrorElement) &&
						!PsiTreeUtil.hasErrorElements(element) &&
						!(element instanceof PsiWhiteSpace) &&
						ApexPsiUtil.isBefore(element, currentElement);
			}
		});

		// At least two entries are needed: the dot itself and the element it follows.
		if (previousElements.size() < 2) {
			return null;
		}

		PsiElement previousElement = previousElements.get(previousElements.size() - 1);
		IElementType previousElementType = ApexPsiUtil.getElementType(previousElement);
		// If the accepted list ends with an identifier and then a DOT, the identifier is returned;
		// if the caret follows anything other than a dot, there is no target.
		if (previousElementType != DOT) {
			return null;
		}

		PsiElement completedElement = previousElements.get(previousElements.size() - 2);

		return completedElement;
	}

	private List<ApexCompletion> getCompletions(PsiReference... references) {
		List<ApexCompletion> completions = new LinkedList<>();

		// A null varargs array yields an empty list instead of failing.
		if (references != null) {
			for (PsiReference reference : references) {
				completions.addAll(getCompletions(reference));
			}
		}

		return completions;
	}

	private List<ApexCompletion> getCompletions(PsiReference reference) {
		List<ApexCompletion> referenceCompletions = new LinkedList<>();

		// Variants that are not LookupElements are skipped, and so are lookups whose PSI element
		// is null or is not a variable declaration.
		for (Object variant : reference.getVariants()) {
			if (variant instanceof LookupElement) {
				LookupElement lookupElement = (LookupElement) variant;
				PsiElement element = lookupElement.getPsiElement();

				if ((element instanceof ApexVariableDeclaration) &&
						ApexLanguage.isSObjectTypeOrField((ApexVariableDeclaration) element)) {
					// Every kept variant gets the fixed priority 90 and uses its own lookup string
					// as the completion text.
					referenceCompletions.add(
							new ApexCompletion(lookupElement, lookupElement.getLookupString(), 90));
				}
			}
		}

		return referenceCompletions;
	}
}
