/*
 * Continues Markdown structure inside Apex Doc comments when Enter is pressed. preprocessEnter
 * runs before the line break is inserted; for an Apex source file with the product enabled, it
 * records in two instance fields that the caret sat in a documentation comment and where.
 * postProcessEnter runs after the break is inserted, reads those fields, rewrites the new line and
 * often the line above it, and clears both fields in a finally block. Its cases are tried in a
 * fixed order: asterisk alignment, code fence, block quote, then list items. The first case that
 * edits the document returns Stop; if none applies, the result is Continue.
 */
package com.raldevo.intellij.apex.apexdoc.editor;

import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil;
import com.raldevo.intellij.apex.apexdoc.ApexDocMarkdownUtil.ApexDocMarkdownListItemDetails;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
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

/**
 * Plugs into the platform's Enter action; the two hooks share instance state, so postProcessEnter
 * only acts on a keystroke that preprocessEnter marked.
 */
public class ApexDocEnterHandler extends EnterHandlerDelegateAdapter {
    // Matches Markdown block quote lines (i.e., lines starting with `> `) in an Apex Doc comment
    private static final Pattern MARKDOWN_BLOCKQUOTE_PATTERN = Pattern.compile("^(\\s*\\*)(\\s+>)\\s+(.*)$");

    /**
     * Set by preprocessEnter when Enter is typed inside a documentation comment, and reset to
     * false at the end of every postProcessEnter call.
     */
    private boolean enterTypedInApexDocComment = false;
    /**
     * Caret offset from before the line break was inserted, or -1 when nothing is recorded; both
     * the caret fallback and the list-item lookup use it.
     */
    private int beforeEnterTypedOffset = -1;

    /**
     * Never edits the document and always returns Continue; it only records the caret position
     * when the file is an Apex source, the product is enabled and the caret is in a documentation
     * comment.
     */
    public EnterHandlerDelegate.Result preprocessEnter(@NotNull PsiFile file,
                                                       @NotNull Editor editor,
                                                       @NotNull Ref<Integer> caretOffset,
                                                       @NotNull Ref<Integer> caretAdvance,
                                                       @NotNull DataContext dataContext,
                                                       final EditorActionHandler originalHandler) {
        if (LicenseValidator.isProductEnabled() && file instanceof ApexSourceFile) {
            int caretOffsetValue = editor.getCaretModel().getOffset();
            if (ApexCommenter.isDocumentationComment(file.findElementAt(caretOffsetValue))) {
                this.enterTypedInApexDocComment = true;
                this.beforeEnterTypedOffset = caretOffsetValue;
            }
        }
        return Result.Continue;
    }

