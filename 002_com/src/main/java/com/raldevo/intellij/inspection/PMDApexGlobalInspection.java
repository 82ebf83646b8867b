/*
 * Lets the user run an external PMD Apex analyzer over the Apex source files in an inspection
 * scope and shows its violations as file-level problems. runInspection stops early when the
 * product is disabled or the configured paths fail validateConfig. Otherwise it collects the
 * scope's Apex files, hands them with pmdPath and rulesetPath to PMDApexUtil.runPmdApex, and maps
 * each returned violation's line and column span to a document text range. Each violation's
 * priority picks a highlight type and a label for the message. The two path fields are shared with
 * the options panel, whose listener writes the user's edits back into them.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.PMDApexUtil;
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
import com.intellij.codeInspection.reference.RefElement;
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
     * Path of the PMD executable; set through the options panel listener, and a null or empty
     * value makes validateConfig stop the run.
     */
    @Nullable
    public String pmdPath;
    /**
     * Path of the PMD ruleset file; validateConfig requires it to exist, be readable and have the
     * XML extension.
     */
    @Nullable
    public String rulesetPath;

    /**
     * Problems are attached to whole files through getReference, so no reference graph has to be
     * built before runInspection.
     */
    @Override
    public boolean isGraphNeeded() {
        return false;
    }

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Runs the PMD Apex static code analyzer on one or more files.";
    }

    /**
     * Control runs from scope collection to one PMD run to one problem descriptor per violation,
     * all reported against the violating file's reference element.
     */
    @Override
    public void runInspection(@NotNull final AnalysisScope analysisScope, @NotNull final InspectionManager inspectionManager, @NotNull final GlobalInspectionContext globalInspectionContext,
            @NotNull final ProblemDescriptionsProcessor problemDescriptionsProcessor) {
        // Validate the license.
        if (LicenseValidator.isProductDisabled()) {
            // Returning here skips config validation too, so a disabled product shows no warning
            // notification.
            return;
        }

        final Project project = globalInspectionContext.getProject();

        // validateConfig has already posted the warning that explains the failure, so the run just
        // ends.
        if (!validateConfig(project)) {
            return;
        }

        AnalysisScope currentAnalysisScope;
        // Prefer the context's current scope when it is available
        if (globalInspectionContext instanceof GlobalInspectionContextImpl) {
            final GlobalInspectionContextImpl globalInspectionContextImpl = (GlobalInspectionContextImpl) globalInspectionContext;
            currentAnalysisScope = globalInspectionContextImpl.getCurrentScope();
        } else {
            // Other context types fall back to the scope passed in by the caller.
            currentAnalysisScope = analysisScope;
        }
        // A LinkedHashSet drops files visited more than once and keeps them in visit order for the
        // PMD call.
        final Set<VirtualFile> apexSourceFiles = new LinkedHashSet<>();
        currentAnalysisScope.accept(new PsiElementVisitor() {
            @Override
            public void visitFile(final PsiFile psiFile) {
                final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);
                // Only files whose type is the Apex source type are passed to PMD; every other
                // file in the scope is ignored.
                if (ApexSourceFileType.isInstance(virtualFile.getFileType())) {
                    apexSourceFiles.add(virtualFile);
                }
            }
        });

        // With no Apex files in scope, PMD is never launched and nothing is reported.
        if (!ContainerUtil.isEmpty(apexSourceFiles)) {

            // Advances the inspection progress indicator once for the whole PMD run, labelled with
            // the scope's display name.
            globalInspectionContext.incrementJobDoneAmount(new JobDescriptor("Running PMD Apex for"), currentAnalysisScope.getDisplayName());

            // A null result reports no problems at all, while a result with no files or no
            // violations reports none either.
            final PMDApexUtil.PmdResult pmdResult = PMDApexUtil.runPmdApex(project, pmdPath, rulesetPath, apexSourceFiles);
            if (pmdResult != null) {
                for (final PMDApexUtil.PmdResult.PmdResultFile pmdResultFile : pmdResult.files) {
                    final String filename = pmdResultFile.name;
                    // PMD's file names are treated as filesystem paths, and entries whose file
                    // does not exist on disk are skipped.
                    final File file = new File(filename);
                    if (file.exists()) {
                        // Passing true refreshes the virtual file system if needed so that a file
                        // on disk can still be found.
                        final VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
                        final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                        if (psiFile != null) {
                            final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);

                            for (final PMDApexUtil.PmdResult.PmdResultViolation violation : pmdResultFile.violations) {
                                // Lines and columns start at 1 so we subtract 1 to convert them to start at 0.
                                final int beginLineStartOffset = document.getLineStartOffset(violation.beginline - 1);
                                final int beginLineErrorStartOffset = beginLineStartOffset + (violation.begincolumn - 1);
                                final int endLineStartOffset = document.getLineStartOffset(violation.endline - 1);
                                // The end column is not reduced by 1, so the inclusive one-based
                                // end column becomes an exclusive zero-based offset; with endline
                                // 3 and endcolumn 9 the range covers columns 5 through 9.
                                final int endLineErrorEndOffset = endLineStartOffset + violation.endcolumn;
                                final TextRange textRange = TextRange.create(beginLineErrorStartOffset, endLineErrorEndOffset);

                                // These defaults also apply to a priority outside 1 to 5, so such
                                // violations show as High errors.
                                ProblemHighlightType problemHighlightType = ProblemHighlightType.ERROR;
                                String rulePriority = "High";
                                switch (violation.priority) {
                                    case 1:
                                        problemHighlightType = ProblemHighlightType.ERROR;
                                        rulePriority = "High";
                                        break;
                                    case 2:
                                        problemHighlightType = ProblemHighlightType.GENERIC_ERROR;
                                        rulePriority = "Med-High";
                                        break;
                                    case 3:
                                        problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                                        rulePriority = "Med";
                                        break;
                                    case 4:
                                        problemHighlightType = ProblemHighlightType.WEAK_WARNING;
                                        rulePriority = "Med-Low";
                                        break;
                                    case 5:
                                        problemHighlightType = ProblemHighlightType.INFORMATION;
                                        rulePriority = "Low";
                                        break;
                                    default:
                                        break;
                                }

                                // Example: ruleset "Design", rule "ExcessiveParameterList",
                                // priority 3 and message "Too many" give
                                // "[Design][ExcessiveParameterList][Med] Too many"; each part is
                                // trimmed first.
                                final String errorMessage = '[' + StringUtil.trim(violation.ruleset) + "][" + StringUtil.trim(violation.rule) + "][" + rulePriority + "] "
                                        + StringUtil.trim(violation.message);

                                // No quick fixes are offered, and the onTheFly flag is false
                                // because this runs as a batch inspection.
                                final ProblemDescriptor problemDescriptor =
                                        inspectionManager.createProblemDescriptor(psiFile, textRange, errorMessage, problemHighlightType, false, LocalQuickFix.EMPTY_ARRAY);

                                final RefElement refPsiFile = globalInspectionContext.getRefManager().getReference(psiFile);
                                // Every violation in a file is added against that one file
                                // reference, so several problems can share an element.
                                problemDescriptionsProcessor.addProblemElement(refPsiFile, problemDescriptor);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the configured paths in order and stops at the first failure, posting a warning
     * notification to the event log and returning false; true means both files look usable.
     */
    private boolean validateConfig(@NotNull final Project project) {
        if (StringUtil.isEmpty(pmdPath) || StringUtil.isEmpty(rulesetPath)) {
            RaldeVoNotificationUtil.notify(project, getDisplayName(), "The PMD executable and ruleset files must be selected.", NotificationType.WARNING,
                    RaldeVoNotificationUtil.EVENT_LOG);

            return false;
        }

        final File pmdFile = new File(pmdPath);
        // The PMD file must exist and be executable by this process.
        if (!pmdFile.exists() || !pmdFile.canExecute()) {
            RaldeVoNotificationUtil.notify(project, getDisplayName(), "The selected PMD executable file does not appear to be valid.", NotificationType.WARNING,
                    RaldeVoNotificationUtil.EVENT_LOG);

            return false;
        }

        final File rulesetFile = new File(rulesetPath);
        // The extension is compared case-insensitively with the XML file type's default, so
        // "rules.XML" passes and "rules.txt" or a name without an extension fails.
        if (!rulesetFile.exists() || !rulesetFile.canRead() || !StringUtil.equalsIgnoreCase(XmlFileType.INSTANCE.getDefaultExtension(), FileUtilRt.getExtension(rulesetFile.getName()))) {
            RaldeVoNotificationUtil.notify(project, getDisplayName(), "The selected PMD ruleset file does not appear to be valid.", NotificationType.WARNING,
                    RaldeVoNotificationUtil.EVENT_LOG);

            return false;
        }

        return true;
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The listener writes each edit straight into this inspection's fields, so what the panel
        // shows and what runInspection reads stay the same.
        final PMDApexGlobalInspectionOptionsPanel optionsPanel = new PMDApexGlobalInspectionOptionsPanel(pmdPath, rulesetPath, new PMDApexGlobalInspectionOptionsPanel.PMDApexOptionsPanelListener() {
            @Override
            public void pmdPathSet(@Nullable final String pmdPath) {
                PMDApexGlobalInspection.this.pmdPath = pmdPath;
            }

            @Override
            public void rulesetPathSet(@Nullable final String rulesetPath) {
                PMDApexGlobalInspection.this.rulesetPath = rulesetPath;
            }
        });

        // Only the root Swing component is handed to the platform; the panel object is reachable
        // only through the listener.
        return optionsPanel.$$$getRootComponent$$$();
    }
}
