package com.raldevo.intellij.formatter;

import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

/**
 * Implement brace matching for LWCs.
 * When a left curly brace is typed in text, after an attribute, or directly after the '=' of an attribute, the
 * matching '}' is added if the caret is located:
 *
 * <ul>
 * <li>before whitespace,
 * <li>before the start of an HTML comment,
 * <li>before a close tag,
 * <li>before the closing angle for a tag,
 * <li>before a '{' or '}' char.
 * </ul>
 *
 * The caret then stays inside the '{}'.
 *
 *
 * When a right curly brace is typed, if the caret is located before a '}' char, then the caret is moved past it.
 *
 * Deleting a '{' directly before a '}' is handled by {@link LightningWebComponentsBackspaceHandler}.
 *
 * @see LightningWebComponentsBackspaceHandler
 *
 */
public class LightningWebComponentsTypedHandler extends TypedHandlerDelegate {
  private final static char LEFT_BRACE = '{';
  private final static char RIGHT_BRACE = '}';

  /**
   * Used to track if the '{' char was typed.
   */
  private boolean leftBraceTyped = false;

  @NotNull
  @Override
  public Result beforeCharTyped(final char c,
                                @NotNull Project project,
                                @NotNull Editor editor,
                                @NotNull PsiFile file,
                                @NotNull FileType fileType) {
    if (LicenseValidator.isProductDisabled()) {
      return Result.CONTINUE;
    }
    // If the platform is set to not auto add closing pair brackets, then we do not want our plugin to do it either.
    if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
      return Result.CONTINUE;
    }
    if (LEFT_BRACE != c && RIGHT_BRACE != c) {
      return Result.CONTINUE;
    }
    // check if it is an LWC
    VirtualFile vf = ApexPsiUtil.getVirtualFile(file);
    LightningWebComponentBundleContentType type = LightningWebComponentBundleContentType.forFile(project, vf);
    if (LightningWebComponentBundleContentType.COMPONENT != type) {
      return Result.CONTINUE;
    }

    // This offset is read before the typed char goes in, so the char at it is the one that will
    // follow the new brace.
    int offset = editor.getCaretModel().getOffset();
    PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
    if (LEFT_BRACE == c) {
      XmlText text = ApexPsiUtil.getParentOfType(element, XmlText.class, false);
      // If we are not directly inside an XmlText tag
      if (text == null && XmlTokenType.XML_END_TAG_START != ApexPsiUtil.getElementType(element)) {
        PsiElement prevSibling = ApexPsiUtil.getPreviousNonWhitespaceSibling(element);
        // An attribute just before the caret is accepted as is, so control falls through to the
        // next-char checks.
        if (prevSibling instanceof XmlAttribute) {
        } else if (prevSibling != null && ApexPsiUtil.getElementType(prevSibling) == XmlTokenType.XML_EQ) {
          // See if we are inside an attribute tag
          XmlAttribute attributeNode = ApexPsiUtil.getParentOfType(prevSibling, XmlAttribute.class, true);
          if (attributeNode == null) {
            return Result.CONTINUE;
          }
        } else {
          return Result.CONTINUE;
        }
      }

      // If the character immediately after the typed `{` is whitespace, then auto-add the matching `}`
      // If the next characters start an HTML comment (i.e, <!--), then always add the matching `}`
      // If the next characters start a close tag (i.e, </), or the next character is '>', '}' or '{', then always add the matching `}`
      Document document = editor.getDocument();
      CharSequence chars = document.getCharsSequence();
      char nextChar = chars.charAt(offset);
      // Positions past the end read as 0, which matches none of the tested chars. For example,
      // with only "<!" left, the comment test fails instead of reading out of range.
      char secondCharAfterOffset = (chars.length() > offset + 1) ? chars.charAt(offset + 1) : 0;
      char thirdCharAfterOffset = (chars.length() > offset + 2) ? chars.charAt(offset + 2) : 0;
      char fourthCharAfterOffset = (chars.length() > offset + 3) ? chars.charAt(offset + 3) : 0;

      // Any other next char, such as a letter, leaves the '{' unpaired, because the brace is
      // probably wrapping existing text.
      if (   Character.isWhitespace(nextChar)
          || nextChar == '<' && secondCharAfterOffset == '!' && thirdCharAfterOffset == '-' && fourthCharAfterOffset == '-'
          || nextChar == '<' && secondCharAfterOffset == '/'
          || nextChar == '>'
          || nextChar == '}'
          || nextChar == '{') {
        leftBraceTyped = true;
      }
    } else if (RIGHT_BRACE == c) {
      // If the cursor is located before an '}' then simply move the caret to the right
      XmlElement xmlElement = PsiTreeUtil.getNonStrictParentOfType(element, XmlAttributeValue.class, XmlToken.class);
      // STOP keeps the typed '}' from being inserted, because the caret has already stepped over
      // the existing one.
      if (xmlElement != null && handleRightBrace(editor)) {
        // We've taken care of the autoclose - do not propagate to next handlers
        return Result.STOP;
      }
    }
    return Result.CONTINUE;
  }

  @NotNull
  @Override
  public Result charTyped(final char c,
                          @NotNull Project project,
                          @NotNull Editor editor,
                          @NotNull PsiFile file) {
    if (LicenseValidator.isProductDisabled()) {
      return Result.CONTINUE;
    }
    // If the platform is set to not auto add closing pair brackets, then we do not want our plugin to do it either.
    if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
      return Result.CONTINUE;
    }
    if (LEFT_BRACE != c && RIGHT_BRACE != c) {
      return Result.CONTINUE;
    }
// check if it is an LWC
    VirtualFile vf = ApexPsiUtil.getVirtualFile(file);
    // The same LWC check as in beforeCharTyped. If it returned early while the flag was still set,
    // the flag would carry over to the next typed brace.
    LightningWebComponentBundleContentType type = LightningWebComponentBundleContentType.forFile(project, vf);
    if (LightningWebComponentBundleContentType.COMPONENT != type) {
      return Result.CONTINUE;
    }

    // If a `{` was typed in a suitable location, then insert the matching `}`
    if (leftBraceTyped) {
      // The '{' is already in the document here, so inserting at the caret puts the '}' directly
      // after it, and the caret stays inside the pair.
      handleLeftBrace(editor);
      leftBraceTyped = false;
      // We've taken care of the autoclose - do not propagate to next handlers
      return Result.STOP;
    }
    return Result.CONTINUE;
  }

  private void handleLeftBrace(@NotNull Editor editor) {
    int offset = editor.getCaretModel().getOffset();
    Document document = editor.getDocument();
    // Insert a `}` char at the caret
    document.insertString(offset, "}");
  }

  /**
   * If the caret is immediately before a `}` char, then move the caret 1 char right and do not type the second `}`.
   *
   * @param editor The current editor.
   * @return True if the caret was over a closing curly brace
   */
  private boolean handleRightBrace(@NotNull Editor editor) {
    Document document = editor.getDocument();
    int offset = editor.getCaretModel().getOffset();
    // A caret at the end of the document has no char after it to step over.
    if (offset == document.getTextLength()) {
      return false;
    }
    CharSequence chars = document.getCharsSequence();

    char nextChar = chars.charAt(offset);
    if (nextChar == RIGHT_BRACE) {
      editor.getCaretModel().moveToOffset(editor.getCaretModel().getOffset() + 1);
      return true;
    }
    return false;
  }
}
