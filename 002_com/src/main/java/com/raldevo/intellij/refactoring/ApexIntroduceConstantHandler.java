/*
 * Drives the introduce-constant refactoring for Apex, passing "Constant" to the base handler.
 * Selected expressions are filtered to those judged able to become constants by resolving the
 * references inside them. Occurrences are searched in the body of the file's class, and the
 * in-place constant introducer is created with the user's replace-all choice.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIntroduceConstantHandler
		extends
		AbstractApexInplaceIntroduceHandler<ApexFieldDeclaration> {

	public ApexIntroduceConstantHandler() {
		super("Constant");
	}

	@Override
	@NotNull
	protected List<ApexExpression> getSelectedExpressions(
			@NotNull Editor editor, @NotNull PsiFile file) {
		// Candidates from the base handler that fail the constant check are removed from the
		// returned list.
		List<ApexExpression> selectedExpressions = super
				.getSelectedExpressions(editor, file);
		selectedExpressions
				.removeIf(expression -> !isValidForConstant(expression));

		return selectedExpressions;
	}

	/**
	 * This method determines whether the specified {@code expression} can be
	 * extracted into a constant.
	 * 
	 * @param expression the expression to check
	 * 
	 * @return true if the specified {@code expression} is valid for a constant.
	 */
	private static boolean isValidForConstant(@NotNull PsiElement expression) {
		// The check resolves every reference found in the expression. An expression with no
		// references, such as a literal, passes. The first resolved declaration that is a type, an
		// enum constant or static ends the whole check with true. A non-static declaration behind
		// a simple reference is accepted only if its preceding sibling expression passes
		// recursively. For instance, a bare reference to an instance field has no preceding
		// expression and fails. Other non-static references are skipped.
		Collection<PsiReferenceCache.PsiReferenceCacheHolder> referenceCacheHolders = PsiTreeUtil
				.collectElementsOfType(expression,
						PsiReferenceCache.PsiReferenceCacheHolder.class);
		for (PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder : referenceCacheHolders) {
			PsiReference[] references = referenceCacheHolder.getReferences();
			for (PsiReference reference : references) {
				if (reference instanceof ApexDeclarationReference) {
					ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
					Collection<? extends ApexDeclaration> declarations = declarationReference
							.getDeclarations();

					// References that resolve to nothing neither accept nor reject the expression.
					if (ContainerUtil.isEmpty(declarations)) {
						continue;
					}

					for (ApexDeclaration declaration : declarations) {
						/* Type references are always constant expressions */
						if (declaration instanceof ApexTypeDeclaration) {
							return true;
						}

						/* So are enum constants */
						if (declaration instanceof ApexEnumConstant) {
							return true;
						}

						if (declaration.hasModifier(ApexTypes.STATIC)) {
							return true;
						}

						if (referenceCacheHolder instanceof ApexSimpleRefExpression) {
							ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) referenceCacheHolder;

							/*
							 * A simple reference is only valid if the
							 * expression preceding it is valid for a constant
							 */
							PsiElement previousExpression = PsiTreeUtil
									.getPrevSiblingOfType(simpleRefExpression,
											ApexExpression.class);
							if (previousExpression == null
									|| !isValidForConstant(previousExpression)) {
								return false;
							}
						}
					}
				}
			}
		}

		return true;
	}

	@Override
	@Nullable
	protected PsiElement getOccurrenceScope(
			@NotNull PsiElement element) {
		// The scope is the class body only when the file is a class file whose type declaration is
		// a class. Other files and other kinds of type declaration yield null.
		PsiFile containingFile = ApexPsiUtil
				.getContainingFile(element);
		if (containingFile instanceof ApexClassFile) {
			ApexClassFile classFile = (ApexClassFile) containingFile;
			ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();

			if (typeDeclaration instanceof ApexClassDeclaration) {
				ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
				return classDeclaration.getClassBody();
			}
		}

		return null;
	}

	@NotNull
	@Override
	protected ApexInplaceConstantIntroducer getInplaceIntroducer(
			OccurrencesChooser.ReplaceChoice replaceChoice, @NotNull Project project,
			@NotNull Editor editor, @NotNull ApexExpression expression,
			ApexExpression[] occurrences) {
		// The replace-all choice is forwarded so the introducer knows whether to rewrite every
		// occurrence.
		ApexInplaceConstantIntroducer introducer = new ApexInplaceConstantIntroducer(
				project, editor, expression, occurrences,
				replaceChoice.isAll());

		return introducer;
	}

}
