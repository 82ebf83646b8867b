/*
 * Picks the commenter used for line comments in embedded-markup files from the PSI element under
 * the caret. Content of a script element gets a JavaScript commenter, content of a style element a
 * CSS commenter, and anything else the HTML commenter. For each embedded language, a simple
 * TextMate-based commenter wins when the matching TextMate bundle is enabled; otherwise the
 * commenter registered for the language in LanguageCommenters is used. canProcess gates the
 * provider on the license check and the file type, and getLineCommenter repeats the file-type
 * check, returning null for other files.
 */
package com.raldevo.intellij.embeddedMarkup.editor.commenter;

import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.css.simple.editor.commenter.SimpleCssCommenter;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.javascript.simple.editor.commenter.SimpleJavaScriptCommenter;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageCommenters;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.MultipleLangCommentProvider;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupMultiLangCommenter implements MultipleLangCommentProvider {

    public boolean canProcess(@NotNull PsiFile file, @NotNull FileViewProvider viewProvider) {
        return LicenseValidator.isProductEnabled() && EmbeddedMarkupFileType.isInstance(file);
    }

    @Nullable
    public Commenter getLineCommenter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull Language lineStartLanguage, @NotNull Language lineEndLanguage) {
        Commenter commenter;
        if (EmbeddedMarkupFileType.isInstance(file)) {
            // The language is chosen only from the caret position; the lineStartLanguage and
            // lineEndLanguage arguments are not consulted.
            CaretModel caretModel = editor.getCaretModel();
            if (caretModel != null) {
                PsiElement element = PsiUtilCore.getElementAtOffset(file, caretModel.getOffset());
                if (element != null) {
                    // Script is tested before style, so an element that satisfied both checks
                    // would get the JavaScript commenter.
                    if (IcJavaScriptUtil.inScriptElement(element)) {
                        if (TextMateUtil.isTextMateJavaScriptBundleEnabled()) {
                            commenter = SimpleJavaScriptCommenter.INSTANCE;
                            return commenter;
                        }

                        // Without an enabled TextMate bundle, the commenter comes from whatever is
                        // registered for the JavaScript language; a null language or a missing
                        // commenter drops through to the HTML fallback.
                        Language javaScriptLanguage = IcJavaScriptUtil.getJavaScriptLanguage();
                        if (javaScriptLanguage != null) {
                            commenter = LanguageCommenters.INSTANCE.forLanguage(javaScriptLanguage);
                            if (commenter != null) {
                                return commenter;
                            }
                        }
                    } else if (IcCssUtil.inStyleElement(element)) {
                        if (TextMateUtil.isTextMateCssBundleEnabled()) {
                            commenter = SimpleCssCommenter.INSTANCE;
                            return commenter;
                        }

                        // Same lookup as the script branch, for the CSS language.
                        Language cssLanguage = IcCssUtil.getCssLanguage();
                        if (cssLanguage != null) {
                            commenter = LanguageCommenters.INSTANCE.forLanguage(cssLanguage);
                            if (commenter != null) {
                                return commenter;
                            }
                        }
                    }
                }
            }

            // Reached when there is no caret model, no element at the offset, the caret is outside
            // script and style elements, or an embedded-language lookup found nothing.
            return LanguageCommenters.INSTANCE.forLanguage(HTMLLanguage.INSTANCE);
        } else {
            return null;
        }
    }

}
