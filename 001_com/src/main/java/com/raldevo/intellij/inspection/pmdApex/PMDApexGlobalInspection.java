/*
 * Runs the external PMD analyzer once over every Apex source file in the inspected scope and turns
 * each reported violation into a problem on the matching file. After a license check and
 * validateConfig succeed, runInspection collects the Apex files and hands the whole set to
 * PMDApexUtil.runPmdApex. It then maps each result file back to a PSI file, and each violation's
 * line and column span to a text range whose highlight severity follows the violation priority.
 * The two public path fields are the shared state: the options panel writes them through its
 * listener, and each run reads them.
 */
package com.raldevo.intellij.inspection.pmdApex;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.PMDApexUtil;
import com.raldevo.intellij.util.PMDApexUtil.PmdResult;
import com.raldevo.intellij.util.PMDApexUtil.PmdResult.PmdResultFile;
import com.raldevo.intellij.util.PMDApexUtil.PmdResult.PmdResultViolation;
import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInspection.GlobalInspectionContext;
import com.intellij.codeInspection.GlobalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptionsProcessor;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ex.GlobalInspectionContextImpl;
import com.intellij.codeInspection.ex.JobDescriptor;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PMDApexGlobalInspection extends GlobalInspectionTool {

    /**
     * Path to the PMD launcher; validateConfig requires it to name an existing file that can be
     * executed.
     */
    public String pmdPath;
    /**
     * Path to the PMD ruleset; validateConfig requires it to exist, be readable and carry the XML
     * extension.
     */
    public String rulesetPath;

    @Override
    public boolean isGraphNeeded() {
        // False, so the platform does not build its reference graph before the run; all results
        // come from the external PMD process.
        return false;
    }


    @Nullable
    @Override
    public String getStaticDescription() {
        return "Runs the PMD Apex static code analyzer on one or more files.";
    }


    @Override
    public void runInspection(@NotNull final AnalysisScope analysisScope,
                              @NotNull final InspectionManager inspectionManager,
                              @NotNull final GlobalInspectionContext globalInspectionContext,
                              @NotNull final ProblemDescriptionsProcessor problemDescriptionsProcessor) {
        // When the product is disabled, the run ends here and reports nothing, before any
        // configuration check or notification.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        final Project project = globalInspectionContext.getProject();

        if (!validateConfig(project))
            return;

        // When the context is the platform implementation, its current scope replaces the scope
        // passed in; otherwise the given scope is used as is.
        AnalysisScope scope = analysisScope;

        if (globalInspectionContext instanceof GlobalInspectionContextImpl) {
            final GlobalInspectionContextImpl globalInspectionContextImpl = (GlobalInspectionContextImpl) globalInspectionContext;
            scope = globalInspectionContextImpl.getCurrentScope();
        }

        // A linked set drops a file that is visited twice and keeps the visit order for the PMD
        // call.
        final Set<VirtualFile> files = new LinkedHashSet<>();

        scope.accept(new PsiElementVisitor() {
            @Override
            public void visitFile(final PsiFile psiFile) {
                final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);
                // Only files of the Apex source type are collected; every other file in the scope
                // is ignored.
                if (ApexSourceFileType.isInstance(virtualFile.getFileType())) {
                    files.add(virtualFile);
                }
            }
        });

        // With no Apex files, PMD is never started and nothing is reported.
        if (!ContainerUtil.isEmpty(files)) {
            final JobDescriptor jobDescriptor = new JobDescriptor("Running PMD Apex for");
            // Progress advances once for the whole scope, because PMD handles all the files in a
            // single run.
            globalInspectionContext.incrementJobDoneAmount(jobDescriptor, scope.getDisplayName());

            final PmdResult pmdResult = PMDApexUtil.runPmdApex(project, pmdPath, rulesetPath, files);
            // A null result means no problems are reported for this run.
            if (pmdResult != null) {
                for (final PmdResultFile pmdResultFile : pmdResult.files) {
                    // PMD names each result file by its file-system path; a path that no longer
                    // exists is skipped.
                    final File file = new File(pmdResultFile.name);
                    if (file.exists()) {
                        final VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
                        final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);

                        // A file without a PSI view gets no problems.
                        if (psiFile != null) {
                            final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);

                            for (final PmdResultViolation pmdResultViolation : pmdResultFile.violations) {
                                // PMD reports 1-based lines and columns
                                final int start = document.getLineStartOffset(pmdResultViolation.beginline - 1) + pmdResultViolation.begincolumn - 1;
                                final int end = document.getLineStartOffset(pmdResultViolation.endline - 1) + pmdResultViolation.endcolumn;
                                // The range is clamped so the start is not below 0 and the end is
                                // not past the document's last character offset.
                                final TextRange textRange = TextRange.create(Math.max(start, 0), Math.min(end, document.getTextLength() - 1));

                                // Priorities 1 to 5 map to decreasing severity, each with a
                                // matching label; any other value falls into the default branch
                                // and is treated like priority 1, an error labelled High.
                                ProblemHighlightType problemHighlightType = ProblemHighlightType.ERROR;
                                String priorityLabel = "High";
                                switch (pmdResultViolation.priority) {
                                    default:
                                    case 1:
                                        problemHighlightType = ProblemHighlightType.ERROR;
                                        priorityLabel = "High";
                                        break;
                                    case 2:
                                        problemHighlightType = ProblemHighlightType.GENERIC_ERROR;
                                        priorityLabel = "Med-High";
                                        break;
                                    case 3:
                                        problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                                        priorityLabel = "Med";
                                        break;
                                    case 4:
                                        problemHighlightType = ProblemHighlightType.WEAK_WARNING;
                                        priorityLabel = "Med-Low";
                                        break;
                                    case 5:
                                        problemHighlightType = ProblemHighlightType.INFORMATION;
                                        priorityLabel = "Low";
                                        break;
                                }

                                // The description is the trimmed ruleset, rule and priority label
                                // in brackets, then the trimmed message, e.g.
                                // "[ruleset][rule][Med] message"; the descriptor is created as not
                                // on-the-fly and has no quick fixes.
                                final ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(psiFile,
                                        textRange,
                                        "[" + StringUtil.trim(pmdResultViolation.ruleset) + "][" + StringUtil.trim(pmdResultViolation.rule) + "][" + priorityLabel + "] " + StringUtil.trim(pmdResultViolation.message),
                                        problemHighlightType,
                                        false,
                                        LocalQuickFix.EMPTY_ARRAY);

                                // Each problem is attached to the reference of its PSI file, so
                                // the results group by file.
                                problemDescriptionsProcessor.addProblemElement(globalInspectionContext.getRefManager().getReference(psiFile), problemDescriptor);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Checks run in order and stop at the first failure: both paths are set, the executable exists
     * and can run, and the ruleset exists, is readable and has the XML extension. Each failure
     * posts a warning to the event log and returns false.
     */
    private boolean validateConfig(@NotNull final Project project) {
        if (StringUtil.isEmpty(pmdPath) || StringUtil.isEmpty(rulesetPath)) {
            RaldeVoNotificationUtil.notify(project,
                    getDisplayName(),
                    "The PMD executable and ruleset files must be selected.",
                    NotificationType.WARNING,
                    RaldeVoNotificationUtil.EVENT_LOG);
            return false;
        }

        File pmdExecutable = new File(pmdPath);
        if (!pmdExecutable.exists() || !pmdExecutable.canExecute()) {
            RaldeVoNotificationUtil.notify(project,
                    getDisplayName(),
                    "The selected PMD executable file does not appear to be valid.",
                    NotificationType.WARNING,
                    RaldeVoNotificationUtil.EVENT_LOG);
            return false;
        }

        File pmdRuleset = new File(rulesetPath);
        // The extension is compared case-insensitively with the XML file type's default extension,
        // so "rules.XML" passes but "rules.txt" fails.
        if (!pmdRuleset.exists() || !pmdRuleset.canRead() || !StringUtil.equalsIgnoreCase(XmlFileType.INSTANCE.getDefaultExtension(), FileUtilRt.getExtension(pmdRuleset.getName()))) {
            RaldeVoNotificationUtil.notify(project,
                    getDisplayName(),
                    "The selected PMD ruleset file does not appear to be valid.",
                    NotificationType.WARNING,
                    RaldeVoNotificationUtil.EVENT_LOG);
            return false;
        }

        return true;
    }


    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The panel shows the current paths, and its listener writes each edit straight back into
        // pmdPath and rulesetPath, so the next run reads the edited values.
        PMDApexGlobalInspectionOptionsPanel optionsPanel = new PMDApexGlobalInspectionOptionsPanel(pmdPath, rulesetPath, new PMDApexOptionsPanelListener() {
            @Override
            public void pmdPathSet(@Nullable String pmdPathValue) {
                pmdPath = pmdPathValue;
            }

            @Override
            public void rulesetPathSet(@Nullable String rulesetPathValue) {
                rulesetPath = rulesetPathValue;
            }
        });

        return optionsPanel.$$$getRootComponent$$$();
    }
}
