/*
 * Warns at file level when an Apex source file's text is longer than the project's configured
 * maximum, and offers a fix that edits that maximum. The annotator reads the limit from the
 * project settings on every call. The fix writes a new, validated limit back to the same settings
 * and restarts code analysis, so open files are annotated again under it. The static
 * isLargeApexFile overloads expose the same size test for a PSI element or for a project and
 * virtual file.
 */
package com.raldevo.intellij.apex.inspection.largeFile;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLargeFileAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // Batch-mode runs are skipped, so the warning appears only during interactive highlighting.
    if (!holder.isBatchMode() && isLargeApexFile(element)) {
      // Both the text length and the limit go through formatFileSize, so the message shows them in
      // readable size units.
      final String message =
          "The file size (" + StringUtil.formatFileSize(element.getTextLength())
              + ") exceeds the limit (" + StringUtil.formatFileSize(getMaxApexSourceFileBytes(element.getProject()))
              + "). Real-time Apex code inspections are not available.";
      holder
          .newAnnotation(HighlightSeverity.WARNING, message)
          .fileLevel()
          .withFix(new ChangeApexLargeFileSettingsAction())
          .create();
    }
  }

  /**
   * Only Apex source files can qualify; null and any other element return false.
   */
  public static boolean isLargeApexFile(@Nullable PsiElement element) {
    return (element instanceof ApexSourceFile
        && element.getTextLength() > getMaxApexSourceFileBytes(element.getProject()));
  }

  public static boolean isLargeApexFile(@Nullable Project project, @Nullable VirtualFile file) {
    // When no project is given it is looked up from the file; a null file, a directory or an
    // unresolved project yields false.
    if (project == null) {
      project = IcFileUtil.findProjectForFile(file);
    }
    if (project != null && file != null && !file.isDirectory()) {
      final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      return isLargeApexFile(psiFile);
    }
    return false;
  }

  static int getMaxApexSourceFileBytes(@NotNull Project project) {
    return RaldeVoProjectSettings.getInstance(project).getMaxApexSourceFileBytes();
  }

  static class ChangeApexLargeFileSettingsAction extends AbstractIntentionAction {
    /**
     * Inclusive bounds enforced by the dialog validator below.
     */
    private static final int MIN_APEX_SOURCE_FILE_BYTES_RANGE = 50000;
    private static final int MAX_APEX_SOURCE_FILE_BYTES_RANGE = 2000000;

    @Override
    @NotNull
    public @IntentionName
    String getText() {
      return "Settings...";
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
      final String range = "[" + MIN_APEX_SOURCE_FILE_BYTES_RANGE + ".." + MAX_APEX_SOURCE_FILE_BYTES_RANGE + "]";
      // The dialog is prefilled with the current limit and returns null when cancelled.
      final String result = Messages.showInputDialog(project, "Maximum Apex file size for real-time inspections in the range " + range + ":",
          "Illuminated Cloud", Messages.getQuestionIcon(),
          String.valueOf(ApexLargeFileAnnotator.getMaxApexSourceFileBytes(project)), new InputValidatorEx() {
            @Nullable
            @Override
            public String getErrorText(String inputString) {
              // Null means valid. Example: '49999' gets the range error, 'abc' the integer error,
              // and '60000' is accepted.
              try {
                final int maxBytes = Integer.parseInt(inputString);
                if (maxBytes >= MIN_APEX_SOURCE_FILE_BYTES_RANGE && maxBytes <= MAX_APEX_SOURCE_FILE_BYTES_RANGE) {
                  return null;
                }
                return "Must be in the range " + range + ".";
              } catch (NumberFormatException e) {
                return "Must be an integer value.";
              }
            }

            @Override
            public boolean checkInput(String inputString) {
              return getErrorText(inputString) == null;
            }

            // The dialog can only close with OK on valid input, so the result parsed below is
            // always an integer within range.
            @Override
            public boolean canClose(String inputString) {
              return checkInput(inputString);
            }
          });
      if (result != null) {
        final int maxBytes = Integer.parseInt(result);
        RaldeVoProjectSettings.getInstance(project).setMaxApexSourceFileBytes(maxBytes);
        // Restarting the daemon reruns highlighting, so the new limit takes effect without
        // reopening files.
        DaemonCodeAnalyzer.getInstance(project).restart();
      }
    }
  }
}
