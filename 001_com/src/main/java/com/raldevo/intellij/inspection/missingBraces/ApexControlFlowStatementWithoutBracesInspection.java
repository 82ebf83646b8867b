/*
 * Flags Apex if, else, for, while, do-while and System.runAs statements whose body is a single
 * statement instead of a braced block, and offers a quick fix that adds braces. A visitor is built
 * only for Apex source files while the product is enabled. For each element, the visitor asks
 * getFlowControlBodyStatement for the body and skips empty and block bodies. It can also skip
 * statements that fit on one line. The highlight sits on the statement keyword found by
 * getHighlightTextRange, and the options panel writes its checkbox state back into the shared
 * flag.
 */
package com.raldevo.intellij.inspection.missingBraces;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.psi.ApexDoWhileStatement;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexIfElseClause;
import com.raldevo.intellij.psi.ApexIfStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexWhileStatement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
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

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexControlFlowStatementWithoutBracesInspection extends LocalInspectionTool {

    /**
     * Read when each visitor is built and copied into it, so a change from the options panel
     * affects only visitors built afterwards; true leaves one-line statements unflagged.
     */
    public boolean allowSingleLineStatementsWithoutBraces = true;

    @Nullable
    @Override
    public String getStaticDescription(){
        return "Reports any if, while for, or System.runAs statements without braces. Braces make the code easier to read and help prevent errors when modifying the code.\n\n" +
                "The quick fix for the inspection wraps the statement body with braces.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly, @NotNull final LocalInspectionToolSession session) {
        // Returning the empty visitor reports nothing for the whole file while the product is
        // disabled.
        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // A holder with no file yields a null file type, which is passed on to isInstance instead
        // of being dereferenced; files that are not Apex get no checks.
        if (!ApexSourceFileType.isInstance(holder.getFile() != null ? holder.getFile().getFileType() : null)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        return new ApexControlFlowStatementWithoutBracesVisitor(holder, allowSingleLineStatementsWithoutBraces);
    }

    @Nullable
    public static ApexStatement getFlowControlBodyStatement(@NotNull final PsiElement parentStatement){
        ApexStatement bodyStatement = null;
        if (parentStatement instanceof ApexIfStatement){
            bodyStatement = ((ApexIfStatement)parentStatement).getStatement();
        } else if (parentStatement instanceof ApexIfElseClause){
            bodyStatement = ((ApexIfElseClause)parentStatement).getStatement();
            if (bodyStatement instanceof ApexIfStatement){
                // only interested in the last "else" and leave it up to the visitor for the if statements to check their statements
                // we do this to prevent duplicate problem highlights/descriptors for the same else statement
                bodyStatement = null;
            }
        } else if (parentStatement instanceof ApexForStatement){
            bodyStatement = ((ApexForStatement)parentStatement).getStatement();
        } else if (parentStatement instanceof ApexWhileStatement){
            bodyStatement = ((ApexWhileStatement)parentStatement).getStatement();
        } else if (parentStatement instanceof ApexDoWhileStatement){
            bodyStatement = ((ApexDoWhileStatement)parentStatement).getStatement();
        } else if (parentStatement instanceof ApexSystemRunAsStatement){
            bodyStatement = ((ApexSystemRunAsStatement)parentStatement).getStatement();
        }

        return bodyStatement;
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The panel starts from the current flag value, and its callback stores each checkbox
        // change back into this inspection's field.
        ApexControlFlowStatementWithoutBracesOptionsPanel panel = new ApexControlFlowStatementWithoutBracesOptionsPanel(
                allowSingleLineStatementsWithoutBraces,
                allowSingleLineStatementsWithoutBraces -> this.allowSingleLineStatementsWithoutBraces = allowSingleLineStatementsWithoutBraces
        );
        return panel.$$$getRootComponent$$$();
    }

    private static class ApexControlFlowStatementWithoutBracesVisitor extends PsiElementVisitor {

        private final ProblemsHolder holder;
        private final boolean allowSingleLineStatementsWithoutBraces;

        ApexControlFlowStatementWithoutBracesVisitor(@NotNull final ProblemsHolder holder, final boolean allowSingleLineStatementsWithoutBraces) {
            this.holder = holder;
            this.allowSingleLineStatementsWithoutBraces = allowSingleLineStatementsWithoutBraces;
        }

        @Override
        public void visitElement(PsiElement element) {
            // Called for each visited element; elements that are not control flow, and else
            // clauses that hold another if, come back null and are ignored.
            final ApexStatement bodyStatement = ApexControlFlowStatementWithoutBracesInspection.getFlowControlBodyStatement(element);
            if (bodyStatement == null) {
                return;
            }

            // Bodies that are an empty statement, either a SEMICOLON element or text that trims to
            // ';', and bodies already wrapped in a block are never reported; one-line statements
            // are skipped only when the flag is on.
            if (bodyStatement == null ||
                    (allowSingleLineStatementsWithoutBraces && isSingleLineStatement(bodyStatement)) ||
                    ApexPsiUtil.getElementType(bodyStatement) == ApexTypes.SEMICOLON ||
                    StringUtil.equals(";", StringUtil.trim(bodyStatement.getText())) ||
                    bodyStatement instanceof ApexCodeBlockAsStatement) {
                return;
            }

            final String elementText = element.getText();
            // The range is absolute in the file, so below it is shifted by the element's start to
            // get offsets inside the element; for example, a for statement at offset 200 with its
            // keyword at 200..203 gives 0..3 and the text 'for'.
            final TextRange highlightTextRange = getHighlightTextRange(element);
            // Null only for element kinds getHighlightTextRange does not handle, in which case
            // nothing is reported.
            if (highlightTextRange != null) {
                final TextRange elementTextRange = element.getTextRange();
                final int startOffset = highlightTextRange.getStartOffset() - elementTextRange.getStartOffset();
                final int endOffset = highlightTextRange.getEndOffset() - elementTextRange.getStartOffset();
                final String highlightElementText = elementText.substring(startOffset, endOffset);
                // The message and the quick fix both carry the keyword text, e.g. "'while' without
                // braces".
                final ProblemDescriptor descriptor = holder.getManager().createProblemDescriptor(
                        element,
                        TextRange.create(startOffset, endOffset),
                        "'" + highlightElementText + "' without braces",
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        true,
                        new AddBracesAroundStatementQuickFix(highlightElementText)
                );
                holder.registerProblem(descriptor);
            }
        }

        private boolean isSingleLineStatement(@NotNull final ApexStatement bodyStatement) {
            // Without a Document, offsets cannot be mapped to lines, so the statement is treated
            // as multi-line and can be reported.
            final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(bodyStatement);
            final Document document = virtualFile != null ? FileDocumentManager.getInstance().getDocument(virtualFile) : null;
            if (document != null){
                // Measure the enclosing control flow statement, not just its body
                ApexStatement topLevelStatement = ApexPsiUtil.getParentOfType(bodyStatement, ApexStatement.class, true);
                TextRange elementTextRange = topLevelStatement.getTextRange();
                // Compares the lines of the first and last offsets of the enclosing statement; 'if
                // (x) y();' written on one line gives equal line numbers and returns true.
                return document.getLineNumber(elementTextRange.getStartOffset()) == document.getLineNumber(elementTextRange.getEndOffset());
            }

            return false;
        }

        @Nullable
        private static TextRange getHighlightTextRange(@NotNull final PsiElement parentStatement) {
            TextRange highlightTextRange = null;
            if (parentStatement instanceof ApexIfStatement){
                highlightTextRange = ((ApexIfStatement)parentStatement).getIf().getTextRange();
            } else if (parentStatement instanceof ApexIfElseClause){
                highlightTextRange = ((ApexIfElseClause)parentStatement).getElse().getTextRange();
            } else if (parentStatement instanceof ApexForStatement){
                highlightTextRange = ((ApexForStatement)parentStatement).getFor().getTextRange();
            } else if (parentStatement instanceof ApexWhileStatement){
                highlightTextRange = ((ApexWhileStatement)parentStatement).getWhile().getTextRange();
            } else if (parentStatement instanceof ApexDoWhileStatement){
                highlightTextRange = ((ApexDoWhileStatement)parentStatement).getDo().getTextRange();
            } else if (parentStatement instanceof ApexSystemRunAsStatement){
                final ApexSystemRunAsStatement systemRunAsStatement = (ApexSystemRunAsStatement) parentStatement;
                final PsiElement system = systemRunAsStatement.getSystem();
                final PsiElement runas = systemRunAsStatement.getRunas();
                // System.runAs spans two tokens, so the range runs from the start of 'System' to
                // the end of 'runAs'; for example, 50..56 and 57..62 give 50..62, covering
                // 'System.runAs'.
                highlightTextRange = TextRange.create(system.getTextRange().getStartOffset(), runas.getTextRange().getEndOffset());
            }
            return highlightTextRange;
        }
    }

}
