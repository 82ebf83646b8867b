/*
 * Runs the PMD executable with a chosen ruleset over the Apex source files in the analysis scope,
 * and reports each PMD violation as a problem on its source file. The two paths are held in public
 * fields, edited through the options panel and checked by validateConfig before any work, which
 * shows a warning notification and stops the run when they are unusable. runInspection then
 * collects the Apex files, starts a single PMD run for all of them, and maps each violation's line
 * and column span and priority onto a document range, highlight type and labelled message.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.PMDApexUtil;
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

import java.io.File;
import java.util.LinkedHashSet;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PMDApexGlobalInspection extends GlobalInspectionTool {
    public static final String SHORT_NAME = "PMDApex";

    /**
     * Set through the options panel listener and read by validateConfig and runPmdApex; either
     * value may be null until the user picks a file.
     */
    public String pmdPath;
    public String rulesetPath;

    @Override
    public boolean isGraphNeeded() {
        // Returns false, so no reference graph is built; problems are attached to plain file
        // references from the RefManager.
        return false;
    }

    @Nullable
    @Override
    public String getStaticDescription() {
        return "Runs the PMD Apex static code analyzer on one or more files.";
    }

    @Override
    public void runInspection(@NotNull final AnalysisScope analysisScope, @NotNull final InspectionManager inspectionManager, @NotNull final GlobalInspectionContext globalInspectionContext, @NotNull final ProblemDescriptionsProcessor problemDescriptionsProcessor) {
        final Project project = globalInspectionContext.getProject();

        // verify config
        if (!validateConfig(project)) {
            // validateConfig has already shown a warning notification, so the inspection simply
            // reports nothing.
            return;
        }

        // find Apex source files
        final LinkedHashSet<VirtualFile> apexSourceFiles = new LinkedHashSet<VirtualFile>();

        analysisScope.accept(new PsiElementVisitor() {
            @Override
            public void visitFile(PsiFile file) {
                final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);

                // Only files whose type is an Apex source type are passed to PMD; every other file
                // in the scope is ignored.
                if (ApexSourceFileType.isInstance(virtualFile.getFileType())) {
                    apexSourceFiles.add(virtualFile);
                }
            }
        });

        // run PMD
        if (!ContainerUtil.isEmpty(apexSourceFiles)) {
            globalInspectionContext.incrementJobDoneAmount(new JobDescriptor("Running PMD Apex for"), analysisScope.getDisplayName());

            // One PMD run covers every collected file; a null result produces no problems.
            final PMDApexUtil.PmdResult result = PMDApexUtil.runPmdApex(project, pmdPath, rulesetPath, apexSourceFiles);

            if (result != null) {
                final RefManager refManager = globalInspectionContext.getRefManager();

                for (final PMDApexUtil.PmdResult.PmdResultFile file : result.files) {
                    // Each result file is named by filesystem path, and entries whose path no
                    // longer exists are skipped.
                    final File sourceIoFile = new File(file.name);

                    if (sourceIoFile.exists()) {
                        final VirtualFile sourceVirtualFile = VfsUtil.findFileByIoFile(sourceIoFile, true);
                        final PsiFile sourcePsiFile;

                        if ((sourceVirtualFile != null) &&
                            (sourcePsiFile = PsiManager.getInstance(project).findFile(sourceVirtualFile)) != null) {
                            // The document is fetched once per file and shared by all of that
                            // file's violations.
                            final Document document = FileDocumentManager.getInstance().getDocument(sourceVirtualFile);

                            for (PMDApexUtil.PmdResult.PmdResultViolation violation : file.violations) {
                                final TextRange problemTextRange = TextRange.create(
                                    document.getLineStartOffset(violation.beginline - 1) + (violation.begincolumn - 1),
                                    document.getLineStartOffset(violation.endline - 1) + violation.endcolumn
                                );

                                // Priorities 1 to 5 run from most to least severe; any other value
                                // keeps the ERROR / "High" defaults.
                                ProblemHighlightType problemHighlightType = ProblemHighlightType.ERROR;
                                String severityDescription = "High";

                                switch (violation.priority) {
                                    case 1:
                                        problemHighlightType = ProblemHighlightType.ERROR;
                                        severityDescription = "High";
                                        break;
                                    case 2:
                                        problemHighlightType = ProblemHighlightType.GENERIC_ERROR;
                                        severityDescription = "Med-High";
                                        break;
                                    case 3:
                                        problemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
                                        severityDescription = "Med";
                                        break;
                                    case 4:
                                        problemHighlightType = ProblemHighlightType.WEAK_WARNING;
                                        severityDescription = "Med-Low";
                                        break;
                                    case 5:
                                        problemHighlightType = ProblemHighlightType.INFORMATION;
                                        severityDescription = "Low";
                                        break;
                                }

                                // The message has the form "[ruleset][rule][severity] message",
                                // for example "[Best Practices][AvoidGlobalModifier][Med] ...".
                                final ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(sourcePsiFile, problemTextRange, new StringBuilder()
                                    .append('[')
                                    .append(RaldeVoStringUtil.trim(violation.ruleset))
                                    .append("][")
                                    .append(RaldeVoStringUtil.trim(violation.rule))
                                    .append("][")
                                    .append(severityDescription)
                                    .append("] ")
                                    .append(RaldeVoStringUtil.trim(violation.message))
                                    .toString(), problemHighlightType, false, LocalQuickFix.EMPTY_ARRAY);

                                // Each problem is attached to the reference of the whole source
                                // file, with the text range narrowing the highlight.
                                problemDescriptionsProcessor.addProblemElement(refManager.getReference(sourcePsiFile), problemDescriptor);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own warning notification;
     * true means both paths are set, the PMD file exists and is executable, and the ruleset
     * exists, is readable and ends in the XML extension.
     */
    private boolean validateConfig(@NotNull Project project) {
        if (StringUtil.isEmpty(pmdPath) || StringUtil.isEmpty(rulesetPath)) {
            RaldeVoNotificationUtil.notify(project, getDisplayName(), "The PMD executable and ruleset files must be selected.", NotificationType.WARNING, true);
            return false;
        }

        {
            final File pmdFile = new File(pmdPath);

            // A path to a missing file fails here, as does one the process may not execute.
            if (!pmdFile.exists() || !pmdFile.canExecute()) {
                RaldeVoNotificationUtil.notify(project, getDisplayName(), "The selected PMD executable file does not appear to be valid.", NotificationType.WARNING, true);
                return false;
            }
        }

        {
            final File rulesetFile = new File(rulesetPath);

            // The extension test ignores case, so "rules.XML" passes while "rules.txt" or a file
            // with no extension fails.
            if (!rulesetFile.exists() || !rulesetFile.canRead() || !StringUtil.equalsIgnoreCase(XmlFileType.INSTANCE.getDefaultExtension(), FileUtilRt.getExtension(rulesetFile.getName()))) {
                RaldeVoNotificationUtil.notify(project, getDisplayName(), "The selected PMD ruleset file does not appear to be valid.", NotificationType.WARNING, true);
                return false;
            }
        }

        return true;
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The panel starts from the current paths, and the listener writes each new selection
        // straight back into the fields that runInspection reads.
        return new PMDApexGlobalInspectionOptionsPanel(pmdPath, rulesetPath, new PMDApexGlobalInspectionOptionsPanel.PMDApexOptionsPanelListener() {
            @Override
            public void pmdPathSet(@Nullable String path) {
                PMDApexGlobalInspection.this.pmdPath = path;
            }

            @Override
            public void rulesetPathSet(@Nullable String path) {
                PMDApexGlobalInspection.this.rulesetPath = path;
            }
        }).$$$getRootComponent$$$();
    }
}
