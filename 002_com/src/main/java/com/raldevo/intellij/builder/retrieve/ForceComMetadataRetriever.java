/*
 * Retrieves metadata for a module from the org through the asynchronous Metadata API and unpacks
 * it into a work directory. performRetrieve builds a retrieve request from the module's build
 * selection and submits it. It polls the status without the archive until the job is done, then
 * fetches once more with the archive. The zip bytes are written to a temporary file, extracted
 * into workDir/tmp, and the file is removed. Progress advances over six fixed steps, cancellation
 * is checked between them, and every failure path returns null instead of a partial result.
 */
package com.raldevo.intellij.builder.retrieve;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.VariableLengthPollingInterval;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.ZipUtil;
import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.RetrieveMessage;
import com.sforce.soap.metadata.RetrieveRequest;
import com.sforce.soap.metadata.RetrieveResult;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies only the retrieve step to its base class; the loggers it passes up are shared with that
 * class.
 */
public class ForceComMetadataRetriever extends AbstractForceComMetadataRetriever {

    private static final Logger LOG = Logger.getInstance(ForceComMetadataRetriever.class);
    private static final Logger TRACE = IcDebugUtil.getTraceLogger(ForceComMetadataRetriever.class);

    /**
     * LOG carries normal diagnostics and TRACE the debug-util trace channel, both bound to this
     * class's name.
     */
    public ForceComMetadataRetriever(@NotNull ForceComBuilder forceComBuilder) {
        super(forceComBuilder, LOG, TRACE);
    }

