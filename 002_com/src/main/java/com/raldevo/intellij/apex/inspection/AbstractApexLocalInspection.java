/*
 * Base class for Apex local inspections that decides whether a subclass's visitor runs at all. The
 * final buildVisitor returns an empty visitor when the product is disabled, when the file is not
 * an Apex source type, when the file is large during on-the-fly inspection, or when it is an
 * external injected fragment. Otherwise it delegates to the abstract four-argument buildVisitor,
 * passing the holder's file. wrapOptionsPanel places a subclass's options component inside an
 * InspectionOptionsPanel.
 */
package com.raldevo.intellij.apex.inspection;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.inspection.largeFile.ApexLargeFileAnnotator;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.InspectionOptionsPanel;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractApexLocalInspection extends LocalInspectionTool {
    @NotNull
    public final PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        if (LicenseValidator.isProductDisabled()) {
            PsiElementVisitor result = PsiElementVisitor.EMPTY_VISITOR;

            return result;
        } else {
            PsiFile file = holder.getFile();
            // A missing file yields a null file type, which is passed to isInstance.
            if (!ApexSourceFileType.isInstance(file == null ? null : file.getFileType())) {
                PsiElementVisitor result = PsiElementVisitor.EMPTY_VISITOR;

                return result;

                // large files are skipped only for on-the-fly inspection
            } else if (ApexLargeFileAnnotator.isLargeApexFile(file) && isOnTheFly) {
                // Batch inspection still visits large files.
                PsiElementVisitor result = PsiElementVisitor.EMPTY_VISITOR;

                return result;

                // don't check external injected fragments
            } else if (IcPsiUtil.isExternalInjectedFragment(file)) {
                PsiElementVisitor result = PsiElementVisitor.EMPTY_VISITOR;

                return result;
            } else {
                // Subclasses receive only files that passed every check above.
                PsiElementVisitor result = this.buildVisitor(file, holder, isOnTheFly, session);

                return result;
            }
        }
    }

    @NotNull
    protected abstract PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session);

    @NotNull
    public static InspectionOptionsPanel wrapOptionsPanel(@NotNull JComponent optionsPanel) {
        InspectionOptionsPanel wrapper = new InspectionOptionsPanel();
        // addGrowing lets the wrapped component take the panel's extra space.
        wrapper.addGrowing(optionsPanel);
        return wrapper;
    }
}
