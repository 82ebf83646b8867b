/*
 * Runs the Salesforce Lightning Lint analyzer through the configured Salesforce DX executable on
 * Lightning bundle JavaScript files and reports its findings as inspection problems. runInspection
 * first stops if the product is disabled, and it shows an error dialog and stops if no executable
 * path is set. It then walks the scope to collect the matching files and runs the linter once over
 * the whole set. Each returned finding is mapped from its line, column and source text to a
 * document range with a highlight type taken from its severity. The findings are added per file
 * through the problem processor.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningLintUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInspection.CommonProblemDescriptor;
import com.intellij.codeInspection.GlobalInspectionContext;
import com.intellij.codeInspection.GlobalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptionsProcessor;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ex.GlobalInspectionContextImpl;
import com.intellij.codeInspection.ex.JobDescriptor;
import com.intellij.codeInspection.reference.RefElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningLintGlobalInspection extends GlobalInspectionTool {

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Runs the Salesforce Lightning Lint static code analyzer on one or more files.";
    }

    @Override
    public boolean isGraphNeeded() {
        // No reference graph is requested, since every problem comes from linter output rather
        // than from references between elements.
        return false;
    }

    @Override
    public void runInspection(@NotNull final AnalysisScope analysisScope, @NotNull final InspectionManager inspectionManager, @NotNull final GlobalInspectionContext globalInspectionContext,
                              @NotNull ProblemDescriptionsProcessor problemDescriptionsProcessor) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        final Project project = globalInspectionContext.getProject();
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        final String sfdxPath = applicationSettings != null ? applicationSettings.getSfdxExecutablePath() : null;
        if (StringUtil.isEmpty(sfdxPath)) {
            // The dialog is queued with invokeLater rather than shown inline, and the run ends
            // with no problems recorded.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    Messages.showErrorDialog(project, "The Salesforce DX executable must be installed and configured.", "Lightning Lint");
                }
            });
            return;
        }

        // Use the current scope from GlobalInspectionContextImpl when available
        AnalysisScope narrowScope = analysisScope;
        if (globalInspectionContext instanceof GlobalInspectionContextImpl) {
            GlobalInspectionContextImpl globalInspectionContextImpl = (GlobalInspectionContextImpl) globalInspectionContext;
            // When the context is the implementation class, its current scope replaces the scope
            // passed in for both the file walk and the progress text.
            narrowScope = globalInspectionContextImpl.getCurrentScope();
        }

        // Collect the Lightning JavaScript files in the scope
        final Set<VirtualFile> lightningJavaScriptFiles = new LinkedHashSet<>();
        // The LinkedHashSet keeps files in visit order and drops a file that is visited twice, so
        // each file goes to the linter once.
        narrowScope.accept(new PsiElementVisitor() {
            @Override
            public void visitFile(PsiFile psiFile) {
                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);

                // If it's a Lightning bundle JavaScript file, add it to the list to process
                if (SimpleJavaScriptUtil.isJavaScriptFile(virtualFile) && LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                    lightningJavaScriptFiles.add(virtualFile);
                }
            }
        });
        // The linter runs only when at least one file matched, and progress is reported once for
        // the whole batch.
        if (!ContainerUtil.isEmpty(lightningJavaScriptFiles)) {
            // Report some progress to the user
            globalInspectionContext.incrementJobDoneAmount(new JobDescriptor("Running Lightning Lint for"), narrowScope.getDisplayName());

            // Run Lightning Lint for the files
            LightningLintUtil.LightningLintResult[] lightningLintResults = LightningLintUtil.runLightningLint(project, sfdxPath, lightningJavaScriptFiles);
            // A null or empty result array reports nothing.
            if (lightningLintResults != null && lightningLintResults.length > 0) {
                // Convert the results into problem descriptors
                for (LightningLintUtil.LightningLintResult lightningLintResult : lightningLintResults) {
                    // Ensure the filename exists before proceeding
                    String filename = lightningLintResult.file;
                    // Each result's file field is treated as a filesystem path, and results for
                    // paths that do not exist are skipped.
                    File file = new File(filename);
                    if (file.exists()) {
                        // Find the PsiFile from the filename
                        VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
                        // findFileByIoFile is called with refresh set to true; a result whose PSI
                        // file cannot be found is skipped.
                        PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                        if (psiFile != null) {
                            // Process the results
                            List<LightningLintUtil.LightningLintResult.LightningLintFileResult> fileResults = lightningLintResult.result;
                            if (!ContainerUtil.isEmpty(fileResults)) {
                                for (LightningLintUtil.LightningLintResult.LightningLintFileResult fileResult : fileResults) {
                                    Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                                    int lineStartOffset = document.getLineStartOffset(fileResult.line - 1);
                                    int lineEndOffset = document.getLineEndOffset(fileResult.line - 1);
                                    TextRange textRange = null;

                                    // Check for source first
                                    String errorSource = StringUtil.trim(fileResult.source);
                                    // The search begins at the line's start but continues to the
                                    // end of the document, so the first occurrence at or after
                                    // that point is used, even if it lies on a later line.
                                    int errorStartOffset = document.getText().indexOf(errorSource, lineStartOffset);
                                    if (errorStartOffset != -1) {
                                        // Underline the source
                                        int errorEndOffset = Math.min(errorStartOffset + errorSource.length(), document.getTextLength());
                                        textRange = TextRange.create(errorStartOffset, errorEndOffset);
                                    }
                                    else {
                                        // Source wasn't found, so underline from the column to the end of the line
                                        errorStartOffset = lineStartOffset + (fileResult.column - 1);
                                        // The column is 1-based: column 3 on a line starting at
                                        // offset 40 gives a range from 42 to the line's end.
                                        textRange = TextRange.create(errorStartOffset, lineEndOffset);
                                    }

                                    // ERROR and "error" are the defaults, so any severity other
                                    // than 0, 1 or 2 is reported as an error.
                                    ProblemHighlightType problemHighlightType = ProblemHighlightType.ERROR;
                                    String severity = "error";
                                    switch (fileResult.severity) {
                                        case 0:
                                            problemHighlightType = ProblemHighlightType.INFORMATION;
                                            severity = "info";
                                            break;
                                        case 1:
                                            problemHighlightType = ProblemHighlightType.WEAK_WARNING;
                                            severity = "warning";
                                            break;
                                        case 2:
                                            problemHighlightType = ProblemHighlightType.ERROR;
                                            severity = "error";
                                            break;
                                    }

                                    // Messages read like "[ruleId][warning] message text", with
                                    // each part trimmed.
                                    String errorMessage = "[" + StringUtil.trim(fileResult.ruleId) + "]" +
                                            "[" + severity + "] " +
                                            StringUtil.trim(fileResult.message);
                                    // The problem is placed on the whole file with the computed
                                    // range, and it offers no quick fixes.
                                    ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(
                                            psiFile, textRange, errorMessage, problemHighlightType, false, LocalQuickFix.EMPTY_ARRAY);

                                    // Each finding is added separately against the file's
                                    // reference element, so one file can collect many problems.
                                    RefElement refPsiFile = globalInspectionContext.getRefManager().getReference(psiFile);
                                    problemDescriptionsProcessor.addProblemElement(refPsiFile, new CommonProblemDescriptor[]{problemDescriptor});
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
