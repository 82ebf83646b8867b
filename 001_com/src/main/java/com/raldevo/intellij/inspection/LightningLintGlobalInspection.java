/*
 * Runs Lightning Lint through the configured Salesforce DX executable over the JavaScript files in
 * the analysis scope that belong to Lightning bundles, and reports each finding as a problem on
 * its source file. runInspection first reads the executable path from application settings and
 * stops early if it is missing. It then walks the scope to collect matching files and starts one
 * external run for all of them. Finally it maps each result's line, column and source text onto a
 * document range and severity, and passes the descriptor to the processor.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningLintUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInspection.GlobalInspectionContext;
import com.intellij.codeInspection.GlobalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptionsProcessor;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ex.JobDescriptor;
import com.intellij.codeInspection.reference.RefManager;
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

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningLintGlobalInspection extends GlobalInspectionTool {
    public static final String SHORT_NAME = "LightningLint";

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Runs the Salesforce Lightning Lint static code analyzer on one or more files.";
    }

    @Override
    public boolean isGraphNeeded() {
        // Returns false, so no reference graph is built; problems are attached to plain file
        // references from the RefManager.
        return false;
    }

    @Override
    public void runInspection(@NotNull final AnalysisScope analysisScope, @NotNull final InspectionManager inspectionManager, @NotNull final GlobalInspectionContext globalInspectionContext, @NotNull final ProblemDescriptionsProcessor problemDescriptionsProcessor) {
        final Project project = globalInspectionContext.getProject();
        final String sfdxExePath;

        {
            final RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
            // Missing settings give a null path, which the check below handles the same way as an
            // empty path.
            sfdxExePath = (settings != null) ? settings.getSfdxExecutablePath() : null;
        }

        if (StringUtil.isEmpty(sfdxExePath)) {
            // The error dialog is queued with invokeLater so it shows on the event dispatch
            // thread, and the inspection then reports nothing.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                    Messages.showErrorDialog(project, "The Salesforce DX executable must be installed and configured.", "Lightning Lint");
                }
            });

            return;
        }

        // A LinkedHashSet drops files visited more than once and keeps the order in which they
        // were visited.
        final LinkedHashSet<VirtualFile> lightningJavaScriptFiles = new LinkedHashSet<VirtualFile>();

        analysisScope.accept(new PsiElementVisitor() {
            @Override
            public void visitFile(PsiFile file) {
                final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);

                // Only files that are both JavaScript and Lightning bundle content are linted;
                // every other file in the scope is ignored.
                if (SimpleJavaScriptUtil.isJavaScriptFile(virtualFile) && LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                    lightningJavaScriptFiles.add(virtualFile);
                }
            }
        });

        if (!ContainerUtil.isEmpty(lightningJavaScriptFiles)) {
            globalInspectionContext.incrementJobDoneAmount(new JobDescriptor("Running Lightning Lint for"), analysisScope.getDisplayName());

            // One lint run covers every collected file; a null or empty result array produces no
            // problems.
            final LightningLintUtil.LightningLintResult[] results = LightningLintUtil.runLightningLint(project, sfdxExePath, lightningJavaScriptFiles);

            if (results != null && results.length > 0) {
                final RefManager refManager = globalInspectionContext.getRefManager();

                for (LightningLintUtil.LightningLintResult result : results) {
                    // Each result names its file by filesystem path, and results whose path no
                    // longer exists are skipped.
                    final File sourceIoFile = new File(result.file);

                    if (sourceIoFile.exists()) {
                        // The lookup refreshes the virtual file system, so a file not yet known to
                        // it can still be resolved.
                        final VirtualFile sourceVirtualFile = VfsUtil.findFileByIoFile(sourceIoFile, true);
                        final PsiFile sourcePsiFile;

                        if ((sourceVirtualFile != null) &&
                            (sourcePsiFile = PsiManager.getInstance(project).findFile(sourceVirtualFile)) != null) {
                            final List<LightningLintUtil.LightningLintResult.LightningLintFileResult> fileResults = result.result;

                            if (!ContainerUtil.isEmpty(fileResults)) {
                                for (LightningLintUtil.LightningLintResult.LightningLintFileResult fileResult : fileResults) {
                                    final Document document = FileDocumentManager.getInstance().getDocument(sourceVirtualFile);
                                    final int startOffset = document.getLineStartOffset(fileResult.line - 1);
                                    final int endOffset = document.getLineEndOffset(fileResult.line - 1);
                                    final TextRange problemTextRange;
                                    final String trimmedSource = RaldeVoStringUtil.trim(fileResult.source);
                                    // The search runs from the start of the reported line to the
                                    // end of the document, so the first match wins even when it
                                    // lies on a later line.
                                    final int foundIndex = document.getText().indexOf(trimmedSource, startOffset);

                                    if (foundIndex != -1) {
                                        // When the source text is found at offset 120 with a
                                        // trimmed length of 15, the range is 120..135, clamped to
                                        // the document length.
                                        problemTextRange = TextRange.create(foundIndex, Math.min(foundIndex + trimmedSource.length(), document.getTextLength()));
                                    } else {
                                        // Falls back to the reported 1-based column: column 5 on a
                                        // line starting at offset 100 begins at 104, and the range
                                        // runs to the end of that line.
                                        final int lintStartOffset = startOffset + (fileResult.column - 1);

                                        problemTextRange = TextRange.create(lintStartOffset, endOffset);
                                    }

                                    // Severities other than 0, 1 and 2 keep these defaults and are
                                    // reported as errors.
                                    ProblemHighlightType problemHighlightType = ProblemHighlightType.ERROR;
                                    String severityDescription = "error";

                                    switch (fileResult.severity) {
                                        case 0:
                                            problemHighlightType = ProblemHighlightType.INFORMATION;
                                            severityDescription = "info";
                                            break;
                                        case 1:
                                            problemHighlightType = ProblemHighlightType.WEAK_WARNING;
                                            severityDescription = "warning";
                                            break;
                                        case 2:
                                            problemHighlightType = ProblemHighlightType.ERROR;
                                            severityDescription = "error";
                                            break;
                                    }

                                    // The message has the form "[ruleId][severity] message", for
                                    // example "[no-var][warning] Unexpected var".
                                    final ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(sourcePsiFile, problemTextRange, new StringBuilder()
                                        .append('[')
                                        .append(RaldeVoStringUtil.trim(fileResult.ruleId))
                                        .append("][")
                                        .append(severityDescription)
                                        .append("] ")
                                        .append(RaldeVoStringUtil.trim(fileResult.message))
                                        .toString(), problemHighlightType, false, LocalQuickFix.EMPTY_ARRAY);

                                    // Each problem is attached to the reference of the whole
                                    // source file, with the text range narrowing the highlight.
                                    problemDescriptionsProcessor.addProblemElement(refManager.getReference(sourcePsiFile), problemDescriptor);
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}
