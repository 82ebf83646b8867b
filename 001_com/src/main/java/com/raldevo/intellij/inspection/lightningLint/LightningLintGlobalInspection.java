/*
 * Reports findings from an external lint run as global inspection problems. runInspection stops
 * early when the product is disabled or no executable path is configured; in the second case it
 * first queues an error dialog. Otherwise it walks the current scope and collects JavaScript files
 * that LightningBundleUtil reports as bundle content. It then calls
 * LightningLintUtil.runLightningLint once for the whole set and maps each finding to a text range
 * and highlight type in its file. Problems go to the supplied processor against the file's
 * reference, with no quick fixes.
 */
package com.raldevo.intellij.inspection.lightningLint;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningLintUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.javascript.SimpleJavaScriptUtil;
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningLintGlobalInspection extends GlobalInspectionTool {

   public LightningLintGlobalInspection() {
   }

   @Nullable
   @Override
   public String getStaticDescription() {
      return "Runs the Salesforce Lightning Lint static code analyzer on one or more files.";
   }

   @Override
   public boolean isGraphNeeded() {
      // No reference graph is requested, because findings come from the lint output file by file
      // rather than from cross-file references.
      return false;
   }

   @Override
   public void runInspection(@NotNull final AnalysisScope analysisScope,
                             @NotNull final InspectionManager inspectionManager,
                             @NotNull final GlobalInspectionContext globalInspectionContext,
                             @NotNull final ProblemDescriptionsProcessor problemDescriptionsProcessor) {
      if (LicenseValidator.isProductDisabled()) {
         return;
      }

      final Project project = globalInspectionContext.getProject();
      final RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
      final String sfdxExecutablePath = (applicationSettings != null ? applicationSettings.getSfdxExecutablePath() : null);
      // StringUtil.isEmpty treats null and an empty string alike, so a missing settings instance
      // also ends the run here.
      if (StringUtil.isEmpty(sfdxExecutablePath)) {
         // Required property not set in Application Settings
         ApplicationManager.getApplication().invokeLater(() -> {
            // The dialog is posted through invokeLater so that it opens on the UI thread and does
            // not block the inspection's own thread.
            Messages.showErrorDialog(project, "The Salesforce DX executable must be installed and configured.", "Lightning Lint");
         });
         return;
      }

      final AnalysisScope documentedAnalysisScope;
      // The implementation context's current scope takes precedence over the passed scope; any
      // other context type falls back to the argument.
      if (globalInspectionContext instanceof GlobalInspectionContextImpl) {
         documentedAnalysisScope = ((GlobalInspectionContextImpl) globalInspectionContext).getCurrentScope();
      }
      else {
         documentedAnalysisScope = analysisScope;
      }

      // The LinkedHashSet removes duplicate files and keeps them in visit order for the single
      // lint call.
      final Set<VirtualFile> virtualFiles = new LinkedHashSet<>();
      documentedAnalysisScope.accept(new PsiElementVisitor() {
         @Override
         public void visitFile(PsiFile file) {
            final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
            // Both checks must pass, so JavaScript outside a bundle and non-JavaScript bundle
            // content are both skipped.
            if (SimpleJavaScriptUtil.isJavaScriptFile(virtualFile) && LightningBundleUtil.isLightningBundleContent(project, virtualFile)) {
               virtualFiles.add(virtualFile);
            }
         }
      });

      if (ContainerUtil.isEmpty(virtualFiles)) {
         // Nothing to do
         return;
      }

      final JobDescriptor jobDescriptor = new JobDescriptor("Running Lightning Lint for");
      // The job counter is advanced once for the whole scope, because all files are linted in one
      // invocation.
      globalInspectionContext.incrementJobDoneAmount(jobDescriptor, documentedAnalysisScope.getDisplayName());

      // A null or empty result array produces no problems.
      final LightningLintUtil.LightningLintResult[] allResults = LightningLintUtil.runLightningLint(project, sfdxExecutablePath, virtualFiles);
      if (allResults != null && allResults.length > 0) {
         for (LightningLintUtil.LightningLintResult result : allResults) {
            // Each result names its file by filesystem path, and findings for paths that no longer
            // exist on disk are dropped.
            final File file = new File(result.file);
            if (!file.exists()) {
               // Skip; nonexistent
               continue;
            }
            // Passing true refreshes the virtual file system, so a file it does not yet know can
            // still be found.
            final VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);

            final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
            if (psiFile == null || ContainerUtil.isEmpty(result.result)) {
               // Skip; unknown file or no results
               continue;
            }

            for (LightningLintUtil.LightningLintResult.LightningLintFileResult fileResult : result.result) {
               final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
               final int lineStartOffset = document.getLineStartOffset(fileResult.line - 1);
               final int lineEndOffset = document.getLineEndOffset(fileResult.line - 1);
               final String trimmedSource = StringUtil.trim(fileResult.source);
               final TextRange textRange;
               // The search starts at the reported line's start, but indexOf may match text on a
               // later line. For example, a source "var x = 1;" found at offset 50 yields the
               // range 50 to 60, clamped to the document length.
               final int sourceIndex = document.getText().indexOf(trimmedSource, lineStartOffset);
               if (sourceIndex != -1) {
                  // If we can match up the source text, that's what we'll highlight
                  textRange = TextRange.create(sourceIndex, Math.min(sourceIndex + trimmedSource.length(), document.getTextLength()));
               }
               else {
                  // Cannot find the source text; fall back to the column number
                  final int columnOffset = lineStartOffset + fileResult.column - 1;
                  textRange = TextRange.create(columnOffset, lineEndOffset);
               }

               final ProblemHighlightType problemHighlightType;
               final String severityString;
               // Severity 0 maps to information and 1 to a weak warning; 2 and any other value map
               // to error.
               switch (fileResult.severity) {
                  case 0: {
                     problemHighlightType = ProblemHighlightType.INFORMATION;
                     severityString = "info";
                     break;
                  }
                  case 1: {
                     problemHighlightType = ProblemHighlightType.WEAK_WARNING;
                     severityString = "warning";
                     break;
                  }
                  case 2: {
                     problemHighlightType = ProblemHighlightType.ERROR;
                     severityString = "error";
                     break;
                  }
                  default: {
                     problemHighlightType = ProblemHighlightType.ERROR;
                     severityString = "error";
                     break;
                  }
               }

               // The message has the form "[ruleId][severity] message", for example
               // "[no-var][warning] Unexpected var". The false argument marks the problem as not
               // on the fly, which matches a batch run.
               final ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(psiFile,
                  textRange,
                  "[" + StringUtil.trim(fileResult.ruleId) + "]" + "[" + severityString + "] " + StringUtil.trim(fileResult.message),
                  problemHighlightType,
                  false,
                  LocalQuickFix.EMPTY_ARRAY);
               // Each problem is attached to the RefElement of the whole file, while the text
               // range inside the descriptor locates it.
               problemDescriptionsProcessor.addProblemElement(globalInspectionContext.getRefManager().getReference(psiFile), problemDescriptor);
            }
         }
      }
   }

}
