/*
 * Surrounds a single boolean Apex expression that forms a whole expression statement with an if
 * statement that uses the expression as its condition. surroundElements re-runs isApplicable,
 * parses a small if template into a throwaway file, reformats it and moves the expression into its
 * condition. It then replaces the original statement, deletes the placeholder body statement from
 * the editor document, and returns an empty range at that spot for the caret.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexWithIfExpressionSurrounder implements Surrounder {
    @Override
    public String getTemplateDescription() {
        return CodeInsightBundle.message("surround.with.if.expression.template");
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement[] elements) {
        // The parent must be an expression statement because surroundElements replaces that whole
        // statement; a boolean expression nested in a larger expression is rejected.
        return elements.length == 1
                && elements[0] instanceof ApexExpression
                && ApexExpressionUtil.isBooleanExpression((ApexExpression) elements[0])
                && elements[0].getParent() instanceof ApexExpressionStatement;
    }

    @Nullable
    @Override
    public TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements) {
        // Keeps the casts below from failing when no prior applicability check was made; null
        // means nothing was surrounded.
        if (!isApplicable(elements)) return null;
        ApexExpression expr = (ApexExpression) elements[0];
        ApexExpressionStatement stmt = (ApexExpressionStatement) expr.getParent();
        // The placeholder condition a is replaced and the placeholder statement st is deleted
        // later.
        PsiFile ifFile = ApexUtil.createApexFile(project, "if(a){\n" +
                "st;\n" +
                "}");
        // Reformats the template so the inserted if statement already follows the project's code
        // style.
        CodeStyleManager.getInstance(project).reformatText(ifFile, Collections.singleton(ifFile.getTextRange()));
        // The template text starts with the if keyword, so the if statement is found at offset 0.
        ApexIfStatement ifStatement = PsiTreeUtil.findElementOfClassAtOffset(ifFile, 0, ApexIfStatement.class, false);
        ifStatement.getIfCondition().getExpression().replace(expr);
        // replace returns the element now in the user's file, so later lookups use it rather than
        // the template copy.
        ifStatement = ((ApexIfStatement) stmt.replace(ifStatement));
        // The cast relies on the template's braces, which make the if body a block statement.
        ApexCodeBlock codeBlock = ((ApexCodeBlockAsStatement) ifStatement.getStatement()).getCodeBlock();
        // Finishes pending PSI post-processing and returns the block, so its range matches the
        // document text.
        codeBlock = ((ApexCodeBlock) CodeInsightUtilCore.forcePsiPostprocessAndRestoreElement(codeBlock));
        TextRange cursorRange = ((ApexStatement) ContainerUtil.getFirstItem(codeBlock.getStatementList())).getTextRange();
        Document document = editor.getDocument();
        // Only the placeholder text is removed, so the braces and indentation stay, and the
        // zero-length range puts the caret in the empty body.
        document.deleteString(cursorRange.getStartOffset(), cursorRange.getEndOffset());
        return TextRange.from(cursorRange.getStartOffset(), 0);
    }
}
