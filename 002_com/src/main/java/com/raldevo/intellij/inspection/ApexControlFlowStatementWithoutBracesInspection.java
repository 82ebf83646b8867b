/*
 * Flags Apex if, else, for, while, do-while and System.runAs statements whose body is a single
 * statement rather than a braced block, and offers a quick fix that wraps that body in braces.
 * buildVisitor returns a working visitor only for Apex source files while the product is enabled.
 * The visitor and the quick fix both find the body through the shared static
 * getFlowControlBodyStatement, so they agree on what the body is. The visitor skips bodies that
 * are blocks or empty semicolons, and skips single-line statements when the option allows them;
 * otherwise it highlights only the keyword. The option field is copied into each new visitor and
 * is written by the options panel callback.
 */
package com.raldevo.intellij.inspection;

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
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexControlFlowStatementWithoutBracesInspection extends LocalInspectionTool {

    /**
     * Copied into each visitor when it is built, so a change made in the options panel affects
     * only visitors built after it.
     */
    public boolean allowSingleLineStatementsWithoutBraces = true;

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Reports any if, while for, or System.runAs statements without braces. Braces make the code easier to read and help prevent errors when modifying the code.\n\nThe quick fix for the inspection wraps the statement body with braces.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // When the product is disabled, or the file is not an Apex source, the empty visitor means
        // nothing is reported.
        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        PsiFile file = holder.getFile();
        // A missing file yields a null type rather than an exception, and that null goes on to the
        // Apex type check.
        FileType fileType = file != null ? file.getFileType() : null;

        if (!ApexSourceFileType.isInstance(fileType)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        return new ApexControlFlowStatementWithoutBracesVisitor(holder, allowSingleLineStatementsWithoutBraces);
    }

    /**
     * Returns the single statement a control-flow element governs, or null for any other kind of
     * element, so it can be called on every visited element. An else clause whose body is itself
     * an if (an else-if chain) gives null, so that only the nested if is judged.
     */
    @Nullable
    private static ApexStatement getFlowControlBodyStatement(@NotNull PsiElement parentStatement) {
        ApexStatement flowControlBodyStatement = null;

        if (parentStatement instanceof ApexIfStatement) {
            ApexIfStatement ifStatement = (ApexIfStatement)parentStatement;
            flowControlBodyStatement = ifStatement.getStatement();

        }
        else if (parentStatement instanceof ApexIfElseClause) {
            ApexIfElseClause ifElseClause = (ApexIfElseClause) parentStatement;
            flowControlBodyStatement = ifElseClause.getStatement();

            if (flowControlBodyStatement instanceof ApexIfStatement) {
                flowControlBodyStatement = null; // don't double flag by the if statement
            }
        }
        else if (parentStatement instanceof ApexForStatement) {
            ApexForStatement forStatement = (ApexForStatement)parentStatement;
            flowControlBodyStatement = forStatement.getStatement();

        }
        else if (parentStatement instanceof ApexWhileStatement) {
            ApexWhileStatement whileStatement = (ApexWhileStatement) parentStatement;
            flowControlBodyStatement = whileStatement.getStatement();

        }
        else if (parentStatement instanceof ApexDoWhileStatement) {
            ApexDoWhileStatement doWhileStatement = (ApexDoWhileStatement) parentStatement;
            flowControlBodyStatement = doWhileStatement.getStatement();

        }
        else if (parentStatement instanceof ApexSystemRunAsStatement) {
            ApexSystemRunAsStatement systemRunAsStatement = (ApexSystemRunAsStatement)parentStatement;
            flowControlBodyStatement = systemRunAsStatement.getStatement();

        }

        return flowControlBodyStatement;
    }


    /**
     * Called for every element, but it acts only on the six control-flow kinds recognized by
     * getFlowControlBodyStatement and getHighlightTextRange.
     */
    private static class ApexControlFlowStatementWithoutBracesVisitor extends PsiElementVisitor {

        private final ProblemsHolder holder;
        private final boolean allowSingleLineStatementsWithoutBraces;

        private ApexControlFlowStatementWithoutBracesVisitor(@NotNull ProblemsHolder holder, boolean allowSingleLineStatementsWithoutBraces) {
            this.holder = holder;
            this.allowSingleLineStatementsWithoutBraces = allowSingleLineStatementsWithoutBraces;
        }

        @Override
        public void visitElement(PsiElement element) {
            ApexStatement flowControlBodyStatement = getFlowControlBodyStatement(element);
            if (flowControlBodyStatement == null) {
                return;
            }

            if (flowControlBodyStatement == null) {
                return;
            } else if (allowSingleLineStatementsWithoutBraces && isSingleLineStatement(flowControlBodyStatement)) {
                return;
            } else if (ApexPsiUtil.getElementType(flowControlBodyStatement) == ApexTypes.SEMICOLON) {
                return;
            } else if (StringUtil.equals(";", StringUtil.trim(flowControlBodyStatement.getText()))) {
                return;
            } else if (flowControlBodyStatement instanceof ApexCodeBlockAsStatement) {
                return;
            }

            String statementText = element.getText();
            // A null range means an element kind with no keyword to highlight, and then nothing is
            // reported.
            TextRange highlightTextRange = getHighlightTextRange(element);
            if (highlightTextRange == null) {
                return;
            }

            TextRange statementTextRange = element.getTextRange();
            // The descriptor range is relative to the element, so file offsets are shifted by the
            // element's start. For example, if the statement starts at 100 and `if` spans
            // 104..106, the range is 4..6 and the name is "if".
            int statementNameStart = highlightTextRange.getStartOffset() - statementTextRange.getStartOffset();
            int statementNameEnd = highlightTextRange.getEndOffset() - statementTextRange.getStartOffset();
            String statementName = statementText.substring(statementNameStart, statementNameEnd);

            InspectionManager manager = holder.getManager();
            // The extracted keyword text is passed to the fix, so its name reads, for example,
            // "Add braces to 'for' statement".
            ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                    element,
                    TextRange.create(statementNameStart, statementNameEnd),
                    "'" + statementName + "' without braces",
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                    true,
                    new LocalQuickFix[]{
                            new AddBracesAroundStatementFix(statementName)
                    });
            holder.registerProblem(problemDescriptor);
        }

        /**
         * Gets the document through the body's virtual file and compares the line numbers of the
         * start and end offsets of the ApexStatement that getParentOfType returns for the body.
         * When no virtual file or document is found, it returns false, so the statement is not
         * exempted as single-line.
         */
        private boolean isSingleLineStatement(@NotNull ApexStatement bodyStatement) {
            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(bodyStatement);
            Document document = virtualFile != null ? FileDocumentManager.getInstance().getDocument(virtualFile) : null;
            if (document != null) {
                ApexStatement statement = ApexPsiUtil.getParentOfType(bodyStatement, ApexStatement.class, true);
                TextRange statementTextRange = statement.getTextRange();
                int startLine = document.getLineNumber(statementTextRange.getStartOffset());
                int endLine = document.getLineNumber(statementTextRange.getEndOffset());
                if (startLine == endLine) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Returns the file range of the keyword to highlight: `do` for a do-while, and for
         * System.runAs the span from the start of System to the end of runAs, which covers the
         * text between them. Any other element gives null.
         */
        @Nullable
        private static TextRange getHighlightTextRange(@NotNull PsiElement parentStatement) {
            TextRange highlightTextRange = null;

            if (parentStatement instanceof ApexIfStatement) {
                ApexIfStatement ifStatement = (ApexIfStatement)parentStatement;
                PsiElement ifKeyword = ifStatement.getIf();
                highlightTextRange = ifKeyword.getTextRange();

            }
            else if (parentStatement instanceof ApexIfElseClause) {
                ApexIfElseClause ifElseClause = (ApexIfElseClause) parentStatement;
                PsiElement elseKeyword = ifElseClause.getElse();
                highlightTextRange = elseKeyword.getTextRange();
            }
            else if (parentStatement instanceof ApexForStatement) {
                ApexForStatement forStatement = (ApexForStatement)parentStatement;
                PsiElement forKeyword = forStatement.getFor();
                highlightTextRange = forKeyword.getTextRange();

            }
            else if (parentStatement instanceof ApexWhileStatement) {
                ApexWhileStatement whileStatement = (ApexWhileStatement) parentStatement;
                PsiElement whileKeyword = whileStatement.getWhile();
                highlightTextRange = whileKeyword.getTextRange();

            }
            else if (parentStatement instanceof ApexDoWhileStatement) {
                ApexDoWhileStatement doWhileStatement = (ApexDoWhileStatement) parentStatement;
                PsiElement doKeyword = doWhileStatement.getDo();
                highlightTextRange = doKeyword.getTextRange();

            }
            else if (parentStatement instanceof ApexSystemRunAsStatement) {
                ApexSystemRunAsStatement systemRunAsStatement = (ApexSystemRunAsStatement)parentStatement;
                PsiElement systemKeyword = systemRunAsStatement.getSystem();
                PsiElement runAsKeyword = systemRunAsStatement.getRunas();
                highlightTextRange = TextRange.create(
                        systemKeyword.getTextRange().getStartOffset(),
                        runAsKeyword.getTextRange().getEndOffset());
            }

            return highlightTextRange;
        }

    }

    /**
     * Keeps only the keyword text, for its display name; the element to edit is read from the
     * descriptor when the fix is applied.
     */
    private static class AddBracesAroundStatementFix implements LocalQuickFix {
        private static final String BLOCK_OPEN = "{\n";
        private static final String BLOCK_CLOSE = "\n}";

        private final String statementName;

        public AddBracesAroundStatementFix(@NotNull String statementName) {
            super();
            this.statementName = statementName;
        }

        @Nls
        @NotNull
        @Override
        public String getName() {
            return "Add braces to '" + statementName + "' statement";
        }

        @Nls
        @NotNull
        @Override
        public String getFamilyName() {
            return "Add braces to statements";
        }

        @Override
        public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {

            // A null element, file, document or body at any step ends the fix without changing the
            // text.
            PsiElement parentStatement = problemDescriptor.getPsiElement();
            if (parentStatement != null) {
                PsiFile containingFile = ApexPsiUtil.getContainingFile(parentStatement);
                if (containingFile != null) {
                    Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
                    if (document != null) {
                        ApexStatement flowControlBodyStatement = getFlowControlBodyStatement(parentStatement);
                        if (flowControlBodyStatement != null) {

                            // The range is taken before any edit. The first insert at the body
                            // start shifts the body end by BLOCK_OPEN.length(), which is 2, so the
                            // closing insert adds that. Example: for a body at 50..60, "{\n" goes
                            // in at 50, the body moves to 52..62, and "\n}" goes in at 62.
                            TextRange flowControlBodyStatementRange = flowControlBodyStatement.getTextRange();
                            document.insertString(
                                    flowControlBodyStatementRange.getStartOffset(),
                                    BLOCK_OPEN);
                            document.insertString(
                                    flowControlBodyStatementRange.getEndOffset() + BLOCK_OPEN.length(),
                                    BLOCK_CLOSE);

                            // The document is committed so that the PSI matches the new text
                            // before reformatting, and the file is fetched again from the
                            // document.
                            PsiDocumentManager.getInstance(project).commitDocument(document);
                            containingFile = PsiDocumentManager.getInstance(project).getPsiFile(document);

                            // The statement start lies before both inserts, so it does not move.
                            // The end covers the inserted closing brace: in the example above, 60
                            // + 2 + 2 = 64.
                            int reformatStart = parentStatement.getTextRange().getStartOffset();
                            int reformatEnd = flowControlBodyStatementRange.getEndOffset() + BLOCK_OPEN.length() + BLOCK_CLOSE.length();
                            CodeStyleManager.getInstance(project)
                                    .reformatText(containingFile, reformatStart, reformatEnd);
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The callback writes the option field on this inspection instance, and visitors built
        // from then on use the new value.
        ApexControlFlowStatementWithoutBracesOptionsPanel optionsPanel = new ApexControlFlowStatementWithoutBracesOptionsPanel(allowSingleLineStatementsWithoutBraces,
                allowSingleLineStatementsWithoutBraces -> this.allowSingleLineStatementsWithoutBraces = allowSingleLineStatementsWithoutBraces);
        return optionsPanel.getRootComponent();
    }

}
