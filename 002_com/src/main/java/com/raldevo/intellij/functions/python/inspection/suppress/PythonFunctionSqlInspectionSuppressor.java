/*
 * Stops the SQL dialect and SQL no-data-source inspections on query invocations inside Salesforce
 * function content of a project that passes the project check. isSuppressedFor holds only when all
 * four conditions are true; any other inspection ID is never suppressed. No suppression actions
 * are offered, so users cannot add their own suppressions through this suppressor.
 */
package com.raldevo.intellij.functions.python.inspection.suppress;

import com.raldevo.intellij.functions.python.injection.PythonConcatenatedStringLiteralLanguageInjector;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PythonFunctionSqlInspectionSuppressor implements InspectionSuppressor {

    /**
     * These are matched exactly against the toolId passed in, so only these two inspections are
     * affected.
     */
    private static final String SQL_DIALECT_INSPECTION_ID = "SqlDialectInspection";
    private static final String SQL_NO_DATA_SOURCE_INSPECTION_ID = "SqlNoDataSourceInspection";

    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        // The element must be a query invocation as judged by the concatenated-string injector, so
        // plain SQL strings elsewhere in function files still get both inspections.
        return IcProjectUtil.isRaldeVoProject(element.getProject()) &&
                SalesforceFunctionsUtil.isSalesforceFunctionContent(IcPsiUtil.getVirtualFile(element)) &&
                PythonConcatenatedStringLiteralLanguageInjector.isQueryInvocation(element) &&
                (SQL_DIALECT_INSPECTION_ID.equals(toolId) || SQL_NO_DATA_SOURCE_INSPECTION_ID.equals(toolId));
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        // An empty array means the IDE shows no suppression quick fixes from this suppressor.
        return SuppressQuickFix.EMPTY_ARRAY;
    }

}
