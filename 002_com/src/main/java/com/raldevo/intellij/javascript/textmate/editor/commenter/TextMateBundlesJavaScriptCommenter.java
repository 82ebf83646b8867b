/*
 * Supplies the line commenter for JavaScript files when TextMate JavaScript bundle support is on,
 * reusing the shared SimpleJavaScriptCommenter instance.
 */
package com.raldevo.intellij.javascript.textmate.editor.commenter;

import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.javascript.simple.editor.commenter.SimpleJavaScriptCommenter;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.MultipleLangCommentProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextMateBundlesJavaScriptCommenter implements MultipleLangCommentProvider {

    @Override
    public boolean canProcess(@NotNull PsiFile file, @NotNull FileViewProvider viewProvider) {
        // All three conditions must hold: the license check enables the product, the TextMate
        // JavaScript bundle is enabled, and the file is JavaScript.
        return LicenseValidator.isProductEnabled() && TextMateUtil.isTextMateJavaScriptBundleEnabled() && IcJavaScriptUtil.isJavaScriptFile(file);
    }

    @Override
    @Nullable
    public Commenter getLineCommenter(@NotNull PsiFile file,
                                      @NotNull Editor editor,
                                      @NotNull Language lineStartLanguage,
                                      @NotNull Language lineEndLanguage) {
        // Rechecks the bundle setting and the file type but not the license. When either check
        // fails it returns null, so this provider gives no line commenter.
        return TextMateUtil.isTextMateJavaScriptBundleEnabled() && IcJavaScriptUtil.isJavaScriptFile(file) ? SimpleJavaScriptCommenter.INSTANCE : null;
    }
}
