/*
 * Runs a metadata retrieval as a cancellable background task and reports its outcome. run loads
 * the describe index, asks the shared retriever to retrieve the selections into a work directory,
 * and normalises the returned file names and problem messages. On success it prepares a difference
 * directory, extracts bundles, updates dates, applies substitutions and refreshes the directory,
 * then populates, diffs or refreshes local metadata according to the chosen post-retrieve action.
 * Finally it posts a notification and a detailed status that summarise counts and elapsed time.
 */
package com.raldevo.intellij.builder.retrieve;

import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever.PostRetrieveAction;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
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
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;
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

class RetrieveTask extends Task.Backgroundable {
    final Module module;
    final BuildScope buildScope;
    /**
     * Raw collection of build selections, passed unchanged to the retriever.
     */
    final Collection buildSelections;
    final String operation;
    final String operationAfter;
    final String operationDuring;
    final VirtualFile defaultRetrieveSourceRoot;
    final boolean updateBuildSuccessDates;
    /**
     * Separate from the project given to super: error handling uses this field, while
     * notifications use the module's project.
     */
    final Project project;
    final PostRetrieveAction postRetrieveAction;
    final Runnable onFinish;
    final boolean frame;
    /**
     * Start of the whole operation, supplied by the caller; the elapsed time in the summary is
     * measured from it, not from when run begins.
     */
    final Date startTime;
    final String connectionName;
    final AbstractForceComMetadataRetriever retriever;

    RetrieveTask(AbstractForceComMetadataRetriever retriever, Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, Module module, BuildScope buildScope, Collection buildSelections, String operation, String operationAfter, String operationDuring, VirtualFile defaultRetrieveSourceRoot, boolean updateBuildSuccessDates, Project project1, PostRetrieveAction postRetrieveAction, Runnable onFinish, boolean frame, Date startTime, String connectionName) {
        super(project, title, canBeCancelled, backgroundOption);
        this.retriever = retriever;
        this.module = module;
        this.buildScope = buildScope;
        this.buildSelections = buildSelections;
        this.operation = operation;
        this.operationAfter = operationAfter;
        this.operationDuring = operationDuring;
        this.defaultRetrieveSourceRoot = defaultRetrieveSourceRoot;
        this.updateBuildSuccessDates = updateBuildSuccessDates;
        this.project = project1;
        this.postRetrieveAction = postRetrieveAction;
        this.onFinish = onFinish;
        this.frame = frame;
        this.startTime = startTime;
        this.connectionName = connectionName;
    }


