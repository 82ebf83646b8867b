/*
 * Drives the introduce-variable refactoring for Apex, passing the preferred variable form of
 * identifiers to the base handler. It decides in which part of the tree occurrences of the
 * selected expression are searched, and creates the in-place variable introducer. The occurrence
 * scope starts at the enclosing method, property accessor or trigger. It is then narrowed so that
 * it never reaches beyond where the declarations the expression refers to live.
 */
package com.raldevo.intellij.apex.refactoring.introduce.variable;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.refactoring.introduce.AbstractApexInplaceIntroduceHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIntroduceVariableHandler
		extends
		AbstractApexInplaceIntroduceHandler<ApexLocalVariableDeclaration> {

	/**
	 * These element types are where a local variable's lifetime can begin: methods, property
	 * getters and setters, and triggers.
	 */
	private final static Set<IElementType> LOCAL_VARIABLE_SCOPE_ELEMENT_TYPES = new HashSet<>(
			Arrays.asList(ApexTypes.METHOD_DECLARATION,
					ApexTypes.PROPERTY_READ_ACCESSOR,
					ApexTypes.PROPERTY_WRITE_ACCESSOR,
					ApexTypes.TRIGGER_DECLARATION));

	public ApexIntroduceVariableHandler() {
		super(ApexIdentifierType.VARIABLE.getPreferredForm());
	}

	@Override
	@Nullable
	protected PsiElement getOccurrenceScope(@NotNull PsiElement element) {
		// The nearest enclosing element of one of those types is preferred; only outside all of
		// them does the nearest declaration owner become the scope.
		PsiElement occurrenceScope = IcPsiUtil.getParentOfType(element, null,
				LOCAL_VARIABLE_SCOPE_ELEMENT_TYPES);

		if (occurrenceScope == null) {
			occurrenceScope = IcPsiUtil.getParentOfType(element,
					ApexDeclarationOwner.class, false);
		}

		/*
		 * If any of the references in the element resolve to declarations
		 * whose owner is nested within the occurrence scope, then the
		 * occurrence scope is narrowed to that owner.
		 */
		if (occurrenceScope != null) {
			// Every reference-holding element inside the selected expression is examined,
			// including nested ones.
			Collection<PsiReferenceCache.PsiReferenceCacheHolder> referenceCacheHolders = PsiTreeUtil
					.collectElementsOfType(element,
							PsiReferenceCache.PsiReferenceCacheHolder.class);
			for (PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder : referenceCacheHolders) {
				PsiReference[] references = referenceCacheHolder.getReferences();
				for (PsiReference reference : references) {
					if (reference instanceof ApexDeclarationReference) {
						ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
						Collection<? extends ApexDeclaration> declarations = declarationReference
								.getDeclarations();

						// Unresolved references carry no declarations and cannot narrow the scope.
						if (ContainerUtil.isEmpty(declarations)) {
							continue;
						}

						for (ApexDeclaration declaration : declarations) {
							ApexDeclarationOwner declarationScope = IcPsiUtil
									.getParentOfType(declaration,
											ApexDeclarationOwner.class, false);
							// The strict ancestor test narrows only to owners lying strictly
							// inside the current scope. Each narrowing becomes the base for later
							// checks, so the deepest owner wins. For example, an expression using
							// a variable whose owner is a block inside the method is scoped to
							// that block, and occurrences outside it are not offered.
							if (PsiTreeUtil.isAncestor(occurrenceScope,
									declarationScope, true)) {
								occurrenceScope = declarationScope;
							}
						}
					}
				}
			}
		}

		return occurrenceScope;
	}

	@NotNull
	@Override
	protected ApexInplaceVariableIntroducer getInplaceIntroducer(
			OccurrencesChooser.ReplaceChoice replaceChoice, @NotNull Project project,
			@NotNull Editor editor, @NotNull ApexExpression expression,
			ApexExpression[] occurrences) {
		// The user's occurrence choice becomes the replace-all flag of the introducer.
		ApexInplaceVariableIntroducer introducer = new ApexInplaceVariableIntroducer(
				project, editor, expression, occurrences,
				replaceChoice.isAll());

		return introducer;
	}

}
