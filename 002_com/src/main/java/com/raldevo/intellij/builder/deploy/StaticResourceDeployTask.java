/*
 * Deploys one static resource through the Tooling REST endpoint as a background task. It creates
 * the record when no existing one is found and patches it otherwise. run works in a fixed order:
 * an optional conflict check, clearing earlier failures, looking up the record, building a JSON
 * body with base64 contents, and sending it through the builder's API client. The response then
 * becomes either a recorded component failure with notifications, or a success status that may
 * store a build success date. Progress is reported in sixths, and any exception goes to
 * handleError.
 */
package com.raldevo.intellij.builder.deploy;

import com.google.gson.Gson;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.builder.ServerMetadataState;
import com.raldevo.intellij.builder.deploy.ForceComToolingApiDeployer.RestStaticResource;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.sobject.StaticResource;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.builder.ForceComBuilder.DEPLOY_ICON;
import static com.raldevo.intellij.builder.deploy.ForceComToolingApiDeployer.LOG;
import static com.raldevo.intellij.builder.toolWindow.problems.ProblemsViewToolWindow.expandActionable;
import static com.raldevo.intellij.metadata.util.IcMetadataUtil.getMetadataKey;
import static com.raldevo.intellij.metadata.util.IcMetadataUtil.getMetadataName;
import static com.raldevo.intellij.util.IcExceptionUtil.handleError;
import static com.raldevo.intellij.util.IcFileUtil.getSourceRootRelativePath;
import static com.raldevo.intellij.util.IcNotificationUtil.PROBLEMS;
import static com.raldevo.intellij.util.IcNotificationUtil.STATUS_BAR;
import static com.intellij.openapi.util.text.StringUtil.endsWithIgnoreCase;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;

class StaticResourceDeployTask extends Task.Backgroundable {

  /**
   * The file itself, or the directory bundled into the resource; it keys conflict checks, failure
   * tracking, path lookups and content-type detection.
   */
  final VirtualFile staticResourceFileOrBundleDirectory;
  final com.intellij.openapi.module.Module module;
  final String staticResourceName;
  /**
   * Bytes supplied by the caller and sent as the base64 body; run does not read the file's
   * contents itself.
   */
  final byte[] contents;
  final Project project;
  final String message;
  /**
   * Only decides whether a build success date is stored; the request is sent either way.
   */
  final boolean checkOnly;
  /**
   * Epoch milliseconds from the caller; the success message reports the current time minus this
   * value.
   */
  final long startTime;
  final String connectionName;
  final ForceComToolingApiDeployer deployer;

  StaticResourceDeployTask(
      final Project project,
      final String title,
      final boolean canBeCancelled,
      final PerformInBackgroundOption backgroundOption,
      final VirtualFile staticResourceFileOrBundleDirectory,
      final com.intellij.openapi.module.Module module,
      final String staticResourceName,
      final byte[] contents,
      final Project project2,
      final String message,
      final boolean checkOnly,
      final long startTime,
      final String connectionName,
      final ForceComToolingApiDeployer deployer
  ) {
    super(project, title, canBeCancelled, backgroundOption);
    this.deployer = deployer;
    this.staticResourceFileOrBundleDirectory = staticResourceFileOrBundleDirectory;
    this.module = module;
    this.staticResourceName = staticResourceName;
    this.contents = contents;
    // The field takes the second project argument, not the one given to the superclass;
    // notifications and project-relative paths use this field.
    this.project = project2;
    this.message = message;
    this.checkOnly = checkOnly;
    this.startTime = startTime;
    this.connectionName = connectionName;
  }

