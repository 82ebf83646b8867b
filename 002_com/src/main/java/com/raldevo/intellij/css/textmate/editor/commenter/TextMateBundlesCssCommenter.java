/*
 * Supplies line commenting for CSS files when the TextMate CSS bundle is enabled, always handing
 * out the shared simple CSS commenter instance. canProcess also requires the product license
 * check. getLineCommenter repeats only the bundle and CSS-file checks, ignoring the line's start
 * and end languages.
 */
package com.raldevo.intellij.css.textmate.editor.commenter;

import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.css.simple.editor.commenter.SimpleCssCommenter;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.MultipleLangCommentProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextMateBundlesCssCommenter implements MultipleLangCommentProvider {
    @Override
    public boolean canProcess(@NotNull PsiFile file, @NotNull FileViewProvider viewProvider) {
        return LicenseValidator.isProductEnabled()
                && TextMateUtil.isTextMateCssBundleEnabled()
                && IcCssUtil.isCssFile(file);
    }

    @Nullable
    @Override
    public Commenter getLineCommenter(
            @NotNull PsiFile file,
            @NotNull Editor editor,
            @NotNull Language lineStartLanguage,
            @NotNull Language lineEndLanguage) {
        // When either check fails, null is returned, so no line commenter is offered for that
        // file.
        return TextMateUtil.isTextMateCssBundleEnabled()
                && IcCssUtil.isCssFile(file) ? SimpleCssCommenter.INSTANCE : null;
    }
}
