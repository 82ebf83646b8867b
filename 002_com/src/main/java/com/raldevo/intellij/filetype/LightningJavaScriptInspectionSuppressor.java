/*
 * Silences the JavaScript inspection BadExpressionStatementJS for whole files inside a Lightning
 * bundle, and offers no suppress actions of its own. isSuppressedFor resolves the element's
 * virtual file through ApexPsiUtil and asks LightningBundleUtil whether that file is bundle
 * content.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningJavaScriptInspectionSuppressor implements InspectionSuppressor {

    private static final String BAD_EXPRESSION_STATEMENT_JS_INSPECTION_ID = "BadExpressionStatementJS";

    @Override
    public boolean isSuppressedFor(@NotNull final PsiElement element, @NotNull final String toolId) {
        // Null arguments fail fast: element is checked before toolId, and either one raises
        // IllegalArgumentException through the helper.
        if (element == null) {
            $$$reportNull$$$0(0);
        }

        if (toolId == null) {
            $$$reportNull$$$0(1);
        }

        final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
        // All three conditions must hold. The id comparison is exact and case-sensitive, and an
        // element inside a file, such as a single statement, is not suppressed because it is not
        // itself a PsiFile.
        if (LightningBundleUtil.isLightningBundleContent(virtualFile) && BAD_EXPRESSION_STATEMENT_JS_INSPECTION_ID.equals(toolId) &&
                element instanceof PsiFile) {
            return true;
        }
        return false;
    }

    @NotNull
    @Override
    public SuppressQuickFix[] getSuppressActions(@Nullable final PsiElement element, @NotNull final String toolId) {
        if (toolId == null) {
            $$$reportNull$$$0(2);
        }

        // An empty array means no suppress quick fixes are listed for any element or tool.
        SuppressQuickFix[] ret = new SuppressQuickFix[0];
        if (ret == null) {
            $$$reportNull$$$0(3);
        }
        return ret;
    }

    /**
     * The index selects the message. Indexes 0 and 1 are the element and toolId arguments of
     * isSuppressedFor, and 2 is the toolId of getSuppressActions; each raises
     * IllegalArgumentException with three format values. Index 3 is the return value of
     * getSuppressActions and raises IllegalStateException with two values. For example, index 2
     * formats toolId, the class path and getSuppressActions.
     */
    private static void $$$reportNull$$$0(int index) {
        String format;
        switch (index) {
        case 3:
            format = "@NotNull method %s.%s must not return null";
            break;
        default:
            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        int argCount;
        switch (index) {
        case 3:
            argCount = 2;
            break;
        default:
            argCount = 3;
        }

        Object[] args = new Object[argCount];
        switch (index) {
        case 1:
        case 2:
            args[0] = "toolId";
            break;
        case 3:
            args[0] = "com/raldevo/intellij/filetype/LightningJavaScriptInspectionSuppressor";
            break;
        default:
            args[0] = "element";
        }

        switch (index) {
        case 3:
            args[1] = "getSuppressActions";
            break;
        default:
            args[1] = "com/raldevo/intellij/filetype/LightningJavaScriptInspectionSuppressor";
        }

        switch (index) {
        case 2:
            args[2] = "getSuppressActions";
            break;
        case 3:
            break;
        default:
            args[2] = "isSuppressedFor";
        }

        String message = String.format(format, args);
        switch (index) {
        case 3:
            throw new IllegalStateException(message);
        default:
            throw new IllegalArgumentException(message);
        }
    }
}
