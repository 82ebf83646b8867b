/*
 * Decides whether a declaration may be offered for completion at a given spot by checking the
 * syntax around the caret against element types set through chained builder calls. The builder
 * methods only add to sets or set one field and then return the same object, so they can be
 * chained in any order before evaluate is called. evaluate runs the placement checks in accept,
 * then requires the declaration's identifier type to be one of the types given to the constructor,
 * and finally runs an overridable hook for each declaration.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApexIdentifierTypeFilter {
	private final Set<IElementType> contextElementTypes = new LinkedHashSet<>();
	private IElementType currentElementType;
	/**
	 * Filled by afterInContext: every type here must occur among the elements before the caret.
	 */
	private final Set<IElementType> beforeElementTypes = new LinkedHashSet<>();
	/**
	 * Filled by notAfterInContext: none of these types may occur among the elements before the
	 * caret.
	 */
	private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<>();
	/**
	 * Filled by beforeInContext: every type here must occur among the elements after the caret.
	 */
	private final Set<IElementType> afterElementTypes = new LinkedHashSet<>();
	/**
	 * Filled by ifPresent and compared with the caller's set of types already present in the
	 * surrounding code.
	 */
	private final Set<IElementType> existingElementTypes = new LinkedHashSet<>();
	/**
	 * Copied from the constructor arguments; with none given, evaluate never accepts a declaration
	 * because the membership loop finds no match.
	 */
	private final Set<ApexIdentifierType> identifierTypes;

	public ApexIdentifierTypeFilter(ApexIdentifierType... identifierTypes) {
		this.identifierTypes = new LinkedHashSet<>(Arrays.asList(identifierTypes));
	}

	public ApexIdentifierTypeFilter inContext(IElementType... elementTypes) {
		contextElementTypes.addAll(Arrays.asList(elementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter currentElementType(IElementType elementType) {
		currentElementType = elementType;
		return this;
	}

	public ApexIdentifierTypeFilter afterInContext(IElementType... elementTypes) {
		beforeElementTypes.addAll(Arrays.asList(elementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter notAfterInContext(IElementType... elementTypes) {
		notBeforeElementTypes.addAll(Arrays.asList(elementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter beforeInContext(IElementType... elementTypes) {
		afterElementTypes.addAll(Arrays.asList(elementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter ifPresent(IElementType... elementTypes) {
		existingElementTypes.addAll(Arrays.asList(elementTypes));
		return this;
	}

	/**
	 * Each check passes when its set was never configured, so an unconfigured filter accepts any
	 * placement. With inContext(A) and afterInContext(B), a context element of type A with
	 * previous elements [X, B] passes, but [X] alone fails.
	 */
	protected boolean accept(PsiElement contextElement, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingElementTypes) {
		return containsAny(Collections.singletonList(contextElement), contextElementTypes, true)
				&& equals(currentElementType, element)
				&& containsAll(previousElements, beforeElementTypes, true)
				&& !containsAny(previousElements, notBeforeElementTypes, false)
				&& containsAll(nextElements, afterElementTypes, true)
				&& containsAll(this.existingElementTypes, existingElementTypes, true);
	}

	/**
	 * A null configured type matches any element.
	 */
	private boolean equals(IElementType elementType, PsiElement element) {
		return elementType == null || elementType == ApexPsiUtil.getElementType(element);
	}

	/**
	 * With no expected types the result is nullResult, and a null element list also passes.
	 * Otherwise the element types are gathered, skipping elements whose type is null, and every
	 * expected type must be among them.
	 */
	private boolean containsAll(List<PsiElement> elements, Set<IElementType> expectedElementTypes, boolean nullResult) {
		if (ContainerUtil.isEmpty(expectedElementTypes)) {
			return nullResult;
		} else if (elements != null) {
			Set<IElementType> actualElementTypes = new HashSet<>();

			for (PsiElement element : elements) {
				IElementType elementType = ApexPsiUtil.getElementType(element);
				if (elementType != null) {
					actualElementTypes.add(elementType);
				}
			}

			for (IElementType elementType : expectedElementTypes) {
				if (!actualElementTypes.contains(elementType)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * With no expected types the result is nullResult, which each caller chooses: true for the
	 * context check, and false for the forbidden-types check so that its negation passes. A null
	 * element list gives false; otherwise one matching type is enough.
	 */
	private boolean containsAny(List<PsiElement> elements, Set<IElementType> expectedElementTypes, boolean nullResult) {
		if (ContainerUtil.isEmpty(expectedElementTypes)) {
			return nullResult;
		} else if (elements != null) {
			Set<IElementType> actualElementTypes = new HashSet<>();

			for (PsiElement element : elements) {
				IElementType elementType = ApexPsiUtil.getElementType(element);
				if (elementType != null) {
					actualElementTypes.add(elementType);
				}
			}

			for (IElementType elementType : expectedElementTypes) {
				if (actualElementTypes.contains(elementType)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Unlike the list overload, emptiness is judged on the first set. An empty first set yields
	 * nullResult; otherwise every member of the second set must be in the first, and a null second
	 * set passes. In accept, the first set is this filter's ifPresent types and the second is the
	 * caller's set.
	 */
	private boolean containsAll(Set<IElementType> actualElementTypes, Set<IElementType> expectedElementTypes, boolean nullResult) {
		if (ContainerUtil.isEmpty(actualElementTypes)) {
			return nullResult;
		} else if (expectedElementTypes != null) {
			for (IElementType elementType : expectedElementTypes) {
				if (!actualElementTypes.contains(elementType)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * The checks short-circuit in order, so the identifier type and the declaration hook are
	 * consulted only after the placement checks pass; declaration must be non-null by then.
	 */
	public boolean evaluate(PsiElement contextElement, PsiElement element, List<PsiElement> previousElements, List<PsiElement> nextElements, Set<IElementType> existingElementTypes, ApexDeclaration declaration) {
		return accept(contextElement, element, previousElements, nextElements, existingElementTypes)
				&& evaluate(declaration.getIdentifierType())
				&& evaluate(declaration);
	}

	/**
	 * Returns true as soon as any given type is among those passed to the constructor; an empty
	 * argument list gives false.
	 */
	protected boolean evaluate(ApexIdentifierType... identifierTypes) {
		for (ApexIdentifierType identifierType : identifierTypes) {
			if (this.identifierTypes.contains(identifierType)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Hook for subclasses to reject individual declarations; the default accepts every one.
	 */
	protected boolean evaluate(ApexDeclaration declaration) {
		return true;
	}
}
