/*
 * Lets word selection treat ApexDoc comments as line comments, but only when the product-enabled
 * check passes.
 */
package com.raldevo.intellij.apexdoc;

import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.codeInsight.editorActions.wordSelection.LineCommentSelectioner;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexDocCommentSelectioner extends LineCommentSelectioner {

	public ApexDocCommentSelectioner() {
	}

	@Override
	public boolean canSelect(@NotNull PsiElement element) {
		// Both checks must hold; otherwise selection falls through to other selectioners.
		return LicenseValidator.isProductEnabled() &&
		       ApexCommenter.isDocumentationComment(element);
	}

}