  @Override
  public void run(@NotNull final ProgressIndicator progressIndicator) {
    try {
      // progress is used and then incremented, so the fractions run 0/6, 1/6 … 5/6, and the last
      // call after reportErrors reaches 6/6.
      final int totalSteps = 6;

      double progress = 0;

      progressIndicator.setIndeterminate(false);
      progressIndicator.setFraction(progress++ / totalSteps); // 0/6

      final ForceComApiClient client = deployer.forceComBuilder.getClient();

      deployer.forceComBuilder.checkCanceled(progressIndicator);
      progressIndicator.setFraction(progress++ / totalSteps); // 1/6

      // check for conflicts
      if (deployer.forceComBuilder.getConnection().config().isCheckForConflicts()) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Checking for conflicts.");
        }
        // check for resources modified on the server
        final Set singleton = Collections.singleton(staticResourceFileOrBundleDirectory);
        final ServerMetadataState serverMetadataState = deployer.forceComBuilder.getServerMetadataState(singleton, progressIndicator);
        if (!deployer.forceComBuilder.validateConflicts(singleton, serverMetadataState.getMergeInfos())) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Conflicts detected and user canceled deployment.");
          }
          // Returning here skips clearing failures and the request; nothing is reported for this
          // file.
          return;
        }
      }

      deployer.forceComBuilder.checkCanceled(progressIndicator);
      progressIndicator.setFraction(progress++ / totalSteps); // 2/6

      // reset build failures
      deployer.forceComBuilder.clearBuildFailures(staticResourceFileOrBundleDirectory);

      deployer.forceComBuilder.checkCanceled(progressIndicator);
      progressIndicator.setFraction(progress++ / totalSteps); // 3/6

      // A null result means no record exists on the server, which selects the create path below.
      final StaticResource staticResource = deployer.getStaticResource(module, staticResourceFileOrBundleDirectory);

      deployer.forceComBuilder.checkCanceled(progressIndicator);
      progressIndicator.setFraction(progress++ / totalSteps); // 4/6

      final boolean isCreate = staticResource == null;
      LOG.info("Using the tooling API to " + (isCreate ? "create" : "update") + " static resource " + staticResourceName + ".");

      // The path begins with "/", so it replaces any path in the tooling server URL. An update
      // targets the record id and passes PATCH as the _HttpMethod query parameter, in addition to
      // sending an HttpPatch.
      URL url = isCreate ?
          new URL(
              new URL(client.getToolingServerUrl()),
              "/services/data/v60.0/tooling/sobjects/StaticResource"
          ) :
          new URL(
              new URL(client.getToolingServerUrl()),
              "/services/data/v60.0/tooling/sobjects/StaticResource/" + staticResource.getId() + "?_HttpMethod=PATCH"
          );

      final HttpEntityEnclosingRequestBase request = isCreate ? new HttpPost(url.toURI()) : new HttpPatch(url.toURI());
      // Only 201 for a create or 204 for an update counts as success; any other code, including
      // another 2xx, takes the failure branch.
      final int successStatusCode = isCreate ? 201 : 204;

      final RestStaticResource restStaticResource = new RestStaticResource();
      restStaticResource.setBody(DatatypeConverter.printBase64Binary(contents));
      String contentType = StaticResourceFileTypeDetector
          .getContentType(staticResourceFileOrBundleDirectory);
      // A null or empty detected type falls back to text/plain instead of leaving the field unset.
      if (StringUtil.isEmpty(contentType)) {
        contentType = "text/plain";
        LOG
            .warn("No content type found for static resource " + staticResourceName + ". Using " + contentType + " as default.");
      }
      restStaticResource.setContentType(contentType);
      // Name, description and cache control are set only on create. An update sends just the body
      // and content type, because Gson leaves unset null fields out of the JSON by default.
      if (isCreate) {
        final String metadataName = getMetadataName(module, staticResourceFileOrBundleDirectory);
        restStaticResource.setName(metadataName);

        final String description = StaticResourceFileTypeDetector.getDescription(staticResourceFileOrBundleDirectory);
        if (StringUtil.isNotEmpty(description)) {
          restStaticResource.setDescription(description);
        }

        final String cacheControl = StaticResourceFileTypeDetector.getCacheControl(staticResourceFileOrBundleDirectory);
        if (StringUtil.isNotEmpty(cacheControl)) {
          restStaticResource.setCacheControl(cacheControl);
        }
      }

      // The declared charset matches the encoding used for the StringEntity below, so the server
      // decodes the JSON with the encoding that wrote it.
      request.setHeader(
          HTTP.CONTENT_TYPE,
          ContentType.APPLICATION_JSON.getMimeType() + "; charset=" + RaldeVoConstants.DEFAULT_ENCODING
      );

      final Gson gson = new Gson();
      final String json = gson.toJson(restStaticResource);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Sending REST request body to " + url + ":\n" + json);
      }
      request.setEntity(new StringEntity(json, RaldeVoConstants.DEFAULT_ENCODING));

      final HttpResponse response = client.runWithClient(request);
      // With no response, only a warning is logged; the last progress steps and reportErrors still
      // run.
      if (response != null) {
        final StatusLine statusLine = response.getStatusLine();
        final int statusCode = statusLine.getStatusCode();
        if (successStatusCode != statusCode) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Received unexpected response status code " + statusCode + " != " + successStatusCode + ".");
          }
          final HttpEntity entity = response.getEntity();
          final ByteArrayOutputStream out = new ByteArrayOutputStream();
          entity.writeTo(out);
          final String s = out.toString(RaldeVoConstants.DEFAULT_ENCODING);
          if (LOG.isDebugEnabled()) {
            LOG.debug("Response body:\n" + s);
          }
          // The body is parsed without a schema. For a list, the first element is taken. For
          // example, [{"errorCode":"X","message":"bad"}] gives "X - bad", and a non-string message
          // falls back to the status reason phrase. If the element is not a map, as with an empty
          // list, nothing is recorded or notified.
          final Object o = gson.fromJson(s, Object.class);
          final Object error = o instanceof List ? getFirstItem((List)o) : o;
          if (error instanceof Map) {
            @SuppressWarnings("unchecked") final Map<String, Object> errorMap = (Map<String, Object>)error;
            if (LOG.isDebugEnabled()) {
              LOG.debug("Extracting errorCode and message from response body:\n" + errorMap);
            }
            final Object errorCode = errorMap.get("errorCode");
            final Object message = errorMap.get("message");
            String errorMessage = "";
            if (message instanceof String) {
              if (errorCode instanceof String) {
                errorMessage += errorCode + " - ";
              }
              errorMessage += message;
            } else {
              errorMessage = statusLine.getReasonPhrase();
            }

            final DeployMessage deployMessage = new DeployMessage();
            String sourceRootRelativePath = getSourceRootRelativePath(staticResourceFileOrBundleDirectory);
            // The problem is filed under the metadata file name, so ".resource" is appended unless
            // it is already present in any case.
            if (!endsWithIgnoreCase(sourceRootRelativePath, ".resource")) {
              sourceRootRelativePath += ".resource";
            }
            deployMessage.setFileName(sourceRootRelativePath);
            deployMessage.setFullName(staticResourceName);
            deployMessage.setProblemType(DeployProblemType.ERROR);
            deployMessage.setProblem(errorMessage);
            deployMessage.setLineNumber(1);
            deployMessage.setColumnNumber(1);
            deployer.forceComBuilder.handleComponentFailure(staticResourceFileOrBundleDirectory, deployMessage, false);
            expandActionable(deployer.forceComBuilder);

            IcNotificationUtil.notify(
                project,
                "Deployment Failed",
                errorMessage,
                NotificationType.ERROR,
                PROBLEMS
            );

            // This overload takes the project; when it finds no relative path, the detailed status
            // is skipped while the failure record and notification above remain.
            final String sourceRootRelativePath1 = getSourceRootRelativePath(project, staticResourceFileOrBundleDirectory);
            if (sourceRootRelativePath1 != null) {
              final String detailedText = sourceRootRelativePath1 + ": " + DeployProblemType.ERROR + " - " + (errorMessage != null ? errorMessage : "<unknown>");
              deployer.forceComBuilder.postDetailedStatus(
                  "Deploy to {}",
                  DEPLOY_ICON,
                  this.message,
                  Pair.create(Collections.emptySet(), Collections.singleton(detailedText))
              );
            }
          }
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Received expected status code " + statusCode + ".");
          }
          // The creation response body is read only for the debug log; the new record id is not
          // used.
          if (isCreate) {
            final HttpEntity entity = response.getEntity();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            final String s = out.toString(RaldeVoConstants.DEFAULT_ENCODING);
            if (LOG.isDebugEnabled()) {
              LOG.debug("Received creation response:\n" + s);
            }
          }
          if (!checkOnly) {
            // Keyed by the metadata key; when no key resolves, no success date is stored.
            final String key = getMetadataKey(
                module,
                staticResourceFileOrBundleDirectory,
                deployer.forceComBuilder.getMetadataDescribeIndex()
            );
            if (key != null) {
              deployer.forceComBuilder.getConnection().workspace().setBuildSuccessDate(
                  key,
                  deployer.forceComBuilder.getServerNow()
              );
            }
          }
          final long endTime = System.currentTimeMillis();
          final long millis = endTime - startTime;
          if (LOG.isDebugEnabled()) {
            LOG.debug("Deployed " + staticResourceName + " in " + millis + " ms.");
          }
          final String statusMessage = "Deployed " + staticResourceName + " to " + connectionName + " in " + StringUtil.formatDuration(millis) + ".";
          IcNotificationUtil.notify(project, "Deployment Complete", statusMessage, NotificationType.INFORMATION, STATUS_BAR);
          String relPath = getSourceRootRelativePath(project, staticResourceFileOrBundleDirectory);
          if (relPath != null) {
            // The first set of the pair lists successful paths and the second lists failure texts,
            // which is why the failure branch above puts its text second.
            deployer.forceComBuilder.postDetailedStatus("Deploy to {}", DEPLOY_ICON, statusMessage, Pair.create(Collections.singleton(relPath), Collections.emptySet()));
          }
        }
      } else {
        LOG.warn("No response found for request.");
      }

      // Reached after either outcome or a missing response; this reports 5/6.
      deployer.forceComBuilder.checkCanceled(progressIndicator);
      progressIndicator.setFraction(progress++ / totalSteps);

      // Reports whatever failures are now recorded for the file, including one just added by the
      // failure branch.
      deployer.forceComBuilder.reportErrors(staticResourceFileOrBundleDirectory);
      progressIndicator.setFraction(progress++ / totalSteps);
    } catch (Exception e) {
      // Any exception thrown above, such as a malformed URL or a failed response read, ends the
      // remaining steps and goes to handleError.
      handleError(project, e);
    }
  }
}
