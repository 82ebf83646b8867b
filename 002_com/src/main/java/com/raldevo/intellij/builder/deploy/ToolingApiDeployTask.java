/*
 * Deploys a set of files in the background through a Tooling API metadata container. When any file
 * lacks server metadata, it hands the whole batch to a Metadata API deployer instead, using sfdx
 * for sfdx modules. run wraps the work in the builder's runWithClient, ignores
 * ProcessCanceledException and passes other exceptions to handleError. The steps are: an optional
 * conflict check, loading metadata details, the fallback decision, write confirmation, clearing
 * failures, replacing the container, adding files, and the async container request. Progress moves
 * in tenths, and status text appears only for bulk deployments.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.builder.ServerMetadataState;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.builder.deploy.ForceComToolingApiDeployer.LOG;
import static com.raldevo.intellij.util.IcExceptionUtil.handleError;

class ToolingApiDeployTask extends Task.Backgroundable {
  final boolean bulkDeploy;
  final boolean checkOnly;
  /**
   * Passed only to the fallback deployers when metadata is missing.
   */
  final Collection buildSelections;
  final boolean forValidateOnEdit;
  /**
   * Drives conflict checks, metadata lookup, failure clearing, the async request and error
   * reporting.
   */
  final Set virtualFiles;
  final com.intellij.openapi.module.Module module;
  /**
   * Its keys are cast to VirtualFile in the debug log; the whole map goes to the container or to a
   * fallback deployer.
   */
  final Map documentsToBuild;
  final DeploymentOptions deploymentOptions;
  final RaldeVoConnection connection;
  final ForceComToolingApiDeployer deployer;

  ToolingApiDeployTask(
      final Project project,
      final String title,
      final boolean canBeCancelled,
      final PerformInBackgroundOption backgroundOption,
      final com.intellij.openapi.module.Module module,
      final Map documentsToBuild,
      final boolean bulkDeploy,
      final boolean checkOnly,
      final Set virtualFiles,
      final Collection buildSelections,
      final DeploymentOptions deploymentOptions,
      final boolean forValidateOnEdit,
      final RaldeVoConnection connection,
      final ForceComToolingApiDeployer deployer
  ) {
    super(project, title, canBeCancelled, backgroundOption);
    this.deployer = deployer;
    this.module = module;
    this.documentsToBuild = documentsToBuild;
    this.bulkDeploy = bulkDeploy;
    this.checkOnly = checkOnly;
    this.virtualFiles = virtualFiles;
    this.buildSelections = buildSelections;
    this.deploymentOptions = deploymentOptions;
    this.forValidateOnEdit = forValidateOnEdit;
    this.connection = connection;
  }

  @Override
  public void run(@NotNull final ProgressIndicator progressIndicator) {
    try {
      // doSomething returns null on every path; the value is only there to fit the callback.
      deployer.forceComBuilder.runWithClient(() -> doSomething(progressIndicator));
    } catch (ProcessCanceledException ignored) {
      // ignore
    } catch (Exception e) {
      // Cancellation is ignored silently in the catch above; every other exception is reported
      // against the builder's project.
      handleError(deployer.forceComBuilder.getProject(), e);
    }
  }

  private Object doSomething(final ProgressIndicator progressIndicator) throws Exception {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Using the tooling API to deploy the following files for module " + module.getName() + ": { " + StringUtil
          .join(documentsToBuild.keySet(), file -> ((VirtualFile)file).getName(), ", ") + " }.");
    }

    // Eleven setFraction calls run from 0/10 to 10/10; the full bar is reached only when the
    // container received at least one member.
    final int totalSteps = 10;
    double progress = 0;

    progressIndicator.setIndeterminate(false);
    progressIndicator.setFraction(progress++ / totalSteps);

    if (bulkDeploy) {
      deployer.forceComBuilder.checkCanceled(progressIndicator);
      progressIndicator.setText("Initializing local caches");
    }

    deployer.forceComBuilder.checkCanceled(progressIndicator);
    progressIndicator.setFraction(progress++ / totalSteps);
    // Conflicts are checked only for a real deploy; a check-only run goes straight to loading
    // metadata.
    if (!checkOnly && deployer.forceComBuilder.getConnection().config().isCheckForConflicts()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Checking for conflicts.");
      }
      // check for resources modified on the server
      final ServerMetadataState serverMetadataState = deployer.forceComBuilder.getServerMetadataState(virtualFiles, progressIndicator);
      if (!deployer.forceComBuilder.validateConflicts(virtualFiles, serverMetadataState.getMergeInfos())) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Conflicts detected and user canceled deployment.");
        }
        return null;
      }
    }
    deployer.forceComBuilder.checkCanceled(progressIndicator);
    progressIndicator.setFraction(progress++ / totalSteps);

    if (bulkDeploy) {
      progressIndicator.setText("Loading metadata details for requested files.");
    }
    final Map metadataDetails = deployer.loadMetadataDetails(module, virtualFiles);

    deployer.forceComBuilder.checkCanceled(progressIndicator);
    progressIndicator.setFraction(progress++ / totalSteps);

    if (bulkDeploy) {
      progressIndicator.setText("Checking for missing metadata");
    }
    // One missing item sends every file through a Metadata API deployer and returns early. The
    // return skips confirmation, failure clearing and the container steps, which that deployer
    // then handles.
    if (deployer.hasMissingMetadata(virtualFiles, metadataDetails)) {
      LOG.info("Some metadata must be created. Using the Metadata API for this deployment.");
      if (SfdxUtil.isSfdxModule(module)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Using sfdx force:source:deploy to deploy the requested files.");
        }
        deployer.forceComBuilder.getSfdxMetadataDeployer().deploy(
            module, buildSelections, documentsToBuild, deploymentOptions, forValidateOnEdit, checkOnly, bulkDeploy);
      } else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Using native metadata API deployer to deploy the requested files.");
        }
        deployer.forceComBuilder.getMetadataApiDeployer().deploy(module, buildSelections, documentsToBuild, deploymentOptions, forValidateOnEdit, checkOnly, bulkDeploy);
      }
      return null;
    }
    deployer.forceComBuilder.checkCanceled(progressIndicator);
    progressIndicator.setFraction(progress++ / totalSteps);

    // Confirmation is asked only for real deploys; declining returns before any failure is cleared
    // or the container is touched.
    if (!checkOnly && !ForceComBuilderUtil.confirmWriteIfNecessary(deployer.forceComBuilder.getProject(), connection.config(), "Are you sure you wish to deploy metadata to this connection?")) {
      return null;
    }

    // reset build failures
    deployer.forceComBuilder.clearBuildFailures(virtualFiles);

    deployer.forceComBuilder.checkCanceled(progressIndicator);
    progressIndicator.setFraction(progress++ / totalSteps);

    if (bulkDeploy) {
      progressIndicator.setText("Deleting existing metadata container");
    }
    // The existing container is deleted before a new one is created, so files are added only to
    // the new container.
    deployer.deleteExistingMetadataContainer();

    deployer.forceComBuilder.checkCanceled(progressIndicator);
    progressIndicator.setFraction(progress++ / totalSteps);

    if (bulkDeploy) {
      progressIndicator.setText("Creating metadata container");
    }
    String containerId = deployer.createMetadataContainer();
    deployer.forceComBuilder.checkCanceled(progressIndicator);
    progressIndicator.setFraction(progress++ / totalSteps);
    // An empty or null container id ends the run quietly, without deploying or reporting errors.
    if (StringUtil.isNotEmpty(containerId)) {
      if (bulkDeploy) {
        progressIndicator.setText("Adding " + documentsToBuild.size() + " files to metadata container");
      }
      final int memberCount = deployer.addFilesToMetadataContainer(module, containerId, documentsToBuild, metadataDetails, checkOnly, bulkDeploy);
      deployer.forceComBuilder.checkCanceled(progressIndicator);
      progressIndicator.setFraction(progress++ / totalSteps);

      // With no members added, both the async request and reportErrors are skipped.
      if (memberCount > 0) {
        deployer.runContainerAsyncRequest(module, progressIndicator, containerId, deploymentOptions, forValidateOnEdit, checkOnly, bulkDeploy, virtualFiles);
        deployer.forceComBuilder.checkCanceled(progressIndicator);
        progressIndicator.setFraction(progress++ / totalSteps);

        // report errors
        deployer.forceComBuilder.reportErrors(virtualFiles);
        progressIndicator.setFraction(progress++ / totalSteps);
      }
    }

    return null;
  }
}
