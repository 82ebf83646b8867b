/*
 * Decides whether a declaration may be offered by combining syntactic conditions around the
 * completion point with the declaration's identifier type. The builder methods add element types
 * to sets and return this for chaining, and an empty set or a null current type imposes no
 * condition. evaluate first runs accept over the context, current, preceding, following and
 * existing element types. It then checks that the declaration's identifier type is one allowed by
 * the constructor, and finally calls a per-declaration hook that subclasses can override.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApexIdentifierTypeFilter
{
	/**
	 * An empty set accepts any context element; a non-empty set requires the context element's
	 * type to be one of these.
	 */
	private final Set<IElementType> contextElementTypes = new LinkedHashSet<IElementType>();
	/**
	 * Null means the current element's type is not checked.
	 */
	private IElementType currentElementType;
	private final Set<IElementType> beforeElementTypes = new LinkedHashSet<IElementType>();
	private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<IElementType>();
	private final Set<IElementType> afterElementTypes = new LinkedHashSet<IElementType>();
	private final Set<IElementType> existingElementTypes = new LinkedHashSet<IElementType>();
	/**
	 * The identifier types allowed by the constructor; the LinkedHashSet keeps their order and
	 * collapses duplicates.
	 */
	private final Set<ApexIdentifierType> identifierTypes;

	public ApexIdentifierTypeFilter(ApexIdentifierType... identifierTypes)
	{
		this.identifierTypes = new LinkedHashSet<ApexIdentifierType>(Arrays.asList(identifierTypes));
	}

	public ApexIdentifierTypeFilter inContext(IElementType... contextElementTypes)
	{
		this.contextElementTypes.addAll(Arrays.asList(contextElementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter currentElementType(IElementType currentElementType)
	{
		this.currentElementType = currentElementType;
		return this;
	}

	/**
	 * Stores into beforeElementTypes because "after X" means X must appear among the elements
	 * before the completion point; beforeInContext mirrors this with afterElementTypes.
	 */
	public ApexIdentifierTypeFilter afterInContext(IElementType... beforeElementTypes)
	{
		this.beforeElementTypes.addAll(Arrays.asList(beforeElementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter notAfterInContext(IElementType... notBeforeElementTypes)
	{
		this.notBeforeElementTypes.addAll(Arrays.asList(notBeforeElementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter beforeInContext(IElementType... afterElementTypes)
	{
		this.afterElementTypes.addAll(Arrays.asList(afterElementTypes));
		return this;
	}

	public ApexIdentifierTypeFilter ifPresent(IElementType... existingElementTypes)
	{
		this.existingElementTypes.addAll(Arrays.asList(existingElementTypes));
		return this;
	}

	/**
	 * All six conditions must hold. For example, with afterInContext(EQ) and
	 * notAfterInContext(DOT), preceding elements of types {IDENTIFIER, EQ} pass, while {EQ, DOT}
	 * fail. An empty exclusion set passes because containsAny returns false and the result is
	 * negated.
	 */
	protected boolean accept(PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
	        List<PsiElement> afterElements, Set<IElementType> existingElementTypes)
	{
		// The single context element is wrapped in a list so that it can reuse the same
		// type-matching helper as the element lists.
		return containsAny(Collections.singletonList(contextElement), contextElementTypes, true)
		        && equals(currentElementType, currentElement) && containsAll(beforeElements, beforeElementTypes, true)
		        && !containsAny(beforeElements, notBeforeElementTypes, false)
		        && containsAll(afterElements, afterElementTypes, true)
		        && containsAll(this.existingElementTypes, existingElementTypes, true);
	}

	private boolean equals(IElementType expectedElementType, PsiElement actualElement)
	{
		return expectedElementType == null || expectedElementType == ApexPsiUtil.getElementType(actualElement);
	}

	/**
	 * Every expected type must occur among the element types of the actual list. Elements without
	 * a type are ignored, and a null list passes.
	 */
	private boolean containsAll(List<PsiElement> actualElements, Set<IElementType> expectedElementTypes,
	        boolean emptyOkay)
	{
		if (ContainerUtil.isEmpty(expectedElementTypes))
		{
			return emptyOkay;
		}
		else if (actualElements != null)
		{
			Set<IElementType> actualElementTypes = new HashSet<IElementType>();

			for (PsiElement element : actualElements)
			{
				IElementType actualElementType = ApexPsiUtil.getElementType(element);

				if (actualElementType != null)
				{
					actualElementTypes.add(actualElementType);
				}
			}

			for (IElementType expectedElementType : expectedElementTypes)
			{
				if (!actualElementTypes.contains(expectedElementType))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * One match is enough. With non-empty expectations, a null list or no overlap yields false.
	 */
	private boolean containsAny(List<PsiElement> actualElements, Set<IElementType> expectedElementTypes,
	        boolean emptyOkay)
	{
		if (ContainerUtil.isEmpty(expectedElementTypes))
		{
			return emptyOkay;
		}
		else if (actualElements != null)
		{
			Set<IElementType> actualElementTypes = new HashSet<IElementType>();

			for (PsiElement element : actualElements)
			{
				IElementType actualElementType = ApexPsiUtil.getElementType(element);

				if (actualElementType != null)
				{
					actualElementTypes.add(actualElementType);
				}
			}

			for (IElementType expectedElementType : expectedElementTypes)
			{
				if (actualElementTypes.contains(expectedElementType))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Called with the configured ifPresent types first and the types present second. It returns
	 * false as soon as a present type is outside the configured set; for example, configured {DOT}
	 * with present {DOT, NEW} fails, and an empty configured set always passes.
	 */
	private boolean containsAll(Set<IElementType> expectedElementTypes, Set<IElementType> actualElementTypes,
	        boolean emptyOkay)
	{
		if (ContainerUtil.isEmpty(expectedElementTypes))
		{
			return emptyOkay;
		}
		else if (actualElementTypes != null)
		{
			for (IElementType actualElementType : actualElementTypes)
			{
				if (!expectedElementTypes.contains(actualElementType))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The declaration must not be null, since its identifier type is read once the syntactic check
	 * passes; if accept fails, the declaration is never touched.
	 */
	public boolean evaluate(PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
	        List<PsiElement> afterElements, Set<IElementType> existingElementTypes, ApexDeclaration declaration)
	{
		return this.accept(contextElement, currentElement, beforeElements, afterElements, existingElementTypes)
		        && this.evaluate(declaration.getIdentifierType()) && this.evaluate(declaration);
	}

	/**
	 * True if any of the given types is allowed; a call with no arguments returns false.
	 */
	protected boolean evaluate(ApexIdentifierType... identifierTypes)
	{
		for (ApexIdentifierType identifierType : identifierTypes)
		{
			if (this.identifierTypes.contains(identifierType))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Hook for subclasses to reject individual declarations; by default every declaration passes.
	 */
	protected boolean evaluate(ApexDeclaration declaration)
	{
		return true;
	}
}
