/*
 * Deploys one Lightning bundle file to the org through the Tooling REST API as an IDE background
 * task, with cancellation checks and progress updates between steps. The run can first check the
 * bundle directory for server conflicts. It then clears old failures for the file and looks up the
 * parent AuraDefinitionBundle, creating it with a POST when the lookup returns null. Next it looks
 * up the AuraDefinition for the file and either POSTs a new one or PATCHes the existing one with
 * the file's source after deployment substitutions. Error responses are parsed from their JSON
 * body into a DeployMessage and passed to the shared builder, the problems view and a
 * notification; a success records the build date, notifies and posts a detailed status.
 */
package com.raldevo.intellij.builder.deploy;

import com.google.gson.Gson;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ServerMetadataState;
import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.toolWindow.problems.ProblemsViewToolWindow;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.lightning.util.LightningDeployResult;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.AuraDefType;
import com.sforce.soap.tooling.AuraFormat;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.sobject.AuraDefinition;
import com.sforce.soap.tooling.sobject.AuraDefinitionBundle;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AuraBundleDeployTask extends Task.Backgroundable {
   /**
    * Bundle folder used for the conflict check, the bundle lookup and the metadata name and key;
    * when it is null the conflict check is skipped.
    */
   final VirtualFile bundleDirectory;
   /**
    * The single definition file whose source is sent. Cleared and reported failures are keyed to
    * it, except a failed bundle creation, which is filed against the directory.
    */
   final VirtualFile bundleFile;
   final com.intellij.openapi.module.Module module;
   /**
    * Full name put on the DeployMessage when creating the bundle fails, and named in the creation
    * log line.
    */
   final String auraDefinitionBundleName;
   final Project project;
   /**
    * Name used as the full name of a failed definition and in the success and debug texts.
    */
   final String auraDefinitionName;
   /**
    * Optional editor document; when present, the source is read through it instead of straight
    * from the file.
    */
   final Document document;
   /**
    * Status text posted with the failure detail. It is reached as this.message because run
    * declares a local of the same name inside both error branches.
    */
   final String message;
   /**
    * When true, the deployment request is still sent; only the recording of the build success date
    * is skipped.
    */
   final boolean checkOnly;
   /**
    * Millisecond time stamp supplied by the caller and subtracted from System.currentTimeMillis()
    * on success, so the reported duration runs from whenever the caller took that stamp.
    */
   final long startTime;
   /**
    * Appears only in the success status message.
    */
   final String connectionName;

   /**
    * Owner whose forceComBuilder supplies the client, connection, metadata state and failure
    * reporting, and whose lookups find the existing bundle and definition.
    */
   private final ForceComToolingApiDeployer deployer;

   /**
    * The first four arguments go to Task.Backgroundable and the rest are stored as given. The two
    * Project arguments are kept apart: taskProject only reaches the superclass, while project is
    * used for notifications, content type lookup, relative paths and error handling.
    */
   AuraBundleDeployTask(
      ForceComToolingApiDeployer deployer,
      @Nullable Project taskProject,
      @Nls(
         capitalization = Nls.Capitalization.Title
      ) @NotNull String title,
      boolean canBeCancelled,
      @NotNull PerformInBackgroundOption option,
      VirtualFile bundleDirectory,
      final VirtualFile bundleFile,
      com.intellij.openapi.module.Module module,
      String auraDefinitionBundleName,
      final Project project,
      final String auraDefinitionName,
      final Document document,
      final String message,
      final boolean checkOnly,
      final long startTime,
      final String connectionName
   ) {
      super(taskProject, title, canBeCancelled, option);
      this.deployer = deployer;
      this.bundleDirectory = bundleDirectory;
      this.bundleFile = bundleFile;
      this.module = module;
      this.auraDefinitionBundleName = auraDefinitionBundleName;
      this.project = project;
      this.auraDefinitionName = auraDefinitionName;
      this.document = document;
      this.message = message;
      this.checkOnly = checkOnly;
      this.startTime = startTime;
      this.connectionName = connectionName;
   }

   /**
    * Progress advances in seven equal steps, so a run that reaches the end shows a full bar while
    * an early return leaves it partly filled. Any exception, including URI syntax, I/O and enum
    * lookup errors, ends the run in the catch at the bottom and is handed to
    * IcExceptionUtil.handleError.
    */
   public void run(@NotNull final ProgressIndicator progressIndicator) {
      try {
         double progress = 0;
         // Seven matches the progress++ steps below: after the first cancel check, the conflict
         // check, failure clearing, the bundle step, the definition lookup, the request and the
         // error report.
         final double progressMax = 7;
         progressIndicator.setIndeterminate(false);
         progressIndicator.setFraction(progress / progressMax);
         final ForceComApiClient client = deployer.forceComBuilder.getClient();

         deployer.forceComBuilder.checkCanceled(progressIndicator);
         progress++;
         progressIndicator.setFraction(progress / progressMax);

         // Conflict checking is a connection setting. When it is off, or there is no bundle
         // directory, deployment goes on without fetching server metadata state.
         if (deployer.forceComBuilder.getConnection().config().isCheckForConflicts()) {
            if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
               ForceComToolingApiDeployer.LOG.debug("Checking for conflicts.");
            }
            if (bundleDirectory != null) {
               final Set<VirtualFile> bundleDirectories = Collections.singleton(bundleDirectory);
               final ServerMetadataState serverMetadataState = deployer.forceComBuilder.getServerMetadataState(bundleDirectories, progressIndicator);
               // A false result ends the run quietly, before failures are cleared or any request
               // is sent, so the file keeps its earlier failure markers.
               if (!deployer.forceComBuilder.validateConflicts(bundleDirectories, serverMetadataState.getMergeInfos())) {
                  if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                     ForceComToolingApiDeployer.LOG.debug("Conflicts detected and user canceled deployment.");
                  }
                  return;
               }
            }
         }
         deployer.forceComBuilder.checkCanceled(progressIndicator);
         progress++;
         progressIndicator.setFraction(progress / progressMax);

         // Earlier build failures for the file are cleared before any request, so failures
         // recorded below come from this attempt.
         deployer.forceComBuilder.clearBuildFailures(bundleFile);
         deployer.forceComBuilder.checkCanceled(progressIndicator);
         progress++;
         progressIndicator.setFraction(progress / progressMax);

         // A null result means the server has no bundle for this directory yet, so one is created
         // first; a new definition needs its id as AuraDefinitionBundleId.
         AuraDefinitionBundle auraDefinitionBundle = deployer.getAuraDefinitionBundle(module, bundleDirectory);
         if (auraDefinitionBundle == null) {
            ForceComToolingApiDeployer.LOG.info("Creating a new AuraDefinitionBundle for " + auraDefinitionBundleName + ".");
            // Resolving an absolute path against the tooling server URL keeps only its scheme,
            // host and port, so the request goes to this fixed REST path whatever path the server
            // URL carries.
            URL createUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v60.0/tooling/sobjects/AuraDefinitionBundle");
            HttpEntityEnclosingRequestBase httpRequestBase = new HttpPost(createUrl.toURI());
            int expectedResponseCode = HttpStatus.SC_CREATED;
            // The metadata name fills the developer name, master label and description alike. The
            // API version is parsed from the client's version string, so a non-numeric value
            // throws NumberFormatException and ends in the outer catch.
            String bundleName = IcMetadataUtil.getMetadataName(module, bundleDirectory);
            AuraDefinitionBundle newBundle = new AuraDefinitionBundle();
            newBundle.setDeveloperName(bundleName);
            newBundle.setMasterLabel(bundleName);
            newBundle.setDescription(bundleName);
            newBundle.setApiVersion ( Double.valueOf(deployer.forceComBuilder.getClient().getApiVersion()) );
            // The charset named in the header is the same one used to encode the body entity, so
            // the two agree.
            httpRequestBase.setHeader(HTTP.CONTENT_TYPE, ContentType.APPLICATION_JSON.getMimeType() + "; charset=" + RaldeVoConstants.DEFAULT_ENCODING);
            String bodyJson = new Gson().toJson(newBundle);
            if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
               ForceComToolingApiDeployer.LOG.debug("Sending REST request body to " + createUrl + ":\n" + bodyJson);
            }
            HttpEntity entity;
            entity = new StringEntity(bodyJson, RaldeVoConstants.DEFAULT_ENCODING);
            httpRequestBase.setEntity(entity);
            HttpResponse response = client.runWithClient(httpRequestBase);
            if (response != null) {
               StatusLine statusLine = response.getStatusLine();
               int method;
               // Creation is expected to answer 201 Created; any other status is treated as an
               // error and its body is read for details.
               if (expectedResponseCode != (method = statusLine.getStatusCode())) {
                  if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                     ForceComToolingApiDeployer.LOG.debug("Received unexpected response status code " + method + " != " + expectedResponseCode + ".");
                  }
                  HttpEntity responseEntity = response.getEntity();
                  ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                  responseEntity.writeTo(byteArrayOutputStream);
                  String responseBodyAsStr = byteArrayOutputStream.toString(RaldeVoConstants.DEFAULT_ENCODING);
                  if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                     ForceComToolingApiDeployer.LOG.debug("Response body:\n" + responseBodyAsStr);
                  }
                  Gson gson = new Gson();
                  Object localErrorResult;
                  // Error bodies are parsed as untyped JSON: an array is narrowed to its first
                  // element, and only an object produces a report. For example,
                  // [{"errorCode":"X","message":"..."}] becomes a map with those two keys, while a
                  // string, number or empty array produces no report here and the run continues.
                  localErrorResult = gson.fromJson(responseBodyAsStr, Object.class);
                  if (localErrorResult instanceof List) {
                     localErrorResult = ContainerUtil.getFirstItem((List) localErrorResult);
                  }
                  if (localErrorResult instanceof Map) {
                     Map<?, ?> errorMap = (Map) localErrorResult;
                     if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                        ForceComToolingApiDeployer.LOG.debug("Extracting errorCode and message from response body:\n" + errorMap);
                     }
                     Object errorCode = errorMap.get("errorCode");
                     Object message = errorMap.get("message");
                     String problemMessage = "";
                     int lineNumber = 1;
                     int columnNumber = 1;
                     if (message instanceof String) {
                        if (errorCode instanceof String) {
                           problemMessage = problemMessage + errorCode + " - ";
                        }
                        LightningDeployResult lightningDeployResult = LightningDeployResult.create((String) message);
                        problemMessage = problemMessage + lightningDeployResult.getMessage();
                        lineNumber = lightningDeployResult.getLineNumber();
                        columnNumber = lightningDeployResult.getColumnNumber();
                     } else {
                        problemMessage = statusLine.getReasonPhrase();
                     }
                     DeployMessage deployMessage = new DeployMessage();
                     deployMessage.setFileName(IcFileUtil.getSourceRootRelativePath(bundleFile));
                     deployMessage.setFullName(auraDefinitionBundleName);
                     deployMessage.setProblemType(DeployProblemType.ERROR);
                     deployMessage.setProblem(problemMessage);
                     deployMessage.setLineNumber(lineNumber);
                     deployMessage.setColumnNumber(columnNumber);

                     // A bundle creation failure is filed against the bundle directory under the
                     // bundle name, unlike definition failures below, which use the file and the
                     // definition name.
                     deployer.forceComBuilder.handleComponentFailure(bundleDirectory, deployMessage, false);

                     ProblemsViewToolWindow.expandActionable(deployer.forceComBuilder);
                     // Logs at error level, notifies with the problems target, and returns, so no
                     // definition request is made.
                     ForceComToolingApiDeployer.LOG.error("Failed to create the AuraDefinitionBundle: " + problemMessage);
                     IcNotificationUtil.notify(project, "Deployment Failed", problemMessage, NotificationType.ERROR, IcNotificationUtil.PROBLEMS);
                     return;
                  }
                  // fall through to further processing.
               } else {
                  if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                     ForceComToolingApiDeployer.LOG.debug("Received expected status code " + method + ".");
                  }
                  HttpEntity responseEntity = response.getEntity();
                  ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                  responseEntity.writeTo(byteArrayOutputStream);
                  String responseBodyAsStr = byteArrayOutputStream.toString(RaldeVoConstants.DEFAULT_ENCODING);
                  if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                     ForceComToolingApiDeployer.LOG.debug("Received creation response:\n" + responseBodyAsStr);
                  }
                  Gson gson = new Gson();
                  // Only the id from the SaveResult is kept. It is put on a fresh
                  // AuraDefinitionBundle so the create path below can link the new definition to
                  // it.
                  SaveResult saveResult = gson.fromJson(responseBodyAsStr, SaveResult.class);
                  auraDefinitionBundle = new AuraDefinitionBundle();
                  auraDefinitionBundle.setId(saveResult.getId());
               }
            } else {
               ForceComToolingApiDeployer.LOG.warn("No response found for request.");
            }
         }
         deployer.forceComBuilder.checkCanceled(progressIndicator);
         progress++;
         progressIndicator.setFraction(progress / progressMax);

         // A null result means the file has no definition on the server yet.
         AuraDefinition auraDefinition = deployer.getAuraDefinition(module, bundleFile);

         deployer.forceComBuilder.checkCanceled(progressIndicator);
         progress++;
         progressIndicator.setFraction(progress / progressMax);

         // This flag picks the URL, the HTTP method, the expected status and which fields go into
         // the body.
         boolean createOperation = auraDefinition == null;
         ForceComToolingApiDeployer.LOG.info("Using the tooling API to " + (createOperation ? "create" : "update") + " Lightning bundle file " + auraDefinitionName + ".");
         URL url;
         if (createOperation) {
            url = new URL(new URL(client.getToolingServerUrl()), "/services/data/v60.0/tooling/sobjects/AuraDefinition");
         } else {
            // The update URL targets the existing record by id and also carries _HttpMethod=PATCH,
            // while the request itself is built as an HttpPatch.
            url = new URL(new URL(client.getToolingServerUrl()), "/services/data/v60.0/tooling/sobjects/AuraDefinition/" + auraDefinition.getId() + "?_HttpMethod=PATCH");
         }

         HttpEntityEnclosingRequestBase httpRequest;
         if (createOperation) {
            httpRequest = new HttpPost(url.toURI());
         } else {
            httpRequest = new HttpPatch(url.toURI());
         }

         int expectedResponseCode;

         if (createOperation) {
            expectedResponseCode = HttpStatus.SC_CREATED;
         } else {
            // Update success is 204 No Content, which has no body to read; creation success is
            // 201.
            expectedResponseCode = HttpStatus.SC_NO_CONTENT;
         }
         final AuraDefinition updatedAuraDefinition = new AuraDefinition();

         // Only creation sends the bundle id, definition type and format; an update body carries
         // only the source.
         if (createOperation) {
            updatedAuraDefinition.setAuraDefinitionBundleId(auraDefinitionBundle.getId());

            AuraBundleContentType auraBundleContentType = AuraBundleContentType.forFile(project, bundleFile);
            // A file without a known bundle content type is skipped with a warning. The run
            // returns before any request, after its failures were cleared and without reaching
            // reportErrors.
            if (auraBundleContentType == null) {
               String warningMessage = "Failed to determine the content type for file " + bundleFile.getPath() + ". Ignoring it.";
               ForceComToolingApiDeployer.LOG.warn(warningMessage);
               return;
            }

            // The content type's enum name must match an AuraDefType constant. A mismatch makes
            // valueOf throw IllegalArgumentException, which is not caught here and ends in the
            // outer catch.
            updatedAuraDefinition.setDefType(AuraDefType.valueOf(auraBundleContentType.name()));
            try {
               // The format comes from the upper-cased extension, for example "cmp" becomes "CMP".
               // If no AuraFormat constant has that name, valueOf throws and the catch below sets
               // XML.
               String formatStr = auraBundleContentType.getExtension().toUpperCase();
               updatedAuraDefinition.setFormat(AuraFormat.valueOf(formatStr));
            } catch (IllegalArgumentException e) {
               // Extension has no matching format; default to XML.
               updatedAuraDefinition.setFormat(AuraFormat.XML);
            }
         }

         // Both variants apply the DEPLOYMENT substitution rules; the document variant is used
         // whenever a Document was supplied.
         updatedAuraDefinition.setSource(((document != null) ?
            ForceComBuilderUtil.getFileContentsAsString(project, bundleFile, document, SubstitutionRuleSet.DEPLOYMENT) :
            ForceComBuilderUtil.getFileContentsAsString(project, bundleFile, SubstitutionRuleSet.DEPLOYMENT) ));

         httpRequest.setHeader(HTTP.CONTENT_TYPE, ContentType.APPLICATION_JSON.getMimeType() + "; charset=" + RaldeVoConstants.DEFAULT_ENCODING);
         String bodyJson = new Gson().toJson(updatedAuraDefinition);
         if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
            ForceComToolingApiDeployer.LOG.debug("Sending REST request body to " + url + ":\n" + bodyJson);
         }

         StringEntity entity = new StringEntity(bodyJson, RaldeVoConstants.DEFAULT_ENCODING);
         httpRequest.setEntity(entity);
         HttpResponse response = client.runWithClient(httpRequest);
         if (response != null) {
            StatusLine statusLine = response.getStatusLine();
            int method;
            // The error handling mirrors the bundle creation branch, but here the problem is filed
            // against the file under the definition name. A body that is neither an object nor an
            // array starting with one gives no report, notification or status post.
            if (expectedResponseCode != (method = statusLine.getStatusCode())) {
               if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                  ForceComToolingApiDeployer.LOG.debug("Received unexpected response status code " + method + " != " + expectedResponseCode + ".");
               }
               HttpEntity responseEntity = response.getEntity();
               ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
               responseEntity.writeTo(byteArrayOutputStream);
               String responseBodyAsStr = byteArrayOutputStream.toString(RaldeVoConstants.DEFAULT_ENCODING);
               if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                  ForceComToolingApiDeployer.LOG.debug("Response body:\n" + responseBodyAsStr);
               }
               Gson gson = new Gson();
               Object localErrorResult;
               localErrorResult = gson.fromJson(responseBodyAsStr, Object.class);
               if (localErrorResult instanceof List) {
                  localErrorResult = ContainerUtil.getFirstItem((List) localErrorResult);
               }
               if (localErrorResult instanceof Map) {
                  Map<?, ?> errorMap = (Map) localErrorResult;
                  Object errorCode = errorMap.get("errorCode");
                  Object message = errorMap.get("message");
                  String problemMessage = "";
                  int lineNumber = 1;
                  int columnNumber = 1;
                  if (message instanceof String) {
                     if (errorCode instanceof String) {
                        problemMessage = problemMessage + errorCode + " - ";
                     }
                     LightningDeployResult lightningDeployResult = LightningDeployResult.create((String) message);
                     problemMessage = problemMessage + lightningDeployResult.getMessage();
                     lineNumber = lightningDeployResult.getLineNumber();
                     columnNumber = lightningDeployResult.getColumnNumber();
                  } else {
                     problemMessage = statusLine.getReasonPhrase();
                  }
                  DeployMessage deployMessage = new DeployMessage();
                  deployMessage.setFileName(IcFileUtil.getSourceRootRelativePath(bundleFile));
                  deployMessage.setFullName(auraDefinitionName);
                  deployMessage.setProblemType(DeployProblemType.ERROR);
                  deployMessage.setProblem(problemMessage);
                  deployMessage.setLineNumber(lineNumber);
                  deployMessage.setColumnNumber(columnNumber);

                  deployer.forceComBuilder.handleComponentFailure(bundleFile, deployMessage, false);

                  ProblemsViewToolWindow.expandActionable(deployer.forceComBuilder);
                  IcNotificationUtil.notify(project, "Deployment Failed", problemMessage, NotificationType.ERROR, IcNotificationUtil.PROBLEMS);
                  String relativePath = IcFileUtil.getSourceRootRelativePath(project, bundleFile);
                  if (relativePath != null) {
                     // post that deploy failed.
                     StringBuilder detailBuilder = new StringBuilder();
                     detailBuilder.append(relativePath).append(": ").append(DeployProblemType.ERROR).append(" at line ").append(lineNumber).append(", column ").append(columnNumber).append(" - ");
                     detailBuilder.append(problemMessage != null ? problemMessage : "<unknown>");
                     // The pair holds succeeded paths first and failure details second, so a
                     // failure puts an empty set first.
                     deployer.forceComBuilder.postDetailedStatus("Deploy to {}", ForceComBuilder.DEPLOY_ICON, this.message, Pair.create(Collections.emptySet(), Collections.singleton(detailBuilder.toString())));
                  }
               }
            } else {
               if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                  ForceComToolingApiDeployer.LOG.debug("Received expected status code " + method + ".");
               }
               // For a creation the response body is read only for debug logging; the new id in it
               // is not kept.
               if (createOperation) {
                  HttpEntity responseEntity = response.getEntity();
                  ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                  responseEntity.writeTo(byteArrayOutputStream);
                  String responseBodyAsStr = byteArrayOutputStream.toString(RaldeVoConstants.DEFAULT_ENCODING);
                  if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                     ForceComToolingApiDeployer.LOG.debug("Received creation response:\n" + responseBodyAsStr);
                  }
               }
               // The server's current time is stored as the build success date under the bundle
               // directory's metadata key. This is skipped in check-only mode or when no key is
               // found.
               if (!checkOnly) {
                  String key = IcMetadataUtil.getMetadataKey(module, bundleDirectory, deployer.forceComBuilder.getMetadataDescribeIndex());
                  if (key != null) {
                     deployer.forceComBuilder.getConnection().workspace().setBuildSuccessDate(key, deployer.forceComBuilder.getServerNow());
                  }
               }
               long endTime = System.currentTimeMillis();
               long taskLength = endTime - startTime;
               if (ForceComToolingApiDeployer.LOG.isDebugEnabled()) {
                  ForceComToolingApiDeployer.LOG.debug("Deployed " + auraDefinitionName + " in " + taskLength + " ms.");
               }
               // For example, a run taking 2500 ms is formatted by StringUtil.formatDuration into
               // a readable span shown in the status bar notification.
               String statusMsg = "Deployed " + auraDefinitionName + " to " + connectionName + " in " +
                  StringUtil.formatDuration(taskLength) + ".";
               IcNotificationUtil.notify(project, "Deployment Complete", statusMsg, NotificationType.INFORMATION, IcNotificationUtil.STATUS_BAR);


               String relativePath = IcFileUtil.getSourceRootRelativePath(project, bundleFile);
               if (relativePath != null) {
                  // post that deploy succeeded.
                  deployer.forceComBuilder.postDetailedStatus("Deploy to {}", ForceComBuilder.DEPLOY_ICON, statusMsg, Pair.create(Collections.singleton(relativePath), Collections.emptySet()));
               }
            }
         } else {
            // A null response is only logged; no failure is recorded and no notification is shown.
            ForceComToolingApiDeployer.LOG.warn("No response found for request.");
         }
         deployer.forceComBuilder.checkCanceled(progressIndicator);
         progress++;
         progressIndicator.setFraction(progress / progressMax);
         // Errors for the file are reported after every path that gets here, including a null
         // response or an error body that produced no report.
         deployer.forceComBuilder.reportErrors(bundleFile);

         // This final step brings the fraction to 7/7.
         progress++;
         progressIndicator.setFraction(progress / progressMax);
      } catch (Exception exception) {
         IcExceptionUtil.handleError(project, exception);
      }
   }
}
