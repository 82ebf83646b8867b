/*
 * Picks the line commenter for embedded-markup files from the PSI element under the caret. Inside
 * a script element it uses JavaScript comment rules, inside a style element CSS rules, and
 * anywhere else HTML rules. For JavaScript and CSS it first asks the file type for its commenter
 * if that type is an AbstractFileType, and otherwise looks up the commenter registered for the
 * language. canProcess applies the same file-type test that getLineCommenter makes first.
 */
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

public class EmbeddedMarkupMultiLangCommenter implements MultipleLangCommentProvider
{
    @Nullable
    public Commenter getLineCommenter(PsiFile file, Editor editor, Language lineStart, Language lineEnd)
    {
        // Return the appropriate comment handler based on the language at the cursor location.
        // This allows it to handle cases where cursor is in embedded Javascript or CSS, and the
        // surrounding language is HTML.
        if (EmbeddedMarkupFileType.isInstance(file))
        {
            // Find the element at the caret
            CaretModel caretModel = editor.getCaretModel();

            // If there is no caret model, the code skips the nested checks and falls through to
            // the HTML commenter below.
            if (caretModel != null)
            {
                int offset = caretModel.getOffset();
                // The element is the leaf at the caret offset, and the script and style checks
                // walk outward from it.
                PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);

                if (element != null)
                {
                    // If the cursor is anywhere inside of a <script ></script> or a <style></style> tag,
                    // then comments should be applied using that language's rules.
                    if (SimpleJavaScriptUtil.inScriptElement(element))
                    {
                        FileType javascriptFileType = SimpleJavaScriptUtil.getJavaScriptFileType();

                        // An instanceof test on a null file type is false, so a missing JavaScript
                        // file type also takes the language-lookup branch.
                        if (javascriptFileType instanceof AbstractFileType)
                        {
                            return ((AbstractFileType) javascriptFileType).getCommenter();
                        }
                        else
                        {
                            Language language = SimpleJavaScriptUtil.getJavaScriptLanguage();
                            if (language != null)
                            {
                                Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(language);

                                // If no commenter is registered for the language, control falls
                                // through to the HTML commenter instead of returning null.
                                if (commenter != null)
                                {
                                    return commenter;
                                }
                            }
                        }
                    }
                    else if (SimpleCssUtil.inStyleElement(element))
                    {
                        FileType cssFileType = SimpleCssUtil.getCssFileType();

                        // This follows the same order as the JavaScript branch: the file type's
                        // own commenter first, then the language registry.
                        if (cssFileType instanceof AbstractFileType)
                        {
                            return ((AbstractFileType) cssFileType).getCommenter();
                        }
                        else
                        {
                            Language language = SimpleCssUtil.getCssLanguage();
                            if (language != null)
                            {
                                Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(language);

                                // A missing CSS commenter also ends in the HTML commenter below.
                                if (commenter != null)
                                {
                                    return commenter;
                                }
                            }
                        }
                    }
                }
            }

            // Otherwise, just use the HTML commenter
            return LanguageCommenters.INSTANCE.forLanguage(HTMLLanguage.INSTANCE);
        }

        // For files that are not embedded markup this provider gives no commenter, which matches
        // what canProcess reports.
        return null;
    }

    public boolean canProcess(PsiFile file, FileViewProvider viewProvider)
    {
        return EmbeddedMarkupFileType.isInstance(file);
    }
}
