/*
 * Shared support for Apex hierarchy providers: finds the declaration under the editor caret and
 * formats declaration names without their namespace prefix. getTargetDeclaration reads the project
 * and editor from the data context and takes the PSI element at the caret offset. It hands that
 * element to getDeclaration, which accepts a declaration only if it is an instance of one of the
 * requested types. A missing piece at any step yields null, and then a provider has no target.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexHierarchyProvider implements HierarchyProvider {
	@Nullable
	protected final ApexDeclaration getTargetDeclaration(@NotNull final DataContext dataContext, @NotNull final Class<? extends ApexDeclaration>... declarationTypes) {
		// While the product is disabled, no hierarchy target is offered.
		if (LicenseValidator.isProductDisabled()) {
			return null;
		}

		final Project project = CommonDataKeys.PROJECT.getData(dataContext);
		if (project == null) {
			return null;
		}
		// Without an editor there is no caret, so the method falls through to null.
		final Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
		if (editor != null) {
			final PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
			if (file == null) {
				return null;
			}
			final CaretModel caretModel = editor.getCaretModel();
			final int offset = caretModel.getOffset();
			final PsiElement currentElement = file.findElementAt(offset);
			if (currentElement != null) {
				return getDeclaration(currentElement, declarationTypes);
			}
		}
		return null;
	}

	@Nullable
	protected ApexDeclaration getDeclaration(@NotNull final PsiElement currentElement, @NotNull final Class<? extends ApexDeclaration>[] declarationTypes) {
		// A caret on a declaration's own name resolves straight to that declaration. If its type
		// matches none of declarationTypes the result is null, and the reference branch below is
		// not tried.
		final ApexNameIdentifier nameIdentifier = ApexPsiUtil.getParentOfType(currentElement, ApexNameIdentifier.class, false);
		if (nameIdentifier != null) {
			final ApexDeclaration declaration = nameIdentifier.getDeclaration();
			if (declaration != null) {
				for (final Class<? extends ApexDeclaration> declarationType : declarationTypes) {
					if (declarationType.isAssignableFrom(declaration.getClass())) {
						return declaration;
					}
				}
			}
		}
		else {
			// if no name identifier is found, look for a PsiReferenceCacheHolder
			final PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder = ApexPsiUtil.getParentOfType(currentElement, PsiReferenceCache.PsiReferenceCacheHolder.class, false);
			if (referenceCacheHolder != null) {

				// Otherwise each reference of the enclosing holder is resolved in turn, and the
				// first declaration matching any requested type is returned, so reference order
				// and then declaration order decide which one wins.
				final PsiReference[] references = referenceCacheHolder.getReferences();
				for (final PsiReference reference : references) {
					if (reference instanceof ApexDeclarationReference) {
						final ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
						final Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();

						if (!ContainerUtil.isEmpty(declarations)) {
							for (final ApexDeclaration declaration : declarations) {
								for (final Class<? extends ApexDeclaration> declarationType : declarationTypes) {
									if (declarationType.isAssignableFrom(declaration.getClass())) {
										return declaration;
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	@NotNull
	public static String getNamespaceRelativeFullName(@NotNull final ApexDeclaration declaration) {
		final String namespace = ApexLanguage.getNamespace(declaration);
		final String fullName = declaration.getFullName();
		
		final String namespaceRelativeFullName;
		if (StringUtil.isNotEmpty(namespace)) {
			// Strips one leading namespace followed by a dot or a double underscore, ignoring
			// case. Namespace "ns" turns "NS__Account.save" into "Account.save" and "ns.Util" into
			// "Util"; a name without that prefix stays as it is.
			namespaceRelativeFullName = fullName.replaceFirst("(?i)^" + namespace + "(?:\\.|__)", "");
		}
		else {
			namespaceRelativeFullName = fullName;
		}
		
		return namespaceRelativeFullName;
	}
}
