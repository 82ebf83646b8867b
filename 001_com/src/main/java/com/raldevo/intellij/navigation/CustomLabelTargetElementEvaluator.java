/*
 * Redirects the target element when the caret is in the text of a fullName tag whose enclosing tag
 * is labels, returning that text node so navigation and rename treat the custom label's name as
 * the target. Any other position, or a disabled product, falls back to the platform's default
 * adjustment.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.TargetElementEvaluatorEx2;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomLabelTargetElementEvaluator extends TargetElementEvaluatorEx2 {

	@Nullable
	@Override
	public PsiElement adjustReferenceOrReferencedElement(@NotNull PsiFile file, @NotNull Editor editor, int offset, int flags, @Nullable PsiElement element) {
		if (LicenseValidator.isProductEnabled()) {
			PsiElement token = file.findElementAt(offset);
			// Text of a fullName tag directly within a labels tag
			XmlText xmlText = token != null ? ApexPsiUtil.getParentOfType(token, XmlText.class, false) : null;
			XmlTag fullNameTag = xmlText != null ? ApexPsiUtil.getParentOfType(xmlText, XmlTag.class) : null;
			// Tag names compare case-insensitively, so FullName and LABELS also match.
			if (fullNameTag != null && StringUtil.equalsIgnoreCase("fullName", fullNameTag.getName())) {
				XmlTag labelsTag = ApexPsiUtil.getParentOfType(fullNameTag, XmlTag.class, true);
				if (labelsTag != null && StringUtil.equalsIgnoreCase("labels", labelsTag.getName())) {
					// The text node is returned even when the platform supplied another element,
					// which is discarded here.
					return xmlText;
				}
			}
		}
		return super.adjustReferenceOrReferencedElement(file, editor, offset, flags, element);
	}

}
