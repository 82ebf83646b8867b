/*
 * Removes a matching closing brace when an opening brace is deleted with backspace in an LWC file.
 * The pairing happens only while the product is enabled and the caret sits inside an XML attribute
 * or in XML text data. Nothing is done before deletion; all the work happens after it, from the
 * caret offset.
 */
package com.raldevo.intellij.lwc.editor;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsBackspaceHandler extends BackspaceHandlerDelegate {

    @Override
    public void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
        //do nothing
    }

    @Override
    public boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
        if (LicenseValidator.isProductEnabled()) {
            // The caret offset after deletion is where the removed '{' stood, so the character now
            // at that offset is the one that followed it.
            int offset = editor.getCaretModel().getOffset();
            PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);

            if (!LightningWebComponentsUtil.isLightningWebComponent(file)) {
                return false;
            }

            // Pairing is limited to attribute values and text data, where braces hold template
            // expressions; braces elsewhere are left alone.
            if (IcPsiUtil.getParentOfType(element, XmlAttribute.class, false) != null ||
                    XmlTokenType.XML_DATA_CHARACTERS == IcPsiUtil.getElementType(element)) {
                if ('{' == c) {
                    Document document = editor.getDocument();
                    CharSequence charsSequence = document.getCharsSequence();
                    // The bounds check keeps charAt from failing when the brace was the last
                    // character. For example, with "{}" and the caret after '{', deleting it
                    // leaves offset 0 with '}' there, so range 0 to 1 is cleared and true is
                    // returned.
                    if (offset < document.getTextLength()) {
                        if ('}' == charsSequence.charAt(offset)) {
                            document.replaceString(offset, offset + 1, "");
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
