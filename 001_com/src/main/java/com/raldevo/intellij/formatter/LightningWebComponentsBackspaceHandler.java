package com.raldevo.intellij.formatter;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

/**
 * Provides some editing helpers for LWCs.
 *
 * <ul>
 * <li>Removes matching `}` char
 * </ul>
 * @see LightningWebComponentsTypedHandler
 */
public class LightningWebComponentsBackspaceHandler extends BackspaceHandlerDelegate {

  /**
   * Nothing is needed before deletion, because the check in charDeleted reads the document after
   * the '{' has already gone.
   */
  @Override
  public void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
  }


  /**
   * Checks if the deleted char is the '{' character and, if a '}' character directly follows the caret, removes that
   * '}' character as well.
   */
  @Override
  public boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    boolean handled = false;
    if (LicenseValidator.isProductEnabled()) {
      // After the deletion the caret sits where the '{' was, so the char at this offset is the one
      // that followed it.
      int offset = editor.getCaretModel().getOffset();

      PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
      // Only LWC files are handled, and only inside an attribute or plain text data, so braces
      // elsewhere are deleted singly.
      if (LightningWebComponentsUtil.isLightningWebComponent(file) && (ApexPsiUtil.getParentOfType(element, XmlAttribute.class, false) != null || XmlTokenType.XML_DATA_CHARACTERS == ApexPsiUtil.getElementType(element))) {
        // If we deleted a '{' then also delete the '}'
        if ('{' == c) {
          Document document = editor.getDocument();
          CharSequence chars = document.getCharsSequence();
          // Only delete if the next character is '}'
          if (offset < document.getTextLength() && '}' == chars.charAt(offset)) {
            document.replaceString(offset, offset + 1, "");
            handled = true;
          }
        }
      }
    }
    // True only when a paired '}' was removed with the '{'.
    return handled;
  }
}
