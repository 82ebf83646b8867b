/*
 * Builds package manifests, lists the org's metadata, and rewrites file contents for deployment
 * and retrieval through the metadata and tooling APIs. getFileProperties is the main path: it
 * lists non-folder types in small batches, retries failed batches one query at a time, lists
 * folders and then their contents the same way, adds entries that listMetadata does not return,
 * and finally renames flow entries from a tooling query. createMetadataPackage turns build
 * selections into a Package, and createPackageXml serializes it. The getFileContents family
 * applies a module's substitution rules before and after namespace translation. The other helpers
 * convert deploy messages, collect transitive module dependencies, close coverage data and correct
 * stale editor modified markers on the UI thread.
 */
package com.raldevo.intellij.builder;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.coverage.ApexCoverageEngine;
import com.raldevo.intellij.editor.TextEditorWrapper;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.SubstitutionRule;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoXmlUtil;
import com.raldevo.util.BatchProcessor;
import com.raldevo.util.BatchProcessorExecutor;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.NamespaceUtil;
import com.raldevo.util.ParallelBatchProcessorExecutor;
import com.raldevo.util.SerialBatchProcessorExecutor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.CustomField;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.metadata.CustomTab;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Document;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;
import com.sforce.soap.metadata.ManageableState;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.StandardValueSet;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.sobject.Flow;
import com.sforce.soap.tooling.sobject.FlowDefinition;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForceComBuilderUtil {
  private static final Logger LOG = Logger.getInstance(ForceComBuilderUtil.class);

  /**
   * Every name is stored upper-cased, and isSubscriberEditable upper-cases its argument, so
   * membership is case-insensitive. The set decides which INSTALLED components still appear in a
   * full, non-conflict listing.
   */
  private static final Set<String> SUBSCRIBER_EDITABLE_METADATA_TYPES = new HashSet<>(Arrays.asList(
      "QuickAction".toUpperCase(),
      "SharingRecalculation".toUpperCase(),
      "CustomApplication".toUpperCase(),
      "ArticleType".toUpperCase(),
      "ConnectedApp".toUpperCase(),
      "WebLink".toUpperCase(),
      "CustomField".toUpperCase(),
      "CustomObject".toUpperCase(),
      "ReportType".toUpperCase(),
      "Dashboard".toUpperCase(),
      "Document".toUpperCase(),
      "EmailTemplate".toUpperCase(),
      "ExternalDataSource".toUpperCase(),
      "FieldSet".toUpperCase(),
      "Flow".toUpperCase(),
      "Folder".toUpperCase(),
      "HomePageLayout".toUpperCase(),
      "Letterhead".toUpperCase(),
      "ListView".toUpperCase(),
      "NamedCredential".toUpperCase(),
      "Layout".toUpperCase(),
      "RecordType".toUpperCase(),
      "RemoteSiteSetting".toUpperCase(),
      "Report".toUpperCase(),
      "AnalyticSnapshot".toUpperCase(),
      "Scontrol".toUpperCase(),
      "CustomTab".toUpperCase(),
      "ValidationRule".toUpperCase(),
      "WorkflowAlert".toUpperCase(),
      "WorkflowFieldUpdate".toUpperCase(),
      "WorkflowOutboundMessage".toUpperCase(),
      "WorkflowRule".toUpperCase(),
      "WorkflowTask".toUpperCase()
  ));

  /**
   * Resolves to "StandardValueSet". It is used both to drop that type from the listMetadata
   * queries and to look up its describe when fabricating entries.
   */
  private static final String STANDARD_VALUE_SET_METADATA_TYPE_NAME = StandardValueSet.class.getSimpleName();

  /**
   * Names for which getFileProperties builds StandardValueSet entries itself. This applies only
   * when the type was removed from the listed types because the connection's API version is 38.0
   * or higher.
   */
  private static final String[] STANDARD_VALUE_SET_NAMES = {
      "AccountContactMultiRoles",
      "AccountContactRole",
      "AccountOwnership",
      "AccountRating",
      "AccountType",
      "AssetStatus",
      "CampaignMemberStatus",
      "CampaignStatus",
      "CampaignType",
      "CaseContactRole",
      "CaseOrigin",
      "CasePriority",
      "CaseReason",
      "CaseStatus",
      "CaseType",
      "ContactRole",
      "ContractContactRole",
      "ContractStatus",
      "EntitlementType",
      "EventSubject",
      "EventType",
      "FiscalYearPeriodName",
      "FiscalYearPeriodPrefix",
      "FiscalYearQuarterName",
      "FiscalYearQuarterPrefix",
      "IdeaMultiCategory",
      "IdeaStatus",
      "IdeaThemeStatus",
      "Industry",
      "LeadSource",
      "LeadStatus",
      "OpportunityCompetitor",
      "OpportunityStage",
      "OpportunityType",
      "OrderType",
      "PartnerRole",
      "Product2Family",
      "QuickTextCategory",
      "QuickTextChannel",
      "QuoteStatus",
      "RoleInTerritory2",
      "SalesTeamRole",
      "Salutation",
      "ServiceContractApprovalStatus",
      "SocialPostClassification",
      "SocialPostEngagementLevel",
      "SocialPostReviewedStatus",
      "SolutionStatus",
      "TaskPriority",
      "TaskStatus",
      "TaskSubject",
      "TaskType",
      "WorkOrderLineItemStatus",
      "WorkOrderPriority",
      "WorkOrderStatus"
  };

  /**
   * Holds only static helpers, so the private constructor keeps it from being instantiated.
   */
  private ForceComBuilderUtil() {
  }

  /**
   * Copies a metadata API deploy message field by field into a tooling API DeployMessage, so
   * callers handle a single message type. Missing positions get defaults, and the problem type is
   * mapped by enum constant name. Aura bundle failures with problem text are then handed on for
   * Lightning-specific handling. The returned object is always newly created and never null.
   */
  @NotNull
  public static DeployMessage adaptDeployMessage(@NotNull Project project, @Nullable Module module, @NotNull com.sforce.soap.metadata.DeployMessage metadataComponentFailure) {
    DeployMessage toolingComponentFailure = new DeployMessage();
    // The JSON dump is built only when debug logging is on, so normal runs do not pay for
    // serializing the message.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Converting deploy message:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(metadataComponentFailure));
    }
    toolingComponentFailure.setChanged(metadataComponentFailure.isChanged());
    toolingComponentFailure.setColumnNumber(metadataComponentFailure.getColumnNumber() != null
        ? metadataComponentFailure.getColumnNumber()
        : -1);
    toolingComponentFailure.setComponentType(metadataComponentFailure.getComponentType());
    toolingComponentFailure.setFileName(metadataComponentFailure.getFileName());
    toolingComponentFailure.setFullName(metadataComponentFailure.getFullName());
    toolingComponentFailure.setId(metadataComponentFailure.getId());
    // A missing line becomes 1 rather than -1, which puts the problem on the first line instead of
    // leaving it without a line.
    toolingComponentFailure.setLineNumber(metadataComponentFailure.getLineNumber() != null
        ? metadataComponentFailure.getLineNumber()
        : 1);
    toolingComponentFailure.setProblem(metadataComponentFailure.getProblem());
    // ERROR is the fallback both when the source has no problem type and when its constant name
    // does not exist in the tooling enum.
    DeployProblemType toolingProblemType = DeployProblemType.ERROR;
    com.sforce.soap.metadata.DeployProblemType metadataProblemType = metadataComponentFailure.getProblemType();
    if (metadataProblemType != null) {
      try {
        // The mapping works only by name. A metadata constant converts only if the tooling
        // DeployProblemType declares a constant spelled exactly the same; otherwise valueOf throws
        // and the ERROR default stays.
        toolingProblemType = DeployProblemType.valueOf(metadataProblemType.name());
      }
      catch (IllegalArgumentException e) {
        LOG.warn("Failed to convert metadata API problem type " + metadataProblemType + " to a tooling API problem type.");
      }
    }
    toolingComponentFailure.setProblemType(toolingProblemType);
    toolingComponentFailure.setSuccess(metadataComponentFailure.isSuccess());
    // The component type is compared case-insensitively with "AuraDefinitionBundle", and messages
    // with empty problem text are skipped. The same instance is passed in, so whatever the
    // Lightning helper sets on it is what the caller receives.
    if (AuraDefinitionBundle.class.getSimpleName().equalsIgnoreCase(toolingComponentFailure.getComponentType()) && StringUtil.isNotEmpty(toolingComponentFailure.getProblem())) {
      LightningBundleUtil.adaptLightningFailure(project, module, toolingComponentFailure);
    }
    return toolingComponentFailure;
  }

  /**
   * Serializes the package under the metadata XML namespace. Any writer failure propagates to the
   * caller as an Exception.
   */
  @NotNull
  public static String createPackageXml(@NotNull com.sforce.soap.metadata.Package metadataPackage) throws Exception {
    String packageXml = RaldeVoXmlUtil.writeXmlDocument(metadataPackage, "http://soap.sforce.com/2006/04/metadata");
    return packageXml;
  }

  /**
   * With a non-empty selection, builds the manifest from the selections, grouped by type name.
   * With a null or empty selection, it delegates to the module's ForceComBuilder. If the module
   * has no builder, an empty Package is returned.
   */
  @NotNull
  public static com.sforce.soap.metadata.Package createMetadataPackage(@NotNull Module module, @Nullable Collection<BuildSelection> buildSelections) throws Exception {
    com.sforce.soap.metadata.Package metadataPackage = new com.sforce.soap.metadata.Package();
    if (!ContainerUtil.isEmpty(buildSelections)) {
      MultiMap<String, String> entriesByTypeName = new LinkedSetBasedMultiMap<>();
      for (BuildSelection buildSelection : buildSelections) {
        BuildOptionsCheckboxTreeNode.ChildMetadataType childMetadataType = buildSelection.getChildMetadataType();
        // Child selections, such as a field under an object, are filed under the child type's name
        // rather than the parent describe's XML name.
        if (childMetadataType != null) {
          String metadataTypeName = childMetadataType.getName();
          String metadataEntryName = buildSelection.getName();
          entriesByTypeName.putValue(metadataTypeName, metadataEntryName);
        }
        else {
          DescribeMetadataObject metadataDescribe = buildSelection.getMetadataDescribe();
          String metadataTypeName = metadataDescribe.getXmlName();
          // Folder-based types need the folder itself as a member as well as the path inside it.
          // For example, subdirectory "reports" and name "Sales" add both "reports" and
          // "reports/Sales" under the type.
          if (metadataDescribe.isInFolder()) {
            String subDirName = buildSelection.getSubDirName();
            String metadataEntryName = buildSelection.getName();
            entriesByTypeName.putValue(metadataTypeName, subDirName);
            entriesByTypeName.putValue(metadataTypeName, subDirName + "/" + metadataEntryName);
          }
          else {
            String metadataEntryName = buildSelection.getName();
            entriesByTypeName.putValue(metadataTypeName, metadataEntryName);
          }
        }
      }
      // Members are appended straight to the list returned by getTypes rather than set through a
      // setter, so this is how the package receives its types.
      List<PackageTypeMembers> allPackageTypeMembers = metadataPackage.getTypes();
      for (Map.Entry<String, Collection<String>> entry : entriesByTypeName.entrySet()) {
        String metadataType = entry.getKey();
        Collection<String> packageMembers = entry.getValue();
        // A type key whose value collection is empty is skipped, so the manifest never contains a
        // type element without members.
        if (!ContainerUtil.isEmpty(packageMembers)) {
          PackageTypeMembers packageTypeMembers = new PackageTypeMembers();
          packageTypeMembers.setName(metadataType);
          packageTypeMembers.getMembers().addAll(packageMembers);
          allPackageTypeMembers.add(packageTypeMembers);
        }
      }
    }
    else {
      ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
      if (forceComBuilder != null) {
        metadataPackage = forceComBuilder.createMetadataPackage(module);
      }
    }
    return metadataPackage;
  }

  /**
   * Returns FileProperties for everything visible through the given describes.
   * forConflictDetection suppresses progress text, drops INSTALLED components even when
   * subscriber-editable, and skips every fabricated entry: objects, fields, standard value sets
   * and standard tabs. Cancellation surfaces as ProcessCanceledException from checkCanceled. The
   * total run time is logged at info level.
   */
  @NotNull
  public static List<FileProperties> getFileProperties(@Nullable Project project, @NotNull RaldeVoConnectionConfig connectionConfig, @NotNull Collection<DescribeMetadataObject> metadataDescribes, boolean forConflictDetection, @NotNull ProgressIndicator progressIndicator) throws Exception {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Enumerating metadata for connection " + connectionConfig.getConnectionName() + ".");
    }
    long startTime = System.currentTimeMillis();
    final ForceComApiClient client = connectionConfig.getClient();
    if (!forConflictDetection) {
      progressIndicator.setText("Listing metadata types");
    }
    // Non-folder types and folder types take different listing paths. Each describe's child XML
    // names join the non-folder list after their parent, with nulls skipped.
    List<String> metadataTypes = new LinkedList<>();
    List<String> folderMetadataTypes = new LinkedList<>();
    Map<String, DescribeMetadataObject> metadataDescribesByName = new HashMap<>();
    for (DescribeMetadataObject metadataDescribe : metadataDescribes) {
      String metadataTypeName = metadataDescribe.getXmlName();
      // Keys are upper-cased so later lookups by class simple name, such as CustomObject or Flow,
      // match regardless of case.
      metadataDescribesByName.put(metadataTypeName.toUpperCase(), metadataDescribe);
      if (metadataDescribe.isInFolder()) {
        folderMetadataTypes.add(metadataTypeName);
      }
      else {
        metadataTypes.add(metadataTypeName);
      }
      ContainerUtil.addAllNotNull(metadataTypes, metadataDescribe.getChildXmlNames());
    }
    // Checks cancellation before any network call is made.
    checkCanceled(project, progressIndicator);
    List<String> allMetadataTypes = new LinkedList<>();
    ContainerUtil.addAllNotNull(allMetadataTypes, metadataTypes);
    ContainerUtil.addAllNotNull(allMetadataTypes, folderMetadataTypes);
    if (!forConflictDetection) {
      progressIndicator.setText("Listing metadata objects");
    }
    // Synchronized because the executors' onComplete callbacks may add to this list from several
    // threads when parallel processing is on.
    final List<FileProperties> allFileProperties = Collections.synchronizedList(new LinkedList<>());
    // The configured API version string is parsed once here and reused for every listMetadata call
    // and for the StandardValueSet threshold. A non-numeric value makes Double.valueOf throw
    // NumberFormatException.
    final Double apiVersion = Double.valueOf(connectionConfig.getApiVersion());
    boolean addStandardValueSet = false;
    List<String> filteredMetadataTypes = new ArrayList<>(metadataTypes.size());
    // At API version 38.0 or higher, StandardValueSet is not queried; the flag instead triggers
    // the fabricated entries later. Below that version it is listed like any other type.
    for (String metadataType : metadataTypes) {
      if (StringUtil.equals(STANDARD_VALUE_SET_METADATA_TYPE_NAME, metadataType) && apiVersion >= 38.0) {
        addStandardValueSet = true;
      }
      else {
        filteredMetadataTypes.add(metadataType);
      }
    }
    // Shared by every batch. Queries from a batch whose call failed are collected here so each can
    // be retried alone after the batched pass.
    final List<ListMetadataQuery> individualListMetadataQueries = new LinkedList<>();
    // Groups of three types per call. For example, 7 types become partitions of 3, 3 and 1, which
    // means three listMetadata calls.
    List<List<String>> metadataTypesPartitions = Lists.partition(filteredMetadataTypes, 3);
    BatchProcessorExecutor<List<String>, List<FileProperties>> listMetadataExecutor = createBatchProcessorExecutor(connectionConfig, "listMetadata", metadataTypesPartitions);
    listMetadataExecutor.execute(new BatchProcessor<List<String>, List<FileProperties>>() {
      @Override
      @Nullable
      public List<FileProperties> process(@NotNull List<String> metadataTypesPartition) throws Exception {
        List<FileProperties> filteredFileProperties = new LinkedList<>();
        List<ListMetadataQuery> listMetadataQueries = new ArrayList<>(metadataTypesPartition.size());
        for (String metadataType : metadataTypesPartition) {
          ListMetadataQuery listMetadataQuery = new ListMetadataQuery();
          listMetadataQuery.setType(metadataType);
          listMetadataQueries.add(listMetadataQuery);
        }
        if (LOG.isDebugEnabled()) {
          LOG.debug("Listing metadata for the following types: " + StringUtil.join(listMetadataQueries, new Function<ListMetadataQuery, String>() {
            @Override
            public String fun(ListMetadataQuery listMetadataQuery) {
              return listMetadataQuery.getType();
            }
          }, ", "));
        }
        // A failed batch call is caught inside the computable, so it neither aborts the executor
        // nor loses the types. They are queued for individual retry, and this batch contributes an
        // empty list.
        List<FileProperties> fileProperties = client.runWithClient(new ThrowableComputable<List<FileProperties>, Exception>() {
          @Override
          public List<FileProperties> compute() throws Exception {
            try {
              return client.getMetadataApi().listMetadata(listMetadataQueries, apiVersion);
            }
            catch (Exception e) {
              LOG.warn("Failed to list metadata as a batch. Will try again one at a time.", e);
              individualListMetadataQueries.addAll(listMetadataQueries);
              return Collections.emptyList();
            }
          }
        });
        if (!ContainerUtil.isEmpty(fileProperties)) {
          for (FileProperties fileProperty : fileProperties) {
            if (fileProperty != null) {
              ManageableState manageableState = fileProperty.getManageableState();
              final String metadataType = fileProperty.getType();
              // Fills in a missing type from the file path before filtering, so the entry can
              // still be matched to a describe later.
              if (StringUtil.isEmpty(metadataType)) {
                fixFileProperties(project, metadataDescribes, fileProperty);
              }
              // The filter keeps an entry when its state is null, or when it is neither DELETED
              // nor INSTALLED. An INSTALLED entry is kept only in a full listing and only for a
              // subscriber-editable type. For example, an INSTALLED CustomField is kept in a full
              // listing, an INSTALLED ApexClass is dropped, and any DELETED entry is always
              // dropped.
              if (manageableState == null ||
                  (manageableState != ManageableState.DELETED && manageableState != ManageableState.INSTALLED) ||
                  (!forConflictDetection && manageableState == ManageableState.INSTALLED && isSubscriberEditable(metadataType))) {
                filteredFileProperties.add(fileProperty);
              }
            }
          }
        }
        return filteredFileProperties;
      }

      @Override
      public void onComplete(@Nullable List<FileProperties> fileProperties) {
        // Null results are skipped. Cancellation is checked after each batch, so a cancel stops
        // the listing between calls rather than in the middle of one.
        ContainerUtil.addAllNotNull(allFileProperties, fileProperties);
        checkCanceled(project, progressIndicator);
      }
    });
    // Reads the retry list only after execute has returned, so this pass relies on every batch
    // having finished by then. Each failed query is listed alone, and the same state filter is
    // applied to the results.
    if (!ContainerUtil.isEmpty(individualListMetadataQueries)) {
      BatchProcessorExecutor<ListMetadataQuery, List<FileProperties>> individualListMetadataExecutor = createBatchProcessorExecutor(connectionConfig, "individualListMetadata", individualListMetadataQueries);
      individualListMetadataExecutor.execute(new BatchProcessor<ListMetadataQuery, List<FileProperties>>() {
        @Override
        @Nullable
        public List<FileProperties> process(@NotNull final ListMetadataQuery listMetadataQuery) throws Exception {
          List<FileProperties> filteredFileProperties = new LinkedList<>();
          if (LOG.isDebugEnabled()) {
            LOG.debug("Listing metadata for the following type: " + listMetadataQuery.getType());
          }
          List<FileProperties> fileProperties = client.runWithClient(new ThrowableComputable<List<FileProperties>, Exception>() {
            @Override
            public List<FileProperties> compute() throws Exception {
              try {
                return client.getMetadataApi().listMetadata(Collections.singletonList(listMetadataQuery), apiVersion);
              }
              catch (Exception e) {
                // A type that still fails on its own is logged as an error and simply contributes
                // nothing, and the remaining types continue.
                LOG.error("Failed to list metadata for " + listMetadataQuery.getType(), e);
                return Collections.emptyList();
              }
            }
          });
          if (!ContainerUtil.isEmpty(fileProperties)) {
            for (FileProperties fileProperty : fileProperties) {
              ManageableState manageableState = fileProperty.getManageableState();
              String metadataType = fileProperty.getType();
              if (StringUtil.isEmpty(metadataType)) {
                fixFileProperties(project, metadataDescribes, fileProperty);
              }
              if (manageableState == null ||
                  (manageableState != ManageableState.DELETED &&
                      manageableState != ManageableState.INSTALLED) ||
                  (!forConflictDetection && manageableState == ManageableState.INSTALLED &&
                      isSubscriberEditable(metadataType))) {
                filteredFileProperties.add(fileProperty);
              }
            }
          }
          return filteredFileProperties;
        }

        @Override
        public void onComplete(@Nullable List<FileProperties> fileProperties) {
          ContainerUtil.addAllNotNull(allFileProperties, fileProperties);
          checkCanceled(project, progressIndicator);
        }
      });
    }
    // listMetadata does not report these standard objects and fields, so a full listing adds them
    // as CustomObject and CustomField entries whenever the CustomObject describe is present. File
    // names come from the describe; a directory "objects" with suffix "object" gives
    // "objects/Document.object".
    if (!forConflictDetection) {
      DescribeMetadataObject customObjectMetadataDescribe = metadataDescribesByName.get(CustomObject.class.getSimpleName().toUpperCase());
      if (customObjectMetadataDescribe != null) {
        FileProperties documentObjectProperties = new FileProperties();
        String documentObjectTypeName = Document.class.getSimpleName();
        documentObjectProperties.setFileName(customObjectMetadataDescribe.getDirectoryName() + "/" + documentObjectTypeName + "." + customObjectMetadataDescribe.getSuffix());
        documentObjectProperties.setFullName(documentObjectTypeName);
        documentObjectProperties.setType(customObjectMetadataDescribe.getXmlName());
        documentObjectProperties.setId(documentObjectTypeName);
        allFileProperties.add(documentObjectProperties);
        FileProperties pushTopicObjectProperties = new FileProperties();
        String pushTopicObjectTypeName = "PushTopic";
        pushTopicObjectProperties.setFileName(customObjectMetadataDescribe.getDirectoryName() + "/" + pushTopicObjectTypeName + "." + customObjectMetadataDescribe.getSuffix());
        pushTopicObjectProperties.setFullName(pushTopicObjectTypeName);
        pushTopicObjectProperties.setType(customObjectMetadataDescribe.getXmlName());
        pushTopicObjectProperties.setId(pushTopicObjectTypeName);
        allFileProperties.add(pushTopicObjectProperties);
        FileProperties caseCommentObjectProperties = new FileProperties();
        String caseCommentObjectTypeName = "CaseComment";
        caseCommentObjectProperties.setFileName(customObjectMetadataDescribe.getDirectoryName() + "/" + caseCommentObjectTypeName + "." + customObjectMetadataDescribe.getSuffix());
        caseCommentObjectProperties.setFullName(caseCommentObjectTypeName);
        caseCommentObjectProperties.setType(customObjectMetadataDescribe.getXmlName());
        caseCommentObjectProperties.setId(caseCommentObjectTypeName);
        allFileProperties.add(caseCommentObjectProperties);
        // Field entries point at their object's file, CaseComment, and use "Object.Field" as both
        // full name and ID, for example "CaseComment.CommentBody".
        FileProperties caseCommentBodyFieldProperties = new FileProperties();
        String caseCommentBodyFieldName = "CommentBody";
        caseCommentBodyFieldProperties.setFileName(customObjectMetadataDescribe.getDirectoryName() + "/" + caseCommentObjectTypeName + "." + customObjectMetadataDescribe.getSuffix());
        caseCommentBodyFieldProperties.setFullName(caseCommentObjectTypeName + "." + caseCommentBodyFieldName);
        caseCommentBodyFieldProperties.setType(CustomField.class.getSimpleName());
        caseCommentBodyFieldProperties.setId(caseCommentObjectTypeName + "." + caseCommentBodyFieldName);
        allFileProperties.add(caseCommentBodyFieldProperties);
        FileProperties caseCommentParentOriginFieldProperties = new FileProperties();
        String caseCommentParentOriginFieldName = "ParentOrigin";
        caseCommentParentOriginFieldProperties.setFileName(customObjectMetadataDescribe.getDirectoryName() + "/" + caseCommentObjectTypeName + "." + customObjectMetadataDescribe.getSuffix());
        caseCommentParentOriginFieldProperties.setFullName(caseCommentObjectTypeName + "." + caseCommentParentOriginFieldName);
        caseCommentParentOriginFieldProperties.setType(CustomField.class.getSimpleName());
        caseCommentParentOriginFieldProperties.setId(caseCommentObjectTypeName + "." + caseCommentParentOriginFieldName);
        allFileProperties.add(caseCommentParentOriginFieldProperties);
      }
    }
    // One entry is built per fixed standard value set name. The file name for each comes from
    // RaldeVoMetadataUtil, so it follows the same naming as other metadata files.
    if (!forConflictDetection && addStandardValueSet) {
      DescribeMetadataObject standardValueSetMetadataDescribe = metadataDescribesByName.get(STANDARD_VALUE_SET_METADATA_TYPE_NAME.toUpperCase());
      if (standardValueSetMetadataDescribe != null) {
        for (String standardValueSetName : STANDARD_VALUE_SET_NAMES) {
          FileProperties fileProperties = new FileProperties();
          String filename = RaldeVoMetadataUtil.getMetadataFilename(project, standardValueSetMetadataDescribe, standardValueSetName);
          fileProperties.setFileName(standardValueSetMetadataDescribe.getDirectoryName() + "/" + filename);
          fileProperties.setFullName(standardValueSetName);
          fileProperties.setType(standardValueSetMetadataDescribe.getXmlName());
          fileProperties.setId(standardValueSetName);
          allFileProperties.add(fileProperties);
        }
      }
    }
    // Standard tabs are read from a REST endpoint resolved against the tooling server URL, not
    // from listMetadata. The whole step is best-effort: any failure is logged and the listing
    // carries on without tabs.
    if (!forConflictDetection) {
      try {
        URL standardTabsUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v43.0/tabs/");
        HttpGet standardTabsRequet = new HttpGet(standardTabsUrl.toURI());
        String standardTabsJson = client.runWithClientSimple(standardTabsRequet);
        Gson gson = new Gson();
        // Gson parses the untyped JSON into lists and maps. Elements that are not maps, or that
        // have a non-string "name", are ignored, and the LinkedHashSet removes duplicate names
        // while keeping the response order.
        List<Object> standardTabs = gson.fromJson(standardTabsJson, List.class);
        if (!ContainerUtil.isEmpty(standardTabs)) {
          Set<String> standardTabNames = new LinkedHashSet<>();
          for (Object standardTab : standardTabs) {
            if (standardTab instanceof Map) {
              Map<Object, Object> standardTabValues = (Map<Object, Object>)standardTab;
              Object standardTabNameValue = standardTabValues.get("name");
              if (standardTabNameValue instanceof String) {
                standardTabNames.add((String)standardTabNameValue);
              }
            }
          }
          if (!ContainerUtil.isEmpty(standardTabNames)) {
            // Tab entries are added only when a CustomTab describe was supplied, because the file
            // name and type both come from it.
            DescribeMetadataObject customTabMetadataDescribe = metadataDescribesByName.get(CustomTab.class.getSimpleName().toUpperCase());
            if (customTabMetadataDescribe != null) {
              for (String standardTabName : standardTabNames) {
                FileProperties fileProperties = new FileProperties();
                String filename = RaldeVoMetadataUtil.getMetadataFilename(project, customTabMetadataDescribe, standardTabName);
                fileProperties.setFileName(customTabMetadataDescribe.getDirectoryName() + "/" + filename);
                fileProperties.setFullName(standardTabName);
                fileProperties.setType(customTabMetadataDescribe.getXmlName());
                fileProperties.setId(standardTabName);
                allFileProperties.add(fileProperties);
              }
            }
          }
        }
      }
      catch (Exception e) {
        if (LOG.isDebugEnabled()) {
          LOG.error("Failed to load standard tabs.", e);
        }
        else {
          LOG.warn("Failed to load standard tabs: " + e.getMessage());
        }
      }
    }
    // Folder types are listed in two steps. First the folders are listed under the folder type's
    // name; then one content query per surviving folder is built with setFolder.
    if (!ContainerUtil.isEmpty(folderMetadataTypes)) {
      List<ListMetadataQuery> folderListMetadataQueries = new LinkedList<>();
      for (String folderMetadataType : folderMetadataTypes) {
        try {
          final ListMetadataQuery folderListMetadataQuery = new ListMetadataQuery();
          // Each folder type gets its own call, not a batched one, so a failure here affects only
          // that type.
          folderListMetadataQuery.setType(ForceComBuilder.getFolderMetadataTypeName(folderMetadataType));
          List<FileProperties> filePropertiesForFolders = client.runWithClient(new ThrowableComputable<List<FileProperties>, Exception>() {
            @Override
            public List<FileProperties> compute() throws Exception {
              return client.getMetadataApi().listMetadata(Collections.singletonList(folderListMetadataQuery), apiVersion);
            }
          });
          if (!ContainerUtil.isEmpty(filePropertiesForFolders)) {
            for (FileProperties filePropertiesForFolder : filePropertiesForFolders) {
              ManageableState manageableState = filePropertiesForFolder.getManageableState();
              // DELETED and INSTALLED folders are dropped together with their contents. Unlike
              // non-folder entries there is no subscriber-editable exception, and this applies
              // during conflict detection too.
              if (manageableState != null &&
                  (manageableState == ManageableState.DELETED ||
                      manageableState == ManageableState.INSTALLED)) {
                continue;
              }
              // The folder itself is returned as an entry, and its full name becomes the folder of
              // the content query for the original type.
              allFileProperties.add(filePropertiesForFolder);
              ListMetadataQuery listMetadataQuery = new ListMetadataQuery();
              listMetadataQuery.setType(folderMetadataType);
              listMetadataQuery.setFolder(filePropertiesForFolder.getFullName());
              folderListMetadataQueries.add(listMetadataQuery);
            }
          }
        }
        catch (Exception e) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to query the metadata for folder type " + folderMetadataType, e);
          }
          else {
            LOG.warn("Failed to query the metadata for folder type " + folderMetadataType);
          }
        }
        // Checked once per folder type, whether its listing succeeded or failed.
        checkCanceled(project, progressIndicator);
      }
      // Folder contents follow the same pattern as types: batches of three queries, with failed
      // batches retried one query at a time.
      if (!ContainerUtil.isEmpty(folderListMetadataQueries)) {
        final List<ListMetadataQuery> individualFolderListMetadataQueries = new LinkedList<>();
        List<List<ListMetadataQuery>> folderListMetadataQueriesPartitions = Lists.partition(folderListMetadataQueries, 3);
        BatchProcessorExecutor<List<ListMetadataQuery>, List<FileProperties>> folderListMetadataExecutor = createBatchProcessorExecutor(connectionConfig, "folderListMetadata", folderListMetadataQueriesPartitions);
        folderListMetadataExecutor.execute(new BatchProcessor<List<ListMetadataQuery>, List<FileProperties>>() {
          @Override
          @Nullable
          public List<FileProperties> process(@NotNull List<ListMetadataQuery> folderListMetadataQueriesPartition) throws Exception {
            if (LOG.isDebugEnabled()) {
              LOG.debug("Listing metadata for the following folders: " + StringUtil.join(folderListMetadataQueriesPartition, new Function<ListMetadataQuery, String>() {
                @Override
                public String fun(ListMetadataQuery folderListMetadataQuery) {
                  return folderListMetadataQuery.getType() + " " + folderListMetadataQuery.getFolder();
                }
              }, ", "));
            }
            try {
              // Folder contents are returned unfiltered; no manageable-state check is applied to
              // items inside a kept folder.
              return client.getMetadataApi().listMetadata(folderListMetadataQueriesPartition, apiVersion);
            }
            catch (Exception e) {
              LOG.warn("Failed to list folder contents as a batch. Will try again one at a time.", e);
              individualFolderListMetadataQueries.addAll(folderListMetadataQueriesPartition);
              return Collections.emptyList();
            }
          }

          @Override
          public void onComplete(@Nullable List<FileProperties> folderFileProperties) {
            ContainerUtil.addAllNotNull(allFileProperties, folderFileProperties);
            checkCanceled(project, progressIndicator);
          }
        });
        // Runs only after the batched pass has returned. Any folder that still fails alone is
        // logged as an error and contributes nothing.
        if (!ContainerUtil.isEmpty(individualFolderListMetadataQueries)) {
          BatchProcessorExecutor<ListMetadataQuery, List<FileProperties>> individualFolderListMetadataExecutor = createBatchProcessorExecutor(connectionConfig, "individualListMetadata", individualFolderListMetadataQueries);
          individualFolderListMetadataExecutor.execute(new BatchProcessor<ListMetadataQuery, List<FileProperties>>() {
            @Override
            @Nullable
            public List<FileProperties> process(@NotNull final ListMetadataQuery folderListMetadataQuery) throws Exception {
              if (LOG.isDebugEnabled()) {
                LOG.debug("Listing metadata for the following folder: " + folderListMetadataQuery.getType() + " " + folderListMetadataQuery.getFolder());
              }
              List<FileProperties> folderFileProperties = client.runWithClient(new ThrowableComputable<List<FileProperties>, Exception>() {
                @Override
                public List<FileProperties> compute() throws Exception {
                  try {
                    return client.getMetadataApi().listMetadata(Collections.singletonList(folderListMetadataQuery), apiVersion);
                  }
                  catch (Exception e) {
                    LOG.error("Failed to list contents for folder " + folderListMetadataQuery.getType() + " " + folderListMetadataQuery.getFolder(), e);
                    return Collections.emptyList();
                  }
                }
              });
              return folderFileProperties;
            }

            @Override
            public void onComplete(@Nullable List<FileProperties> folderFileProperties) {
              ContainerUtil.addAllNotNull(allFileProperties, folderFileProperties);
              checkCanceled(project, progressIndicator);
            }
          });
        }
      }
    }
    // The flow entries from listMetadata are corrected using a tooling query. The same
    // FileProperties objects that sit in allFileProperties are keyed by ID here, so setting names
    // on them changes the returned list directly.
    if (!ContainerUtil.isEmpty(allFileProperties)) {
      Map<String, FileProperties> flowsById = new HashMap<>();
      for (FileProperties fileProperty : allFileProperties) {
        if (fileProperty != null) {
          if (Flow.class.getSimpleName().equalsIgnoreCase(fileProperty.getType())) {
            flowsById.put(fileProperty.getId(), fileProperty);
          }
        }
      }
      if (!flowsById.isEmpty()) {
        DescribeMetadataObject flowMetadataDescribe = metadataDescribesByName.get(Flow.class.getSimpleName().toUpperCase());
        // The suffix comes from the Flow describe; without one, the lower-cased class name "flow"
        // is used.
        final String flowFileExtension = flowMetadataDescribe != null
          ? flowMetadataDescribe.getSuffix()
          : Flow.class.getSimpleName().toLowerCase();
        final ToolingQueryResultProcessor queryResultProcessor = new ToolingQueryResultProcessor(client);
        Set<String> flowIds = flowsById.keySet();
        // At most 900 IDs go into each IN clause. For example, 2000 flows mean three queries of
        // 900, 900 and 200 IDs.
        List<List<String>> flowIdPartitions = Lists.partition(new ArrayList<>(flowIds), 900);
        for (List<String> flowIdPartition : flowIdPartitions) {
          queryResultProcessor.process("SELECT Id, Definition.DeveloperName, VersionNumber FROM Flow WHERE Id IN ('" + StringUtil.join(flowIdPartition, "','") + "')", new ToolingQueryResultBatchProcessor<Flow>() {
            @Override
            public void setTotalSize(int totalSize) {
            }

            @Override
            public void process(@NotNull List<Flow> flows) throws Exception {
              for (Flow flow : flows) {
                FlowDefinition flowDefinition = flow.getDefinition();
                if (flowDefinition != null) {
                  // The full name becomes DeveloperName plus version. For example, developer name
                  // "Approve" at version 3 gives full name "Approve-3" and file name
                  // "Approve-3.flow".
                  String flowName = flowDefinition.getDeveloperName() + "-" + flow.getVersionNumber();
                  String flowFilename = flowName + "." + flowFileExtension;
                  FileProperties flowFileProperties = flowsById.get(flow.getId());
                  // A returned flow whose ID is not a key in the map is skipped, and a flow
                  // without a definition keeps its listed names.
                  if (flowFileProperties != null) {
                    flowFileProperties.setFullName(flowName);
                    flowFileProperties.setFileName(flowFilename);
                  }
                }
              }
              checkCanceled(project, progressIndicator);
            }
          });
        }
      }
    }
    long endTime = System.currentTimeMillis();
    long duration = endTime - startTime;
    LOG.info("Enumerated metadata for connection " + connectionConfig.getConnectionName() + " in " + StringUtil.formatDuration(duration) + ".");
    return allFileProperties;
  }

  /**
   * Case-insensitive membership test, so "customField" and "CUSTOMFIELD" both match.
   */
  private static boolean isSubscriberEditable(@NotNull String metadataType) {
    return SUBSCRIBER_EDITABLE_METADATA_TYPES.contains(metadataType.toUpperCase());
  }

  /**
   * Picks a parallel executor, constructed with 25 as its third argument, or a serial one,
   * depending on the connection's parallel-processing setting. Callers must therefore not assume
   * that process or onComplete run on a single thread.
   */
  @NotNull
  private static <I, O> BatchProcessorExecutor<I, O> createBatchProcessorExecutor(@NotNull RaldeVoConnectionConfig connectionConfig, @NotNull String name, @NotNull Collection<I> inputs) {
    BatchProcessorExecutor e = connectionConfig.isUseParallelProcessing()
      ? new ParallelBatchProcessorExecutor<I, O>(name, inputs, 25)
      : new SerialBatchProcessorExecutor<I, O>(name, inputs);
    return e;
  }

  /**
   * Fills in the type of an entry reported without one; an entry that already has a type is left
   * untouched. The top-level directory is matched first. For example, "classes/Foo.cls" takes the
   * type whose describe directory is "classes", case-insensitively. If that fails, the first
   * describe for which RaldeVoMetadataUtil.isInstance accepts the file name is used.
   */
  private static void fixFileProperties(@Nullable Project project, @NotNull Collection<DescribeMetadataObject> metadataDescribes, @NotNull FileProperties fileProperties) {
    if (StringUtil.isNotEmpty(fileProperties.getType())) {
      return;
    }
    String metadataType = null;
    String filename = fileProperties.getFileName();
    List<String> pathComponents = StringUtil.split(filename, "/");
    // Match on the top-level directory name first, then fall back to testing the file against each metadata type.
    trackingType: {
      if (!ContainerUtil.isEmpty(pathComponents)) {
        String metadataTypeDirectoryName = pathComponents.get(0);
        for (DescribeMetadataObject metadataDescribe : metadataDescribes) {
          if (StringUtil.equalsIgnoreCase(metadataTypeDirectoryName, metadataDescribe.getDirectoryName())) {
            metadataType = metadataDescribe.getXmlName();
            break trackingType;
          }
        }
      }
    }
    inferances: {
      if (StringUtil.isEmpty(metadataType)) {
        for (DescribeMetadataObject metadataDescribe : metadataDescribes) {
          if (RaldeVoMetadataUtil.isInstance(project, metadataDescribe, filename)) {
            metadataType = metadataDescribe.getXmlName();
            break inferances;
          }
        }
      }
    }
    // If neither step finds a type, the entry keeps its empty type and only a warning is logged.
    if (StringUtil.isNotEmpty(metadataType)) {
      fileProperties.setType(metadataType);
    }
    else {
      LOG.warn("Salesforce did not report a metadata type for '" + filename + "' and no metadata type could be inferred from the directory name and/or extension.");
    }
  }

  /**
   * Cancellation propagates as ProcessCanceledException so the enumeration stops. Any other
   * throwable from the check goes to RaldeVoExceptionUtil.handleError instead of propagating. This
   * overload is what the batch callbacks and the folder loop call.
   */
  private static void checkCanceled(@Nullable Project project, @NotNull ProgressIndicator progressIndicator) {
    try {
      checkCanceled(progressIndicator, null);
    }
    catch (ProcessCanceledException pce) {
      throw pce;
    }
    catch (Throwable t) {
      RaldeVoExceptionUtil.handleError(project, t);
    }
  }

  /**
   * When the indicator is canceled, runs the optional onCancel computation first and then throws
   * ProcessCanceledException. With a null onCancel it just throws. Nothing happens when the
   * indicator is not canceled.
   */
  private static <T, E extends Throwable> void checkCanceled(@NotNull ProgressIndicator progressIndicator, @Nullable ThrowableComputable<T, E> onCancel) throws E {
    if (progressIndicator.isCanceled()) {
      if (onCancel != null) {
        onCancel.compute();
      }
      throw new ProcessCanceledException();
    }
  }

  /**
   * Failures while closing coverage data never propagate. The throwable is logged with its stack
   * trace at debug level, or as a plain info message otherwise.
   */
  public static void closeCoverage() {
    try {
      ApexCoverageEngine.closeCoverage();
    }
    catch (Throwable t) {
      String message = "Failed to close coverage data.";
      if (LOG.isDebugEnabled()) {
        LOG.debug(message, t);
      }
      else {
        LOG.info(message);
      }
    }
  }

  /**
   * Uses the editor document's current text, so unsaved edits are included. The text is encoded
   * with DEFAULT_ENCODING before the substitutions run.
   */
  @NotNull
  public static byte[] getFileContentsAsByteArray(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull com.intellij.openapi.editor.Document document, final SubstitutionRuleSet substitutionRuleSet) {
    byte[] fileContents = getFileContents(project, virtualFile, document.getText().getBytes(RaldeVoConstants.DEFAULT_ENCODING), substitutionRuleSet);
    return fileContents;
  }

  @NotNull
  public static String getFileContentsAsString(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull com.intellij.openapi.editor.Document document, SubstitutionRuleSet substitutionRuleSet) {
    // Decodes with the same DEFAULT_ENCODING used for the bytes, so the round trip does not change
    // the characters.
    String fileContentsString = new String(getFileContentsAsByteArray(project, virtualFile, document, substitutionRuleSet), RaldeVoConstants.DEFAULT_ENCODING);
    return fileContentsString;
  }

  /**
   * Reads the file's stored bytes through its input stream, not from an open editor document. I/O
   * failures surface as IOException.
   */
  @NotNull
  public static byte[] getFileContentsAsByteArray(@NotNull Project project, @NotNull VirtualFile virtualFile, SubstitutionRuleSet substitutionRuleSet) throws IOException {
    byte[] fileContents = getFileContents(project, virtualFile, FileUtil.loadBytes(virtualFile.getInputStream()), substitutionRuleSet);
    return fileContents;
  }

  @NotNull
  public static String getFileContentsAsString(@NotNull Project project, @NotNull VirtualFile virtualFile, SubstitutionRuleSet substitutionRuleSet) throws IOException {
    String fileContentsString = new String(getFileContentsAsByteArray(project, virtualFile, substitutionRuleSet), RaldeVoConstants.DEFAULT_ENCODING);
    return fileContentsString;
  }

  /**
   * Binary file types, and files that belong to no module, come back with their bytes unchanged.
   * Only text files inside a module go through the substitution phases.
   */
  @NotNull
  private static byte[] getFileContents(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull byte[] fileContents, @NotNull SubstitutionRuleSet substitutionRuleSet) {
    FileType fileType = virtualFile.getFileType();
    if (fileType != null && fileType.isBinary()) {
      return fileContents;
    }
    Module containingModule = ModuleUtilCore.findModuleForFile(virtualFile, project);
    if (containingModule != null) {
      fileContents = getFileContents(containingModule, virtualFile, fileContents, substitutionRuleSet);
    }
    return fileContents;
  }

  /**
   * Transforms contents in three phases: rules not marked for after translation, then namespace
   * translation, then rules marked for after translation. Rules come from the facet state for
   * DEPLOYMENT or RETRIEVAL only. With no facet state or another rule set, no rules apply and the
   * namespace step is skipped.
   */
  public static byte[] getFileContents(@NotNull Module module, @NotNull VirtualFile virtualFile, @NotNull byte[] fileContents, @NotNull SubstitutionRuleSet substitutionRuleSet) {
    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
    List<SubstitutionRule> substitutionRules = (facetState != null && SubstitutionRuleSet.DEPLOYMENT == substitutionRuleSet)
      ? facetState.getDeploymentSubstitutionRules()
      : (facetState != null && SubstitutionRuleSet.RETRIEVAL == substitutionRuleSet)
      ? facetState.getRetrievalSubstitutionRules()
      : Collections.emptyList();
    for (SubstitutionRule substitutionRule : substitutionRules) {
      if (!substitutionRule.isAfterNamespaceTranslation()) {
        String filenamePattern = substitutionRule.getFilenamePattern();
        // String.matches requires the pattern to cover the whole file name. For example,
        // ".*\\.cls" matches "Foo.cls", but "cls" alone does not.
        if (StringUtil.isNotEmpty(filenamePattern) && virtualFile.getName().matches(filenamePattern)) {
          String substitutionPattern = substitutionRule.getSubstitutionPattern();
          String substitutionText = substitutionRule.getSubstitutionText();
          if (StringUtil.isNotEmpty(substitutionPattern) && StringUtil.isNotEmpty(substitutionPattern)) {
            String fileContentsString = new String(fileContents, RaldeVoConstants.DEFAULT_ENCODING);
            Pattern pattern = Pattern.compile(substitutionPattern);
            Matcher matcher = pattern.matcher(fileContentsString);
            // find is tried first, so content without a match keeps its original bytes. replaceAll
            // treats the substitution text as a regex replacement, so "$1" refers to a captured
            // group, and a literal "$" or "\" in the text needs escaping.
            if (matcher.find()) {
              fileContentsString = fileContentsString.replaceAll(substitutionPattern, substitutionText);
              fileContents = fileContentsString.getBytes(RaldeVoConstants.DEFAULT_ENCODING);
            }
          }
        }
      }
    }
    // Deployment translation receives the module followed by all its transitive dependencies,
    // while retrieval restoration receives only the module itself.
    List<Module> modules = new LinkedList<Module>();
    modules.add(module);
    ContainerUtil.addAllNotNull(modules, getAllModuleDependencies(module));
    fileContents = (SubstitutionRuleSet.DEPLOYMENT == substitutionRuleSet) ? NamespaceUtil.substituteNamespaces(modules, virtualFile, fileContents)
                                                                           : (SubstitutionRuleSet.RETRIEVAL == substitutionRuleSet) ? NamespaceUtil.restoreNamespaces(module, fileContents)
                                                                                                                                    : fileContents;
    // These rules run after namespace translation, so their patterns are matched against the
    // translated content.
    for (SubstitutionRule substitutionRule : substitutionRules) {
      if (substitutionRule.isAfterNamespaceTranslation()) {
        String filenamePattern = substitutionRule.getFilenamePattern();
        if (StringUtil.isNotEmpty(filenamePattern) && virtualFile.getName().matches(filenamePattern)) {
          String substitutionPattern = substitutionRule.getSubstitutionPattern();
          String substitutionText = substitutionRule.getSubstitutionText();
          if (StringUtil.isNotEmpty(substitutionPattern) && StringUtil.isNotEmpty(substitutionPattern)) {
            String fileContentsString = new String(fileContents, RaldeVoConstants.DEFAULT_ENCODING);
            Pattern pattern = Pattern.compile(substitutionPattern);
            Matcher matcher = pattern.matcher(fileContentsString);
            if (matcher.find()) {
              fileContentsString = fileContentsString.replaceAll(substitutionPattern, substitutionText);
              fileContents = fileContentsString.getBytes(RaldeVoConstants.DEFAULT_ENCODING);
            }
          }
        }
      }
    }
    return fileContents;
  }

  /**
   * Collects the module's dependencies transitively, in order of first discovery. The returned set
   * is newly created for each call.
   */
  @NotNull
  public static Set<Module> getAllModuleDependencies(@NotNull Module module) {
    Set<Module> allDependencies = new LinkedHashSet<>();
    getAllModuleDependencies(module, allDependencies);
    return allDependencies;
  }

  /**
   * Each direct dependency not yet in the set is added first, and then its own transitive
   * dependencies are merged in. A module reached through two paths is kept only once.
   */
  private static void getAllModuleDependencies(@NotNull Module module, @NotNull Set<Module> allDependencies) {
    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
    Module[] dependencies = moduleRootManager.getDependencies();
    if (dependencies != null) {
      for (Module dependency : dependencies) {
        if (dependency != null && !allDependencies.contains(dependency)) {
          allDependencies.add(dependency);
          ContainerUtil.addAllNotNull(allDependencies, getAllModuleDependencies(dependency));
        }
      }
    }
  }

  /**
   * Corrects a stale modified state in open text editors whose files are no longer modified
   * and refreshes the editor tab icons.
   *
   * @param project The project whose editors are checked.
   */
  public static void updateModifiedIndicators(@NotNull final Project project) {
    // The work is queued with invokeLater to run on the UI thread. The caller returns right away
    // and does not wait for the correction.
    ApplicationManager.getApplication().invokeLater(() -> {
      FileEditor[] editors = FileEditorManagerEx.getInstanceEx(project).getAllEditors();
      for (FileEditor editor : editors) {
        VirtualFile editorFile = editor.getFile();
        if (editorFile != null) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Checking for stale modified state for " + editorFile.getPath() + ".");
          }
          boolean fileModified = FileDocumentManager.getInstance().isFileModified(editorFile);
          boolean editorModified = editor.isModified();
          if (LOG.isDebugEnabled()) {
            LOG.debug("  fileModified = " + fileModified + "; editorModified = " + editorModified);
          }
          // Only the stale case is handled: the editor reports modified while the document manager
          // says the file is not. The opposite mismatch is left as it is.
          if (!fileModified && editorModified) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Attempting to correct the modified state for " + editorFile.getPath() + ".");
            }
            // Only TextEditorWrapper exposes a way to recompute its modified property; for any
            // other editor the mismatch is just logged.
            if (editor instanceof TextEditorWrapper) {
              TextEditorWrapper textEditorWrapper = (TextEditorWrapper)editor;
              textEditorWrapper.updateModifiedProperty();
            }
            else if (LOG.isDebugEnabled()) {
              LOG.debug("  It's not a TextEditorWrapper, so unable to correct the modified state.");
            }
          }
        }
      }
      if (LOG.isDebugEnabled()) {
        LOG.debug("Refreshing editor tab icons.");
      }
      // Tab icons are refreshed after every pass, whether or not any editor was corrected.
      FileEditorManagerEx.getInstanceEx(project).refreshIcons();
    });
  }
}
