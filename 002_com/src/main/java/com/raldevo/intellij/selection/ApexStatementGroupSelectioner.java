/*
 * Extends selection from one statement, or one non-documentation comment, to the surrounding run
 * of siblings that no blank line interrupts. It acts only when the parent is a braced block. Each
 * direction walks siblings until it reaches the block's own brace or whitespace containing an
 * empty line. It then trims whitespace from both ends and passes the span to expandToWholeLine.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.editor.ApexCommenter;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.LineTokenizer;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The ApexStatementGroupSelectioner selects statement groups for extend/shrink selection operations
 */
public class ApexStatementGroupSelectioner extends ApexSelectioner {

    public boolean canSelect(@NotNull PsiElement element) {
        return LicenseValidator.isProductEnabled() && (element instanceof ApexStatement ||
                (element instanceof PsiComment && !ApexCommenter.isDocumentationComment(element)));
    }

    public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText,
                                  int cursorOffset, @NotNull Editor editor) {
        List<TextRange> result = new ArrayList<>();
        PsiElement parent = element.getParent();
        // Statements or comments whose parent is not a braced block get no range.
        if (isBracedBlock(parent)) {
            // Expand statement to include group and whitespace lines
            PsiElement startElement = element;
            PsiElement endElement = element;

            // Expand start element
            while (startElement.getPrevSibling() != null) {
                PsiElement sibling = startElement.getPrevSibling();
                // The language check keeps a brace-typed sibling from another language from ending
                // the walk.
                if (sibling.getLanguage().is(ApexLanguage.getInstance())) {
                    if (ApexPsiUtil.getElementType(sibling) == ApexTypes.LBRACE) {
                        // Break at LBRACE if it's the same language character
                        break;
                    }
                }
                if (sibling instanceof PsiWhiteSpace) {
                    PsiWhiteSpace whiteSpace = (PsiWhiteSpace) sibling;
                    String[] strings = LineTokenizer.tokenize(whiteSpace.getText().toCharArray(), false);
                    // With the last empty line kept, "\n    " tokenizes to 2 lines and "\n\n    "
                    // to 3, so only whitespace with at least two line breaks, a blank line, ends
                    // the group.
                    if (strings.length > 2) {
                        // Break if we hit empty lines
                        break;
                    }
                }
                // startElement always holds the last accepted sibling, so the stopping sibling is
                // never included.
                startElement = sibling;
            }
            // The walk can stop on whitespace with a single line break; stepping forward past it
            // ends at the original element at the latest, because a statement or comment is never
            // whitespace.
            while (startElement instanceof PsiWhiteSpace) {
                startElement = startElement.getNextSibling();
            }

            // Expand end element
            while (endElement.getNextSibling() != null) {
                PsiElement sibling = endElement.getNextSibling();
                if (sibling.getLanguage().is(ApexLanguage.getInstance())) {
                    if (ApexPsiUtil.getElementType(sibling) == ApexTypes.RBRACE) {
                        // Break at RBRACE if it's the same language character
                        break;
                    }
                }
                if (sibling instanceof PsiWhiteSpace) {
                    PsiWhiteSpace whiteSpace = (PsiWhiteSpace) sibling;
                    String[] strings = LineTokenizer.tokenize(whiteSpace.getText().toCharArray(), false);
                    if (strings.length > 2) {
                        // Break if we hit empty lines
                        break;
                    }
                }
                endElement = sibling;
            }
            // This mirrors the start trim, so the span ends on the last non-whitespace sibling.
            while (endElement instanceof PsiWhiteSpace) {
                endElement = endElement.getPrevSibling();
            }

            // The trimmed span runs from the first kept sibling to the last, and the whole result
            // is whatever expandToWholeLine returns for it.
            result.addAll(expandToWholeLine(editorText, new TextRange(
                    startElement.getTextRange().getStartOffset(),
                    endElement.getTextRange().getEndOffset()
            )));
        }
        return result;
    }
}