    /**
     * Returns the final RetrieveResult with its zip bytes cleared, paired with the extraction
     * directory. It returns null when the server gives no async ID, reports failure, or sends an
     * empty archive, or when the extract directory cannot be made. Server-side failures go to
     * IcExceptionUtil.handleError, while local ones only log a warning. SneakyThrows lets checked
     * exceptions from sleeping, file writing and extraction escape without being declared.
     */
    @Nullable
    @Override
    @SneakyThrows
    protected Pair<RetrieveResult, File> performRetrieve(@NotNull final Module module, @NotNull final BuildScope buildScope, @Nullable final Collection<BuildSelection> selectedBuildItems,
                                                         @NotNull final File workDir, @NotNull final String operation, @NotNull final String operationAfter,
                                                         @NotNull final String operationDuring, @NotNull final ProgressIndicator progressIndicator) {
        //
        // If new steps are added or steps are removed, make sure to update totalSteps accordingly!
        //
        final double totalSteps = 6.0;
        // Pre-incremented before each division, so the six steps report 1/6, 2/6 (about 0.33), and
        // so on up to 6/6 = 1.0 after extraction.
        double completedSteps = 0.0;

        //
        // Get the module facet state
        //
        final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

        //
        // Create the retrieve request
        //
        progressIndicator.setText("Creating retrieve request");
        final RetrieveRequest retrieveRequest = new RetrieveRequest();
        // The connection config holds the API version as text, so a value like "58.0" becomes
        // 58.0; a non-numeric value would throw NumberFormatException here.
        final double apiVersion = Double.parseDouble(forceComBuilder.getConnection().config().getApiVersion());
        retrieveRequest.setApiVersion(apiVersion);
        if (LOG.isDebugEnabled()) LOG.debug("Creating a retrieve request for API version " + apiVersion);
        final ModuleContents moduleContents = facetState.getModuleContents();
        // Falls back to DEFAULT when the module has no contents or no selection type. This also
        // makes the PACKAGE_XML branch below safe to call moduleContents on, because a null
        // moduleContents always yields DEFAULT.
        final ContentSelectionType contentSelectionType = moduleContents == null || null == moduleContents.getContentSelectionType() ? ContentSelectionType.DEFAULT :
                moduleContents.getContentSelectionType();
        // A null selectedBuildItems is passed straight through, so the utility decides what a
        // retrieve without a selection covers.
        final Package pkg = ForceComBuilderUtil.createMetadataPackage(module, selectedBuildItems);
        retrieveRequest.setUnpackaged(pkg);
        if (LOG.isDebugEnabled()) {
            // Only used for logging; DEFAULT has no case and so logs nothing.
            switch (contentSelectionType) {
            case PACKAGE_XML:
                LOG.debug("Retrieving all metadata for " + moduleContents.getPackageXmlRelativePath() + " (" + getNumItems(pkg) + " items).");
                break;
            case LOCAL_FILES:
                LOG.debug("Retrieving metadata for local files " + " (" + getNumItems(pkg) + " items).");
                break;
            }
        }
        progressIndicator.setFraction(++completedSteps / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);

        //
        // Make the retrieve request
        //
        progressIndicator.setText("Submitting retrieve request");
        if (LOG.isDebugEnabled()) {
            String json = IcDebugUtil.DEBUG_GSON.toJson(retrieveRequest);
            LOG.debug("Sending retrieve request:\n" + json);
        }
        // The API call runs inside runWithClient rather than directly, so the builder handles the
        // client around it.
        final AsyncResult asyncResult = forceComBuilder.runWithClient(() -> forceComBuilder.getMetadataApi().retrieve(retrieveRequest));
        progressIndicator.setFraction(++completedSteps / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);

        //
        // Poll for the retrieve request status
        //
        progressIndicator.setText("Checking retrieve status");
        final String asyncProcessId = asyncResult.getId();
        // Without an ID there is nothing to poll, so the step ends before any status call.
        if (asyncProcessId == null) {
            LOG.warn("Failed to create an async process for the retrieve request.");
            return null;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Submitted retrieve request with async process ID " + asyncProcessId);
        }
        RetrieveResult retrieveResult = null;

        // Poll for a short time, then cut over to longer polling...
        VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ForceComMetadataRetriever.class.getSimpleName() + ".retrieve");
        // Each poll passes false so the archive is not downloaded while the job runs. The loop
        // ends only when isDone is true or when checkCanceled or a call throws. While waiting, the
        // indicator is switched to indeterminate, and the sleep length comes from the
        // variable-length interval, short at first and longer later.
        while (true) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Polling the status of the retrieve request.");
            }
            retrieveResult = forceComBuilder.runWithClient(() -> forceComBuilder.getMetadataApi().checkRetrieveStatus(asyncProcessId, false));

            forceComBuilder.checkCanceled(progressIndicator);

            final String currentStatus = retrieveResult.getStatus().value();
            progressIndicator.setText("Status: " + currentStatus);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Status: " + currentStatus);
            }

            if (retrieveResult.isDone()) {
                break;
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Retrieve request is still processing.");
                }
                progressIndicator.setIndeterminate(true);
                Thread.sleep(pollingInterval.next());
            }
        }
        // Polling set the indicator to indeterminate, so it must be reset before fractions are
        // shown again.
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(++completedSteps / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Retrieve complete.");
        }

        //
        // Final poll for the result (with package)
        //
        progressIndicator.setText("Retrieving archive");
        // Passing true asks the server to include the zip bytes, which the earlier polls left out.
        retrieveResult = forceComBuilder.runWithClient(() -> forceComBuilder.getMetadataApi().checkRetrieveStatus(asyncProcessId, true));
        if (LOG.isDebugEnabled()) {
            // Copy the retrieve result without the zip file
            RetrieveResult debugRetrieveResult = new RetrieveResult();
            debugRetrieveResult.setId(retrieveResult.getId());
            debugRetrieveResult.setStatus(retrieveResult.getStatus());
            debugRetrieveResult.setDone(retrieveResult.isDone());
            debugRetrieveResult.setSuccess(retrieveResult.isSuccess());
            debugRetrieveResult.setErrorStatusCode(retrieveResult.getErrorStatusCode());
            debugRetrieveResult.setErrorMessage(retrieveResult.getErrorMessage());

            String json = IcDebugUtil.DEBUG_GSON.toJson(debugRetrieveResult);
            LOG.debug("Received final retrieve result (without zip file):\n" + json);
        }
        progressIndicator.setFraction(++completedSteps / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);
        // The server's error message is shown through the project's error handler; nothing is
        // written to disk.
        if (!retrieveResult.isSuccess()) {
            IcExceptionUtil.handleError(forceComBuilder.getProject(), retrieveResult.getErrorMessage());
            return null;
        }
        final byte[] zipFileBytes = retrieveResult.getZipFile();
        // A successful status can still come with no archive. In that case each RetrieveMessage
        // becomes a line such as "classes/Foo.cls - problem text", joined with the platform line
        // separator.
        if (zipFileBytes == null || zipFileBytes.length == 0) {
            List<RetrieveMessage> diagnosticMessages = retrieveResult.getMessages();
            if (ContainerUtil.isEmpty(diagnosticMessages)) {
                IcExceptionUtil.handleError(forceComBuilder.getProject(), "Retrieve returned empty archive and no diagnostic messages");
            } else {
                String problemDetail = StringUtil.join(diagnosticMessages, message -> message.getFileName() + " - " + message.getProblem(), RaldeVoConstants.LINE_SEPARATOR);
                IcExceptionUtil.handleError(forceComBuilder.getProject(), "Retrieve failed:" + RaldeVoConstants.LINE_SEPARATOR + problemDetail);
            }
            return null;
        }

        // Drop the zip bytes from the result; they are kept in zipFileBytes
        retrieveResult.setZipFile(null);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Retrieved an archive of size " + zipFileBytes.length + " bytes.");
        }

        //
        // Write out the archive
        //
        progressIndicator.setText("Writing retrieved archive");
        // The module name plus a random UUID keeps names unique within workDir, and sanitizing
        // removes characters that are not allowed in file names.
        final File zipFile = FileUtil.createTempFile(workDir, FileUtil.sanitizeFileName(module.getName() + "-" + UUID.randomUUID()), ".zip", true);
        FileUtil.writeToFile(zipFile, zipFileBytes);
        progressIndicator.setFraction(++completedSteps / totalSteps);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Wrote retrieved archive to " + zipFile.getAbsolutePath());
        }

        //
        // Extract the archive
        //
        progressIndicator.setText("Extracting archive");
        // A fixed "tmp" subdirectory is used and reused if it already exists; creation fails only
        // when it is missing and mkdirs returns false.
        final File extractsDir = new File(workDir, "tmp");
        if (!extractsDir.exists() && !extractsDir.mkdirs()) {
            LOG.warn("Failed to create the extract tmp directory " + extractsDir.getAbsolutePath() + ".");
            return null;
        }
        // A null filter extracts every entry in the archive.
        ZipUtil.extract(zipFile.toPath(), extractsDir.toPath(), null);
        progressIndicator.setFraction(++completedSteps / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Extracted retrieved archive to " + extractsDir.getAbsolutePath());
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Removing archive file.");
        }
        // The archive is no longer needed once extracted; the returned pair points at the extract
        // directory, not the zip.
        FileUtil.delete(zipFile);
        return Pair.create(retrieveResult, extractsDir);
    }
}
