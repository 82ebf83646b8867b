/*
 * Deploys edited source files to the server through the Tooling API and its REST sobject
 * endpoints, and reports the outcomes back through the owning ForceComBuilder. Apex classes,
 * triggers, Visualforce pages and components share one metadata container: a container with the
 * name derived for this connection, user and host is deleted, a new one is created, a member is
 * added for each file that has a server record, and a ContainerAsyncRequest compiles or validates
 * them while the code polls its state. Static resources and Lightning bundle files skip the
 * container and are created or patched one record at a time with JSON bodies. The entry points
 * queue background tasks that advance a progress fraction step by step and check for cancellation
 * between steps. When an Apex or Visualforce file has no server record yet, the whole module batch
 * goes to the Metadata API deployer instead.
 */
package com.raldevo.intellij.builder;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.ApexTriggerFileType;
import com.raldevo.intellij.filetype.EmailTemplateFileTypeDetector;
import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningDeployResult;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.raldevo.util.RaldeVoZipUtil;
import com.raldevo.util.VariableLengthPollingInterval;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.tooling.AuraDefType;
import com.sforce.soap.tooling.AuraFormat;
import com.sforce.soap.tooling.ContainerAsyncRequestState;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.DeployDetails;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.ManageableState;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.ToolingApi;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexClassMember;
import com.sforce.soap.tooling.sobject.ApexComponent;
import com.sforce.soap.tooling.sobject.ApexComponentMember;
import com.sforce.soap.tooling.sobject.ApexMember;
import com.sforce.soap.tooling.sobject.ApexPage;
import com.sforce.soap.tooling.sobject.ApexPageMember;
import com.sforce.soap.tooling.sobject.ApexTrigger;
import com.sforce.soap.tooling.sobject.ApexTriggerMember;
import com.sforce.soap.tooling.sobject.AuraDefinition;
import com.sforce.soap.tooling.sobject.AuraDefinitionBundle;
import com.sforce.soap.tooling.sobject.ContainerAsyncRequest;
import com.sforce.soap.tooling.sobject.MetadataContainer;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.StaticResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps no state of its own beyond the builder reference. The project, connection, client, Tooling
 * API handle, conflict checks and failure reporting are all reached through that builder, and
 * result processing locks on it.
 */
public class ForceComToolingApiDeployer {

    private static Logger LOG = Logger.getInstance(ForceComToolingApiDeployer.class);
    /**
     * Upper bound on the number of members sent in one Tooling API create call while filling a
     * container. addFilesToMetadataContainer partitions its list by this size, so 450 members go
     * out as three calls of 200, 200 and 50.
     */
    private static final int MAX_METADATA_CONTAINER_MEMBERS_PER_CALL = 200;

    /**
     * The owning builder supplies the project, connection, API client and Tooling API handle,
     * queues the background tasks built here, and records and reports per-file build failures.
     */
    private final ForceComBuilder forceComBuilder;

    ForceComToolingApiDeployer(ForceComBuilder forceComBuilder) {
        this.forceComBuilder = forceComBuilder;
    }

    /**
     * Groups the incoming files and their documents by module, orders the modules with the IDE's
     * module dependency comparator, and hands one deployment per module to the private overload.
     * checkOnly requests validation instead of deployment; bulkDeploy changes the progress texts,
     * the task message and whether the task starts in the background.
     */
    void deployWithToolingApi(@NotNull final Map<VirtualFile, Document> documentsToDeploy,
            final boolean checkOnly, final boolean bulkDeploy) {
        // Organize the incoming files by module
        final Map<Module, Map<VirtualFile, Document>> documentsToDeployByModule = new HashMap<Module, Map<VirtualFile, Document>>();
        for (Map.Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
            final VirtualFile virtualFile = entry.getKey();
            final Document document = entry.getValue();
            // Files that belong to no module in the builder's project are dropped here, so they
            // are neither deployed nor reported.
            final Module module = ModuleUtilCore.findModuleForFile(virtualFile, forceComBuilder.getProject());
            if (module != null) {
                Map<VirtualFile, Document> documentsToDeployForModule = documentsToDeployByModule.get(module);
                if (documentsToDeployForModule == null) {
                    documentsToDeployForModule = new HashMap<VirtualFile, Document>();
                    documentsToDeployByModule.put(module, documentsToDeployForModule);
                }
                documentsToDeployForModule.put(virtualFile, document);
            }
        }

        // Sort the modules by dependency
        final List<Module> modules = new ArrayList<Module>(documentsToDeployByModule.keySet());
        // Sorting only matters when two or more modules are involved; with zero or one module the
        // list is used as built.
        if (modules.size() > 1) {
            // IntelliJ provides a module dependency sorter
            final ModuleManager moduleManager = ModuleManager.getInstance(forceComBuilder.getProject());
            modules.sort(moduleManager.moduleDependencyComparator());
        }

        try {
            for (Module module : modules) {
                Map<VirtualFile, Document> documentsToDeployForModule = documentsToDeployByModule.get(module);
                // Each call builds a task and passes it to forceComBuilder.addBackgroundTask; the
                // server work happens inside that task's run method, not in this loop.
                deployWithToolingApi(module, documentsToDeployForModule, checkOnly, bulkDeploy);
            }
        } catch (ProcessCanceledException ex) {
            LOG.warn(ex);
        }
    }

