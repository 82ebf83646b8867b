/*
 * Quick fix that gives a SOQL query the limit "LIMIT 200", with the keyword spelled in the
 * project's query form. If the query has no LIMIT clause, one is inserted before the first OFFSET,
 * FOR, UPDATE or ALL ROWS child clause, or appended at the query's end. If it has one, that clause
 * is replaced as a whole. The document is then committed, and the query's range is reformatted,
 * widened or narrowed by the change in text length.
 */
package com.raldevo.intellij.apex.inspection.soql;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexSoqlAllRowsClause;
import com.raldevo.intellij.apex.psi.ApexSoqlForClause;
import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlUpdateClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

class SoqlAddOrFixLimitClauseQuickFix extends AbstractApexLocalQuickFix<ApexSoqlQuery> {

    SoqlAddOrFixLimitClauseQuickFix(@NotNull ApexSoqlQuery soqlQuery) {
        super(soqlQuery);
    }

    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
        return "Add or fix LIMIT clause";
    }

    @IntentionName
    @NotNull
    @Override
    public String getName() {
        ApexSoqlQuery soqlQuery = getElement();

        // If the element is null, the name falls back to "Add LIMIT clause".
        ApexSoqlLimitClause limitClause = soqlQuery != null ? soqlQuery.getSoqlLimitClause() : null;
        if (limitClause != null) {
            return "Fix LIMIT clause";
        }

        return "Add LIMIT clause";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        ApexSoqlQuery soqlQuery = getElement();
        if (soqlQuery == null) {
            return;
        }

        PsiFile file = IcPsiUtil.getContainingFile(soqlQuery);
        Document document = file != null ? PsiDocumentManager.getInstance(project).getDocument(file) : null;
        if (document != null) {
            // The keyword text comes from the project's query form for LIMIT, so its casing can
            // differ between projects.
            String queryForm = ApexLanguageElement.getQueryForm(project, ApexTypes.LIMIT);
            int adjust = 0;
            // The new limit is always the fixed value 200, whatever value an existing clause had.
            final String queryFormToInsert = queryForm + " 200";

            ApexSoqlLimitClause elementToModify = soqlQuery.getSoqlLimitClause();
            if (elementToModify == null) {
                // The LIMIT clause goes before any OFFSET, FOR, UPDATE or ALL ROWS clause, else at the end
                PsiElement limitClauseAnchorElement = ContainerUtil.getFirstItem(PsiTreeUtil.getChildrenOfAnyType(
                        soqlQuery, ApexSoqlOffsetClause.class, ApexSoqlForClause.class,
                        ApexSoqlUpdateClause.class, ApexSoqlAllRowsClause.class));

                if (limitClauseAnchorElement != null) {
                    // The trailing space keeps the new clause apart from the anchor clause, which
                    // now follows it.
                    document.insertString(limitClauseAnchorElement.getTextRange().getStartOffset(), queryFormToInsert + " ");
                }
                else {
                    // With no anchor clause, a leading space separates the new clause from the
                    // query's last token.
                    document.insertString(soqlQuery.getTextRange().getEndOffset(), " " + queryFormToInsert);
                }

                // Both insert branches add one separator space, so the text grows by the clause
                // length plus one; "LIMIT 200" is 9 characters, so adjust is 10.
                adjust = queryFormToInsert.length() + 1;
            }
            else {
                // Replacement covers the whole clause, keyword included, so a clause such as
                // "LIMIT 50000" becomes "LIMIT 200".
                document.replaceString(
                        elementToModify.getTextRange().getStartOffset(),
                        elementToModify.getTextRange().getEndOffset(),
                        queryFormToInsert);

                // The change can be negative: replacing "LIMIT 50000" (11 characters) with "LIMIT
                // 200" (9) gives an adjust of -2.
                adjust = queryFormToInsert.length() - elementToModify.getTextLength();
            }

            // The document is committed so the PSI tree matches the edited text before the code
            // style manager reformats it.
            PsiDocumentManager.getInstance(project).commitDocument(document);
            PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);

            int reformatBegin = soqlQuery.getTextRange().getStartOffset();
            // The end offset adds adjust to the query's length so the range still covers the whole
            // query after the inserted or replaced text.
            int reformatEnd = reformatBegin + soqlQuery.getTextLength() + adjust;
            CodeStyleManager.getInstance(project).reformatText(psiFile, reformatBegin, reformatEnd);
        }
    }
}
