/*
 * Visitor that flags if, else, for and while statements whose body is a single statement rather
 * than a braced block. For each element it gets the body through the inspection's shared lookup,
 * skips bodies that are blocks or a lone semicolon, and, when the option allows it, skips
 * statements that fit on one line. Otherwise it highlights the keyword and attaches a quick fix
 * that adds the braces. The option value is fixed when the visitor is built.
 */
package com.raldevo.intellij.apex.inspection.missingBraces;

import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexDoWhileStatement;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexWhileStatement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexControlFlowStatementWithoutBracesInspection$ApexControlFlowStatementWithoutBracesVisitor extends PsiElementVisitor {

    private final ProblemsHolder holder;
    private final boolean allowSingleLineStatementsWithoutBraces;

    ApexControlFlowStatementWithoutBracesInspection$ApexControlFlowStatementWithoutBracesVisitor(@NotNull ProblemsHolder holder, boolean allowSingleLineStatementsWithoutBraces) {
        this.holder = holder;
        this.allowSingleLineStatementsWithoutBraces = allowSingleLineStatementsWithoutBraces;
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
        // Null for any element that is not a supported control-flow statement, so most visited
        // elements return here.
        ApexStatement bodyStatement = ApexControlFlowStatementWithoutBracesInspection.getFlowControlBodyStatement(element);
        if (bodyStatement == null || bodyStatement == null) {
            return;
        }

        if (allowSingleLineStatementsWithoutBraces && isSingleLineStatement(bodyStatement)) {
            return;
        }

        // An empty body, either a semicolon token or text that trims to ";", is not reported.
        if (IcPsiUtil.getElementType(bodyStatement) == ApexTypes.SEMICOLON ||
            StringUtil.equals(";",StringUtil.trim(bodyStatement.getText()))) {
            return;
        }

        // Code block statements are not reported.
        if (bodyStatement instanceof ApexCodeBlockAsStatement) {
            return;
        }

        String elementText = element.getText();
        // The keyword's range; null for element types without a keyword mapping, and nothing is
        // reported then.
        TextRange highlightTextRange = getHighlightTextRange(element);
        if (highlightTextRange == null) {
            return;
        }

        TextRange elementTextRange = element.getTextRange();
        int startOffset = highlightTextRange.getStartOffset() - elementTextRange.getStartOffset();
        int endOffset = highlightTextRange.getEndOffset() - elementTextRange.getStartOffset();
        // Both offsets are made relative to the element: an if statement at 200 whose "if" keyword
        // spans 200..202 gives 0..2, so the name is "if".
        String statementName = elementText.substring(startOffset, endOffset);

        // The relative range is used here as well, so only the keyword is highlighted, and the
        // same name is passed to the quick fix label.
        ProblemDescriptor problemDescriptor = holder.getManager().createProblemDescriptor(
                element,
                TextRange.create(startOffset, endOffset),
                "'" + statementName + "' without braces",
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                holder.isOnTheFly(),
                new AddBracesAroundStatementQuickFix(statementName)
        );
        holder.registerProblem(problemDescriptor);
    }

    /**
     * Measures the whole control statement, the nearest enclosing ApexStatement of the body, not
     * just the body, so "if (x) y();" counts as one line even though the body alone always would.
     * Lines come from the file's Document; with no Document it answers false, and the statement is
     * then reported.
     */
    private boolean isSingleLineStatement(@NotNull ApexStatement bodyStatement) {
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(bodyStatement);
        Document document = virtualFile != null ? FileDocumentManager.getInstance().getDocument(virtualFile) : null;
        if (document != null) {
            ApexStatement statementStatement = IcPsiUtil.getParentOfType(bodyStatement, ApexStatement.class, true);
            TextRange statementTextRange = statementStatement.getTextRange();

            int startLineNumber = document.getLineNumber(statementTextRange.getStartOffset());
            int endLineNumber = document.getLineNumber(statementTextRange.getEndOffset());

            return startLineNumber == endLineNumber;
        }

        return false;
    }

    @Nullable
    private static TextRange getHighlightTextRange(@NotNull PsiElement parentStatement) {
        TextRange textRange = null;
        if (parentStatement instanceof ApexIfStatement) {
            textRange = ((ApexIfStatement)parentStatement).getIf().getTextRange();
        } else if (parentStatement instanceof ApexIfElseClause) {
            textRange = ((ApexIfElseClause)parentStatement).getElse().getTextRange();
        } else if (parentStatement instanceof ApexForStatement) {
            textRange = ((ApexForStatement)parentStatement).getFor().getTextRange();
        } else if (parentStatement instanceof ApexWhileStatement) {
            textRange = ((ApexWhileStatement)parentStatement).getWhile().getTextRange();
        } else if (parentStatement instanceof ApexDoWhileStatement) {
            textRange = ((ApexDoWhileStatement)parentStatement).getDo().getTextRange();
        }
        return textRange;
    }
}
