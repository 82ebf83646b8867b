/*
 * Completes the member after a dot in a SOQL query expression, keeping only resolved variants that
 * are SObject types or fields. It locates the element just before the trailing dot and climbs,
 * within the root, to the outermost reference-cache holder above it. It then asks every reference
 * held there for its variants. A variant is kept only when it is a lookup element backed by a
 * variable declaration that ApexLanguage reports as an SObject type or field, and it gets priority
 * 90.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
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

	public ApexSObjectFieldVariantsCompletionRule(String ruleName) {
		super(ruleName, ApexTypes.QUERY_EXPRESSION);
		// The rule applies only to positions after a dot token, and the afterInContext types add
		// further preceding-context conditions.
		after(DOT);
		afterInContext(ApexTypes.SOBJECT_FIELD_NAME,
				ApexTypes.IDENT,
				SOQL_WHERE_CLAUSE);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement root, PsiElement currentPosition, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> expectedTypes) {
		List<ApexCompletion> completions = new LinkedList<>();

		PsiElement completedElement = getCompletedElement(root, currentPosition);
		// If no reference-cache holder is found up to the root, the list stays empty.
		PsiReferenceCacheHolder completedReferenceHolder = ApexPsiUtil.getTopmostParentOfType(completedElement, PsiReferenceCacheHolder.class, false, root);
		if (completedReferenceHolder != null) {
			completions.addAll(getCompletions(completedReferenceHolder.getReferences()));
		}

		return completions;
	}

	@Nullable
	private PsiElement getCompletedElement(@NotNull PsiElement root, @NotNull final PsiElement currentPosition) {

		// Collects elements before the caret that are not whitespace, not error elements and
		// contain no errors. The nested ifs must all pass for an element to be accepted.
		List<PsiElement> elements = ApexPsiUtil.collectElements(root, new PsiElementFilter() {

			@Override
			public boolean isAccepted(PsiElement element) {
				if (!(element instanceof PsiErrorElement))
					if (!PsiTreeUtil.hasErrorElements(element))
						if (!(element instanceof PsiWhiteSpace))
							if (ApexPsiUtil.isBefore(element, currentPosition))
								return true;
				return false;
			}
		});

		// With fewer than two accepted elements there cannot be a dot preceded by something.
		if (elements.size() < 2) {
			return null;
		}

		PsiElement last = elements.get(elements.size() - 1);
		IElementType type = ApexPsiUtil.getElementType(last);
		// For text ending in "acc." the dot is the last accepted element, and the element
		// collected just before it is the one returned.
		if (type != DOT) {
			return null;
		}

		PsiElement previous = elements.get(elements.size() - 2);
		return previous;
	}

	private List<ApexCompletion> getCompletions(PsiReference... references) {
		List<ApexCompletion> completions = new LinkedList<>();
		// A null reference array yields an empty list rather than an exception.
		if (references != null) {
			for (PsiReference reference : references) {
				completions.addAll(getCompletions(reference));
			}
		}
		return completions;
	}

	private List<ApexCompletion> getCompletions(PsiReference reference) {
		List<ApexCompletion> completions = new LinkedList<>();

		for (Object v : reference.getVariants()) {
			if (v instanceof LookupElement) {
				LookupElement l = (LookupElement) v;
				PsiElement element = l.getPsiElement();
				if (element instanceof ApexVariableDeclaration) {
					ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) element;
					// Plain string variants and variants not backed by a variable declaration are
					// dropped. Kept ones use priority 90, against 10 in the namespace rule.
					if (ApexLanguage.isSObjectTypeOrField(variableDeclaration)) {
						completions.add(new ApexCompletion(l, l.getLookupString(), 90));
					}
				}
			}
		}

		return completions;
	}
}
