/*
 * Runs a metadata retrieval as a cancellable background task, then hands the retrieved files to
 * one follow-up step. The constructor only stores its inputs. run() loads metadata describes,
 * creates a work directory, performs the retrieve and removes package.xml for context and custom
 * scopes. It then prepares a difference directory, extracts static resource bundles, applies
 * substitution rules and refreshes the virtual file system. Finally it populates, diffs or
 * refreshes according to postRetrieveAction, and ends by logging and notifying a summary or a
 * failure message.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.util.RaldeVoFileUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.RetrieveMessage;
import com.sforce.soap.metadata.RetrieveResult;
import com.sforce.soap.metadata.RetrieveStatus;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class AbstractForceComMetadataRetriever$1
  extends Task.Backgroundable
{
  final AbstractForceComMetadataRetriever retriever;
  final Module module;
  final BuildScope buildScope;
  final Collection buildSelections;
  final String operation;
  final String operationAfter;
  final String operationDuring;
  final boolean updateBuildSuccessDates;
  /**
   * Chooses which populate, diff or refresh branch runs after a successful retrieval.
   */
  final AbstractForceComMetadataRetriever$PostRetrieveAction postRetrieveAction;
  /**
   * Passed on to populate and showDirectoryDiff.
   */
  final Runnable onFinish;
  /**
   * Passed to both diff methods.
   */
  final boolean frame;
  /**
   * Subtracted from the completion time to get the duration shown in the success message.
   */
  final Date startTime;
  final String connectionName;
  
  /**
   * The project, title, cancel flag and background option go to Task.Backgroundable; every other
   * argument is kept for run().
   */
  AbstractForceComMetadataRetriever$1(AbstractForceComMetadataRetriever retriever, Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, Module module, BuildScope buildScope, Collection buildSelections, String operation, String operationAfter, String operationDuring, boolean updateBuildSuccessDates, AbstractForceComMetadataRetriever$PostRetrieveAction postRetrieveAction, Runnable onFinish, boolean frame, Date startTime, String connectionName)
  {
    super(project, title, canBeCancelled, backgroundOption);
    this.retriever = retriever;
    this.module = module;
    this.buildScope = buildScope;
    this.buildSelections = buildSelections;
    this.operation = operation;
    this.operationAfter = operationAfter;
    this.operationDuring = operationDuring;
    this.updateBuildSuccessDates = updateBuildSuccessDates;
    this.postRetrieveAction = postRetrieveAction;
    this.onFinish = onFinish;
    this.frame = frame;
    this.startTime = startTime;
    this.connectionName = connectionName;
  }
  
  /**
   * A ProcessCanceledException is caught and ignored, so cancelling ends the task with no error or
   * notification.
   */
  public void run(@NotNull ProgressIndicator progressIndicator)
  {
    try
    {
      // Determinate mode is needed so the fractions set below are shown.
      progressIndicator.setIndeterminate(false);
      
      progressIndicator.setFraction(0.0D);
      progressIndicator.setText("Retrieving metadata information");
      this.retriever.forceComBuilder.getMetadataDescribesByDirectoryName();
      
      // Progress moves in sixths, with a cancellation check after each step: 1/6 after describes,
      // 2/6 after the retrieve, 3/6 after the difference directory, 4/6 after substitution and 5/6
      // after the file system refresh.
      progressIndicator.setFraction(0.16666666666666666D);
      this.retriever.forceComBuilder.checkCanceled(progressIndicator);
      
      // The same work directory is later given to prepareDiffDir.
      File workDir = this.retriever.createWorkDir(this.module);
      Pair retrieval = this.retriever.performRetrieve(this.module, this.buildScope, this.buildSelections, workDir, this.operation, this.operationAfter, this.operationDuring, progressIndicator);
      
      // performRetrieve receives the indicator, so determinate mode is set again before fractions
      // resume.
      progressIndicator.setIndeterminate(false);
      // Completed steps out of six, used for the final progress fraction.
      double completedSteps = 2.0D;
      progressIndicator.setFraction(0.3333333333333333D);
      this.retriever.forceComBuilder.checkCanceled(progressIndicator);
      
      // A null retrieval ends the task with no summary or notification.
      if (retrieval == null) {
        return;
      }
      RetrieveResult retrieveResult = (RetrieveResult)retrieval.getFirst();
      File retrieveDir = (File)retrieval.getSecond();
      
      // Linked sets keep arrival order and drop duplicates, so a repeated file name or identical
      // problem counts once in the totals.
      Set fileNames = new LinkedHashSet();
      Set problems = new LinkedHashSet();
      if (retrieveResult != null)
      {
        for (FileProperties fileProperties : retrieveResult.getFileProperties())
        {
          String fileName = fileProperties.getFileName();
          if (fileName != null) {
            // Strips a leading "unpackaged/" and canonicalizes the path, e.g.
            // "unpackaged/classes/Foo.cls" becomes "classes/Foo.cls"; a null name is still added
            // as null.
            fileName = PathUtil.getCanonicalPath(fileName.replaceFirst("^unpackaged/", ""));
          }
          fileNames.add(fileName);
        }
        for (RetrieveMessage retrieveMessage : retrieveResult.getMessages())
        {
          String fileName = retrieveMessage.getFileName();
          if (fileName != null) {
            fileName = PathUtil.getCanonicalPath(fileName.replaceFirst("^unpackaged/", ""));
          }
          // Each problem is stored as "fileName: problem", so a null file name shows as "null:
          // ...".
          problems.add(fileName + ": " + retrieveMessage.getProblem());
        }
      }
      // Post-processing runs only when the status is SUCCEEDED and a retrieve directory exists;
      // otherwise only the summary below applies.
      if ((retrieveResult != null) && (retrieveResult.getStatus() == RetrieveStatus.SUCCEEDED) && (retrieveDir != null))
      {
        if ((BuildScope.CONTEXT == this.buildScope) || (BuildScope.CUSTOM == this.buildScope))
        {
          File packageDir = retrieveDir;
          
          // Files may arrive under an "unpackaged" subdirectory; when it is absent, package.xml is
          // looked for directly in the retrieve directory.
          File unpackagedDir = new File(retrieveDir, "unpackaged");
          if ((unpackagedDir.exists()) && (unpackagedDir.isDirectory())) {
            packageDir = unpackagedDir;
          }
          File packageXmlFile = new File(packageDir, "package.xml");
          if (packageXmlFile.exists()) {
            // A failed delete only logs a warning and the retrieval continues.
            if (!FileUtil.delete(packageXmlFile)) {
              this.retriever.LOG.warn("Failed to remove the retrieved package.xml file. It will be presented with differences.");
            }
          }
        }
        progressIndicator.setText("Preparing retrieved files");
        
        File diffDir = this.retriever.prepareDiffDir(this.module, workDir, retrieveDir);
        // Returning here skips the summary and notification, and progress stays at 2/6.
        if (diffDir == null)
        {
          this.retriever.LOG.warn("Failed to create and populate the difference directory structure.");
          
          return;
        }
        progressIndicator.setFraction(0.5D);
        this.retriever.forceComBuilder.checkCanceled(progressIndicator);
        
        // Bundles are extracted and build dates updated before the substitution rules run over the
        // same difference directory.
        this.retriever.extractStaticResourceBundles(this.module, diffDir);
        if (this.updateBuildSuccessDates) {
          this.retriever.updateBuildSuccessDates(this.module, diffDir);
        }
        progressIndicator.setText("Applying retrieval substitution rules");
        this.retriever.applyRetrievalSubstitutionRules(this.module, diffDir, progressIndicator);
        
        progressIndicator.setFraction(0.6666666666666666D);
        this.retriever.forceComBuilder.checkCanceled(progressIndicator);
        
        progressIndicator.setText("Refreshing virtual file system");
        if (this.retriever.LOG.isDebugEnabled()) {
          this.retriever.LOG.debug("Refreshing the virtual file system before comparison.");
        }
        // The refresh flag lets a directory created just now on disk be found; a miss throws, and
        // the outer handler reports it.
        VirtualFile diffVirtualDir = VfsUtil.findFileByIoFile(diffDir, true);
        if (diffVirtualDir == null)
        {
          String message = "Failed to find the virtual file for " + diffDir.getAbsolutePath() + ".";
          this.retriever.LOG.warn(message);
          
          throw new IllegalStateException(message);
        }
        // Refreshes so the populate and diff steps see the files written to disk.
        RaldeVoFileUtil.refreshExternalFiles(diffVirtualDir);
        // Raises the step count so the final fraction reaches 6/6.
        completedSteps = 5.0D;
        
        progressIndicator.setFraction(0.8333333333333334D);
        this.retriever.forceComBuilder.checkCanceled(progressIndicator);
        
        // Coverage is closed before any populate or diff runs.
        ForceComBuilderUtil.closeCoverage();
        // POPULATE matches none of the else-if branches below, so populate runs once for it;
        // REFRESH calls the same method further down.
        if (AbstractForceComMetadataRetriever$PostRetrieveAction.POPULATE == this.postRetrieveAction)
        {
          progressIndicator.setText("Populating local metadata from retrieved metadata");
          
          Pair populated = this.retriever.populate(this.module, diffDir, this.postRetrieveAction, this.onFinish);
          if (populated != null)
          {
            // The populated file set replaces the names from the retrieve result, and its non-null
            // problems are added; a null pair keeps the retrieve-result names.
            fileNames = (Set)populated.getFirst();
            ContainerUtil.addAllNotNull(problems, (Iterable)populated.getSecond());
          }
        }
        // The diff branches only display differences, so the counts stay those of the retrieve
        // result.
        if (AbstractForceComMetadataRetriever$PostRetrieveAction.DIFF_DIRECTORIES == this.postRetrieveAction)
        {
          progressIndicator.setText("Comparing retrieved metadata with local metadata");
          
          this.retriever.showDirectoryDiff(this.module, diffDir, this.frame, this.onFinish);
        }
        else if (AbstractForceComMetadataRetriever$PostRetrieveAction.DIFF_FILES == this.postRetrieveAction)
        {
          progressIndicator.setText("Comparing retrieved metadata with local metadata");
          
          this.retriever.showFileDiff(this.module, diffDir, this.frame);
        }
        else if (AbstractForceComMetadataRetriever$PostRetrieveAction.REFRESH == this.postRetrieveAction)
        {
          progressIndicator.setText("Refreshing local metadata from retrieved metadata");
          
          Pair populated = this.retriever.populate(this.module, diffDir, this.postRetrieveAction, this.onFinish);
          if (populated != null)
          {
            fileNames = (Set)populated.getFirst();
            ContainerUtil.addAllNotNull(problems, (Iterable)populated.getSecond());
          }
        }
      }
      // With completedSteps 2 (status not SUCCEEDED or no directory) the fraction is 3/6 = 0.5;
      // after a full run it is 6/6 = 1.0.
      progressIndicator.setFraction((completedSteps + 1.0D) / 6.0D);
      
      Date now = new Date();
      
      // Elapsed milliseconds since the caller's start time, covering queueing as well as this run.
      long elapsed = now.getTime() - this.startTime.getTime();
      if ((retrieveResult != null) && (retrieveResult.getStatus() == RetrieveStatus.SUCCEEDED))
      {
        int retrievedCount = fileNames.size();
        int problemCount = problems.size();
        
        // With 8 files and 2 problems the message reads "<operationAfter> 8/10 components from
        // <connection> in <duration> with status SUCCEEDED."; with both counts 0 it reports that
        // no components were affected.
        String message = (retrievedCount <= 0) && (problemCount <= 0) ? "No components were " + this.operationAfter.toLowerCase() + "." : this.operationAfter + " " + retrievedCount + "/" + (retrievedCount + problemCount) + " components from " + this.connectionName + " in " + StringUtil.formatDuration(elapsed) + " with status " + retrieveResult.getStatus() + ".";
        this.retriever.LOG.info(message);
        
        // Any problem at all turns the notification into a warning.
        NotificationType notificationType = problemCount > 0 ? NotificationType.WARNING : NotificationType.INFORMATION;
        NotificationGroup notificationGroup = RaldeVoNotificationUtil.MESSAGES;
        
        RaldeVoNotificationUtil.notify(this.module.getProject(), this.operation + " Complete", message, notificationType, notificationGroup);
        // The JSON detail log and the detailed status are produced only when something was
        // counted.
        if ((retrievedCount > 0) || (problemCount > 0))
        {
          this.retriever.LOG.info(this.operation + " details:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(retrieveResult));
          
          this.retriever.forceComBuilder.postDetailedStatus(this.operation + " from", message, Pair.create(fileNames, problems));
        }
      }
      else if (retrieveResult != null)
      {
        // A non-success status produces an error naming that status and adding the server message
        // only when it is non-empty; a null result produces no notification.
        String message = "Failed to " + this.operation.toLowerCase() + " metadata.\n\n" + "Status: " + retrieveResult.getStatus() + "\n" + (StringUtil.isNotEmpty(retrieveResult.getErrorMessage()) ? "Message: " + retrieveResult.getErrorMessage() + "\n" : "");
        this.retriever.LOG.warn(message);
        
        RaldeVoNotificationUtil.notify(this.module.getProject(), this.operation + " Failed", message, NotificationType.ERROR, RaldeVoNotificationUtil.MESSAGES);
      }
    }
    catch (ProcessCanceledException canceled) {}catch (Exception e)
    {
      // Any exception other than ProcessCanceledException is reported against the builder's
      // project.
      RaldeVoExceptionUtil.handleError(this.retriever.forceComBuilder.getProject(), e);
    }
  }
}
