/*
 * Resolves the `new` keyword inside a selector to variable declarations of the Trigger type. The
 * mixin finds that type's declaration and lists the body declarations visible from this selector.
 * It then creates one reference for each variable whose name equals the keyword's text, ignoring
 * case. If the type is missing or has no accessible declarations, it returns an empty list.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNewSelector;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexNewSelectorMixin extends PsiReferenceCacheHolderImpl implements ApexNewSelector {
	public ApexNewSelectorMixin(@NotNull ASTNode newSelector) {
		super(newSelector);
	}

	@Override
	protected Collection<? extends PsiReference> doGetReferences() {
		// Each reference created below has the keyword element as its owner rather than this
		// selector.
		final List<ApexDeclarationReference> references = new LinkedList<>();
		final PsiElement newElement = getNew();

		if (newElement != null) {
			// 'new' in a selector is resolved against the variables of the Trigger type
			final ApexTypeDeclaration triggerTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.TRIGGER.getFullForm(), this);

			if (triggerTypeDeclaration != null) {
				final List<ApexDeclaration> bodyDeclarations = triggerTypeDeclaration.getAccessibleBodyDeclarations(this);

				if (!ContainerUtil.isEmpty(bodyDeclarations)) {
					final String newText = newElement.getText();

					for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
						// Every matching variable gets its own reference, so several same-named
						// variables produce several references.
						if (bodyDeclaration instanceof ApexVariableDeclaration && StringUtil.equalsIgnoreCase(newText, bodyDeclaration.getName())) {
							// The range is relative to the keyword element and covers all of it,
							// for example 0..3 for `new`.
							final TextRange textRange = TextRange.create(0, newElement.getTextLength());
							references.add(new ApexDeclarationReference(newElement, textRange, Collections.singleton(bodyDeclaration)));
						}
					}
				}
			}
		}

		return references;
	}
}
