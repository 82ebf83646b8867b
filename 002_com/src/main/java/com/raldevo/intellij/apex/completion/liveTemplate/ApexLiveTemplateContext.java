/*
 * Decides whether Apex live templates are offered at a position and supplies the Apex syntax
 * highlighter for template text. isInContext rejects the position when the product is disabled,
 * when the file is not an Apex source file, inside comments, and on string literal tokens. It
 * accepts any other position in an Apex file.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.editor.highlighting.ApexSyntaxHighlighter;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Apex {@link TemplateContextType} mapped to the {@link ApexLanguage} type.
 */
public class ApexLiveTemplateContext extends TemplateContextType {
	public ApexLiveTemplateContext() {
		// The context id is the upper-cased Apex language id, and the display name is the
		// language's display name.
		super(ApexLanguage.INSTANCE.getID().toUpperCase(), ApexLanguage.INSTANCE.getDisplayName());
	}

	@Override
	public boolean isInContext(@NotNull final TemplateActionContext actionContext) {
		// not available while the product is disabled
		if (LicenseValidator.isProductDisabled()) {
			return false;
		}

		final PsiFile file = actionContext.getFile();

		if (!ApexSourceFileType.isInstance(file.getFileType())) {
			return false;
		}

		// If no element exists at the start offset, the comment and literal checks are skipped and
		// the context is accepted.
		final PsiElement element = PsiUtilCore.getElementAtOffset(file, actionContext.getStartOffset());

		if (element != null) {
			// disable inside comments
			PsiComment comment = IcPsiUtil.getParentOfType(element, PsiComment.class, false);

			if (comment != null) {
				return false;
			}

			// disable for string literals
			if (IcPsiUtil.getElementType(element) == ApexTypes.STRING_LITERAL) {
				return false;
			}
		}

		return true;
	}

	@Override
	@Nullable
	public SyntaxHighlighter createHighlighter() {
		return new ApexSyntaxHighlighter();
	}
}
