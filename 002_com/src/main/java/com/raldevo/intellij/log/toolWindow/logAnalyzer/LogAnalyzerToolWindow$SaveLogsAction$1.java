/*
 * Downloads the selected Apex logs into a target directory as a modal, cancellable background
 * task, then reports the outcome. The client is logged in once, and then each log's body is
 * fetched and written to "ApexLog_<id>.log", asking on the UI thread what to do with files that
 * already exist. Files written successfully are collected into a list, which drives the final
 * notification and whether the directory is shown in the project view or the first file is
 * revealed on disk.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.actions.RevealFileAction;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$SaveLogsAction$1 extends Task.Modal {
  final List<ApexLog> selectedLogs;
  final RaldeVoConnectionConfig connectionConfig;
  final File targetDirectory;
  final VirtualFile targetVirtualDirectory;
  final LogAnalyzerToolWindow$SaveLogsAction saveLogsAction;

  /**
   * Holds the enclosing action only to reach its tool window's project for dialogs, errors and
   * notifications.
   */
  LogAnalyzerToolWindow$SaveLogsAction$1(LogAnalyzerToolWindow$SaveLogsAction saveLogsAction, Project project, String title, boolean canBeCancelled, List<ApexLog> selectedLogs, RaldeVoConnectionConfig connectionConfig, File targetDirectory, VirtualFile targetVirtualDirectory) {
    super(project, title, canBeCancelled);
    this.saveLogsAction = saveLogsAction;
    this.selectedLogs = selectedLogs;
    this.connectionConfig = connectionConfig;
    this.targetDirectory = targetDirectory;
    this.targetVirtualDirectory = targetVirtualDirectory;
  }
  
  @Override
  public void run(@NotNull ProgressIndicator progressIndicator) {
    progressIndicator.setIndeterminate(false);
    progressIndicator.setFraction(0.0D);
    // One step for logging in plus one per log
    double totalSteps = this.selectedLogs.size() + 1;
    // Example: three selected logs give totalSteps 4, so the fraction is 0.25 after login and 1.0
    // after the last log is handled.
    double completedSteps = 0.0D;
    List<File> list = new ArrayList<>(this.selectedLogs.size());
    try {
      ForceComApiClient forceComApiClient = this.connectionConfig.getClient();
      progressIndicator.setText("Logging in as " + this.connectionConfig.getUsername());
      forceComApiClient.loginIfNecessary();
      // Cancelling during login skips the loop and goes straight to the empty-list notification.
      progressIndicator.checkCanceled();
      progressIndicator.setFraction(++completedSteps / totalSteps);
      // Three states: null asks for each existing file, true overwrites all remaining ones, and
      // false skips all remaining ones.
      Boolean overwriteAll = null;
      // Index 0 is "Yes", which is the default for the first prompt.
      int lastChoice = 0;
      for (ApexLog apexLog : this.selectedLogs) {
        String logId = apexLog.getId();
        progressIndicator.setText("Saving Apex log " + logId);
        try {
          String fileName = "ApexLog_" + logId + ".log";
          File file = new File(this.targetDirectory, fileName);
          if (file.exists()) {
            if (overwriteAll == null) {
              // The previous answer becomes the default option of the next prompt
              Ref<Integer> defaultOption = Ref.create(lastChoice);
              // run executes off the UI thread, so the dialog is shown on the UI thread and this
              // thread blocks until the answer arrives. The result is the index of the chosen
              // button in the array.
              int choice = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () -> Messages.showDialog(this.saveLogsAction.toolWindow.project, "Log file '" + fileName + "' already exists. Would you like to overwrite it?", "Save Logs", new String[] { "Yes", "Yes to All", "No", "No to All", "Cancel" }, defaultOption.get().intValue(), Messages.getQuestionIcon()));
              lastChoice = choice;
              if (choice == 1) {
                overwriteAll = true;
              } else {
                // Any value not handled here, including 0 ("Yes"), falls through and overwrites
                // only this file.
                if (choice == 2) {
                  progressIndicator.setFraction(++completedSteps / totalSteps);
                  continue;
                } 
                if (choice == 3) {
                  overwriteAll = false;
                  progressIndicator.setFraction(++completedSteps / totalSteps);
                  continue;
                } 
                // Cancelling passes through the inner rethrow and ends at the outer empty catch,
                // so logs saved before this point are still reported.
                if (choice == 4)
                  throw new ProcessCanceledException(); 
              } 
            } else if (!overwriteAll) {
              progressIndicator.setFraction(++completedSteps / totalSteps);
              continue;
            } 
          } 
          // Uses the client from the config again instead of the one that was logged in.
          String logBody = ApexLogUtil.getApexLogBody(this.connectionConfig.getClient(), logId);
          // An empty body is reported as an error and is not counted as saved, but progress still
          // advances.
          if (StringUtil.isNotEmpty(logBody)) {
            FileUtil.writeToFile(file, logBody);
            list.add(file);
          } else {
            IcExceptionUtil.handleError(this.saveLogsAction.toolWindow.project, "No Apex log found for log ID " + logId + ".");
          } 
          progressIndicator.checkCanceled();
          progressIndicator.setFraction(++completedSteps / totalSteps);
        } catch (ProcessCanceledException processCanceledException) {
          throw processCanceledException;
        } catch (Exception exception) {
          IcExceptionUtil.handleError(this.saveLogsAction.toolWindow.project, exception);
        } 
      } 
    } catch (ProcessCanceledException processCanceledException) {
    
    } catch (Exception exception) {
      IcExceptionUtil.handleError(this.saveLogsAction.toolWindow.project, exception);
    } 
    // The count and pluralized noun come from files actually written, not from the selection.
    // Example: 2 files give "Saved 2 log files".
    if (!ContainerUtil.isEmpty(list)) {
      IcNotificationUtil.notifyFullContent(this.saveLogsAction.toolWindow.project, "Save Logs", "Saved " + list.size() + " log " + 
          
          StringUtil.pluralize("file", list.size()) + " to '" + 
          IcFileUtil.getFilePath(this.saveLogsAction.toolWindow.project, this.targetVirtualDirectory) + "'. Note that these files are not monitored or managed by Illuminated Cloud. If they contain sensitive or proprietary information, it is the user's responsibility to remove or otherwise manage them as appropriate.", NotificationType.WARNING, IcNotificationUtil.SOQL_QUERY);
      VirtualFile virtualFile = IcProjectUtil.getBaseDir(this.saveLogsAction.toolWindow.project);
      // A non-strict ancestor check also accepts a target equal to the base directory. The
      // asynchronous recursive refresh makes the new files visible before the directory is looked
      // up and selected in the project view.
      if (virtualFile != null && VfsUtil.isAncestor(virtualFile, this.targetVirtualDirectory, false)) {
        this.targetVirtualDirectory.refresh(true, true, () -> {
              PsiDirectory psiDirectory = IcFileUtil.findDirectory(this.saveLogsAction.toolWindow.project, this.targetVirtualDirectory);
              if (psiDirectory != null)
                PsiNavigationSupport.getInstance().navigateToDirectory(psiDirectory, true); 
            });
      } else {
        // For targets outside the project, the first saved file is revealed in the system file
        // manager.
        RevealFileAction.openFile(ContainerUtil.getFirstItem(list));
      } 
    } else {
      IcNotificationUtil.notifyFullContent(this.saveLogsAction.toolWindow.project, "Save Logs", "No log files were saved.", NotificationType.WARNING, IcNotificationUtil.SOQL_QUERY);
    } 
  }
}
