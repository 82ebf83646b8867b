/*
 * Adds the Salesforce Functions tool window as a Select In target, so a file that belongs to a
 * known function can be revealed in that window. canSelect and selectIn both turn the context's
 * file into a function through getSalesforceFunction, which gives null when the product is
 * disabled or there is no context. selectIn shows the window and selects that function only after
 * the window is displayed.
 */
package com.raldevo.intellij.functions.navigation;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.toolWindow.SalesforceFunctionsToolWindow;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class SelectInSalesforceFunctionsToolWindow implements SelectInTarget, DumbAware {

    @NonNls
    @Nullable
    public String getToolWindowId() {
        // This id is also the entry's label through toString, and it must stay equal to the
        // literal passed to getToolWindow in selectIn.
        return "Salesforce Functions";
    }

    public String toString() {
        return getToolWindowId();
    }

    public float getWeight() {
        // Weight sets where this entry sits among the Select In targets, which the platform sorts
        // by weight.
        return 3.5F;
    }

    public boolean canSelect(SelectInContext context) {
        return getSalesforceFunction(context) != null;
    }

    public void selectIn(SelectInContext context, final boolean requestFocus) {
        final SalesforceFunction salesforceFunction = getSalesforceFunction(context);
        if (salesforceFunction == null) {
            return;
        }

        final Project project = context.getProject();
        // A null window means no tool window is registered under this id, so nothing is shown or
        // selected.
        final ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Salesforce Functions");
        if (toolWindow == null) {
            return;
        }

        // Selection runs in the show callback, so it happens only once the window is visible; a
        // null tool window instance skips the selection quietly.
        toolWindow.show(() -> {
            SalesforceFunctionsToolWindow functionsToolWindow = SalesforceFunctionsToolWindow.getInstance(project);
            if (functionsToolWindow != null) {
                functionsToolWindow.setSelectedFunction(salesforceFunction, requestFocus);
            }
        });
    }

    @Nullable
    private static SalesforceFunction getSalesforceFunction(@Nullable SelectInContext context) {
        // A disabled product or a null context yields null, which makes canSelect false and
        // selectIn a no-op.
        if (LicenseValidator.isProductEnabled() && context != null) {
            return SalesforceFunctionsUtil.getFunction(context.getProject(), context.getVirtualFile());
        }

        return null;
    }
}
