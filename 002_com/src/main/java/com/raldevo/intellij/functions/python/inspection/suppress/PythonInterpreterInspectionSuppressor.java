/*
 * Silences the Python interpreter inspection for any element in Salesforce function content of a
 * project that passes the project check; other inspections are left alone. It offers no
 * suppression actions, because the suppression is applied automatically and is not a user choice.
 */
package com.raldevo.intellij.functions.python.inspection.suppress;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PythonInterpreterInspectionSuppressor implements InspectionSuppressor {

    private static final String PY_INTERPRETER_INSPECTION_ID = "PyInterpreter";

    @Override
    public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        // Unlike the SQL suppressor, there is no element-kind check, so the whole function file is
        // covered.
        return IcProjectUtil.isRaldeVoProject(element.getProject()) &&
                SalesforceFunctionsUtil.isSalesforceFunctionContent(IcPsiUtil.getVirtualFile(element)) &&
                PY_INTERPRETER_INSPECTION_ID.equals(toolId);
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        return SuppressQuickFix.EMPTY_ARRAY;
    }

}
