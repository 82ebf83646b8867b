/*
 * Restricts the ES6 statement live-template context to JavaScript files that belong to LWC
 * bundles. The parent's statement check runs first, and bundle lookups then narrow it further. The
 * id and display name are derived from the parent's, so the two contexts stay distinct in
 * settings.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.lang.javascript.liveTemplates.ecmascript6.ES6StatementContextType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsES6StatementContextType extends ES6StatementContextType {

    @NotNull
    @Override
    public String getContextId() {
        // Prefixing keeps this context's id different from the inherited one; for example, a
        // parent id "X" becomes "LWC_X".
        return "LWC_" + super.getContextId();
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return super.getPresentableName() + " (Lightning Web Components only)";
    }

    @Override
    public boolean isInContext(@NotNull PsiFile file, int offset) {
        // The parent's syntactic test runs before the project-level bundle lookups, so those
        // lookups only happen at statement positions.
        if (!super.isInContext(file, offset)) {
            return false;
        }
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        Project project = file.getProject();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
        if (virtualFile == null) {
            return false;
        }
        VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
        if (lightningBundleDirectory == null) {
            return false;
        }
        LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, virtualFile);
        if (lightningBundleType != LightningBundleType.LWC) {
            return false;
        }
        return SimpleJavaScriptUtil.isJavaScriptFile(virtualFile);
    }
}