    public void run(@NotNull ProgressIndicator progressIndicator) {
        try {
            // Progress advances in sixths: 1/6 after the describe index, 2/6 after the retrieve,
            // 3/6 after the difference directory, 4/6 after substitutions, 5/6 after the refresh
            // and 6/6 at the end. A failed retrieve skips the middle steps, so the last
            // setFraction moves only to 3/6, i.e. 0.5.
            final double STEP_COUNT = 6.0;
            double currentProgress = 0.0;

            // Set the progress to 0
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction(currentProgress / STEP_COUNT);

            // Load the metadata describe index
            progressIndicator.setText("Retrieving metadata details");

            // Called only to load the index; the return value is ignored.
            retriever.forceComBuilder.getMetadataDescribeIndex();

            // Move the progress forward one increment
            progressIndicator.setFraction(++currentProgress / STEP_COUNT);
            // Checks for cancellation between steps; a cancellation raised as
            // ProcessCanceledException ends run quietly in the catch below.
            retriever.forceComBuilder.checkCanceled(progressIndicator);

            // Retrieve the metadata for the selections provided into the work directory
            final File workDir = retriever.createWorkDir(module);
            final Pair<RetrieveResult, File> retrieveResult = retriever.performRetrieve(module, buildScope, buildSelections, workDir, operation, operationAfter, operationDuring, progressIndicator);

            // Reset to determinate because performRetrieve receives the same indicator and may
            // have switched it to indeterminate.
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction(++currentProgress / STEP_COUNT);
            retriever.forceComBuilder.checkCanceled(progressIndicator);

            // A null pair ends the task at this point, with no notification or summary.
            if (retrieveResult == null) return;

            final RetrieveResult result = retrieveResult.getFirst();
            final File retrieveDir = retrieveResult.getSecond();

            // Linked sets drop duplicate paths and keep them in the order the result lists them.
            Set<String> retrievedFiles = new LinkedHashSet<>();
            final Set<String> retrieveMessages = new LinkedHashSet<>();

            // Whether the module has an unpackaged package directory decides if the leading
            // "unpackaged/" prefix is kept, so reported paths match the local layout.
            final boolean unpackagedDirectoryExists = retriever.hasUnpackagedPackageDirectory(module);
            if (result != null) {
                final Collection<FileProperties> files = result.getFileProperties();
                final Collection<RetrieveMessage> messages = result.getMessages();

                // Gather the files processed
                for (final FileProperties file : files) {
                    String fileName = file.getFileName();
                    if (fileName != null) {
                        if (!unpackagedDirectoryExists) {
                            // Strip the leading unpackaged directory from the path
                            fileName = fileName.replaceFirst("^unpackaged/", "");
                        }

                        // Canonical form normalises the path, e.g. "unpackaged/classes/Foo.cls"
                        // becomes "classes/Foo.cls" when there is no unpackaged directory, so set
                        // entries stay comparable.
                        retrievedFiles.add(FileUtil.toCanonicalPath(fileName));
                    }
                }

                // Gather the messages
                for (final RetrieveMessage message : messages) {
                    String fileName = message.getFileName();
                    if (fileName != null) {
                        if (!unpackagedDirectoryExists) {
                            // Strip the leading unpackaged directory from the path
                            fileName = fileName.replaceFirst("^unpackaged/", "");
                        }

                        // Each problem is keyed by its normalised path, e.g. "classes/Foo.cls:
                        // <problem>"; messages without a file name are not counted.
                        retrieveMessages.add(FileUtil.toCanonicalPath(fileName) + ": " + message.getProblem());
                    }
                }

                if (result.getStatus() == RetrieveStatus.SUCCEEDED && retrieveDir != null) {
                    if (BuildScope.CONTEXT == buildScope || BuildScope.CUSTOM == buildScope) {
                        // Remove the package.xml file since this is a context or custom metadata retrieval
                        File rootRetrieveDir = retrieveDir;

                        // Without an unpackaged package directory, the retrieved files may be under an unpackaged directory
                        if (!unpackagedDirectoryExists) {
                            final File unpackagedDir = new File(retrieveDir, "unpackaged");
                            // Use it as the root if present
                            if (unpackagedDir.exists() && unpackagedDir.isDirectory()) {
                                rootRetrieveDir = unpackagedDir;
                            }
                        }

                        // Remove the package.xml file
                        final File packageXmlFile = new File(rootRetrieveDir, "package.xml");
                        // A failed delete only logs a warning; the file then stays in the
                        // retrieved tree and shows up as a difference.
                        if (packageXmlFile.exists() && !FileUtil.delete(packageXmlFile)) {
                            retriever.LOG.warn("Failed to remove the retrieved package.xml file. It will be presented with differences.");
                        }
                    }

                    progressIndicator.setText("Preparing retrieved files");

                    final File baseDir = retriever.prepareDiffDir(module, workDir, retrieveDir, defaultRetrieveSourceRoot);
                    // Without a difference directory no later step can run, so the task stops here
                    // without a notification.
                    if (baseDir == null) {
                        retriever.LOG.warn("Failed to create and populate the difference directory structure.");
                        return;
                    }

                    progressIndicator.setFraction(++currentProgress / STEP_COUNT);
                    retriever.forceComBuilder.checkCanceled(progressIndicator);

                    // Bundle extraction and the success-date update work on the prepared base
                    // directory before the substitution rules are applied to it.
                    retriever.extractStaticResourceBundles(module, baseDir);

                    // Update the build success dates if requested
                    if (updateBuildSuccessDates) {
                        retriever.updateBuildSuccessDates(module, baseDir);
                    }

                    progressIndicator.setText("Applying retrieval substitution rules");

                    // Apply the retrieval substitution rules
                    retriever.applyRetrievalSubstitutionRules(module, baseDir, progressIndicator);

                    progressIndicator.setFraction(++currentProgress / STEP_COUNT);
                    retriever.forceComBuilder.checkCanceled(progressIndicator);

                    progressIndicator.setText("Refreshing virtual file system");

                    if (retriever.LOG.isDebugEnabled()) {
                        retriever.LOG.debug("Refreshing the virtual file system before comparison.");
                    }

                    // The external refresh needs a lightweight virtual file for the base
                    // directory; without one the task throws, and the catch below reports it
                    // through the error handler.
                    final CoreLocalVirtualFile baseVf = IcFileUtil.getLightweightVirtualFile(baseDir);
                    if (baseVf == null) {
                        final String error = "Failed to find the virtual file for " + baseDir.getAbsolutePath() + ".";
                        retriever.LOG.warn(error);

                        throw new IllegalStateException(error);
                    }

                    // The refresh runs before any comparison or population so those steps see the
                    // files written to disk above.
                    IcFileUtil.refreshExternalFiles(project, baseVf);

                    progressIndicator.setFraction(++currentProgress / STEP_COUNT);
                    retriever.forceComBuilder.checkCanceled(progressIndicator);

                    ForceComBuilderUtil.closeCoverage();

                    // POPULATE and REFRESH both call populate and pass the action through. When a
                    // result comes back, its first set replaces the retrieved file list and the
                    // non-null entries of its second set join the messages; the diff actions leave
                    // the list as counted above.
                    if (PostRetrieveAction.POPULATE == postRetrieveAction) {
                        progressIndicator.setText("Populating local metadata from retrieved metadata");

                        // Populate the local metadata from the retrieved metadata
                        final Pair<Set<String>, Set<String>> populateResult
                                = retriever.populate(module, baseDir, postRetrieveAction, onFinish);

                        // Use the populated files in place of the retrieved ones
                        if (populateResult != null) {
                            retrievedFiles = populateResult.getFirst();

                            ContainerUtil.addAllNotNull(retrieveMessages, populateResult.getSecond());
                        }
                    }

                    if (PostRetrieveAction.DIFF_DIRECTORIES == postRetrieveAction) {
                        progressIndicator.setText("Comparing retrieved metadata with local metadata");
                        // Only the directory diff and populate receive onFinish; the file diff is
                        // called without it.
                        retriever.showDirectoryDiff(module, baseDir, frame, onFinish);
                    } else if (PostRetrieveAction.DIFF_FILES == postRetrieveAction) {
                        progressIndicator.setText("Comparing retrieved metadata with local metadata");
                        retriever.showFileDiff(module, baseDir, frame);
                    } else if (PostRetrieveAction.REFRESH == postRetrieveAction) {
                        progressIndicator.setText("Refreshing local metadata from retrieved metadata");

                        // Populate the local metadata from the retrieved metadata
                        final Pair<Set<String>, Set<String>> populateResult
                                = retriever.populate(module, baseDir, postRetrieveAction, onFinish);

                        // Use the populated files in place of the retrieved ones
                        if (populateResult != null) {
                            retrievedFiles = populateResult.getFirst();

                            ContainerUtil.addAllNotNull(retrieveMessages, populateResult.getSecond());
                        }
                    }
                }
            }

            progressIndicator.setFraction(++currentProgress / STEP_COUNT);

            // Elapsed milliseconds since the caller's start time, formatted for the summary
            // message.
            final long elapsedTime = new Date().getTime() - startTime.getTime();

            if (result != null && result.getStatus() == RetrieveStatus.SUCCEEDED) {
                final int fileCount = retrievedFiles.size();
                final int errorCount = retrieveMessages.size();

                // The total counts files plus problems, e.g. 8 files and 2 messages give
                // "<operationAfter> 8/10 components from <connection> …"; with neither, the short
                // "No components were …" line is used instead.
                final String message =
                        fileCount > 0 || errorCount > 0 ?
                                operationAfter + " " + fileCount + "/" + (fileCount + errorCount) + " components from " + connectionName + " in " + StringUtil.formatDuration(elapsedTime) + " with status " + result.getStatus() + "."
                                :
                                "No components were " + operationAfter.toLowerCase() + ".";
                retriever.LOG.info(message);

                // Any problem message turns the notification into a warning, even though the
                // retrieve succeeded.
                final NotificationType type = errorCount > 0 ? NotificationType.WARNING : NotificationType.INFORMATION;
                final NotificationGroup notificationGroup = IcNotificationUtil.MESSAGES;

                IcNotificationUtil.notify(module.getProject(), operation + " Complete", message, type, notificationGroup);

                // If we have details to share, do it now
                if (fileCount > 0 || errorCount > 0) {
                    retriever.LOG.info(operation + " details:" + '\n' + IcDebugUtil.DEBUG_GSON.toJson(result));

                    retriever.forceComBuilder.postDetailedStatus(operation + " from {}", ForceComBuilder.RETRIEVE_ICON, message, Pair.create(retrievedFiles, retrieveMessages));
                }
            } else if (result != null) {
                final String errorMessage =
                        "Failed to " + operation.toLowerCase() + " metadata.\n\n" +
                                "Status: " + result.getStatus() + '\n' +
                                (StringUtil.isNotEmpty(result.getErrorMessage()) ? "Message: " + result.getErrorMessage() + '\n' : "");

                retriever.LOG.warn(errorMessage);
                IcNotificationUtil.notify(module.getProject(), operation + " Failed", errorMessage, NotificationType.ERROR, IcNotificationUtil.MESSAGES);
            }
        } catch (ProcessCanceledException e) {
            // No need to handle this error. It's just a cancellation.
        } catch (Exception e) {
            // Any other exception is passed, with the task's project field, to the shared error
            // handler, so run itself does not throw.
            IcExceptionUtil.handleError(project, e);
        }
    }
}
