/*
 * Adjusts Backspace on Markdown list items inside Apex Doc comments, after a character has been
 * deleted. charDeleted inspects the caret line. A lone list marker that was just backspaced is
 * turned into spaces, and a line holding only the asterisk is outdented to an enclosing item's
 * indentation using item details from ApexDocMarkdownUtil. It returns true after editing and false
 * otherwise.
 */
package com.raldevo.intellij.apex.apexdoc.editor;

import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil;
import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil.ApexDocMarkdownListItemDetails;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ApexDocMarkdownListItemBackspaceHandler extends BackspaceHandlerDelegate {
    /**
     * Matches a comment line holding only a list marker: group 1 is the asterisk with its
     * surrounding blanks, group 2 is the marker (-, +, * or digits and a dot), and only blanks may
     * follow.
     */
    private static final Pattern EMPTY_MARKDOWN_LIST_ITEM_PATTERN = Pattern.compile("^([ \t]*\\*[ \t]+)([*+-]|\\d+\\.)[ \t]*$");

    public void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    }

    /**
     * Returns false and leaves the deletion as it is when the product is disabled or the caret is
     * not in an Apex Doc comment.
     */
    public boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
        if (LicenseValidator.isProductDisabled()) return false;

        CaretModel caretModel = editor.getCaretModel();
        int caretOffset = caretModel.getOffset();
        PsiElement psiElementAtCaretOffset = file.findElementAt(caretOffset);
        if (!ApexCommenter.isApexDocComment(psiElementAtCaretOffset)) return false;
        final PsiComment apexDocComment = (PsiComment) psiElementAtCaretOffset;

        Document document = editor.getDocument();
        int lineNumber = document.getLineNumber(caretOffset);
        int lineStartOffset = document.getLineStartOffset(lineNumber);
        int lineEndOffset = document.getLineEndOffset(lineNumber);
        String lineContent = document.getText(TextRange.create(lineStartOffset, lineEndOffset));
        Matcher emptyListItemMatcher = EMPTY_MARKDOWN_LIST_ITEM_PATTERN.matcher(lineContent);
        // if the marker of an empty Apex Doc markdown list item is being backspaced, blank out the marker
        if (emptyListItemMatcher.matches()) {
            // Acts only when the caret sits right after the marker; the marker and any trailing
            // blanks become marker length plus one spaces. For example, ' * 1.' becomes ' *' plus
            // four spaces, which keeps the former item's text column.
            if (caretOffset == lineStartOffset + emptyListItemMatcher.end(2)) {
                String listItemMarker = emptyListItemMatcher.group(2);
                document.replaceString(lineStartOffset + emptyListItemMatcher.start(2), lineEndOffset, StringUtil.repeat(" ", listItemMarker.length() + 1));
                return true;
            }

        } else if ("*".equals(lineContent.trim())) {
            List<ApexDocMarkdownListItemDetails> listItemDetails = ApexDocMarkdownUtil.getListItemDetails(apexDocComment, caretOffset);
            ApexDocMarkdownListItemDetails listItemDetail = ContainerUtil.getLastItem(listItemDetails);
            if (listItemDetail != null) {
                // Column just past the current item's marker: with comment start ' * ', an indent
                // of two spaces and marker '-', it is 3 + 2 + 1 = 6, so a caret at column 6 or
                // less triggers the outdent.
                int listItemOffset = listItemDetail.commentStart.length() + listItemDetail.listItemIdent.length() + listItemDetail.listItemMarker.length();
                int lineCaretOffset = caretOffset - lineStartOffset;
                // when backspacing within the list item indentation, outdent to the indentation of an enclosing list item
                if (lineCaretOffset <= listItemOffset) {
                    // The enclosing item is the last one whose start column is left of the caret.
                    // Continuing the example, a caret at column 5 skips the nested item (3 + 2 =
                    // 5) and picks a top-level item at 3, so the line becomes ' * ' with the caret
                    // at its end.
                    ApexDocMarkdownListItemDetails previousListItem = ContainerUtil.findLast(listItemDetails, it -> it.commentStart.length() + it.listItemIdent.length() < lineCaretOffset);
                    if (previousListItem != null) {
                        String newLineContent = previousListItem.commentStart + previousListItem.listItemIdent;
                        document.replaceString(lineStartOffset, lineEndOffset, newLineContent);
                        caretModel.moveToOffset(lineStartOffset + newLineContent.length());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
