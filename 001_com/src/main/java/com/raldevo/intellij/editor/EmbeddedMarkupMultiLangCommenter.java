package com.raldevo.intellij.editor;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageCommenters;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.AbstractFileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.MultipleLangCommentProvider;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.Nullable;

/**
 * Embedded markup multi-language commenter.
 */
public class EmbeddedMarkupMultiLangCommenter implements MultipleLangCommentProvider {
    /**
     * Gets the line commenter for the element and base language at the specified offset.
     *
     * @param psiFile      file to get commenter for
     * @param editor       editor
     * @param language     element language
     * @param baseLanguage base language
     * @return the commenter instance or null
     */
    @Nullable
    @Override
    public Commenter getLineCommenter(PsiFile psiFile, Editor editor, Language language, Language baseLanguage) {
        // Files that are not embedded markup get no commenter from this provider, leaving the
        // choice to the platform.
        if (!EmbeddedMarkupFileType.isInstance(psiFile)) {
            return null;
        }
        CaretModel caretModel = editor.getCaretModel();
        if (caretModel == null) {
            // With no caret to inspect, the HTML commenter is the default.
            return (Commenter)LanguageCommenters.INSTANCE.forLanguage(HTMLLanguage.INSTANCE);
        }

        // The element under the caret decides whose comment syntax applies, so a script or style
        // block gets its own syntax.
        PsiElement offsetElement = PsiUtilCore.getElementAtOffset(psiFile, caretModel.getOffset());
        if (offsetElement == null) {
            return (Commenter)LanguageCommenters.INSTANCE.forLanguage(HTMLLanguage.INSTANCE);
        }

        // Script is checked before style. A JavaScript or CSS file type that is not an
        // AbstractFileType exposes no commenter here and falls through to HTML.
        if (SimpleJavaScriptUtil.inScriptElement(offsetElement)) {
            FileType fileType = SimpleJavaScriptUtil.getJavaScriptFileType();
            if (fileType instanceof AbstractFileType) {
                AbstractFileType abstractFileType = (AbstractFileType)fileType;
                return abstractFileType.getCommenter();
            }
        } else if (SimpleCssUtil.inStyleElement(offsetElement)) {
            FileType fileType = SimpleCssUtil.getCssFileType();
            if (fileType instanceof AbstractFileType) {
                AbstractFileType abstractFileType = (AbstractFileType)fileType;
                return abstractFileType.getCommenter();
            }
        }

        // Fall back to the HTML commenter
        return (Commenter)LanguageCommenters.INSTANCE.forLanguage(HTMLLanguage.INSTANCE);
    }

    /**
     * Determines if the given FileType can be processed using this {@link MultipleLangCommentProvider} implementation.
     *
     * @param psiFile file to inspect
     * @param fileViewProvider file view provider
     * @return true if the FileType can be handled, false otherwise
     */
    @Override
    public boolean canProcess(PsiFile psiFile, FileViewProvider fileViewProvider) {
        return EmbeddedMarkupFileType.isInstance(psiFile);
    }
}
