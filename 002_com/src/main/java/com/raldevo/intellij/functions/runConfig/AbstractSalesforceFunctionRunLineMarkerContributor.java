/*
 * Decides whether a PSI element gets a gutter icon for invoking a Salesforce function locally.
 * getInfo applies a chain of cheap-to-costly filters: the product must be enabled, the element
 * must be a leaf, its file must resolve to a function whose source file is that same file, and the
 * subclass must recognise the element as the function definition. Only then does it build the
 * marker.
 */
package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.lineMarker.ExecutorAction;
import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.execution.lineMarker.RunLineMarkerContributor.Info;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractSalesforceFunctionRunLineMarkerContributor extends RunLineMarkerContributor {

    /**
     * Subclass hook, reached only for leaf elements lying in a function's own source file, so
     * implementations need not repeat those checks.
     */
    protected abstract boolean isFunctionDefinition(@NotNull PsiElement element);

    @Nullable
    @Override
    public final Info getInfo(@NotNull PsiElement element) {

        // Do not provide anything if not activated
        if (!LicenseValidator.isProductEnabled()) {
            return null;
        }

        // Return quickly if OK to do so
        if (!IcPsiUtil.isLeaf(element)) {
            // Non-leaf elements are rejected before any lookup, so function resolution below runs
            // only for tokens.
            return null;
        }

        // Find corresponding function
        Project project = element.getProject();
        VirtualFile file = IcPsiUtil.getVirtualFile(element);
        // An element with no backing virtual file yields a null function, which the next check
        // turns into no marker.
        SalesforceFunction type = file != null ? SalesforceFunctionsUtil.getFunction(project, file) : null;

        // Only mark function definitions
        if (type == null || !Objects.equals(file, type.getSourceFile()) || !isFunctionDefinition(element)) {
            return null;
        }

        // The tooltip text is built from the resolved function's name, for example "Invoke 'myfn'
        // locally".
        return new Info(SalesforceFunctionsUtil.FUNCTION_RUN_ICON,
                psiElement -> "Invoke '" + type.getName() + "' locally",
                ExecutorAction.getActions(1));
    }
}
