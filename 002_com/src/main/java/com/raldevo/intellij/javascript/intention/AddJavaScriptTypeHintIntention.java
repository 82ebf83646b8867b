/*
 * Adds a JSDoc @type tag to the JavaScript variable statement or getter around the caret.
 * isAvailable walks up from the caret to such a declaration and offers the action only when it has
 * no JSDoc comment or one without a type. invoke then either inserts a tag line before the closing
 * delimiter of the existing comment or writes a new one-line comment above the declaration,
 * commits the document, and passes the comment's start offset to
 * formatCommentAndStartTypeCompletion. That method reformats the comment, puts the caret between
 * the empty braces and schedules basic completion there.
 */
package com.raldevo.intellij.javascript.intention;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.DocumentUtil;

import java.util.Collections;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddJavaScriptTypeHintIntention extends BaseElementAtCaretIntentionAction {

    public AddJavaScriptTypeHintIntention() {
        setText("Add type hint");
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return getText();
    }

    @Override
    public boolean startInWriteAction() {
        // invoke opens its own write action for the edits and leaves completion to run after that
        // action ends.
        return false;
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        // A disabled product hides the action entirely, though invoke itself does not repeat this
        // check.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        final PsiElement commentable = findCommentableElement(element);
        if (commentable == null) {
            return false;
        }

        // A comment that already declares a type makes the action unavailable, so it never adds a
        // second @type tag.
        final JSDocComment docComment = findDocComment(commentable);
        if (docComment == null) {
            return true;
        } else if (docComment.getType() == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {

        ApplicationManager.getApplication().runWriteAction(() -> {
            final PsiElement commentable = findCommentableElement(element);
            final JSDocComment docComment = commentable != null ? findDocComment(commentable) : null;
            final Document document;

            if (docComment != null) {
                final String text = docComment.getText();
                int offset = text.lastIndexOf("*/");
                if (offset > -1) {
                    // Back up over any extra asterisks preceding the closing delimiter
                    while (offset > 0 && text.charAt(offset-1) == '*') {
                        --offset;
                    }

                    document = editor.getDocument();
                    final int startOffset = docComment.getTextRange().getStartOffset();
                    final int insertOffset = startOffset + offset;
                    final CharSequence indentStr = DocumentUtil.getIndent(document, insertOffset);

                    // A multi-line comment gets a new tag line above its closing line. A
                    // single-line comment is split so the tag and the closing delimiter each start
                    // a new line, and the later reformat tidies the spacing.
                    document.insertString(insertOffset, text.contains("\n")
                            ? " * @type {}\n" + indentStr
                            : "\n" + indentStr + " * @type {}\n" + indentStr);
                    // The PSI must match the inserted text before
                    // formatCommentAndStartTypeCompletion looks up the comment by offset.
                    PsiDocumentManager.getInstance(project).commitDocument(document);

                    formatCommentAndStartTypeCompletion(project, editor, startOffset);
                }
            } else {
                document = editor.getDocument();
                final int startOffset = commentable.getTextRange().getStartOffset();
                // The new comment goes at the declaration's start, followed by a newline and that
                // line's indent, so the declaration keeps its column.
                document.insertString(startOffset, "/** @type {} */\n" + DocumentUtil.getIndent(document, startOffset));
                PsiDocumentManager.getInstance(project).commitDocument(document);

                formatCommentAndStartTypeCompletion(project, editor, startOffset);
            }
        });
    }

    /**
     * Returns the nearest enclosing var statement or getter. The walk stops with null at a file,
     * class, block, expression or expression statement, so a caret inside a body or an initializer
     * never reaches an outer declaration.
     */
    @Nullable
    private static PsiElement findCommentableElement(@NotNull PsiElement element) {
        PsiElement current = element;
        while (current != null
                && !(current instanceof JSFile)
                && !(current instanceof JSClass)
                && !(current instanceof JSBlockStatement)
                && !(current instanceof JSExpression)
                && !(current instanceof JSExpressionStatement)) {

            if (current instanceof JSVarStatement
                    || current instanceof JSFunction && ((JSFunction)current).isGetProperty()) {
                return current;
            }
            current = current.getParent();
        }
        return null;
    }

    @Nullable
    private static JSDocComment findDocComment(@NotNull PsiElement element) {
        final PsiComment comment = JSDocumentationUtils.findDocComment(element);
        // The doc lookup can return an ordinary comment, so only a real JSDoc comment counts as
        // existing.
        return comment instanceof JSDocComment ? (JSDocComment)comment : null;
    }

    private void formatCommentAndStartTypeCompletion(@NotNull Project project, @NotNull Editor editor, int startOffset) {
        final Document document = editor.getDocument();
        final PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);

        // In both invoke paths startOffset is the comment's first character, because the new
        // comment is inserted exactly there.
        final PsiElement elementAtOffset = psiFile.findElementAt(startOffset);
        final JSDocComment docComment = elementAtOffset != null
                ? IcPsiUtil.getParentOfType(elementAtOffset, JSDocComment.class, false)
                : null;

        if (docComment != null) {
            CodeStyleManager.getInstance(project).reformatText(psiFile, Collections.singleton(docComment.getTextRange()));
        }


        // The element is looked up again because reformatting rebuilt the tree. If the offset now
        // falls on whitespace, the comment is searched for at the next non-whitespace element.
        final PsiElement elementAt = psiFile.findElementAt(startOffset);
        PsiElement whereComment = elementAt;
        if (elementAt instanceof PsiWhiteSpace) {
            whereComment = PsiTreeUtil.skipWhitespacesForward(elementAt);
            if (whereComment != null) {
                whereComment = PsiTreeUtil.findElementOfClassAtOffset(psiFile, whereComment.getTextRange().getStartOffset(),
                        JSDocComment.class, false);
            }
        }

        final JSDocComment jsDocComment = whereComment != null
                ? IcPsiUtil.getParentOfType(whereComment, JSDocComment.class, false)
                : null;

        if (jsDocComment != null) {
            final String typeTag = "@type {";
            final int atOffset = jsDocComment.getText().indexOf(typeTag);

            if (atOffset > -1) {
                final int caretOffset = jsDocComment.getTextRange().getStartOffset() + atOffset + typeTag.length();
                editor.getCaretModel().moveToOffset(caretOffset);

                // Completion is deferred with invokeLater so it starts only after the write action
                // that made these edits has finished.
                ApplicationManager.getApplication().invokeLater(() -> CodeCompletionHandlerBase
                        .createHandler(CompletionType.BASIC, false, false, true)
                        .invokeCompletion(project, editor, 1));
            }
        }
    }

}
