/*
 * Submits a metadata API deployment for a module and returns the ID of the asynchronous request,
 * or null when no result comes back. Subclasses supply only the archive bytes, while
 * submitDeploymentRequest runs a fixed order: log the selection, build the archive, check for
 * cancellation, build the options, then call deploy through the builder's client.
 * createDeployOptions merges the user's DeploymentOptions with what the target org's describe
 * result allows, and turns a run-configuration test level into concrete test class names. Progress
 * text is updated only when showProgress is set.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.DeployOptions;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.TestLevel;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractForceComMetadataApiDeployer extends AbstractForceComMetadataDeployer {

    //region Constructor
    protected AbstractForceComMetadataApiDeployer(@NotNull final ForceComBuilder forceComBuilder, @NotNull final Logger logger) {
        super(forceComBuilder, logger);
    }
    //endregion

    @Nullable
    @Override
    protected final String submitDeploymentRequest(@NotNull final Module        module,
                                                   @NotNull final Collection<? extends BuildSelection>  buildSelections,
                                                   @NotNull final Set<VirtualFile>                      deployFiles,
                                                   @NotNull final Map<VirtualFile, Document>            documentsToDeploy,
                                                   @NotNull final DeploymentOptions                     deploymentOptions,
                                                   final boolean               checkOnly,
                                                   final boolean               showProgress,
                                                   @NotNull final ProgressIndicator    progressIndicator) {
        // The debug listing names the explicit files when any are given, and otherwise falls back
        // to the string forms of the build selections.
        if (LOG.isDebugEnabled()) {
            final String selectedItems;

            if (! ContainerUtil.isEmpty(deployFiles)) {
                selectedItems = StringUtil.join(deployFiles, VirtualFile::getName, ", ");
            } else {
                selectedItems = StringUtil.join(buildSelections, ", ");
            }

            LOG.debug("Using the metadata API to " + getOperationVerb(checkOnly).toLowerCase() + " the following for module " + module.getName() + ": { " + selectedItems + " }.");
        }

        if (showProgress) {
            progressIndicator.setText("Creating deployment archive");
        }

        // Building the archive is left to the subclass, and a null archive stops the submission
        // with an exception instead of sending an empty deploy.
        final byte[] deploymentArchive = createDeploymentArchive(module, buildSelections, deployFiles, documentsToDeploy);

        if (deploymentArchive == null) {
            throw new IllegalStateException("No deployment archive was created.");
        }

        // Cancellation is checked after the archive step and before any remote call, so a
        // cancelled build submits nothing.
        forceComBuilder.checkCanceled(progressIndicator);

        if (showProgress) {
            progressIndicator.setText("Submitting deployment request");
        }

        // Create deployment options from the selected options and deployment-specific properties
        final DeployOptions deployOptions = createDeployOptions(deploymentOptions, checkOnly);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Submitting deployment request:\n" + IcDebugUtil.DEBUG_GSON.toJson(deployOptions));
        }

        // The returned ID is the handle for the asynchronous deployment; a null result gives a
        // null ID and a warning rather than an exception.
        final AsyncResult asyncResult = forceComBuilder.runWithClient(() -> forceComBuilder.getMetadataApi().deploy(deploymentArchive, deployOptions));
        final String id = asyncResult != null ? asyncResult.getId() : null;

        if (asyncResult == null) {
            LOG.warn("Null async result returned.");
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("Submitted with ID = " + id);
        }

        return id;
    }

    @Nullable
    protected abstract byte[] createDeploymentArchive(@NotNull final Module         module,
                                                      @NotNull final Collection<? extends BuildSelection>   buildSelections,
                                                      @NotNull final Set<VirtualFile>                       deployFiles,
                                                      @NotNull final Map<VirtualFile, Document>             documentsToDeploy);

    /**
     * Overridable so that subclasses can adjust the request, which is always built as a single
     * package that tolerates missing files.
     */
    @NotNull
    protected DeployOptions createDeployOptions(@NotNull final DeploymentOptions deploymentOptions, final boolean checkOnly) {
        final DeployOptions deployOptions = new DeployOptions();

        deployOptions.setSinglePackage(true);
        boolean rollbackOnError;

        final DescribeMetadataResult describeMetadataResult = forceComBuilder.getDescribeMetadataResult();

        // When the org reports that partial save is not allowed, rollback is forced on whatever
        // the user chose; a null describe result falls through to the user's choice.
        if (describeMetadataResult != null && ! describeMetadataResult.isPartialSaveAllowed()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Setting rollback-on-error to true because partial save is not allowed in the target org.");
            }

            rollbackOnError = true;
        } else {
            // Rollback follows the inverse of ignoreErrors, e.g. ignoreErrors true gives
            // rollbackOnError false, so components that succeed can be kept.
            rollbackOnError = ! deploymentOptions.isIgnoreErrors();

            if (LOG.isDebugEnabled()) {
                LOG.debug("Setting rollback-on-error to " + rollbackOnError + " because of the selected value for deploymentOptions.isIgnoreErrors().");
            }
        }

        deployOptions.setRollbackOnError(rollbackOnError);
        deployOptions.setIgnoreWarnings(deploymentOptions.isIgnoreWarnings());
        // Either the caller's flag or the stored option makes this a validation-only deploy, and
        // neither can switch the other off.
        deployOptions.setCheckOnly(checkOnly || deploymentOptions.isCheckOnly());

        deployOptions.setAllowMissingFiles(true);
        TestLevel testLevel = deploymentOptions.getTestLevel();

        // A null test level leaves the request's test level unset.
        if (testLevel != null) {
            if (testLevel == TestLevel.RUN_SPECIFIED_TESTS) {
                // The class names are looked up from the named Apex unit test run configuration in
                // the builder's project.
                final Set<String> testClassNames = ForceComBuilderUtil.getTestClassNames(forceComBuilder.getProject(), deploymentOptions.getUnitTestRunConfigurationName());

                // A null or empty name set downgrades the level to RUN_LOCAL_TESTS, so the request
                // never asks for specified tests while naming none.
                if (ContainerUtil.isEmpty(testClassNames)) {
                    LOG.warn("Failed to add specified tests for Apex unit test run configuration '" +
                                        deploymentOptions.getUnitTestRunConfigurationName() + "'. Changing to " +
                                        TestLevel.RUN_LOCAL_TESTS.value() + " instead.");

                    testLevel = TestLevel.RUN_LOCAL_TESTS;
                } else {
                    // Names go into the collection that getRunTests returns, with nulls skipped.
                    ContainerUtil.addAllNotNull(deployOptions.getRunTests(), testClassNames);
                }
            }

            deployOptions.setTestLevel(testLevel);
        }

        return deployOptions;
    }
}