    /**
     * Builds a short task message and queues one background task for the module's files. The task
     * runs nine progress steps: conflict check, clearing old failures, the missing-metadata check,
     * deleting and creating the container, adding members, running the async request and reporting
     * errors.
     */
    private void deployWithToolingApi(@NotNull final Module module,
            @NotNull final Map<VirtualFile, Document> documentsToBuild,
            final boolean checkOnly, final boolean bulkDeploy) {

        // The deployment/validation operation for the notification message
        final String operation = checkOnly ? "Validating" : "Deploying";

        // Let's provide a notification of what we are deploying to which connection
        final Set<String> metadataNames = new LinkedHashSet<String>();
        final Set<VirtualFile> keys = documentsToBuild.keySet();
        final VirtualFile[] virtualFiles = keys.toArray(new VirtualFile[keys.size()]);
        for (VirtualFile virtualFile : virtualFiles) {
            String metadataName = RaldeVoMetadataUtil.getMetadataName(virtualFile);
            // A file inside a static resource bundle directory is named after the bundle with a
            // .resource suffix, so a directory named icons holding five files adds the single name
            // icons.resource.
            VirtualFile bundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
            if (bundleDirectory != null) {
                metadataName = bundleDirectory.getName() + ".resource";
            }
            metadataNames.add(metadataName);
        }

        // Create a short description message from the deployment details
        String message = bulkDeploy ? (operation + " " + module.getName())
                : (operation + " " + StringUtil.join(metadataNames, ", "));

        // Add the deployment destination
        RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = connection != null ? connection.config().getConnectionName() : null;
        // An empty or missing connection name leaves the message without a destination. Otherwise
        // validating reads "in" and deploying reads "to", so a bulk validation of module core on
        // connection Dev yields "Validating core in Dev".
        if (StringUtil.isNotEmpty(connectionName)) {
            message += checkOnly ? " in " : " to ";
            message += connectionName;
        }

        // Record this build request
        if (LOG.isDebugEnabled()) {
            LOG.debug(message);
        }

        // Bulk deployments use DEAF, which does not start the task in the background, while
        // smaller deployments always run in the background.
        final PerformInBackgroundOption backgroundOption = bulkDeploy ?
                PerformInBackgroundOption.DEAF : PerformInBackgroundOption.ALWAYS_BACKGROUND;

        // The third argument makes the task cancellable; a cancellation shows up as
        // ProcessCanceledException from the checkCanceled calls and is swallowed below.
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(forceComBuilder.getProject(),
                message, true, backgroundOption) {
            @Override
            public void run(@NotNull final ProgressIndicator progressIndicator) {
                try {
                    // All server work of this task runs inside runWithClient; any exception it
                    // throws, other than a cancellation, reaches handleError with the project.
                    forceComBuilder.runWithClient(new ThrowableComputable<Void, Exception>() {
                        @Override
                        public Void compute() throws Exception {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Using the tooling API to deploy the following files for module "
                                        + module.getName() + ": { "
                                        + StringUtil.join(documentsToBuild.keySet(), new Function<VirtualFile, String>() {
                                    @Override
                                    public String fun(VirtualFile virtualFile) {
                                        return virtualFile.getName();
                                    }
                                }, ", ")
                                        + " }.");
                            }

                            // Progress is split into nine equal steps and each completed step adds
                            // one ninth. For example, once the container has been created the
                            // fraction is 6/9, about 0.67, and reportErrors brings it to 9/9.
                            double numSteps = 9;
                            double currentStep = 0;
                            progressIndicator.setFraction(currentStep / numSteps);

                            if (bulkDeploy) {
                                forceComBuilder.checkCanceled(progressIndicator);
                                progressIndicator.setText("Initializing local caches");
                            }
                            forceComBuilder.checkCanceled(progressIndicator);

                            currentStep++;
                            progressIndicator.setFraction(currentStep / numSteps);

                            // Check for conflicts before deploying/validating
                            if (!checkOnly && forceComBuilder.getConnection().config().isCheckForConflicts()) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Checking for conflicts.");
                                }
                                List<VirtualFile> virtualFileList = Arrays.asList(virtualFiles);
                                ServerMetadataState metadataState = forceComBuilder.getServerMetadataState(
                                        virtualFileList, progressIndicator);
                                // validateConflicts returning false means the user chose not to go
                                // on, so the task ends with nothing deployed and no error
                                // reporting.
                                if (!forceComBuilder.validateConflicts(virtualFileList, metadataState.getMergeInfos())) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Conflicts detected and user canceled deployment.");
                                    }
                                    return null;
                                }
                            }

                            forceComBuilder.checkCanceled(progressIndicator);

                            currentStep++;
                            progressIndicator.setFraction(currentStep / numSteps);

                            // Clear any earlier build failures for these files so they can be rebuilt and reported as appropriate
                            forceComBuilder.clearBuildFailures(virtualFiles);
                            forceComBuilder.checkCanceled(progressIndicator);

                            currentStep++;
                            progressIndicator.setFraction(currentStep / numSteps);

                            if (bulkDeploy) {
                                progressIndicator.setText("Checking for missing metadata");
                            }

                            // Only Apex and Visualforce files are checked for existing server metadata
                            final boolean missingMetadata = hasMissingMetadata(virtualFiles);
                            // The container members built later point at an existing record's id.
                            // A single file without a record therefore sends the whole module
                            // batch, including files that do exist, to the Metadata API deployer,
                            // and the container steps below are skipped.
                            if (missingMetadata) {
                                // Deploy with the Metadata API instead so that the missing metadata gets created
                                LOG.info("Some metadata must be created. Using the Metadata API for this deployment.");
                                forceComBuilder.getMetadataApiDeployer().deployWithMetadataApi(module,
                                        documentsToBuild, checkOnly, bulkDeploy);
                                return null;
                            }

                            forceComBuilder.checkCanceled(progressIndicator);

                            currentStep++;
                            progressIndicator.setFraction(currentStep / numSteps);

                            if (bulkDeploy) {
                                progressIndicator.setText("Deleting existing metadata container");
                            }

                            // Delete any existing metadata container with the same name
                            deleteExistingMetadataContainer();
                            forceComBuilder.checkCanceled(progressIndicator);

                            currentStep++;
                            progressIndicator.setFraction(currentStep / numSteps);

                            if (bulkDeploy) {
                                progressIndicator.setText("Creating metadata container");
                            }

                            // Create a new metadata container
                            final String metadataContainerId = createMetadataContainer();
                            forceComBuilder.checkCanceled(progressIndicator);

                            currentStep++;
                            progressIndicator.setFraction(currentStep / numSteps);

                            if (StringUtil.isNotEmpty(metadataContainerId)) {
                                if (bulkDeploy) {
                                    progressIndicator.setText("Adding " + documentsToBuild.size()
                                            + " files to metadata container");
                                }

                                // Add members to the metadata container for each file to be deployed or validated
                                addFilesToMetadataContainer(metadataContainerId, documentsToBuild);
                                forceComBuilder.checkCanceled(progressIndicator);

                                currentStep++;
                                progressIndicator.setFraction(currentStep / numSteps);

                                // Run a container async request to deploy or validate the contents of the metadata container
                                runContainerAsyncRequest(progressIndicator, metadataContainerId, checkOnly,
                                        bulkDeploy, virtualFiles);
                                forceComBuilder.checkCanceled(progressIndicator);

                                currentStep++;
                                progressIndicator.setFraction(currentStep / numSteps);

                                // Report any errors found while deploying or validating contents
                                forceComBuilder.reportErrors(virtualFiles);

                                currentStep++;
                                progressIndicator.setFraction(currentStep / numSteps);
                            }

                            return null;
                        }
                    });
                } catch (ProcessCanceledException ex) {
                    // Suppress
                } catch (Exception ex) {
                    // Cancellation is swallowed by the branch above; any other failure, including
                    // one thrown from runWithClient, is reported through handleError.
                    RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), ex);
                }
            }
        });
    }

    /**
     * Reads one static resource file with deployment substitution rules applied, from its open
     * document when one is given and from disk otherwise, then deploys the bytes.
     */
    public void deployStaticResource(@NotNull final VirtualFile staticResourceFile, @Nullable final Document document) {
        byte[] contents = null;
        try {
            final Project project = forceComBuilder.getProject();
            contents = document != null ?
                    ForceComBuilderUtil.getFileContentsAsByteArray(project, staticResourceFile, document, SubstitutionRuleSet.DEPLOYMENT) :
                    ForceComBuilderUtil.getFileContentsAsByteArray(project, staticResourceFile, SubstitutionRuleSet.DEPLOYMENT);
        } catch (IOException ex) {
            // A read failure is reported here without the project, and contents stays null, so
            // nothing is deployed.
            RaldeVoExceptionUtil.handleError(ex);
        }

        if (contents != null) {
            deployStaticResource(staticResourceFile, contents);
        }
    }

    /**
     * Zips a static resource bundle directory into one archive and deploys it as a single static
     * resource.
     */
    public void deployStaticResourceBundle(@NotNull final VirtualFile bundleDirectory) {
        final File bundleDir = VfsUtil.virtualToIoFile(bundleDirectory);
        final Module module = ModuleUtilCore.findModuleForFile(bundleDirectory, forceComBuilder.getProject());
        // Substitution rules are applied to the zipped files only when the directory belongs to a
        // module; otherwise a null applier is passed to the zip helper.
        final SubstitutionRuleSetApplier applier = module != null ?
                new SubstitutionRuleSetApplier(module, SubstitutionRuleSet.DEPLOYMENT) : null;
        final byte[] contents = RaldeVoZipUtil.createZipFromDirectory(bundleDir, applier);

        deployStaticResource(bundleDirectory, contents);
    }

    /**
     * Queues a background task that creates or updates one StaticResource record through the REST
     * sobject endpoint. Whether a record was found by name decides between POST, expecting status
     * 201, and PATCH, expecting 204; any other status is turned into a file failure and an error
     * notification when its body can be read.
     */
    private void deployStaticResource(@NotNull final VirtualFile staticResourceFileOrBundleDirectory,
            @NotNull final byte[] contents) {
        // The start time is taken before the task is queued, so the reported duration also covers
        // any time the task waits before it runs.
        final long startTime = System.currentTimeMillis();

        // The official full name is used in messages and failure markers, while the record lookup
        // and the create body use the plain metadata name.
        final String staticResourceName = forceComBuilder.getOfficialFullName(staticResourceFileOrBundleDirectory);

        RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = connection != null ? connection.config().getConnectionName() : null;
        final String message = "Deploying " + staticResourceName + " to " + connectionName;

        if (LOG.isDebugEnabled()) {
            LOG.debug(message);
        }

        forceComBuilder.addBackgroundTask(new Task.Backgroundable(forceComBuilder.getProject(),
                message, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            @Override
            public void run(@NotNull final ProgressIndicator progressIndicator) {
                try {
                    // Six steps: client ready, conflicts checked, failures cleared, record looked
                    // up, request finished and errors reported; after the lookup the fraction is
                    // 4/6.
                    double numSteps = 6;
                    double currentStep = 0;
                    progressIndicator.setFraction(currentStep / numSteps);

                    final ForceComApiClient client = forceComBuilder.getClient();
                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // Check for conflicts before deploying
                    if (forceComBuilder.getConnection().config().isCheckForConflicts()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Checking for conflicts.");
                        }
                        // The conflict check is given the file or bundle directory as a
                        // one-element list, the same shape the container path uses for its files.
                        final List<VirtualFile> virtualFileList = Collections.singletonList(staticResourceFileOrBundleDirectory);
                        ServerMetadataState metadataState = forceComBuilder.getServerMetadataState(
                                virtualFileList, progressIndicator);
                        if (!forceComBuilder.validateConflicts(virtualFileList, metadataState.getMergeInfos())) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Conflicts detected and user canceled deployment.");
                            }
                            return;
                        }
                    }

                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // Clear any earlier build failures for these files so they can be rebuilt and reported as appropriate
                    forceComBuilder.clearBuildFailures(staticResourceFileOrBundleDirectory);
                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // The lookup returns null when no record matches, when several match, or when
                    // only deleted or installed records carry the name; each of these leads to a
                    // create request.
                    final StaticResource staticResource = getStaticResource(staticResourceFileOrBundleDirectory);
                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // Both URLs are resolved against the tooling server URL, and because the path
                    // starts with a slash only the scheme and host of that base are kept. The
                    // update URL adds the record id and also carries an _HttpMethod=PATCH query
                    // parameter alongside the HttpPatch request.
                    final boolean isCreate = staticResource == null;
                    LOG.info("Using the tooling API to " + (isCreate ? "create" : "update") + " static resource "
                            + staticResourceName + ".");

                    // Build the request URL for the SObject REST API
                    URL staticResourceRequestUrl = isCreate ? new URL(
                            new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/sobjects/StaticResource")
                            : new URL(new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/sobjects/StaticResource/"
                            + staticResource.getId() + "?_HttpMethod=PATCH");

                    // Create a create/update client request
                    HttpEntityEnclosingRequestBase httpRequest = isCreate ?
                            new HttpPost(staticResourceRequestUrl.toURI()) :
                            new HttpPatch(staticResourceRequestUrl.toURI());

                    // The status check below is an exact comparison, so any code other than 201
                    // for a create or 204 for an update goes to the failure branch.
                    int expectedStatusCode = isCreate ? 201 : 204;

                    // Build a REST API request StaticResource object
                    RestStaticResource requestStaticResource = new RestStaticResource();

                    // body is actually a BASE64 encoded string of the binary data
                    String encodedContents = DatatypeConverter.printBase64Binary(contents);
                    // The body field holds the Base64 text of the raw bytes, so the three bytes
                    // abc become YWJj and the JSON grows by about a third over the file size.
                    requestStaticResource.setBody(encodedContents);

                    // Look up the content type for this static resource
                    String contentType = StaticResourceFileTypeDetector.getContentType(staticResourceFileOrBundleDirectory);

                    // A file with no detected content type is sent as text/plain, and a warning is
                    // logged.
                    if (StringUtil.isEmpty(contentType)) {
                        contentType = "text/plain";
                        LOG.warn("No content type found for static resource " + staticResourceName
                                + ". Using " + contentType + " as default.");
                    }

                    // The content type is sent on both create and update.
                    requestStaticResource.setContentType(contentType);

                    // If creating, also set the name, description and cache control
                    if (isCreate) {
                        // Get the name from the file name
                        String staticResourceSimpleName = RaldeVoMetadataUtil.getMetadataName(staticResourceFileOrBundleDirectory);
                        // Name, description and cache control are only set when creating. Gson
                        // leaves null fields out by default, so an update body carries only
                        // contentType and body.
                        requestStaticResource.setName(staticResourceSimpleName);

                        // Look up description for this static resource
                        String description = StaticResourceFileTypeDetector.getDescription(staticResourceFileOrBundleDirectory);
                        // An empty description or cache control is left unset and so stays out of
                        // the JSON.
                        if (StringUtil.isNotEmpty(description)) {
                            requestStaticResource.setDescription(description);
                        }

                        // Look up the cache control for this static resource
                        String cacheControl = StaticResourceFileTypeDetector.getCacheControl(staticResourceFileOrBundleDirectory);
                        if (StringUtil.isNotEmpty(cacheControl)) {
                            requestStaticResource.setCacheControl(cacheControl);
                        }
                    }

                    // Set the JSON header and add the body
                    httpRequest.setHeader("Content-Type", "application/json; charset="
                            + RaldeVoConstants.DEFAULT_ENCODING);

                    // convert our request SObject to a JSON string
                    String body = new Gson().toJson(requestStaticResource);

                    // update the content of the request
                    if (LOG.isDebugEnabled()) {
                        // At debug level the whole body is logged, including the Base64 contents.
                        LOG.debug("Sending REST request body to " + staticResourceRequestUrl + ":\n" + body);
                    }

                    // The JSON text is encoded with the same charset named in the Content-Type
                    // header set above.
                    httpRequest.setEntity(new StringEntity(body, RaldeVoConstants.DEFAULT_ENCODING));

                    // execute the create/update call using the client
                    HttpResponse httpResponse = client.runWithClient(httpRequest);

                    // A null response only logs a warning below; the cancellation check, progress
                    // steps and reportErrors still follow.
                    if (httpResponse != null) {
                        StatusLine statusLine = httpResponse.getStatusLine();
                        int statusCode = statusLine.getStatusCode();

                        if (expectedStatusCode != statusCode) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Received unexpected response status code "
                                        + statusCode + " != " + expectedStatusCode + ".");
                            }

                            // The error body is read fully into memory before it is decoded with
                            // the default encoding.
                            HttpEntity entity = httpResponse.getEntity();
                            ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                            entity.writeTo(contentStream);

                            String responseJson = new String(contentStream.toByteArray(),
                                    RaldeVoConstants.DEFAULT_ENCODING);
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Response body:\n" + responseJson);
                            }

                            // Error bodies can be a JSON array or a single object, and an array is
                            // reduced to its first element. A body that parses to anything else,
                            // such as an empty body that Gson turns into null, produces no failure
                            // marker and no notification.
                            Object response = new Gson().fromJson(responseJson, Object.class);
                            if (response instanceof List) {
                                final List responseList = (List) response;
                                response = ContainerUtil.getFirstItem(responseList);
                            }
                            if (response instanceof Map) {
                                final Map responseMap = (Map) response;
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Extracting errorCode and message from response body:\n" + responseMap);
                                }
                                final Object errorCode = responseMap.get("errorCode");
                                final Object errorMessage = responseMap.get("message");
                                // The problem reads "errorCode - message" when both are strings,
                                // so INVALID_FIELD and "bad value" give "INVALID_FIELD - bad
                                // value". A missing or non-string message falls back to the HTTP
                                // reason phrase and drops the code.
                                String problem = "";
                                if (errorMessage instanceof String) {
                                    if (errorCode instanceof String) {
                                        problem += errorCode + " - ";
                                    }
                                    problem += errorMessage;
                                } else {
                                    problem = statusLine.getReasonPhrase();
                                }

                                DeployMessage componentFailure = new DeployMessage();
                                String filename = ApexPsiUtil.getSourceRootRelativePath(staticResourceFileOrBundleDirectory);

                                // The failure is keyed by the source-root-relative path with a
                                // .resource suffix added when absent, compared without regard to
                                // case, so staticresources/icons becomes
                                // staticresources/icons.resource while Logo.RESOURCE stays as it
                                // is.
                                if(!StringUtil.endsWithIgnoreCase(filename, ".resource")){
                                    filename += ".resource";
                                }

                                componentFailure.setFileName(filename);
                                componentFailure.setFullName(staticResourceName);
                                componentFailure.setProblemType(DeployProblemType.ERROR);
                                componentFailure.setProblem(problem);
                                componentFailure.setLineNumber(1);
                                componentFailure.setColumnNumber(1);
                                // false goes into the slot that receives checkOnly on the
                                // container path, since this path never only validates.
                                forceComBuilder.handleComponentFailure(staticResourceFileOrBundleDirectory, componentFailure, false);

                                // Failures go to the problems notification group, while the
                                // success notification below goes to the status bar.
                                RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), "Deployment Failed", problem,
                                        NotificationType.ERROR, RaldeVoNotificationUtil.PROBLEMS);
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Received expected status code " + statusCode + ".");
                            }

                            // On create the 201 response body is read only for debug logging; the
                            // new record id is not kept.
                            if (isCreate) {
                                HttpEntity entity = httpResponse.getEntity();
                                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                                entity.writeTo(contentStream);

                                String response = new String(contentStream.toByteArray(),
                                        RaldeVoConstants.DEFAULT_ENCODING);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Received creation response:\n" + response);
                                }
                            }

                            // This overload takes the project, and the path gets the same
                            // .resource suffix rule as failures so both use one key form.
                            String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(forceComBuilder.getProject(), staticResourceFileOrBundleDirectory);
                            if(!StringUtil.endsWithIgnoreCase(sourceRootRelativePath, ".resource")){
                                sourceRootRelativePath += ".resource";
                            }

                            // The success date is the value getServerNow returns, not a time taken
                            // from the response.
                            forceComBuilder.getConnection().workspace().setBuildSuccessDate(sourceRootRelativePath, forceComBuilder.getServerNow());
                            long endTime = System.currentTimeMillis();
                            final long duration = endTime - startTime;

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Deployed " + staticResourceName + " in " + duration + " ms.");
                            }

                            // The duration runs from the call to deployStaticResource to this
                            // point, so a start at 1,000 ms and an end at 3,500 ms passes 2,500 ms
                            // to formatDuration.
                            final String message = "Deployed " + staticResourceName + " to " + connectionName + " in " +
                                    StringUtil.formatDuration(duration) + ".";
                            RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), "Deployment Complete", message,
                                    NotificationType.INFORMATION, RaldeVoNotificationUtil.STATUS_BAR);
                        }
                    } else {
                        LOG.warn("No response found for request.");
                    }

                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // reportErrors runs after success, failure or a null response alike.
                    forceComBuilder.reportErrors(staticResourceFileOrBundleDirectory);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);
                } catch (Exception ex) {
                    // This task has no separate cancellation branch, so a ProcessCanceledException
                    // from checkCanceled also reaches handleError.
                    RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), ex);
                }
            }
        });
    }

    /**
     * Deploys one file of a Lightning bundle in a background task. The bundle record is looked up
     * by the directory name and created first when missing; then the file's AuraDefinition,
     * matched by definition type within the bundle, is created or patched with the file's source.
     */
    public void deployAuraDefinition(@NotNull final VirtualFile bundleFile, @NotNull final Document document) {
        final long startTime = System.currentTimeMillis();

        final Project project = forceComBuilder.getProject();
        // Every later step that works on the bundle as a whole, such as the conflict check, bundle
        // lookup and success date, uses this directory.
        final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(bundleFile);

        final String auraDefinitionBundleName = forceComBuilder.getOfficialFullName(bundleDirectory);
        // The definition name adds the file's extension to its official full name and is used in
        // messages and in the definition failure marker.
        final String auraDefinitionName = forceComBuilder.getOfficialFullName(bundleFile) + "." + bundleFile.getExtension();

        RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = connection != null ? connection.config().getConnectionName() : null;
        final String message = "Deploying " + auraDefinitionName + " to " + connectionName;

        if (LOG.isDebugEnabled()) {
            LOG.debug(message);
        }

        forceComBuilder.addBackgroundTask(new Task.Backgroundable(project,
                message, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            @Override
            public void run(@NotNull final ProgressIndicator progressIndicator) {
                try {
                    // Seven steps: client, conflicts, cleared failures, bundle ensured, definition
                    // looked up, request finished and errors reported; after the definition lookup
                    // the fraction is 5/7.
                    double numSteps = 7;
                    double currentStep = 0;
                    progressIndicator.setFraction(currentStep / numSteps);

                    final ForceComApiClient client = forceComBuilder.getClient();
                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // Check for conflicts before deploying
                    if (forceComBuilder.getConnection().config().isCheckForConflicts()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Checking for conflicts.");
                        }
                        // Conflicts are checked for the whole bundle directory rather than the
                        // single file, and a file outside any bundle skips the check.
                        if (bundleDirectory != null) {
                            final List<VirtualFile> virtualFileList = Collections.singletonList(bundleDirectory);
                            ServerMetadataState metadataState = forceComBuilder.getServerMetadataState(
                                    virtualFileList, progressIndicator);
                            if (!forceComBuilder.validateConflicts(virtualFileList, metadataState.getMergeInfos())) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Conflicts detected and user canceled deployment.");
                                }
                                return;
                            }
                        }
                    }

                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // Clear any earlier build failures for these files so they can be rebuilt and reported as appropriate
                    forceComBuilder.clearBuildFailures(bundleFile);
                    // Only this file's earlier failures are cleared, even though conflicts and the
                    // success date work on the whole directory.
                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // If the bundle does not exist on the server yet, create the container bundle record first
                    AuraDefinitionBundle auraDefinitionBundle = getAuraDefinitionBundle(bundleDirectory);
                    // The bundle is looked up by DeveloperName equal to the directory's metadata
                    // name, leaving out deleted and installed records; several matches also count
                    // as missing and lead to a create.
                    if (auraDefinitionBundle == null) {
                        LOG.info("Creating a new AuraDefinitionBundle for " + auraDefinitionBundleName + ".");

                        // Build the request URL for the SObject REST API
                        final URL auraDefinitionBundleRequestUrl = new URL(
                                new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/sobjects/AuraDefinitionBundle");

                        // Create a create client request
                        HttpEntityEnclosingRequestBase auraDefinitionBundleRequest = new HttpPost(
                                auraDefinitionBundleRequestUrl.toURI());
                        // Creating the bundle succeeds only on status 201; anything else goes to
                        // the failure branch.
                        int expectedStatusCode = 201;

                        // The directory's metadata name fills DeveloperName, MasterLabel and
                        // Description alike.
                        final String auraDefinitionBundleSimpleName = RaldeVoMetadataUtil.getMetadataName(bundleDirectory);

                        // Build a REST API request AuraDefinitionBundle object
                        final AuraDefinitionBundle requestAuraDefinitionBundle = new AuraDefinitionBundle();
                        requestAuraDefinitionBundle.setDeveloperName(auraDefinitionBundleSimpleName);
                        requestAuraDefinitionBundle.setMasterLabel(auraDefinitionBundleSimpleName);
                        requestAuraDefinitionBundle.setDescription(auraDefinitionBundleSimpleName);
                        // The API version is taken from the client and converted with
                        // Double.valueOf.
                        requestAuraDefinitionBundle.setApiVersion(Double.valueOf(forceComBuilder.getClient().getApiVersion()));

                        // Set the JSON header and add the body
                        auraDefinitionBundleRequest.setHeader("Content-Type", "application/json; charset="
                                + RaldeVoConstants.DEFAULT_ENCODING);

                        // convert our request SObject to a JSON string
                        final String body = new Gson().toJson(requestAuraDefinitionBundle);

                        // update the content of the request
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Sending REST request body to " + auraDefinitionBundleRequestUrl + ":\n" + body);
                        }

                        // The JSON text is encoded with the charset named in the Content-Type
                        // header.
                        auraDefinitionBundleRequest.setEntity(new StringEntity(body, RaldeVoConstants.DEFAULT_ENCODING));

                        // execute the create call using the client
                        HttpResponse httpResponse = client.runWithClient(auraDefinitionBundleRequest);

                        if (httpResponse != null) {
                            StatusLine statusLine = httpResponse.getStatusLine();
                            int statusCode = statusLine.getStatusCode();

                            // A failed bundle creation is parsed like the other REST errors, but
                            // its problem text may also carry a line and column.
                            if (expectedStatusCode != statusCode) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Received unexpected response status code "
                                            + statusCode + " != " + expectedStatusCode + ".");
                                }

                                HttpEntity entity = httpResponse.getEntity();
                                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                                entity.writeTo(contentStream);

                                String responseJson = new String(contentStream.toByteArray(),
                                        RaldeVoConstants.DEFAULT_ENCODING);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Response body:\n" + responseJson);
                                }

                                // An array body is reduced to its first element; only an object
                                // body leads to a failure marker.
                                Object response = new Gson().fromJson(responseJson, Object.class);
                                if (response instanceof List) {
                                    final List responseList = (List) response;
                                    response = ContainerUtil.getFirstItem(responseList);
                                }
                                if (response instanceof Map) {
                                    final Map responseMap = (Map) response;
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Extracting errorCode and message from response body:\n" + responseMap);
                                    }
                                    final Object errorCode = responseMap.get("errorCode");
                                    final Object errorMessage = responseMap.get("message");
                                    String problem = "";
                                    int lineNumber = 1;
                                    int columnNumber = 1;
                                    if (errorMessage instanceof String) {
                                        if (errorCode instanceof String) {
                                            problem += errorCode + " - ";
                                        }
                                        final LightningDeployResult lightningDeployResult =
                                                LightningDeployResult.create((String) errorMessage);
                                        problem += lightningDeployResult.getMessage();
                                        lineNumber = lightningDeployResult.getLineNumber();
                                        columnNumber = lightningDeployResult.getColumnNumber();
                                    } else {
                                        problem = statusLine.getReasonPhrase();
                                    }

                                    DeployMessage componentFailure = new DeployMessage();
                                    String filename = ApexPsiUtil.getSourceRootRelativePath(bundleFile);

                                    componentFailure.setFileName(filename);
                                    componentFailure.setFullName(auraDefinitionBundleName);
                                    componentFailure.setProblemType(DeployProblemType.ERROR);
                                    componentFailure.setProblem(problem);
                                    componentFailure.setLineNumber(lineNumber);
                                    componentFailure.setColumnNumber(columnNumber);
                                    // The bundle failure is recorded against the bundle directory,
                                    // while its file name is the bundle file's relative path and
                                    // its full name is the bundle's name.
                                    forceComBuilder.handleComponentFailure(bundleDirectory, componentFailure, false);

                                    LOG.error("Failed to create the AuraDefinitionBundle: " + problem);

                                    RaldeVoNotificationUtil.notify(project, "Deployment Failed", problem,
                                            NotificationType.ERROR, RaldeVoNotificationUtil.PROBLEMS);
                                    // When the error body was an object the task ends here after
                                    // notifying, so the definition request, the later steps and
                                    // reportErrors do not run; an unreadable error body instead
                                    // continues with no bundle.
                                    return;
                                }
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Received expected status code " + statusCode + ".");
                                }

                                // The 201 response body is needed here, because the new bundle id
                                // is read from it.
                                HttpEntity entity = httpResponse.getEntity();
                                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                                entity.writeTo(contentStream);

                                String response = new String(contentStream.toByteArray(),
                                        RaldeVoConstants.DEFAULT_ENCODING);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Received creation response:\n" + response);
                                }

                                // Only the id of the created bundle is used. It is read from the
                                // response parsed as a SaveResult and wrapped in a new
                                // AuraDefinitionBundle that supplies the definition's parent id
                                // below.
                                SaveResult saveResult = new Gson().fromJson(response, SaveResult.class);
                                auraDefinitionBundle = new AuraDefinitionBundle();
                                auraDefinitionBundle.setId(saveResult.getId());
                            }
                        } else {
                            // With no response the task goes on to the definition step without a
                            // bundle record.
                            LOG.warn("No response found for request.");
                        }
                    }

                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // The definition lookup combines the file's content type as DefType with the
                    // bundle's DeveloperName; null, whether because none exists, several match or
                    // the type is unknown, leads to a create.
                    final AuraDefinition auraDefinition = getAuraDefinition(bundleFile);
                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // A found definition is patched by its id; otherwise a new definition is
                    // posted.
                    final boolean isCreate = auraDefinition == null;
                    LOG.info("Using the tooling API to " + (isCreate ? "create" : "update")
                            + " Lightning bundle file " + auraDefinitionName + ".");

                    // Build the request URL for the SObject REST API
                    URL auraDefinitionRequestUrl = isCreate ? new URL(
                            new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/sobjects/AuraDefinition")
                            : new URL(new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/sobjects/AuraDefinition/"
                            + auraDefinition.getId() + "?_HttpMethod=PATCH");

                    // Create a create/update client request
                    HttpEntityEnclosingRequestBase httpRequest = isCreate ?
                            new HttpPost(auraDefinitionRequestUrl.toURI()) :
                            new HttpPatch(auraDefinitionRequestUrl.toURI());

                    // 201 marks a created definition and 204 an updated one; other codes go to the
                    // failure branch.
                    int expectedStatusCode = isCreate ? 201 : 204;

                    // Build a REST API request AuraDefinition object
                    AuraDefinition requestAuraDefinition = new AuraDefinition();

                    // If creating, we need to get a couple of details
                    if (isCreate) {
                        // A new definition is given its parent bundle id, definition type and
                        // format; an update sends only the source.
                        requestAuraDefinition.setAuraDefinitionBundleId(auraDefinitionBundle.getId());

                        LightningBundleContentType contentType = LightningBundleContentType.forFile(bundleFile);
                        if (contentType == null) {
                            final String errorMessage = "Failed to determine the content type for file " + bundleFile + ".";
                            LOG.warn(errorMessage);
                            // The exception is caught by the task's catch block and reported
                            // through handleError, so no request is sent for a file of unknown
                            // kind.
                            throw new IllegalStateException(errorMessage);
                        }

                        // The content type constant's name must also name an AuraDefType constant;
                        // otherwise valueOf throws IllegalArgumentException, which is not caught
                        // here and ends the task through handleError.
                        requestAuraDefinition.setDefType(AuraDefType.valueOf(contentType.name()));
                        try {
                            // The format is the upper-cased extension of the content type, so an
                            // extension xyz would look up XYZ; an extension with no matching
                            // AuraFormat constant falls back to XML.
                            requestAuraDefinition.setFormat(AuraFormat.valueOf(contentType.getExtension().toUpperCase()));
                        } catch (IllegalArgumentException ex) {
                            requestAuraDefinition.setFormat(AuraFormat.XML);
                        }
                    }

                    // The source comes from the open document when present and from the file on
                    // disk otherwise, with deployment substitutions applied in both cases.
                    String source = document != null ?
                            ForceComBuilderUtil.getFileContentsAsString(project, bundleFile, document, SubstitutionRuleSet.DEPLOYMENT) :
                            ForceComBuilderUtil.getFileContentsAsString(project, bundleFile, SubstitutionRuleSet.DEPLOYMENT);
                    requestAuraDefinition.setSource(source);

                    // Set the JSON header and add the body
                    httpRequest.setHeader("Content-Type", "application/json; charset="
                            + RaldeVoConstants.DEFAULT_ENCODING);

                    // convert our request SObject to a JSON string
                    String body = new Gson().toJson(requestAuraDefinition);

                    // update the content of the request
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Sending REST request body to " + auraDefinitionRequestUrl + ":\n" + body);
                    }

                    httpRequest.setEntity(new StringEntity(body, RaldeVoConstants.DEFAULT_ENCODING));

                    // execute the create/update call using the client
                    HttpResponse httpResponse = client.runWithClient(httpRequest);

                    // A null response logs a warning and still goes on to reportErrors.
                    if (httpResponse != null) {
                        StatusLine statusLine = httpResponse.getStatusLine();
                        int statusCode = statusLine.getStatusCode();

                        if (expectedStatusCode != statusCode) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Received unexpected response status code "
                                        + statusCode + " != " + expectedStatusCode + ".");
                            }

                            HttpEntity entity = httpResponse.getEntity();
                            ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                            entity.writeTo(contentStream);

                            String responseJson = new String(contentStream.toByteArray(),
                                    RaldeVoConstants.DEFAULT_ENCODING);
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Response body:\n" + responseJson);
                            }

                            Object response = new Gson().fromJson(responseJson, Object.class);
                            if (response instanceof List) {
                                final List responseList = (List) response;
                                response = ContainerUtil.getFirstItem(responseList);
                            }
                            // Uses the same error extraction as bundle creation, but the failure
                            // is recorded on the file itself under the definition name, and the
                            // task then goes on to reportErrors.
                            if (response instanceof Map) {
                                final Map responseMap = (Map) response;
                                final Object errorCode = responseMap.get("errorCode");
                                final Object errorMessage = responseMap.get("message");
                                String problem = "";
                                int lineNumber = 1;
                                int columnNumber = 1;
                                if (errorMessage instanceof String) {
                                    if (errorCode instanceof String) {
                                        problem += errorCode + " - ";
                                    }
                                    final LightningDeployResult lightningDeployResult =
                                            LightningDeployResult.create((String) errorMessage);
                                    problem += lightningDeployResult.getMessage();
                                    lineNumber = lightningDeployResult.getLineNumber();
                                    columnNumber = lightningDeployResult.getColumnNumber();
                                } else {
                                    problem = statusLine.getReasonPhrase();
                                }

                                DeployMessage componentFailure = new DeployMessage();
                                String filename = ApexPsiUtil.getSourceRootRelativePath(bundleFile);

                                componentFailure.setFileName(filename);
                                componentFailure.setFullName(auraDefinitionName);
                                componentFailure.setProblemType(DeployProblemType.ERROR);
                                componentFailure.setProblem(problem);
                                componentFailure.setLineNumber(lineNumber);
                                componentFailure.setColumnNumber(columnNumber);
                                // false takes the checkOnly slot, since Lightning files are never
                                // only validated here.
                                forceComBuilder.handleComponentFailure(bundleFile, componentFailure, false);

                                RaldeVoNotificationUtil.notify(project, "Deployment Failed", problem,
                                        NotificationType.ERROR, RaldeVoNotificationUtil.PROBLEMS);
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Received expected status code " + statusCode + ".");
                            }

                            // On create the response body is read only for debug logging.
                            if (isCreate) {
                                HttpEntity entity = httpResponse.getEntity();
                                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                                entity.writeTo(contentStream);

                                String response = new String(contentStream.toByteArray(),
                                        RaldeVoConstants.DEFAULT_ENCODING);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Received creation response:\n" + response);
                                }
                            }

                            // The success date is stored under the bundle directory's path, so
                            // deploying any one file dates the whole bundle.
                            String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, bundleDirectory);
                            forceComBuilder.getConnection().workspace().setBuildSuccessDate(sourceRootRelativePath, forceComBuilder.getServerNow());
                            long endTime = System.currentTimeMillis();
                            final long duration = endTime - startTime;

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Deployed " + auraDefinitionName + " in " + duration + " ms.");
                            }

                            // The duration includes any time the task waited before running,
                            // because the start time was taken when the deployment was requested.
                            final String message = "Deployed " + auraDefinitionName + " to " + connectionName + " in " +
                                    StringUtil.formatDuration(duration) + ".";
                            RaldeVoNotificationUtil.notify(project, "Deployment Complete", message,
                                    NotificationType.INFORMATION, RaldeVoNotificationUtil.STATUS_BAR);
                        }
                    } else {
                        LOG.warn("No response found for request.");
                    }

                    forceComBuilder.checkCanceled(progressIndicator);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);

                    // reportErrors is called for the single file, not the bundle directory.
                    forceComBuilder.reportErrors(bundleFile);

                    currentStep++;
                    progressIndicator.setFraction(currentStep / numSteps);
                } catch (Exception ex) {
                    // Any exception, including a cancellation from checkCanceled, is reported
                    // through handleError with the project.
                    RaldeVoExceptionUtil.handleError(project, ex);
                }
            }
        });
    }

    /**
     * Returns true when at least one Apex source or Visualforce file in a module has no matching
     * server record. An Apex file counts as missing only when neither a class nor a trigger of its
     * name is found, and a Visualforce file only when neither a page nor a component is found.
     */
    private boolean hasMissingMetadata(@NotNull final VirtualFile... filesToBuild) {
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Looking for any missing metadata before deploying with the Tooling API.");
            }
            Map<VirtualFile, Document> documentsToDeploy = new HashMap<VirtualFile, Document>();
            for (VirtualFile fileToBuild : filesToBuild) {
                // The second lookup in each pair runs only when the first finds nothing, so an
                // existing class costs one query and a trigger usually costs two. A lookup that
                // finds several records also returns null, so duplicates count as missing.
                if ((ApexSourceFileType.isInstance(fileToBuild.getFileType())
                        && getApexClass(fileToBuild) == null && getApexTrigger(fileToBuild) == null)
                        || (VisualforceFileType.isInstance(fileToBuild)
                        && getApexPage(fileToBuild) == null
                        && getApexComponent(fileToBuild) == null)) {

                    final Module module = ModuleUtilCore.findModuleForFile(fileToBuild, forceComBuilder.getProject());
                    if (module != null) {
                        // The document is fetched inside a read action; the map's contents are
                        // collected, but only whether it is empty is returned.
                        final Document document = ApplicationManager.getApplication().runReadAction(
                                (Computable<Document>) () -> FileDocumentManager.getInstance().getDocument(fileToBuild));
                        documentsToDeploy.put(fileToBuild, document);
                    }
                }
            }
            // Files outside any module are never added, so they can't cause the switch to the
            // Metadata API.
            return !documentsToDeploy.isEmpty();
        } catch (ProcessCanceledException ex) {
            // Suppress
        } catch (Exception ex) {
            RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), ex);
        }
        // An exception, including a cancellation, is handled above and answers false, which keeps
        // the batch on the Tooling API path.
        return false;
    }

    /**
     * Creates one new Apex class, trigger, Visualforce page or component record through the REST
     * sobject endpoint, choosing the record type from the PSI file type and posting the file's
     * text. A failure is parsed from the response and recorded against the file; a success shows a
     * notification. It runs on the caller's progress indicator over three steps.
     */
    @SuppressWarnings("unused")
    private void createMetadata(@NotNull final Module module,
            @NotNull final VirtualFile virtualFile, @NotNull final Document document,
            @NotNull final ProgressIndicator progressIndicator) throws Exception {
        // The start time feeds the duration shown in the success notification.
        final long startTime = System.currentTimeMillis();

        final Project project = module.getProject();

        final String resourceFullName = forceComBuilder.getOfficialFullName(virtualFile);

        final RaldeVoConnection connection = forceComBuilder.getConnection();
        final String connectionName = connection != null ? connection.config().getConnectionName() : null;

        // Record this build request
        if (LOG.isDebugEnabled()) {
            LOG.debug("Deploying " + resourceFullName + " to " + connectionName);
        }

        // Show overall progress
        double numSteps = 3;
        // Three steps: client ready, request finished and errors reported.
        double currentStep = 0;
        progressIndicator.setFraction(currentStep / numSteps);

        // Get the forceComBuilder client
        final ForceComApiClient client = forceComBuilder.getClient();
        forceComBuilder.checkCanceled(progressIndicator);

        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);

        // Get resource name and body
        final String resourceName = RaldeVoMetadataUtil.getMetadataName(virtualFile);
        // The body is the document's text, or the file loaded from disk when no document is given;
        // this path applies no substitution rules.
        final String body = document != null ? document.getText() : VfsUtil.loadText(virtualFile);
        SObject resource = null;

        // PSI lookups need a read action, so the file is resolved inside runReadAction before its
        // type is tested.
        final PsiFile file = ApplicationManager.getApplication().runReadAction(new Computable<PsiFile>() {
            @Override
            public PsiFile compute() {
                return PsiManager.getInstance(project).findFile(virtualFile);
            }
        });

        // The first matching file type decides the record type; class, trigger, page and component
        // are tested in that order.
        if (ApexClassFileType.isInstance(file)) {
            ApexClass apexClass = new ApexClass();
            apexClass.setName(resourceName);
            apexClass.setBody(body);
            resource = apexClass;
        } else if (ApexTriggerFileType.isInstance(file)) {
            // Line breaks become spaces so the pattern can span the whole header, and the first
            // token after "on" that follows "trigger <name>" and precedes "(" is kept, ignoring
            // case. For the name AcctTrig and the body "trigger AcctTrig on Account (before
            // insert) {...}" the result is Account. When the pattern does not match, the whole
            // flattened body is left in place.
            String sobjectName = body.replaceAll("\\r\\n|\\r|\\n", " ")
                    .replaceFirst("(?i).*?trigger\\s*" + resourceName + "\\s*on\\s*(\\S+)\\s*\\(.*", "$1");
            final String namespace = ApexLanguage.getNamespace(module);
            // The sObject name is made relative to the module's namespace before it is sent as
            // TableEnumOrId.
            sobjectName = ApexLanguage.toNamespaceRelativeName(namespace, sobjectName);
            ApexTrigger apexTrigger = new ApexTrigger();
            apexTrigger.setName(resourceName);
            apexTrigger.setBody(body);
            apexTrigger.setTableEnumOrId(sobjectName);
            resource = apexTrigger;
        } else if (VisualforcePageFileType.isInstance(file)) {
            ApexPage visualforcePage = new ApexPage();
            visualforcePage.setName(resourceName);
            visualforcePage.setMarkup(body);
            visualforcePage.setMasterLabel(resourceName);
            resource = visualforcePage;
        } else if (VisualforceComponentFileType.isInstance(file)) {
            ApexComponent visualforceComponent = new ApexComponent();
            visualforceComponent.setName(resourceName);
            visualforceComponent.setMarkup(body);
            visualforceComponent.setMasterLabel(resourceName);
            resource = visualforceComponent;
        }

        // The record class's simple name doubles as the sobject path segment, so an ApexPage
        // record is posted to .../tooling/sobjects/ApexPage.
        final String resourceTypeName = resource.getClass().getSimpleName();

        LOG.info("Using the tooling API to create " + resourceTypeName + " " + resourceFullName + ".");

        // Build the request URL for the resource's SObject REST API
        final URL resourceRequestUrl = new URL(
                new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/sobjects/" + resourceTypeName);

        // Create the client request
        final HttpEntityEnclosingRequestBase resourceCreateRequest = new HttpPost(resourceRequestUrl.toURI());
        // Only 201 counts as success here; any other status goes through the error branch.
        int expectedStatusCode = 201;

        // Set the JSON header and add the body
        resourceCreateRequest.setHeader("Content-Type", "application/json; charset="
                + RaldeVoConstants.DEFAULT_ENCODING);

        // convert our request SObject to a JSON string
        final String postBody = new Gson().toJson(resource);

        // update the content of the request
        if (LOG.isDebugEnabled()) {
            LOG.debug("Sending REST request body to " + resourceRequestUrl + ":\n" + postBody);
        }

        resourceCreateRequest.setEntity(new StringEntity(postBody, RaldeVoConstants.DEFAULT_ENCODING));

        // execute the create call using the client
        HttpResponse httpResponse = client.runWithClient(resourceCreateRequest);

        if (httpResponse != null) {
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (expectedStatusCode != statusCode) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Received unexpected response status code "
                            + statusCode + " != " + expectedStatusCode + ".");
                }

                HttpEntity entity = httpResponse.getEntity();
                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                entity.writeTo(contentStream);

                String responseJson = new String(contentStream.toByteArray(),
                        RaldeVoConstants.DEFAULT_ENCODING);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Response body:\n" + responseJson);
                }

                // As on the other REST paths, an array body is reduced to its first element, and
                // only an object body yields a failure.
                Object response = new Gson().fromJson(responseJson, Object.class);
                if (response instanceof List) {
                    final List responseList = (List) response;
                    response = ContainerUtil.getFirstItem(responseList);
                }
                if (response instanceof Map) {
                    final Map responseMap = (Map) response;
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Extracting errorCode and message from response body:\n" + responseMap);
                    }
                    final Object errorCode = responseMap.get("errorCode");
                    final Object errorMessage = responseMap.get("message");
                    String problem = "";
                    if (errorMessage instanceof String) {
                        if (errorCode instanceof String) {
                            problem += errorCode + " - ";
                        }
                        problem += errorMessage;
                    } else {
                        problem = statusLine.getReasonPhrase();
                    }

                    DeployMessage componentFailure = new DeployMessage();
                    String filename = ApexPsiUtil.getSourceRootRelativePath(virtualFile);
                    componentFailure.setFileName(filename);
                    componentFailure.setFullName(resourceFullName);
                    componentFailure.setProblemType(DeployProblemType.ERROR);
                    componentFailure.setProblem(problem);
                    componentFailure.setLineNumber(1);
                    componentFailure.setColumnNumber(1);
                    forceComBuilder.handleComponentFailure(virtualFile, componentFailure, false);

                    RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), "Deployment Failed", problem,
                            NotificationType.ERROR, RaldeVoNotificationUtil.PROBLEMS);
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Received expected status code " + statusCode + ".");
                }

                HttpEntity entity = httpResponse.getEntity();
                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                entity.writeTo(contentStream);

                String response = new String(contentStream.toByteArray(),
                        RaldeVoConstants.DEFAULT_ENCODING);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Received creation response:\n" + response);
                }

                // Unlike the static resource and Lightning paths, this one records no build
                // success date; it only reports the duration since the call began.
                long endTime = System.currentTimeMillis();
                final long duration = endTime - startTime;

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Deployed " + resourceFullName + " in " + duration + " ms.");
                }

                final String message = "Deployed " + resourceFullName + " to " + connectionName + " in " +
                        StringUtil.formatDuration(duration) + ".";
                RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), "Deployment Complete", message,
                        NotificationType.INFORMATION, RaldeVoNotificationUtil.STATUS_BAR);
            }
        } else {
            LOG.warn("No response found for request.");
        }

        forceComBuilder.checkCanceled(progressIndicator);

        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);

        // reportErrors runs after either outcome, and the progress then ends at 3/3.
        forceComBuilder.reportErrors(virtualFile);

        currentStep++;
        progressIndicator.setFraction(currentStep / numSteps);
    }

    /**
     * Decides whether a deployment map amounts to a single Apex or Visualforce source file. It
     * accepts one entry, or two entries where one is the supporting meta XML of the other, and
     * then tests the type of the file that is not the meta XML.
     */
    @SuppressWarnings("unused")
    private boolean isSingleApexVisualforceFile(
            @NotNull final Module module, @NotNull final Map<VirtualFile, Document> documentsToDeploy) {
        VirtualFile singleFileToDeploy = null;
        if (documentsToDeploy.size() == 1) {
            singleFileToDeploy = ContainerUtil.getFirstItem(documentsToDeploy.keySet());
        } else if (documentsToDeploy.size() == 2) {
            final List<VirtualFile> filesToDeploy = new ArrayList<VirtualFile>(documentsToDeploy.keySet());
            final VirtualFile firstFile = ContainerUtil.getFirstItem(filesToDeploy);
            final VirtualFile secondFile = ContainerUtil.getLastItem(filesToDeploy);
            // In the two-file case the meta XML file's getMetadataFile must equal the other file;
            // whichever of the two is the meta file, the other becomes the candidate.
            if (MetaXmlFileType.isSupportingMetaXmlFile(firstFile)
                    && Comparing.equal(secondFile, MetaXmlFileType.getMetadataFile(firstFile))) {
                singleFileToDeploy = secondFile;
            } else if (MetaXmlFileType.isSupportingMetaXmlFile(secondFile)
                    && Comparing.equal(firstFile, MetaXmlFileType.getMetadataFile(secondFile))) {
                singleFileToDeploy = firstFile;
            }
        }

        // Pairs that do not match this way, and maps with zero or three or more entries, leave no
        // candidate and answer false.
        if (singleFileToDeploy != null) {
            final Project project = module.getProject();
            final VirtualFile finalSingleFileToDeploy = singleFileToDeploy;
            final PsiFile file = ApplicationManager.getApplication().runReadAction(new Computable<PsiFile>() {
                @Override
                public PsiFile compute() {
                    return PsiManager.getInstance(project).findFile(finalSingleFileToDeploy);
                }
            });

            // The PSI file's type is preferred, and the VirtualFile's type is used when no PSI
            // file exists.
            final FileType fileType = file != null ? file.getFileType() : singleFileToDeploy.getFileType();

            // && binds tighter than ||, so Apex source files qualify outright, while Visualforce
            // files, recognized through PSI or the VirtualFile, qualify only when they are not
            // email templates.
            if (ApexSourceFileType.isInstance(fileType)
                    || (file != null && VisualforceFileType.isInstance(file)
                    || VisualforceFileType.isInstance(singleFileToDeploy))
                    && !EmailTemplateFileTypeDetector.isInstance(singleFileToDeploy)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Represents a REST static resource for the request body JSON.
     */
    private static class RestStaticResource {

        /**
         * Gson serializes these fields under their own names, so the JSON keys are name,
         * description, cacheControl, contentType and body; fields left null are omitted by Gson's
         * default settings.
         */
        private String name;
        private String description;
        private String cacheControl;
        private String contentType;
        private String body;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCacheControl() {
            return cacheControl;
        }

        public void setCacheControl(String cacheControl) {
            this.cacheControl = cacheControl;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Builds a name that stays the same across runs for a given connection, OS user and host,
     * which lets deleteExistingMetadataContainer find the container an earlier run created.
     */
    @NotNull
    private String getMetadataContainerName() {
        // Create the container name from the RaldeVo string hostname, username, and connection name
        String metadataContainerName = "IC";

        final String connectionName = forceComBuilder.getConnection().config().getConnectionName();
        // The connection name comes right after the fixed prefix, so it is kept before the user or
        // host when the name is cut to length later.
        metadataContainerName += "-" + connectionName;

        // Add the local operating system user name
        final String username = System.getProperty("user.name");
        // The OS user name and the local host name follow, joined by "-" and "@"; "unknown" is
        // passed to getLocalHostname as its fallback.
        metadataContainerName += "-" + username;

        // Add the local host name
        metadataContainerName += "@" + RaldeVoPlatformUtil.getLocalHostname("unknown");

        // Replace all but the allowed characters
        metadataContainerName = metadataContainerName.replaceAll("[^A-Za-z0-9\\-@]", "_");

        // Limit the length to 32 characters
        metadataContainerName = metadataContainerName.length() > 32 ? metadataContainerName.substring(0, 32) : metadataContainerName;

        // Uppercase the name
        metadataContainerName = metadataContainerName.toUpperCase();

        return metadataContainerName;
    }

    /**
     * Removes the container an earlier run left under this name. It deletes only when the name
     * query returns exactly one row, so zero or several matches delete nothing.
     */
    private void deleteExistingMetadataContainer() throws Exception {
        // Get the name of the deploy container to delete (needed for initial lookup query)
        final String metadataContainerName = getMetadataContainerName();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Looking for an existing metadata container with name " + metadataContainerName + ".");
        }

        final QueryResult queryResult = forceComBuilder.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
            @Override
            public QueryResult compute() throws Exception {
                // The query selects by the derived name, so containers created under other
                // connections, users or hosts are never matched.
                return forceComBuilder.getToolingApi().query("SELECT Id, Name FROM MetadataContainer WHERE Name = '"
                        + metadataContainerName + "'");
            }
        });

        if (queryResult.getSize() == 1) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found one. Deleting it.");
            }

            final SObject existingMetadataContainer = ContainerUtil.getFirstItem(queryResult.getRecords());
            final String existingMetadataContainerId = existingMetadataContainer.getId();

            final List<DeleteResult> deleteResults = forceComBuilder.runWithClient(new ThrowableComputable<List<DeleteResult>, Exception>() {
                @Override
                public List<DeleteResult> compute() throws Exception {
                    return forceComBuilder.getToolingApi().delete(Collections.singletonList(existingMetadataContainerId));
                }
            });

            // An empty or failed delete result is only logged; the caller goes on to create a new
            // container either way.
            final DeleteResult deleteResult = ContainerUtil.getFirstItem(deleteResults);
            if (deleteResult == null) {
                LOG.warn("Expected one delete result but found zero.");
                return;
            }

            if (!deleteResult.isSuccess()) {
                LOG.warn("Failed to delete existing metadata container: " + RaldeVoConstants.LINE_SEPARATOR
                        + StringUtil.join(deleteResult.getErrors(), new Function<com.sforce.soap.tooling.Error, String>() {
                    @Override
                    public String fun(com.sforce.soap.tooling.Error error) {
                        String errorMessage = "";
                        errorMessage += "Status code  : " + error.getStatusCode() + RaldeVoConstants.LINE_SEPARATOR;
                        errorMessage += "Error message: " + error.getMessage() + RaldeVoConstants.LINE_SEPARATOR;
                        errorMessage += "Fields       : " + StringUtil.join(error.getFields(), ", ");
                        return errorMessage;
                    }
                }, RaldeVoConstants.LINE_SEPARATOR));
            }
        }
    }

    /**
     * Creates a container under the same derived name and returns its id, or null when the create
     * call gave no result or a failed one.
     */
    private String createMetadataContainer() throws Exception {
        final String metadataContainerName = getMetadataContainerName();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Creating a new metadata container with name " + metadataContainerName);
        }

        final MetadataContainer metadataContainer = new MetadataContainer();
        metadataContainer.setName(metadataContainerName);

        final List<SaveResult> metadataContainerCreateResults = forceComBuilder.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>() {
            @Override
            public List<SaveResult> compute() throws Exception {
                return forceComBuilder.getToolingApi().create(Collections.singletonList(metadataContainer));
            }
        });

        return getIdFromSaveResults(metadataContainerCreateResults);
    }

    /**
     * Reads only the first save result, since each caller creates a single record; null means no
     * result or a failed save, with the errors logged.
     */
    private static String getIdFromSaveResults(final List<SaveResult> saveResults) {
        final SaveResult saveResult = ContainerUtil.getFirstItem(saveResults);
        if (saveResult == null) {
            LOG.warn("Expected one save result but received none.");
            return null;
        }

        if (!saveResult.isSuccess()) {
            LOG.warn("Save failed: " + RaldeVoConstants.LINE_SEPARATOR + getErrorMessage(saveResult));
            return null;
        }

        return saveResult.getId();
    }

    /**
     * Formats each error as "Status code = ..." and "Error message = ..." lines, plus a "Fields =
     * a, b" line only when fields are present, and separates errors with a line separator. An
     * error without fields therefore ends with a separator after its message line.
     */
    @NotNull
    private static String getErrorMessage(final SaveResult saveResult) {
        final String errorMessage = StringUtil.join(saveResult.getErrors(), new Function<com.sforce.soap.tooling.Error, String>() {
            @Override
            public String fun(com.sforce.soap.tooling.Error error) {
                String errorMessage = "";
                errorMessage += "Status code   = " + error.getStatusCode() + RaldeVoConstants.LINE_SEPARATOR;
                errorMessage += "Error message = " + error.getMessage() + RaldeVoConstants.LINE_SEPARATOR;
                if (!ContainerUtil.isEmpty(error.getFields())) {
                    errorMessage += "Fields        = " + StringUtil.join(error.getFields(), ", ");
                }
                return errorMessage;
            }
        }, RaldeVoConstants.LINE_SEPARATOR);
        return errorMessage;
    }

    /**
     * Collects the modules that have a RaldeVoModuleFacetState in every project that contains the
     * file, then derives the name from one of them. Because the modules are gathered in a HashSet,
     * which one is used is not determined when several qualify.
     */
    @NotNull
    private String getOfficialFullName(@NotNull final VirtualFile virtualFile) {
        final Set<Module> modules = new HashSet<Module>();

        // Find the Illuminated Cloud modules that contain this file
        final Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(virtualFile);
        for (Project project : projects) {
            final Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
            final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            if (facetState != null) {
                ContainerUtil.addIfNotNull(modules, module);
            }
        }

        // Just use the first module we find
        final Module module = ContainerUtil.getFirstItem(modules);

        // The chosen module decides which official namespace, if any, prefixes the name.
        final String officialFullName = getOfficialFullName(module, virtualFile);
        return officialFullName;
    }

    /**
     * Looks up the module's official namespace from its facet state, null when the module has
     * none, and passes it with the "__" separator and the metadata name to
     * ApexLanguage.toFullName.
     */
    @NotNull
    private String getOfficialFullName(@NotNull final Module module, @NotNull final VirtualFile virtualFile) {
        final String name = RaldeVoMetadataUtil.getMetadataName(virtualFile);
        final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        final String officialNamespace = facetState != null ? facetState.getOfficialNamespace(module) : null;
        final String s = ApexLanguage.toFullName(officialNamespace, "__", name);
        return s;
    }

    /**
     * Adds one container member for each Apex class, trigger, Visualforce page or component in the
     * batch, choosing the member type by file extension. Each member points at the existing server
     * record's id and carries the file's text after deployment substitutions. Failures are
     * reported through handleError and not rethrown.
     */
    private void addFilesToMetadataContainer(
            @NotNull final String metadataContainerId, @NotNull final Map<VirtualFile, Document> documentsToBuild) {
        final Project project = forceComBuilder.getProject();

        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Populating the metadata container.");
            }

            // A linked list is enough here, since the members are only appended, sorted and split
            // into consecutive partitions.
            final List<SObject> apexMembers = new LinkedList<SObject>();

            for (Map.Entry<VirtualFile, Document> entry : documentsToBuild.entrySet()) {
                final VirtualFile fileToBuild = entry.getKey();
                final Document documentToBuild = entry.getValue();
                // The full name is used only in the debug messages below.
                final String officialFullName = getOfficialFullName(fileToBuild);
                final String extension = fileToBuild.getExtension();
                // Extension matching ignores case, so Foo.CLS is handled as a class. Files with
                // any other extension, and files whose record lookup returns null, get no member
                // and are silently left out of the container.
                if (StringUtil.equalsIgnoreCase("cls", extension)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding Apex class " + officialFullName);
                    }

                    // Each branch sends one record lookup query per file before building the
                    // member.
                    ApexClass apexClass = getApexClass(fileToBuild);
                    if (apexClass != null) {
                        final ApexClassMember apexClassMember = new ApexClassMember();
                        apexClassMember.setMetadataContainerId(metadataContainerId);
                        apexClassMember.setContentEntityId(apexClass.getId());
                        apexClassMember.setBody(ForceComBuilderUtil.getFileContentsAsString(
                                project, fileToBuild, documentToBuild, SubstitutionRuleSet.DEPLOYMENT));
                        apexMembers.add(apexClassMember);
                    }
                } else if (StringUtil.equalsIgnoreCase("trigger", extension)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding Apex trigger " + officialFullName);
                    }

                    ApexTrigger apexTrigger = getApexTrigger(fileToBuild);
                    if (apexTrigger != null) {
                        final ApexTriggerMember apexTriggerMember = new ApexTriggerMember();
                        apexTriggerMember.setMetadataContainerId(metadataContainerId);
                        apexTriggerMember.setContentEntityId(apexTrigger.getId());
                        apexTriggerMember.setBody(ForceComBuilderUtil.getFileContentsAsString(
                                project, fileToBuild, documentToBuild, SubstitutionRuleSet.DEPLOYMENT));
                        apexMembers.add(apexTriggerMember);
                    }
                } else if (StringUtil.equalsIgnoreCase("page", extension)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding Visualforce page " + officialFullName);
                    }

                    ApexPage apexPage = getApexPage(fileToBuild);
                    if (apexPage != null) {
                        final ApexPageMember apexPageMember = new ApexPageMember();
                        apexPageMember.setMetadataContainerId(metadataContainerId);
                        apexPageMember.setContentEntityId(apexPage.getId());
                        apexPageMember.setBody(ForceComBuilderUtil.getFileContentsAsString(
                                project, fileToBuild, documentToBuild, SubstitutionRuleSet.DEPLOYMENT));
                        apexMembers.add(apexPageMember);
                    }
                } else if (StringUtil.equalsIgnoreCase("component", extension)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding Visualforce component " + officialFullName);
                    }

                    ApexComponent apexComponent = getApexComponent(fileToBuild);
                    if (apexComponent != null) {
                        final ApexComponentMember apexComponentMember = new ApexComponentMember();
                        apexComponentMember.setMetadataContainerId(metadataContainerId);
                        apexComponentMember.setContentEntityId(apexComponent.getId());
                        apexComponentMember.setBody(ForceComBuilderUtil.getFileContentsAsString(
                                project, fileToBuild, documentToBuild, SubstitutionRuleSet.DEPLOYMENT));
                        apexMembers.add(apexComponentMember);
                    }
                }
            }

            // Members are sorted by class name so that members of the same type sit next to each
            // other before partitioning: class members, then component, page and trigger members,
            // in that alphabetical order. The sort is stable, so files of one type keep their map
            // order.
            if (!ContainerUtil.isEmpty(apexMembers)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding members to the metadata container.");
                }

                // Sort the members by type
                apexMembers.sort(new Comparator<SObject>() {
                    @Override
                    public int compare(SObject apexMember1, SObject apexMember2) {
                        return StringUtil.compare(apexMember1.getClass().getName(), apexMember2.getClass().getName(), false);
                    }
                });

                // Lists.partition returns consecutive views of the sorted list, so 450 members
                // give sublists of 200, 200 and 50, each saved by its own create call.
                List<List<SObject>> apexMembersPartitions = Lists.partition(apexMembers, MAX_METADATA_CONTAINER_MEMBERS_PER_CALL);
                for (final List<SObject> apexMembersPartition : apexMembersPartitions) {
                    final List<SaveResult> saveResults = forceComBuilder.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>() {
                        @Override
                        public List<SaveResult> compute() throws Exception {
                            return forceComBuilder.getToolingApi().create(apexMembersPartition);
                        }
                    });

                    final int numApexMembers = apexMembersPartition.size();
                    final int numSaveResults = saveResults.size();
                    // A mismatch between member and result counts is only logged; the loop below
                    // still pairs results with members by position.
                    if (numApexMembers != numSaveResults) {
                        LOG.warn("The number of save results does not match the number of saved container members: "
                                + numSaveResults + " != " + numApexMembers);
                    }

                    for (int i = 0; i < numSaveResults; i++) {
                        final SaveResult saveResult = saveResults.get(i);
                        if (!saveResult.isSuccess()) {
                            // The result at index i describes the member at index i of the same
                            // partition. A failed save is logged with the member's full name and
                            // shown to the user, but later members and partitions are still sent.
                            final ApexMember apexMember = (ApexMember) apexMembersPartition.get(i);
                            final String errorMessage = getErrorMessage(saveResult);
                            LOG.warn("Save failed for " + apexMember.getFullName() + ":" + RaldeVoConstants.LINE_SEPARATOR + errorMessage);
                            RaldeVoExceptionUtil.handleError(project, errorMessage, "Save Failed");
                        }
                    }
                }
            }
        } catch (ProcessCanceledException ex) {
            // Suppress
        } catch (Exception ex) {
            RaldeVoExceptionUtil.handleError(project, ex);
        }
    }

    /**
     * Submits a ContainerAsyncRequest for the container, polls it until it leaves the queued
     * state, then turns its deploy details into workspace success dates, failure markers and
     * notifications. virtualFiles gives the total for bulk progress and the paths for matching
     * failures back to local files.
     */
    private void runContainerAsyncRequest(@NotNull final ProgressIndicator progressIndicator,
            @NotNull final String metadataContainerId, final boolean checkOnly, final boolean bulkDeploy,
            @NotNull final VirtualFile... virtualFiles) throws Exception {
        // The duration measured from here covers submission, polling and the wait before the
        // request finished.
        final long startTime = System.currentTimeMillis();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Creating a container async request for metadata container " + metadataContainerId
                    + " with checkOnly = " + checkOnly + ".");
        }

        if (bulkDeploy) {
            progressIndicator.setText("Submitting deployment request");
        }

        // Build an async request SObject
        ContainerAsyncRequest asyncRequest = new ContainerAsyncRequest();
        // checkOnly travels with the request itself, so the same container contents are either
        // deployed or only validated.
        asyncRequest.setIsCheckOnly(checkOnly);
        asyncRequest.setMetadataContainerId(metadataContainerId);

        final ContainerAsyncRequest finalAsyncRequest = asyncRequest;
        final List<SaveResult> asyncRequestCreateResults = forceComBuilder.runWithClient(
                new ThrowableComputable<List<SaveResult>, Exception>() {
                    @Override
                    public List<SaveResult> compute() throws Exception {
                        return forceComBuilder.getToolingApi().create(Collections.singletonList(finalAsyncRequest));
                    }
                });

        // If the request cannot be created, this is logged and the method returns before polling,
        // so no results, notifications or success dates are produced.
        final String asyncRequestId = getIdFromSaveResults(asyncRequestCreateResults);
        if (asyncRequestId == null) {
            LOG.warn("Failed to create a ContainerAsyncRequest.");
            return;
        }

        if (bulkDeploy) {
            progressIndicator.setText("Checking deployment status");
        }

        // Poll for ContainerAsyncRequest status to determine when the deployment is complete

        final VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(
                ForceComToolingApiDeployer.class.getSimpleName() + ".runContainerAsyncRequest");
        // The interval object is named after this method, and each sleep uses its next() value,
        // which can change from one poll to the next.
        boolean asyncRequestComplete = false;
        while (!asyncRequestComplete) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Polling the status of the ContainerAsyncRequest.");
            }

            final QueryResult queryResult = forceComBuilder.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
                @Override
                public QueryResult compute() throws Exception {
                    return forceComBuilder.getToolingApi().query(
                            "SELECT Id, State, DeployDetails, ErrorMsg FROM ContainerAsyncRequest"
                                    + " WHERE Id = '" + asyncRequestId + "'");
                }
            });

            // An empty result ends polling. The request object then still holds the values set
            // before submission and no state, so no deploy details are found, and when deploying
            // the null state leads to an error notification.
            final SObject firstRecord = ContainerUtil.getFirstItem(queryResult.getRecords());
            if (firstRecord == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Expected one ContainerAsyncRequest row but received zero. Ending poll for status.");
                }
                asyncRequestComplete = true;
                break;
            }

            // A record of another type is skipped with continue, which runs the query again at
            // once without the sleep or the cancellation check below.
            if (firstRecord instanceof ContainerAsyncRequest) {
                asyncRequest = (ContainerAsyncRequest) firstRecord;
            } else {
                continue;
            }

            // Any state other than QUEUED counts as finished; continue then leaves the loop
            // because the flag is set, without sleeping.
            if (asyncRequest.getState() != ContainerAsyncRequestState.QUEUED) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("ContainerAsyncRequest is complete.");
                }
                asyncRequestComplete = true;
                continue;
            } else if (bulkDeploy) {
                // Bulk deployments show the live state and counts. The state QUEUED with 2
                // successes and 1 failure out of 10 files reads "Queued - 3 of 10 with 1 errors."
                // and sets the fraction to 0.3; with nothing processed yet the bar turns
                // indeterminate.
                final String asyncRequestState = asyncRequest.getState().name();
                String message = StringUtil.capitalize(asyncRequestState.toLowerCase());

                // The total counts every file passed in, including files that got no container
                // member, so the processed count can stay below it.
                final int total = virtualFiles.length;
                if (total > 0) {
                    final DeployDetails deployDetails = asyncRequest.getDeployDetails();
                    final List<DeployMessage> componentSuccesses = deployDetails != null ?
                            deployDetails.getComponentSuccesses() : Collections.<DeployMessage>emptyList();
                    final int numSuccesses = componentSuccesses != null ? componentSuccesses.size() : 0;
                    final List<DeployMessage> componentFailures = deployDetails != null ?
                            deployDetails.getComponentFailures() : Collections.<DeployMessage>emptyList();
                    final int numFailures = componentFailures.size();
                    final int numDeployed = numSuccesses + numFailures;
                    message += " - " + numDeployed + " of " + total + " with " + numFailures + " errors.";

                    if (numDeployed == 0) {
                        progressIndicator.setIndeterminate(true);
                    } else {
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction((double) numDeployed / (double) total);
                    }
                }
                progressIndicator.setText(message);
            }

            // The cancellation check comes before each sleep, so a cancelled task stops between
            // polls.
            forceComBuilder.checkCanceled(progressIndicator);

            // Sleeping happens only after a poll that found the request still queued.
            Thread.sleep(pollingInterval.next());
        }

        long endTime = System.currentTimeMillis();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Compiled all metadata container members in " + (endTime - startTime) + " ms.");
        }

        // This is the last state polled; it decides whether success dates are written and which
        // notification type is used.
        final ContainerAsyncRequestState asyncRequestState = asyncRequest.getState();
        if (LOG.isDebugEnabled()) {
            LOG.debug("ContainerAsyncRequest state = " + asyncRequestState);
        }

        // Result processing holds the builder's monitor, so it does not interleave with other code
        // that synchronizes on the same builder instance.
        synchronized (forceComBuilder) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing deployment result.");
            }
            final DeployDetails deployDetails = asyncRequest.getDeployDetails();

            final List<DeployMessage> componentSuccesses = new LinkedList<DeployMessage>();
            final List<DeployMessage> componentFailures = new LinkedList<DeployMessage>();
            // Null entries in the server's lists are dropped while the lists are copied into local
            // ones that can be extended below.
            if (deployDetails != null) {
                ContainerUtil.addAllNotNull(componentSuccesses, deployDetails.getComponentSuccesses());
                ContainerUtil.addAllNotNull(componentFailures, deployDetails.getComponentFailures());
            } else {
                LOG.warn("No deployment result found.");
            }

            if (ContainerUtil.isEmpty(componentSuccesses) && ContainerUtil.isEmpty(componentFailures)) {
                LOG.warn("No component successes or failures found in deployment result. Processing based on request state.");
                // getServerDate is given the local current time, and its result becomes the
                // created date of the built messages, and so the success date written below.
                final Date createdDate = forceComBuilder.getServerDate(new Date());
                final GregorianCalendar createdCalendar = new GregorianCalendar();
                createdCalendar.setTime(createdDate);
                final XMLGregorianCalendar createdXmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(createdCalendar);
                if (asyncRequestState == ContainerAsyncRequestState.COMPLETED) {
                    for (VirtualFile virtualFile : virtualFiles) {
                        String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(forceComBuilder.getProject(), virtualFile);
                        if (StringUtil.isNotEmpty(sourceRootRelativePath)) {
                            LOG.warn("  Adding a component success for " + sourceRootRelativePath + ".");
                            DeployMessage deployMessage = new DeployMessage();
                            deployMessage.setFileName(sourceRootRelativePath);
                            final DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(virtualFile);
                            final String metadataName = RaldeVoMetadataUtil.getMetadataName(
                                    forceComBuilder.getProject(), metadataDescribe, virtualFile);
                            deployMessage.setFullName(metadataName);
                            deployMessage.setCreatedDate(createdXmlGregorianCalendar);
                            componentSuccesses.add(deployMessage);
                        }
                    }
                } else if (asyncRequestState == ContainerAsyncRequestState.ERROR
                        || asyncRequestState == ContainerAsyncRequestState.FAILED) {
                    String errorMessage = asyncRequest.getErrorMsg();
                    if (StringUtil.isEmpty(errorMessage)) {
                        errorMessage = "<unknown>";
                    }
                    LOG.warn("Deployment failed: " + errorMessage);
                    for (VirtualFile virtualFile : virtualFiles) {
                        String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(forceComBuilder.getProject(), virtualFile);
                        if (StringUtil.isNotEmpty(sourceRootRelativePath)) {
                            LOG.warn("  Adding a component failure for " + sourceRootRelativePath + ".");
                            DeployMessage deployMessage = new DeployMessage();
                            deployMessage.setFileName(sourceRootRelativePath);
                            final DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(virtualFile);
                            final String metadataName = RaldeVoMetadataUtil.getMetadataName(
                                    forceComBuilder.getProject(), metadataDescribe, virtualFile);
                            deployMessage.setFullName(metadataName);
                            deployMessage.setCreatedDate(createdXmlGregorianCalendar);
                            deployMessage.setProblem(errorMessage);
                            deployMessage.setLineNumber(1);
                            deployMessage.setColumnNumber(1);
                            componentFailures.add(deployMessage);
                        }
                    }
                }
            }

            // successes collects the relative paths of clean components and failures the formatted
            // failure entries; both are handed to postDetailedStatus at the end.
            final Set<String> successes = new HashSet<String>();
            final Set<String> failures = new HashSet<String>();
            final List<DeployMessage> componentWarnings = new LinkedList<DeployMessage>();

            if (LOG.isDebugEnabled()) {
                if (asyncRequestState == ContainerAsyncRequestState.COMPLETED) {
                    LOG.debug("  Successfully deployed " + componentSuccesses.size() + " components.");
                } else {
                    LOG.debug("  Successfully compiled " + componentSuccesses.size()
                            + " components but the overall request failed.");
                }
            }

            // Every success is processed, whatever the final state, but only a COMPLETED request
            // changes workspace dates or the successes set.
            for (DeployMessage componentSuccess : componentSuccesses) {
                String sourceRootRelativePath = componentSuccess.getFileName();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Processing " + sourceRootRelativePath + ".");
                }

                // Success dates are written only when the whole request COMPLETED, and never for
                // package XML files or empty paths; a success from a request that ended in another
                // state leaves the stored date unchanged.
                if (asyncRequestState == ContainerAsyncRequestState.COMPLETED) {
                    // Update the workspace build success date, except for package*.xml files
                    if (!RaldeVoMetadataUtil.isPackageXmlFile(sourceRootRelativePath)
                            && StringUtil.isNotEmpty(sourceRootRelativePath)) {
                        // The date comes from the component's own created timestamp, converted by
                        // forceComBuilder.getDate.
                        Date buildSuccessDate = forceComBuilder.getDate(componentSuccess.getCreatedDate());
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Setting the build success date for " + sourceRootRelativePath
                                    + " to " + buildSuccessDate + ".");
                        }
                        forceComBuilder.getConnection().workspace().setBuildSuccessDate(sourceRootRelativePath, buildSuccessDate);
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Skipping build success date update for " + sourceRootRelativePath + " because the overall request failed.");
                    }
                }

                // Successes with a problem type are reported along with the failures
                if (componentSuccess.getProblemType() != null) {
                    // A success that carries a problem type, such as a warning, is moved into
                    // failure reporting and is not added to the successes set, although its build
                    // success date may already have been written above.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found " + componentSuccess.getProblemType() + " for " + sourceRootRelativePath + ".");
                    }
                    componentWarnings.add(componentSuccess);
                } else {
                    if (asyncRequestState == ContainerAsyncRequestState.COMPLETED) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Successfully deployed " + sourceRootRelativePath + ".");
                        }
                        successes.add(sourceRootRelativePath);
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Successfully compiled " + sourceRootRelativePath
                                    + " but the overall request failed.");
                        }
                    }
                }
            }

            // Warnings join the failure list here, so they get markers and appear in the failure
            // notification alongside real failures.
            ContainerUtil.addAllNotNull(componentFailures, componentWarnings);

            if (!ContainerUtil.isEmpty(componentFailures)) {
                final String operationNoun = checkOnly ? "Validation" : "Deployment";
                final String operationVerb = checkOnly ? "validating" : "deploying";
                // Validation problems are shown as warnings and deployment problems as errors.
                final NotificationType failureNotificationType = checkOnly ? NotificationType.WARNING : NotificationType.ERROR;

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + componentFailures.size() + " component failures.");
                }

                // Keys are upper-cased so that server file names match local files regardless of
                // letter case; CLASSES/FOO.CLS and classes/Foo.cls map to the same file.
                final Map<String, VirtualFile> virtualFilesBySourceRootRelativePath = new HashMap<String, VirtualFile>();
                for (VirtualFile virtualFile : virtualFiles) {
                    String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(virtualFile);
                    virtualFilesBySourceRootRelativePath.put(sourceRootRelativePath.toUpperCase(), virtualFile);
                }

                // All failures are collected into one multi-line message so that a single
                // notification lists every problem.
                String eventLogMessage = "";
                for (DeployMessage componentFailure : componentFailures) {
                    // A missing problem type defaults to ERROR and an empty problem to
                    // "<unknown>", so every entry below has text to show.
                    if (componentFailure.getProblemType() == null) {
                        LOG.warn("Component failure reported for " + componentFailure.getFileName()
                                + " with no problem type. Assuming " + DeployProblemType.ERROR + ".");
                        componentFailure.setProblemType(DeployProblemType.ERROR);
                    }
                    if (StringUtil.isEmpty(componentFailure.getProblem())) {
                        LOG.warn("Component failure reported for " + componentFailure.getFileName()
                                + " with no problem.");
                        componentFailure.setProblem("<unknown>");
                    }

                    LOG.warn("  Found " + componentFailure.getProblemType() + " for "
                            + componentFailure.getComponentType() + " "
                            + componentFailure.getFileName() + ": " + componentFailure.getProblem());

                    // The event log gets one line per failure: problem type, the verb "deploying"
                    // or "validating", component type, file name and problem text.
                    eventLogMessage += componentFailure.getProblemType() + " " + operationVerb + " "
                            + componentFailure.getComponentType() + " " + componentFailure.getFileName()
                            + ": " + componentFailure.getProblem() + RaldeVoConstants.LINE_SEPARATOR;

                    String sourceRootRelativePath = componentFailure.getFileName();
                    VirtualFile virtualFile = sourceRootRelativePath != null ?
                            virtualFilesBySourceRootRelativePath.get(sourceRootRelativePath.toUpperCase()) : null;
                    // A failure whose file name matches none of the files passed in still appears
                    // in the notification and in the failures set, but gets no marker.
                    if (virtualFile != null) {
                        LOG.info("  Reporting error for " + virtualFile.getPath());
                        forceComBuilder.handleComponentFailure(virtualFile, componentFailure, checkOnly);
                    }

                    failures.add(sourceRootRelativePath
                            + ": " + (componentFailure.getProblemType() != null ? componentFailure.getProblemType() : DeployProblemType.ERROR)
                            + " at line " + (componentFailure.getLineNumber() != null ? componentFailure.getLineNumber() : "1")
                            + ", column " + (componentFailure.getColumnNumber() != null ? componentFailure.getColumnNumber() : "1")
                            + " - " + (componentFailure.getProblem() != null ? componentFailure.getProblem() : "<unknown>"));
                }

                // One failure notification goes to the status bar group per request, whatever the
                // number of failures.
                RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), operationNoun + " Failed",
                        eventLogMessage, failureNotificationType, RaldeVoNotificationUtil.STATUS_BAR);
            }

            // Give the user some insight into the success or failure of the build
            if (!checkOnly) {
                // The summary is shown only for real deployments; a validation reports only the
                // failure notification above.
                final int numComponentSuccesses = !ContainerUtil.isEmpty(componentSuccesses) ? componentSuccesses.size() : 0;
                // Deployed components count only for a COMPLETED request, while the total adds the
                // successes and the failure list, which by now includes warnings. So 4 successes,
                // one of them carrying a warning, plus 1 failure in a COMPLETED request give
                // "Deployed 4/6 components".
                final int numComponentDeploys = asyncRequestState == ContainerAsyncRequestState.COMPLETED ? numComponentSuccesses : 0;
                final int numComponentFailures = !ContainerUtil.isEmpty(componentFailures) ? componentFailures.size() : 0;
                final int numComponentsTotal = numComponentSuccesses + numComponentFailures;

                final String connectionName = forceComBuilder.getConnection().config().getConnectionName();
                final long duration = endTime - startTime;
                final String message = "Deployed " + numComponentDeploys + "/" + numComponentsTotal + " components to "
                        + connectionName + " in " + StringUtil.formatDuration(duration) + " with status "
                        + asyncRequestState + ".";
                // A null, ERROR or FAILED state gives an error notification, INVALIDATED a
                // warning, and any other state an information message.
                final NotificationType notificationType =
                        null == asyncRequestState || ContainerAsyncRequestState.ERROR == asyncRequestState
                                || ContainerAsyncRequestState.FAILED == asyncRequestState ? NotificationType.ERROR
                                : (ContainerAsyncRequestState.INVALIDATED == asyncRequestState ? NotificationType.WARNING
                                : NotificationType.INFORMATION);
                // Anything other than information goes to the problems group; a clean bulk
                // deployment goes to the messages group and a clean single deployment to the
                // status bar.
                final NotificationGroup notificationGroup = NotificationType.INFORMATION != notificationType ?
                        RaldeVoNotificationUtil.PROBLEMS
                        : (bulkDeploy ? RaldeVoNotificationUtil.MESSAGES : RaldeVoNotificationUtil.STATUS_BAR);

                RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), "Deployment Complete", message,
                        notificationType, notificationGroup);

                // The detailed status pairs the clean relative paths with the formatted failure
                // entries built above.
                forceComBuilder.postDetailedStatus("Deploy to", message, Pair.create(successes, failures));
            }
        }
    }

    /**
     * Looks up the class record id by the file's metadata name. Returns null when no record
     * matches, when more than one matches, or when the record returned is not an ApexClass.
     */
    @Nullable
    private ApexClass getApexClass(final VirtualFile apexClassFile) throws Exception {
        ApexClass apexClass = null;

        final String apexClassName = RaldeVoMetadataUtil.getMetadataName(apexClassFile);
        // Records in the DELETED or INSTALLED manageable state are left out by a NOT IN clause
        // built from the enum values.
        String query = "SELECT Id FROM ApexClass WHERE Name = '" + apexClassName + "' AND "
                + "ManageableState NOT IN ('" + ManageableState.DELETED.value()
                + "', '" + ManageableState.INSTALLED.value() + "')";

        final String finalQuery = query;
        // The query runs through runWithClient with the builder's Tooling API handle, and its
        // exceptions propagate to the caller.
        apexClass = forceComBuilder.runWithClient(new ThrowableComputable<ApexClass, Exception>() {
            @Override
            public ApexClass compute() throws Exception {
                ApexClass apexClass = null;
                final ToolingApi toolingApi = forceComBuilder.getToolingApi();
                final QueryResult queryResult = toolingApi.query(finalQuery);
                final List<SObject> records = queryResult.getRecords();
                if (!ContainerUtil.isEmpty(records)) {
                    // Several matches are treated like none, so the caller takes its create or
                    // missing-metadata path.
                    if (records.size() > 1) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("More than one Apex class with name " + apexClassName + ".");
                        }
                        return null;
                    }
                    final SObject firstItem = ContainerUtil.getFirstItem(records);
                    // Only the Id field is selected, which is all the container member needs.
                    if (firstItem instanceof ApexClass) {
                        apexClass = (ApexClass) firstItem;
                    }
                }
                return apexClass;
            }
        });

        return apexClass;
    }

    /**
     * Same lookup as getApexClass against ApexTrigger records; null means zero or several matches
     * or an unexpected record type.
     */
    @Nullable
    private ApexTrigger getApexTrigger(final VirtualFile apexTriggerFile) throws Exception {
        ApexTrigger apexTrigger = null;

        final String apexTriggerName = RaldeVoMetadataUtil.getMetadataName(apexTriggerFile);
        String query = "SELECT Id FROM ApexTrigger WHERE Name = '" + apexTriggerName + "' AND "
                + "ManageableState NOT IN ('" + ManageableState.DELETED.value()
                + "', '" + ManageableState.INSTALLED.value() + "')";

        final String finalQuery = query;
        apexTrigger = forceComBuilder.runWithClient(new ThrowableComputable<ApexTrigger, Exception>() {
            @Override
            public ApexTrigger compute() throws Exception {
                ApexTrigger apexTrigger = null;
                final ToolingApi toolingApi = forceComBuilder.getToolingApi();
                final QueryResult queryResult = toolingApi.query(finalQuery);
                final List<SObject> records = queryResult.getRecords();
                if (!ContainerUtil.isEmpty(records)) {
                    if (records.size() > 1) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("More than one Apex trigger with name " + apexTriggerName + ".");
                        }
                        return null;
                    }
                    final SObject firstItem = ContainerUtil.getFirstItem(records);
                    if (firstItem instanceof ApexTrigger) {
                        apexTrigger = (ApexTrigger) firstItem;
                    }
                }
                return apexTrigger;
            }
        });

        return apexTrigger;
    }

    /**
     * Same lookup against ApexPage records, also selecting MasterLabel; null when zero or several
     * pages match.
     */
    @Nullable
    private ApexPage getApexPage(final VirtualFile apexPageFile) throws Exception {
        ApexPage apexPage = null;

        final String apexPageName = RaldeVoMetadataUtil.getMetadataName(apexPageFile);
        String query = "SELECT Id, MasterLabel FROM ApexPage WHERE Name = '" + apexPageName + "' AND "
                + "ManageableState NOT IN ('" + ManageableState.DELETED.value()
                + "', '" + ManageableState.INSTALLED.value() + "')";

        final String finalQuery = query;
        apexPage = forceComBuilder.runWithClient(new ThrowableComputable<ApexPage, Exception>() {
            @Override
            public ApexPage compute() throws Exception {
                ApexPage apexPage = null;
                final ToolingApi toolingApi = forceComBuilder.getToolingApi();
                final QueryResult queryResult = toolingApi.query(finalQuery);
                final List<SObject> records = queryResult.getRecords();
                if (!ContainerUtil.isEmpty(records)) {
                    if (records.size() > 1) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("More than one Visualforce page with name " + apexPageName + ".");
                        }
                        return null;
                    }
                    final SObject firstItem = ContainerUtil.getFirstItem(records);
                    if (firstItem instanceof ApexPage) {
                        apexPage = (ApexPage) firstItem;
                    }
                }
                return apexPage;
            }
        });

        return apexPage;
    }

    /**
     * Same lookup against ApexComponent records, also selecting MasterLabel; several matches
     * return null just like none.
     */
    @Nullable
    private ApexComponent getApexComponent(final VirtualFile apexComponentFile) throws Exception {
        ApexComponent apexComponent = null;

        final String apexComponentName = RaldeVoMetadataUtil.getMetadataName(apexComponentFile);
        String query = "SELECT Id, MasterLabel FROM ApexComponent WHERE Name = '" + apexComponentName + "' AND "
                + "ManageableState NOT IN ('" + ManageableState.DELETED.value()
                + "', '" + ManageableState.INSTALLED.value() + "')";

        final String finalQuery = query;
        apexComponent = forceComBuilder.runWithClient(new ThrowableComputable<ApexComponent, Exception>() {
            @Override
            public ApexComponent compute() throws Exception {
                ApexComponent apexComponent = null;
                final ToolingApi toolingApi = forceComBuilder.getToolingApi();
                final QueryResult queryResult = toolingApi.query(finalQuery);
                final List<SObject> records = queryResult.getRecords();
                if (!ContainerUtil.isEmpty(records)) {
                    if (records.size() > 1) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("More than one Visualforce component with name " + apexComponentName + ".");
                        }
                        return null;
                    }
                    final SObject firstItem = ContainerUtil.getFirstItem(records);
                    if (firstItem instanceof ApexComponent) {
                        apexComponent = (ApexComponent) firstItem;
                    }
                }
                return apexComponent;
            }
        });

        return apexComponent;
    }

    /**
     * Looks up a StaticResource by the metadata name of a file or bundle directory; a null result
     * sends deployStaticResource down its create path.
     */
    @Nullable
    private StaticResource getStaticResource(final VirtualFile staticResourceFileOrBundleDirectory) throws Exception {
        StaticResource staticResource = null;

        final String staticResourceName = RaldeVoMetadataUtil.getMetadataName(staticResourceFileOrBundleDirectory);
        String query = "SELECT Id FROM StaticResource WHERE Name = '" + staticResourceName + "' AND "
                + "ManageableState NOT IN ('" + ManageableState.DELETED.value()
                + "', '" + ManageableState.INSTALLED.value() + "')";

        final String finalQuery = query;
        staticResource = forceComBuilder.runWithClient(new ThrowableComputable<StaticResource, Exception>() {
            @Override
            public StaticResource compute() throws Exception {
                StaticResource staticResource = null;
                final ToolingApi toolingApi = forceComBuilder.getToolingApi();
                final QueryResult queryResult = toolingApi.query(finalQuery);
                final List<SObject> records = queryResult.getRecords();
                if (!ContainerUtil.isEmpty(records)) {
                    if (records.size() > 1) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("More than one static resource with name " + staticResourceName + ".");
                        }
                        return null;
                    }
                    final SObject firstItem = ContainerUtil.getFirstItem(records);
                    if (firstItem instanceof StaticResource) {
                        staticResource = (StaticResource) firstItem;
                    }
                }
                return staticResource;
            }
        });

        return staticResource;
    }

    /**
     * Looks up the bundle by DeveloperName rather than Name; a null result makes
     * deployAuraDefinition create the bundle first.
     */
    @Nullable
    private AuraDefinitionBundle getAuraDefinitionBundle(final VirtualFile bundleDirectory) throws Exception {
        AuraDefinitionBundle auraDefinitionBundle = null;

        final String bundleName = RaldeVoMetadataUtil.getMetadataName(bundleDirectory);
        String query = "SELECT Id FROM AuraDefinitionBundle WHERE DeveloperName = '" + bundleName + "' AND "
                + "ManageableState NOT IN ('" + ManageableState.DELETED.value()
                + "', '" + ManageableState.INSTALLED.value() + "')";

        final String finalQuery = query;
        auraDefinitionBundle = forceComBuilder.runWithClient(new ThrowableComputable<AuraDefinitionBundle, Exception>() {
            @Override
            public AuraDefinitionBundle compute() throws Exception {
                AuraDefinitionBundle auraDefinitionBundle = null;
                final ToolingApi toolingApi = forceComBuilder.getToolingApi();
                final QueryResult queryResult = toolingApi.query(finalQuery);
                final List<SObject> records = queryResult.getRecords();
                if (!ContainerUtil.isEmpty(records)) {
                    if (records.size() > 1) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("More than one Aura definition bundle with name " + bundleName + ".");
                        }
                        return null;
                    }
                    final SObject firstItem = ContainerUtil.getFirstItem(records);
                    if (firstItem instanceof AuraDefinitionBundle) {
                        auraDefinitionBundle = (AuraDefinitionBundle) firstItem;
                    }
                }
                return auraDefinitionBundle;
            }
        });

        return auraDefinitionBundle;
    }

    /**
     * Finds the definition for one file by combining its content type name as DefType with the
     * enclosing bundle's DeveloperName. Returns null when the file is outside a bundle, its type
     * is unknown, or the query finds zero rows or more than one row of that type.
     */
    @Nullable
    private AuraDefinition getAuraDefinition(final VirtualFile bundleFile) throws Exception {
        AuraDefinition auraDefinition = null;

        final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(bundleFile);
        // Without a bundle directory no query is sent, and the null result leads the caller to a
        // create.
        if (bundleDirectory != null) {
            final String bundleName = RaldeVoMetadataUtil.getMetadataName(bundleDirectory);
            final LightningBundleContentType bundleContentType = LightningBundleContentType.forFile(bundleFile);
            if (bundleContentType != null) {
                // Filtering on AuraDefinitionBundle.DeveloperName ties the definition to its
                // parent bundle within the same query.
                String query = "SELECT Id FROM AuraDefinition WHERE DefType = '" + bundleContentType.name()
                        + "' AND AuraDefinitionBundle.DeveloperName = '" + bundleName + "' AND "
                        + "ManageableState NOT IN ('" + ManageableState.DELETED.value()
                        + "', '" + ManageableState.INSTALLED.value() + "')";

                final String finalQuery = query;
                auraDefinition = forceComBuilder.runWithClient(new ThrowableComputable<AuraDefinition, Exception>() {
                    @Override
                    public AuraDefinition compute() throws Exception {
                        AuraDefinition auraDefinition = null;
                        final ToolingApi toolingApi = forceComBuilder.getToolingApi();
                        final QueryResult queryResult = toolingApi.query(finalQuery);
                        final List<SObject> records = queryResult.getRecords();
                        if (!ContainerUtil.isEmpty(records)) {
                            if (records.size() > 1) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("More than one Aura definition with name " + bundleName
                                            + ", type " + bundleContentType + ".");
                                }
                                return null;
                            }
                            final SObject firstItem = ContainerUtil.getFirstItem(records);
                            if (firstItem instanceof AuraDefinition) {
                                auraDefinition = (AuraDefinition) firstItem;
                            }
                        }
                        return auraDefinition;
                    }
                });
            }
        }

        return auraDefinition;
    }

}
