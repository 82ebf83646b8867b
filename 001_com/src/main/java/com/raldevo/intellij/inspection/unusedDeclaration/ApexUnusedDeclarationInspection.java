/*
 * Plugs the unused-declaration check into the inspection framework. buildVisitor decides per file
 * whether to inspect at all. If so, it hands the holder, the file, the on-the-fly flag and both
 * option flags to ApexUnusedDeclarationVisitor, which does the analysis. The two public boolean
 * fields are the inspection's settings. The options panel writes back into them through a
 * listener, so each visitor built afterwards sees the changed values.
 */
package com.raldevo.intellij.inspection.unusedDeclaration;

import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.SoqlQueryFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnusedDeclarationInspection extends LocalInspectionTool {
  final static Logger LOG = Logger.getInstance(ApexUnusedDeclarationInspection.class);

  /**
   * When false, the visitor skips global declarations and also parameters of global methods or
   * constructors.
   */
  public boolean checkGlobal = true;
  /**
   * When true, batch runs also report declarations whose every collected usage sits in a test
   * class.
   */
  public boolean checkUsedOnlyInTests = true;

  @Nullable
  public String getStaticDescription() {
    return "This inspection reports classes, methods or fields in the specified inspection scope that are not used or not reachable from entry points. Some unused members might not be reported during in-editor highlighting. Due to performance reasons, a non-private member is checked only when its name rarely occurs in the project. To see all results, please run the inspection using Analyze | Inspect Code... or Analyze | Run Inspection by Name...";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    // A disabled product gets the empty visitor, so nothing is reported for any file.
    if (LicenseValidator.isProductDisabled()) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    PsiFile file = holder.getFile();
    // Guards against a holder without a file before asking for its type.
    FileType fileType = file != null ? file.getFileType() : null;
    if (!ApexSourceFileType.isInstance(fileType)) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
    if (virtualFile != null
        && !virtualFile.isInLocalFileSystem()
        && (AnonymousApexFileType.isInstance(virtualFile) || SoqlQueryFileType.isInstance(virtualFile))) {
      // Skip anonymous Apex and SOQL query files outside the local file system.
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    // The options are passed by value, so toggling them later does not change a visitor that was
    // already built.
    return new ApexUnusedDeclarationVisitor(holder, file, isOnTheFly, checkGlobal, checkUsedOnlyInTests);
  }

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    // The panel is seeded with the current values, and its listener callbacks assign straight to
    // this instance's fields.
    return new ApexUnusedDeclarationInspectionOptionsPanel(
        checkGlobal,
        checkUsedOnlyInTests,
        new ApexUnusedDeclarationInspectionOptionsPanelListener() {
          @Override
          public void checkGlobalSet(boolean checkGlobal) {
            ApexUnusedDeclarationInspection.this.checkGlobal = checkGlobal;
          }

          @Override
          public void checkUsedOnlyInTestsSet(boolean checkUsedOnlyInTests) {
            ApexUnusedDeclarationInspection.this.checkUsedOnlyInTests = checkUsedOnlyInTests;
          }
        }
    ).$$$getRootComponent$$$();
  }
}