    /**
     * By this point the caret is normally at the start of the new line, and the line above holds
     * the text before the break; each branch below writes its own text and moves the caret itself.
     */
    public EnterHandlerDelegate.Result postProcessEnter(@NotNull PsiFile file,
                                               @NotNull Editor editor,
                                               @NotNull DataContext dataContext) {
        try {
            if (this.enterTypedInApexDocComment && this.beforeEnterTypedOffset != -1) {
                CaretModel caretModel = editor.getCaretModel();
                int caretOffset = caretModel.getOffset();
                PsiElement psiElementAtCaretOffset = file.findElementAt(caretOffset);
                // If the element at the new caret is not an Apex Doc comment, the lookup retries
                // one past the recorded offset, which is the start of the new line when the break
                // went in at that offset.
                if (!ApexCommenter.isApexDocComment(psiElementAtCaretOffset)) {
                    caretOffset = this.beforeEnterTypedOffset + 1;
                    psiElementAtCaretOffset = file.findElementAt(caretOffset);
                }
                if (ApexCommenter.isApexDocComment(psiElementAtCaretOffset)) {
                    final PsiComment apexDocComment = (PsiComment) psiElementAtCaretOffset;
                    final ApexCodeStyleSettings codeStyleSettings = ApexCodeStyleSettings.getInstance(file.getProject());
                    // Without code style settings none of the rules below apply, so the method
                    // falls through to Continue.
                    if (codeStyleSettings != null) {
                        Document document = editor.getDocument();
                        int commentStartOffset = apexDocComment.getTextRange().getStartOffset();
                        int commentStartLineNumber = document.getLineNumber(commentStartOffset);
                        int commentStartLineStartOffset = document.getLineStartOffset(commentStartLineNumber);
                        // String that contains the indentation before `/**` in the Apex Doc comment
                        // (this should just consist of spaces or tabs)
                        String commentStartIndent = document.getText(TextRange.create(commentStartLineStartOffset, commentStartOffset));

                        // apex doc comment content line *where* the newline was pressed (or will be inserted)
                        int commentContentLineNumber = document.getLineNumber(caretOffset);
                        // The line now holding the caret, normally the one created by Enter; its
                        // full text is used by every check below.
                        int beforeEnterLineStartOffset = document.getLineStartOffset(commentContentLineNumber);
                        int beforeEnterLineEndOffset = document.getLineEndOffset(commentContentLineNumber);
                        String beforeEnterLineContent = document.getText(TextRange.create(beforeEnterLineStartOffset, beforeEnterLineEndOffset));

                        if (codeStyleSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS) {
                            // align the new line's leading asterisk with the one below `/**`
                            int leadingAsteriskOffsetInBeforeEnterLine = beforeEnterLineContent.indexOf("*");
                            if (leadingAsteriskOffsetInBeforeEnterLine > -1) {
                                String beforeEnterLineIndent = beforeEnterLineContent.substring(0, leadingAsteriskOffsetInBeforeEnterLine);
                                if (StringUtil.equals(commentStartIndent, beforeEnterLineIndent)) {
                                    document.insertString(beforeEnterLineStartOffset + leadingAsteriskOffsetInBeforeEnterLine, " ");
                                    return Result.Stop;
                                }
                            }
                        }

                        // The line above the caret line, which is the line on which Enter was
                        // pressed.
                        int beforeCommentContentLineNumber = commentContentLineNumber - 1;
                        int beforeCommentContentLineStartOffset = document.getLineStartOffset(beforeCommentContentLineNumber);
                        int beforeCommentContentLineEndOffset = document.getLineEndOffset(beforeCommentContentLineNumber);
                        String beforeCommentContentLine = document.getText(TextRange.create(beforeCommentContentLineStartOffset, beforeCommentContentLineEndOffset));

                        // insert code fence end marker if necessary
                        if (beforeCommentContentLine.matches("\\s*\\*\\s+```\\w*")
                                && beforeEnterLineContent.matches("\\s*\\*\\s+```")) {
                            // Reached when the upper line opens a fence with an optional word,
                            // such as * ```apex, and the caret line holds only a closing fence; a
                            // blank comment line is inserted between them, and the caret moves
                            // onto it. The asterisk gets a leading space only when asterisk
                            // alignment is on.
                            String leadingSpaces = codeStyleSettings.APEX_DOC_ALIGN_LEADING_ASTERISKS ? " " : "";
                            String newBeforeEnterLineContent = "\n" + commentStartIndent + leadingSpaces + "* ";
                            document.insertString(beforeCommentContentLineEndOffset, newBeforeEnterLineContent);
                            caretModel.moveToOffset(beforeCommentContentLineEndOffset + newBeforeEnterLineContent.length());
                            return Result.Stop;
                        }

                        // preserve/strip whitespace around block quote prefix
                        Matcher blockQuoteMatcher = MARKDOWN_BLOCKQUOTE_PATTERN.matcher(beforeCommentContentLine);
                        // For ' * > quoted', group 1 is ' *', group 2 is ' >' and group 3 is
                        // 'quoted'; the prefix and the marker are copied from the upper line so
                        // their whitespace is kept exactly.
                        if (blockQuoteMatcher.matches()) {
                            String commentContentPrefix = blockQuoteMatcher.group(1);
                            String blockQuoteMarker = blockQuoteMatcher.group(2);
                            // block quote contents
                            if (StringUtil.isNotEmpty(blockQuoteMatcher.group(3))) {
                                // split apex doc comment line when enter is pressed before end of line
                                if (caretOffset < beforeEnterLineEndOffset) {
                                    // Enter was pressed mid-line, so the caret line holds the
                                    // moved text; that text is stripped of the prefix and leading
                                    // spaces and put after a copied quote marker, with the caret
                                    // placed before it. Example: ' * cd' becomes ' * > cd'.
                                    String beforeEnterLineContentSuffix = StringUtil.trimLeading(StringUtil.substringAfter(beforeEnterLineContent, commentContentPrefix));
                                    String fixedBeforeEnterLineContent = commentContentPrefix + blockQuoteMarker + " " + beforeEnterLineContentSuffix;
                                    document.replaceString(beforeEnterLineStartOffset, beforeEnterLineEndOffset, fixedBeforeEnterLineContent);
                                    caretModel.moveToOffset(beforeEnterLineStartOffset + fixedBeforeEnterLineContent.length() - beforeEnterLineContentSuffix.length());
                                    return Result.Stop;
                                }
                                // insert another line with the same indentation/block-quote structure
                                String newBeforeCommentContentLine = commentContentPrefix + blockQuoteMarker + " ";
                                // Enter at the end of a non-empty quote line; the caret line
                                // becomes the same prefix and marker plus one space, continuing
                                // the quote.
                                document.replaceString(beforeEnterLineStartOffset, beforeEnterLineEndOffset, newBeforeCommentContentLine);
                                caretModel.moveToOffset(beforeEnterLineStartOffset + newBeforeCommentContentLine.length());
                                return Result.Stop;
                            }
                            // terminate block quote when an empty line is reached
                            if (StringUtil.isEmpty(beforeEnterLineContent) || "*".equals(beforeEnterLineContent.trim())) {
                                // The upper line is a bare quote marker, such as ' * > ', and the
                                // caret line is blank or only an asterisk; both lines collapse
                                // into one ' * ' line, dropping the empty marker and ending the
                                // quote.
                                String newBeforeCommentContentLine = commentContentPrefix + " ";
                                document.replaceString(beforeCommentContentLineStartOffset, beforeEnterLineEndOffset, newBeforeCommentContentLine);
                                caretModel.moveToOffset(beforeCommentContentLineStartOffset + newBeforeCommentContentLine.length());
                                return Result.Stop;
                            }
                        }

                        // Details are looked up at the offset recorded before Enter, so the last
                        // entry is the item that was being typed on; the whole list is searched
                        // below for enclosing or same-level items.
                        List<ApexDocMarkdownListItemDetails> listItemDetails = ApexDocMarkdownUtil.getListItemDetails(apexDocComment, this.beforeEnterTypedOffset);
                        ApexDocMarkdownListItemDetails listItemDetail = ContainerUtil.getLastItem(listItemDetails);
                        if (listItemDetail != null) {
                            // terminate list item when enter is pressed on empty list item
                            if (!StringUtil.isNotEmpty(listItemDetail.listItemText)) {
                                // and fix list item marker if list item is nested
                                if (listItemDetails.size() > 1 && listItemDetail.listItemIdent.length() > 0) {
                                    // Empty nested item: the last item with a shorter indent is
                                    // taken as the enclosing one, and both lines are replaced by a
                                    // new item at its level whose marker follows that item's own.
                                    // The caret ends after that marker.
                                    ApexDocMarkdownListItemDetails previousListItem = ContainerUtil.findLast(listItemDetails, it -> it.listItemIdent.length() < listItemDetail.listItemIdent.length());
                                    if (previousListItem != null) {
                                        String previousListItemMarker = ApexDocMarkdownUtil.getNextListItemMarker(previousListItem.listItemMarker);
                                        String newBeforeEnterLineContent = previousListItem.commentStart + previousListItem.listItemIdent + previousListItemMarker + " ";
                                        document.replaceString(beforeCommentContentLineStartOffset, beforeEnterLineEndOffset, newBeforeEnterLineContent);
                                        caretModel.moveToOffset(beforeCommentContentLineStartOffset + newBeforeEnterLineContent.length());
                                        return Result.Stop;
                                    }
                                }

                                // Empty top-level item, or no enclosing item found: both lines
                                // collapse into one bare comment line built from the item's
                                // comment start, which ends the list.
                                String newBeforeEnterLineContent = listItemDetail.commentStart + " ";
                                document.replaceString(beforeCommentContentLineStartOffset, beforeEnterLineEndOffset, newBeforeEnterLineContent);
                                caretModel.moveToOffset(beforeCommentContentLineStartOffset + newBeforeEnterLineContent.length());
                                return Result.Stop;
                            }

                            // generate next list item marker
                            String nextListItemMarker = listItemDetail.listItemMarker;
                            // With distinct ordered markers enabled, the marker is derived from
                            // the last item at the same indent; otherwise the current item's
                            // marker is repeated unchanged.
                            if (codeStyleSettings.APEX_DOC_MARKDOWN_FORMAT_LISTS_DISTINCT_ORDERED_LIST_ITEM_MARKERS) {
                                ApexDocMarkdownListItemDetails previousListItem = ContainerUtil.findLast(listItemDetails, it -> it.listItemIdent.length() == listItemDetail.listItemIdent.length());
                                if (previousListItem != null) {
                                    nextListItemMarker = ApexDocMarkdownUtil.getNextListItemMarker(previousListItem.listItemMarker);
                                }
                            }
                            // add new list item
                            if ("*".equals(beforeEnterLineContent.trim())) {
                                // Enter at the end of an item leaves a caret line holding only the
                                // asterisk; it is replaced by a new item with the same comment
                                // start, indent and chosen marker.
                                String newBeforeCommentContentLine = listItemDetail.commentStart + listItemDetail.listItemIdent + nextListItemMarker + " ";
                                document.replaceString(beforeEnterLineStartOffset, beforeEnterLineEndOffset, newBeforeCommentContentLine);
                                caretModel.moveToOffset(beforeEnterLineStartOffset + newBeforeCommentContentLine.length());
                                return Result.Stop;
                            }
                            // split list item
                            if (StringUtil.isNotEmpty(beforeEnterLineContent.trim())) {
                                // Enter inside an item's text moves the rest to the caret line;
                                // that rest is indented by the marker length plus one spaces, so
                                // it continues the same item rather than starting a new one. For
                                // example, marker '1.' gives three spaces, and the caret lands
                                // before the moved text.
                                String beforeEnterLineContentSuffix = StringUtil.trim(StringUtil.substringAfter(beforeEnterLineContent, listItemDetail.commentStart));
                                String newBeforeCommentContentLine = listItemDetail.commentStart + listItemDetail.listItemIdent
                                        + StringUtil.repeat(" ", nextListItemMarker.length() + 1) + beforeEnterLineContentSuffix;
                                document.replaceString(beforeEnterLineStartOffset, beforeEnterLineEndOffset, newBeforeCommentContentLine);
                                caretModel.moveToOffset(beforeEnterLineStartOffset + newBeforeCommentContentLine.length() - beforeEnterLineContentSuffix.length());
                                return Result.Stop;
                            }
                        }
                    }
                }
            }
            return Result.Continue;
        } finally {
            // always reset internal state after dispatch (even when exceptions occur)
            this.enterTypedInApexDocComment = false;
            this.beforeEnterTypedOffset = -1;
        }
    }
}
