/*
 * Holds a case-insensitive catalogue of corrections to system type, method, parameter and property
 * declarations. The static initializer fills it, and callers read it through the static getters.
 * Adjustments live in single-valued HashMaps and replace what was reported for one declaration:
 * its kind, its actual name and enclosing class, its base type, or its data type and modifiers.
 * Amendments live in MultiMaps and add extra declarations under a parent type, such as
 * constructors, method overloads or properties. Every key is uppercased both when it is stored and
 * when it is looked up. Every getter on a returned instance sets a flag that wasUsed reports.
 */
package com.raldevo.symtab;

import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.DeclarationType;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One instance describes one correction, and which fields mean what depends on the registry that
 * holds it. For type and inheritance entries, parentFullName is an enclosing class or a base type.
 * For method, parameter and property entries it is the owning class. The add methods are private,
 * so the static block below is the only place entries are registered.
 */
public class SystemDeclarationAdjustment {
  // reportedClassFullName to adjustment instance
  private static final Map<String, SystemDeclarationAdjustment> TYPE_ADJUSTMENTS = new HashMap<>();
  /**
   * Keyed by the uppercased type name. The value's parentFullName holds the base type, built
   * either with a "." delimiter or from an ApexDataType, and declarationType gives the kind of
   * that relationship.
   */
  private static final Map<String, SystemDeclarationAdjustment> TYPE_INHERITANCE_ADJUSTMENTS = new HashMap<>();
  /**
   * Keyed by the uppercased "__" full type name. A key can hold several entries, one per extra
   * constructor overload, kept in the order they were registered.
   */
  private static final MultiMap<String, SystemDeclarationAdjustment> CONSTRUCTOR_AMENDMENTS = new MultiMap<>();
  // className.methodName to adjustment instance
  private static final Map<String, SystemDeclarationAdjustment> METHOD_ADJUSTMENTS = new HashMap<>();
  /**
   * Keyed by the parent name alone, so every extra overload of every method on one class shares a
   * key. The method name is in each entry's fullName.
   */
  private static final MultiMap<String, SystemDeclarationAdjustment> METHOD_AMENDMENTS = new MultiMap<>();
  // className.methodName.parameterName to adjustment instance
  private static final Map<String, SystemDeclarationAdjustment> PARAMETER_ADJUSTMENTS = new HashMap<>();
  // className.propertyName to adjustment instance
  private static final Map<String, SystemDeclarationAdjustment> PROPERTY_ADJUSTMENTS = new HashMap<>();
  /**
   * Keyed by the uppercased parent name. Each entry's fullName is the bare property name, unlike
   * PROPERTY_ADJUSTMENTS, whose fullName values carry the parent prefix.
   */
  private static final MultiMap<String, SystemDeclarationAdjustment> PROPERTY_AMENDMENTS = new MultiMap<>();

  /**
   * Joins the namespace's preferred form, the delimiter and the relative name. With a namespace
   * whose preferred form is N, a name of "Severity" and a delimiter of "." this gives N.Severity.
   */
  private static String createFullName(ApexSystemNamespace namespace, String namespaceRelativeName, String delimiter) {
    return namespace.getPreferredForm() + delimiter + namespaceRelativeName;
  }

  /**
   * Uses the "__" delimiter that the registry keys are built with. The same namespace N and
   * "Severity" give N__Severity. Data types in the static block are instead built with "." through
   * the three-argument form.
   */
  private static String createFullName(ApexSystemNamespace namespace, String namespaceRelativeName) {
    return createFullName(namespace, namespaceRelativeName, "__");
  }

  /**
   * Builds the "__" key form for a built-in data type from its own namespace and preferred form,
   * so built-in types are keyed the same way as named system classes.
   */
  private static String createFullName(ApexDataType dataType) {
    return createFullName(dataType.getNamespace(), dataType.getPreferredForm(), "__");
  }

  private static String createFullName(String namespace, String namespaceRelativeName, String delimiter) {
    return namespace + delimiter + namespaceRelativeName;
  }

  /**
   * Wraps the type's full preferred form as the element type of the LIST type's full form, giving
   * L<E> with no spaces.
   */
  private static String createListName(ApexDataType parameterType) {
    return createListName(parameterType.getFullPreferredForm());
  }

  /**
   * Takes an already-built name, which lets the static block wrap dotted names such as the
   * Approval result and request types that have no ApexDataType constant.
   */
  private static String createListName(String dataType) {
    return ApexDataType.LIST.getFullPreferredForm() + "<" + dataType + ">";
  }

  private static String createSetName(ApexDataType parameterType) {
    return ApexDataType.SET.getFullPreferredForm() + "<" + parameterType.getFullPreferredForm() + ">";
  }

  /**
   * Puts ", " between the key and value types, so the text differs from a list or set name by that
   * separator as well as by the outer type.
   */
  private static String createMapName(ApexDataType keyType, ApexDataType valueType) {
    return ApexDataType.MAP.getFullPreferredForm() + "<" + keyType.getFullPreferredForm() + ", "
      + valueType.getFullPreferredForm() + ">";
  }

  /**
   * Depending on the registry, this is a qualified name, a bare method or property name, or, for
   * constructors, the type's short preferred form.
   */
  private final String fullName;
  private final String parentFullName;
  /**
   * Null for method, parameter and property entries, which go through the constructor that passes
   * no DeclarationType.
   */
  private final DeclarationType declarationType;
  /**
   * Null for type, inheritance and constructor entries. Elsewhere it is a type name that is
   * usually the full preferred form.
   */
  private final String dataType;
  /**
   * Empty unless modifiers are passed. getModifiers still guards against null and returns an empty
   * array in that case.
   */
  private final ApexSymbolModifier[] modifiers;
  /**
   * Filled only for constructor and method amendments, as (type name, parameter name) pairs in
   * declaration order. It stays empty for all other entries.
   */
  private List<Pair<String, String>> parameters = new LinkedList<>();
  // indicates whether this instance has been used
  private boolean used = false;

  static {
    // The order of registrations matters only within a MultiMap key, where it becomes the order of
    // overloads returned, and for any HashMap key registered twice, where the later put wins.
    addTypeAdjustment(createFullName(ApexSystemNamespace.APEXPAGES, "Severity"), DeclarationType.ENUM);
    // In an inheritance entry the second argument becomes parentFullName and names the base type.
    // It is written with "." (N.ProcessRequest), while the map key uses "__".
    addTypeInheritanceAdjustment(createFullName(ApexSystemNamespace.APPROVAL, "ProcessSubmitRequest"),
      createFullName(ApexSystemNamespace.APPROVAL, "ProcessRequest", "."), DeclarationType.CLASS);
    addTypeInheritanceAdjustment(createFullName(ApexSystemNamespace.APPROVAL, "ProcessWorkitemRequest"),
      createFullName(ApexSystemNamespace.APPROVAL, "ProcessRequest", "."), DeclarationType.CLASS);
    addTypeAdjustment(createFullName(ApexSystemNamespace.AUTH, "RegistrationHandler"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.AUTH, "SamlJitHandler"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.AUTH, "SessionLevel"), DeclarationType.ENUM);
    // The reported name is only the key. Lookups of N__JWTBearerTokenExchangeException return
    // N__JWTBearerTokenExchange.JWTBearerTokenExchangeException as the name, with
    // N__JWTBearerTokenExchange as the enclosing parent.
    add(createFullName(ApexSystemNamespace.AUTH, "JWTBearerTokenExchangeException"),
      createFullName(ApexSystemNamespace.AUTH, "JWTBearerTokenExchange.JWTBearerTokenExchangeException"),
      createFullName(ApexSystemNamespace.AUTH, "JWTBearerTokenExchange"), DeclarationType.CLASS);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CACHE, "CacheBuilder"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CACHE, "Visibility"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CANVAS, "ApplicationContext"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CANVAS, "CanvasLifecycleHandler"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CANVAS, "ContextTypeEnum"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CANVAS, "EnvironmentContext"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CANVAS, "RenderContext"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CHATTERANSWERS, "AccountCreator"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "ActionLinkExecutionsAllowed"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "ActionLinkType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "BannerStyle"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "BundleType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "CaseActorType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "CaseCommentEventType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "CommentType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "CommunityFlagVisibility"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "CommunityStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "DatacloudUserType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "EmailMessageDirection"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedDensity"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedElementCapabilityType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedElementType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedFavoriteType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedFilter"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedItemAttachmentType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedItemType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedItemVisibilityType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedSortOrder"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FeedType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FieldChangeValueType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FilePublishStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "FileSharingType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "GroupArchiveStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "GroupEmailFrequency"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "GroupMembershipType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "GroupMembershipRequestStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "GroupVisibilityType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "HttpRequestMethod"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "MaintenanceType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "ManagedTopicType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "MentionCompletionType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "MentionValidationStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "MessageSegmentType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "PlatformActionGroupCategory"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "PlatformActionStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "PlatformActionType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "RecommendationActionType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "RecommendationExplanationType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "RecommendationType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "RecommendedObjectType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "RecordColumnOrder"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "RecordFieldType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "SortOrder"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "TopicSort"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "UserProfileTabType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "UserType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "WorkflowProcessStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "ZoneSearchResultType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.CONNECTAPI, "ZoneShowIn"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.DATABASE, "Batchable"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.DATABASE, "BatchableContext"), DeclarationType.INTERFACE);
    add(createFullName(ApexSystemNamespace.DATABASE, "AssignmentRuleHeader"),
      createFullName(ApexSystemNamespace.DATABASE, "DMLOptions.AssignmentRuleHeader"),
      createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"), DeclarationType.CLASS);
    add(createFullName(ApexSystemNamespace.DATABASE, "DuplicateRuleHeader"),
      createFullName(ApexSystemNamespace.DATABASE, "DMLOptions.DuplicateRuleHeader"),
      createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"), DeclarationType.CLASS);
    add(createFullName(ApexSystemNamespace.DATABASE, "EmailHeader"),
      createFullName(ApexSystemNamespace.DATABASE, "DMLOptions.EmailHeader"),
      createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"), DeclarationType.CLASS);
    // The base type here comes from createFullName(ApexDataType), so it uses "__", unlike the
    // Approval and Messaging base types above, which are dotted.
    addTypeInheritanceAdjustment(createFullName(ApexSystemNamespace.DATABASE, "QueryLocator"),
      createFullName(ApexDataType.ITERABLE), DeclarationType.INTERFACE);
    addTypeInheritanceAdjustment(createFullName(ApexSystemNamespace.DATABASE, "QueryLocatorIterator"),
      createFullName(ApexDataType.ITERATOR), DeclarationType.INTERFACE);
    addTypeInheritanceAdjustment(createFullName(ApexSystemNamespace.MESSAGING, "MassEmailMessage"),
      createFullName(ApexSystemNamespace.MESSAGING, "Email", "."), DeclarationType.CLASS);
    addTypeInheritanceAdjustment(createFullName(ApexSystemNamespace.MESSAGING, "SingleEmailMessage"),
      createFullName(ApexSystemNamespace.MESSAGING, "Email", "."), DeclarationType.CLASS);
    addTypeAdjustment(createFullName(ApexSystemNamespace.DOM, "XmlNodeType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.LIVEAGENT, "LiveChatRoutingResultType"), DeclarationType.ENUM);
    // Declares that the built-in list type inherits from the iterable type, with INTERFACE as the
    // kind of that relationship.
    addTypeInheritanceAdjustment(createFullName(ApexDataType.LIST), createFullName(ApexDataType.ITERABLE), DeclarationType.INTERFACE);
    add(createFullName(ApexSystemNamespace.MESSAGING, "BinaryAttachment"),
      createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail.BinaryAttachment"),
      createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail"), DeclarationType.CLASS);
    add(createFullName(ApexSystemNamespace.MESSAGING, "TextAttachment"),
      createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail.TextAttachment"),
      createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail"), DeclarationType.CLASS);
    add(createFullName(ApexSystemNamespace.MESSAGING, "Header"),
      createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail.Header"),
      createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail"), DeclarationType.CLASS);
    addTypeAdjustment(createFullName(ApexSystemNamespace.MESSAGING, "AttachmentRetrievalOption"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "DeployCallback"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "DeployProblemType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "DeployStatus"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "FeedItemTypeEnum"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "FeedLayoutFilterPosition"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "FeedLayoutFilterType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "LayoutHeader"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "LayoutSectionStyle"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "MetadataType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "PlatformActionTypeEnum"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "ReportChartComponentSize"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "SortOrder"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "StatusCode"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "SummaryLayoutStyleEnum"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.METADATA, "UiBehavior"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "FieldTreatmentType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "ObjectRefreshState"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "PredictedFieldType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "ReasonType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PROCESS, "Plugin"), DeclarationType.INTERFACE);
    add(createFullName(ApexSystemNamespace.PROCESS, "InputParameter"),
      createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult.InputParameter"),
      createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult"), DeclarationType.CLASS);
    add(createFullName(ApexSystemNamespace.PROCESS, "OutputParameter"),
      createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult.OutputParameter"),
      createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult"), DeclarationType.CLASS);
    add(createFullName(ApexSystemNamespace.PROCESS, "ParameterType"),
      createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult.ParameterType"),
      createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult"), DeclarationType.ENUM);
    add(createFullName(ApexSystemNamespace.PROCESS, "SparkPlugDescribeResult"),
      createFullName(ApexSystemNamespace.PROCESS, "SparkPlugApi.SparkPlugDescribeResult"),
      createFullName(ApexSystemNamespace.PROCESS, "SparkPlugApi"), DeclarationType.CLASS);
    addTypeAdjustment(createFullName(ApexSystemNamespace.REPORTS, "ColumnDataType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.REPORTS, "ColumnSortOrder"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.REPORTS, "DateGranularity"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.REPORTS, "EvaluatedConditionOperator"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.REPORTS, "NotificationAction"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.REPORTS, "ReportFormat"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.REPORTS, "StandardFilterType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SCHEMA, "DisplayType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SCHEMA, "SoapType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SITE, "UrlRewriter"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SUPPORT, "EmailTemplateSelector"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SUPPORT, "MilestoneTriggerTimeCalculator"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "ApplicationReadWriteMode"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Comparable"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "HttpCalloutMock"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "InstallHandler"), DeclarationType.INTERFACE);
    // The built-in iterable and iterator types are registered as interfaces as well, which matches
    // their use as base types in the inheritance entries above.
    addTypeAdjustment(createFullName(ApexDataType.ITERABLE), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexDataType.ITERATOR), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "LoggingLevel"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "JSONToken"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Queueable"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "QueueableContext"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RoundingMode"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Schedulable"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "SchedulableContext"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "SessionCacheVisibility"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "SetupScope"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "StatusCode"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "StubProvider"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexDataType.TRIGGEROPERATION), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "UninstallHandler"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceMock"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "XmlTag"), DeclarationType.ENUM);
    // Registers four Exception constructors under one key, in order: no arguments; msg; ex; and
    // message followed by ex. Passing no pairs still creates an entry, with an empty parameter
    // list.
    addConstructorAmendment(ApexDataType.EXCEPTION);
    addConstructorAmendment(ApexDataType.EXCEPTION, Pair.create(ApexDataType.STRING.getFullPreferredForm(), "msg"));
    addConstructorAmendment(ApexDataType.EXCEPTION, Pair.create(ApexDataType.EXCEPTION.getFullPreferredForm(), "ex"));
    addConstructorAmendment(ApexDataType.EXCEPTION, Pair.create(ApexDataType.STRING.getFullPreferredForm(), "message"), Pair.create(ApexDataType.EXCEPTION.getFullPreferredForm(), "ex"));
    // The element type is the full OBJECT form, giving list and set a copy constructor from a list
    // and one from a set. Set gets the same pair in the next lines.
    addConstructorAmendment(ApexDataType.LIST, Pair.create(createListName(ApexDataType.OBJECT), "fromList"));
    addConstructorAmendment(ApexDataType.LIST, Pair.create(createSetName(ApexDataType.OBJECT), "fromSet"));
    addConstructorAmendment(ApexDataType.SET, Pair.create(createListName(ApexDataType.OBJECT), "fromList"));
    addConstructorAmendment(ApexDataType.SET, Pair.create(createSetName(ApexDataType.OBJECT), "fromSet"));
    // The dotted result and request names are computed once. They feed all four Approval.process
    // overloads, once bare and once wrapped in a list.
    String processResultTypeName = createFullName(ApexSystemNamespace.APPROVAL, "ProcessResult", ".");
    String processRequestTypeName = createFullName(ApexSystemNamespace.APPROVAL, "ProcessRequest", ".");
    // Four overloads share the key of the Approval class and are all static: single request,
    // single request with allOrNone, list of requests, and list with allOrNone.
    addMethodAmendment(createFullName(ApexSystemNamespace.SYSTEM, "Approval"), "process", processResultTypeName, new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(processRequestTypeName, "approvalRequest"));
    addMethodAmendment(createFullName(ApexSystemNamespace.SYSTEM, "Approval"), "process", processResultTypeName, new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(processRequestTypeName, "approvalRequest"), Pair.create(createFullName(ApexDataType.BOOLEAN), "allOrNone"));
    addMethodAmendment(createFullName(ApexSystemNamespace.SYSTEM, "Approval"), "process", createListName(processResultTypeName), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(createListName(processRequestTypeName), "approvalRequests"));
    addMethodAmendment(createFullName(ApexSystemNamespace.SYSTEM, "Approval"), "process", createListName(processResultTypeName), new ApexSymbolModifier[]{ApexSymbolModifier.STATIC}, Pair.create(createListName(processRequestTypeName), "approvalRequests"), Pair.create(createFullName(ApexDataType.BOOLEAN), "allOrNone"));
    // Without pairs or modifiers this resolves to the overload that passes an empty modifier
    // array, which gives a method with no parameters.
    addMethodAmendment(createFullName(ApexSystemNamespace.APEXPAGES, "StandardController"), "getSubject", ApexDataType.SOBJECT);
    // Each listed type gets two addError overloads returning void: one taking an exception, and
    // one taking an exception and an escape flag. The String msg variant is handled separately as
    // a parameter adjustment further down.
    addMethodAmendment(createFullName(ApexDataType.BOOLEAN), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.BOOLEAN), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.DATE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.DATE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.DATETIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.DATETIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.DECIMAL), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.DECIMAL), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.DOUBLE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.DOUBLE), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.ID), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.ID), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.INTEGER), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.INTEGER), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.LONG), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.LONG), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.SOBJECT), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.SOBJECT), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.STRING), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.STRING), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.EXCEPTION), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.EXCEPTION), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    addMethodAmendment(createFullName(ApexDataType.TIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"));
    addMethodAmendment(createFullName(ApexDataType.TIME), "addError", ApexDataType.VOID, Pair.create(createFullName(ApexDataType.EXCEPTION), "ex"), Pair.create(createFullName(ApexDataType.BOOLEAN), "escape"));
    // Method adjustments replace the return type of an existing method. Here list.iterator is said
    // to return the iterator type, and get and remove are said to return OBJECT.
    addMethodAdjustment(createFullName(ApexDataType.LIST), "iterator", createFullName(ApexDataType.ITERATOR));
    addMethodAdjustment(createFullName(ApexDataType.LIST), "get", ApexDataType.OBJECT);
    // Uses the String overload of addMethodAdjustment, because createListName already yields text
    // rather than an ApexDataType.
    addMethodAdjustment(createFullName(ApexDataType.LIST), "deepClone", createListName(ApexDataType.OBJECT));
    addMethodAdjustment(createFullName(ApexDataType.LIST), "remove", ApexDataType.OBJECT);
    addMethodAdjustment(createFullName(ApexDataType.SET), "iterator", createFullName(ApexDataType.ITERATOR));
    addMethodAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Test"), "invokePage", ApexDataType.OBJECT);
    // Parameter adjustments change the type of one named parameter of an existing method. The key
    // combines class, method and parameter name, so every overload that has a parameter of that
    // name matches.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "ApexPages"), "addMessages", "ex", ApexDataType.EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Aura"), "redirect", "pageReference", ApexDataType.PAGEREFERENCE.getFullPreferredForm());
    // Forces the msg parameter of addError to String on each built-in type, alongside the two
    // exception overloads amended above.
    addParameterAdjustment(createFullName(ApexDataType.BOOLEAN), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.DATE), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.DATETIME), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.DECIMAL), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.DOUBLE), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.ID), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.INTEGER), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.LONG), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.SOBJECT), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.STRING), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexDataType.TIME), "addError", "msg", ApexDataType.STRING.getFullPreferredForm());
    // Parameter types outside the built-in data types are built as dotted names with the
    // three-argument createFullName.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "convertLead", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "deleteAsync", "callback", createFullName(ApexSystemNamespace.DATABASE, "AsyncDeleteCallback", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "executeBatch", "batchable", createFullName(ApexSystemNamespace.DATABASE, "Batchable", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "getAsyncDeleteResult", "deleteResult", createFullName(ApexSystemNamespace.DATABASE, "DeleteResult", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "getAsyncSaveResult", "saveResult", createFullName(ApexSystemNamespace.DATABASE, "SaveResult", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "insert", "dmlOptions", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "insertAsync", "callback", createFullName(ApexSystemNamespace.DATABASE, "AsyncInsertCallback", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "update", "allOrNothing", ApexDataType.BOOLEAN.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "updateAsync", "callback", createFullName(ApexSystemNamespace.DATABASE, "AsyncUpdateCallback", "."));
    addParameterAdjustment(createFullName(ApexDataType.DECIMAL), "divide", "roundingMode", createFullName(ApexSystemNamespace.SYSTEM, "RoundingMode", "."));
    addParameterAdjustment(createFullName(ApexDataType.SOBJECT), "setOptions", "options", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Search"), "suggest", "options", createFullName(ApexSystemNamespace.SEARCH, "SuggestionOption", "."));
    addParameterAdjustment(createFullName(ApexDataType.STRING), "join", "iterableObj", ApexDataType.OBJECT.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "debug", "logLevel", createFullName(ApexSystemNamespace.SYSTEM, "LoggingLevel", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "enqueueJob", "queueable", ApexDataType.OBJECT.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "schedule", "schedulable", createFullName(ApexSystemNamespace.SYSTEM, "Schedulable", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "scheduleBatch", "batchable", createFullName(ApexSystemNamespace.DATABASE, "Batchable", "."));
    // The fields property is added to SObjectType as an amendment, which is a new declaration, but
    // on DescribeSObjectResult it is an adjustment of an existing one. Both are static and final.
    addPropertyAmendment(createFullName(ApexDataType.SOBJECTTYPE), "fields", ApexDataType.SOBJECTTYPEFIELDS.getFullPreferredForm(), ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    addPropertyAdjustment(createFullName(ApexDataType.DESCRIBESOBJECTRESULT), "fields", ApexDataType.SOBJECTTYPEFIELDS.getFullPreferredForm(), ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    addPropertyAdjustment(createFullName(ApexDataType.DESCRIBESOBJECTRESULT), "fieldSets", ApexDataType.SOBJECTTYPEFIELDSETS.getFullPreferredForm(), ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    // Properties given with no modifiers get an empty modifier array through the varargs
    // parameter.
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Continuation"), "ContinuationMethod", ApexDataType.STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Continuation"), "state", ApexDataType.OBJECT);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Continuation"), "Timeout", ApexDataType.INTEGER);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Math"), "E", ApexDataType.DOUBLE, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Math"), "PI", ApexDataType.DOUBLE, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestContext"), "request", createFullName(ApexSystemNamespace.SYSTEM, "RestRequest", "."), ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestContext"), "response", createFullName(ApexSystemNamespace.SYSTEM, "RestResponse", "."), ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    // The header and parameter maps are written as M<K, V> text through createMapName, with the
    // String type on both sides.
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "headers", createMapName(ApexDataType.STRING, ApexDataType.STRING));
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "httpMethod", ApexDataType.STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "params", createMapName(ApexDataType.STRING, ApexDataType.STRING));
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "remoteAddress", ApexDataType.STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "requestBody", ApexDataType.BLOB);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "requestURI", ApexDataType.STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "resourcePath", ApexDataType.STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestResponse"), "headers", createMapName(ApexDataType.STRING, ApexDataType.STRING));
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestResponse"), "responseBody", ApexDataType.BLOB);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestResponse"), "statusCode", ApexDataType.INTEGER);
    // Adds an Id property to every SObject entry. Its type text comes from getPreferredForm, not
    // getFullPreferredForm as in most other registrations.
    addPropertyAmendment(createFullName(ApexDataType.SOBJECT), "Id", ApexDataType.ID.getPreferredForm());
    // Two adjustments on invoke share the method but differ by parameter name, so they produce two
    // distinct keys and neither overwrites the other.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceCallout"), "beginInvoke", "info", createListName(ApexDataType.STRING));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceCallout"), "invoke", "response", createMapName(ApexDataType.STRING, ApexDataType.OBJECT));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceCallout"), "invoke", "info", createListName(ApexDataType.STRING));
  }

  /**
   * All other constructors delegate here. modifiers keeps the array it was given, which is empty
   * when no varargs are passed.
   */
  private SystemDeclarationAdjustment(String fullName, String parentFullName, DeclarationType declarationType, String dataType, ApexSymbolModifier... modifiers) {
    this.fullName = fullName;
    this.parentFullName = parentFullName;
    this.declarationType = declarationType;
    this.dataType = dataType;
    this.modifiers = modifiers;
  }

  /**
   * The cast makes the DeclarationType overload the target, leaving both declarationType and
   * dataType null. Constructor amendments are built this way.
   */
  private SystemDeclarationAdjustment(String fullName, String parentFullName) {
    this(fullName, parentFullName, (DeclarationType) null);
  }

  /**
   * Delegates with dataType null and no modifiers, which gives an empty modifier array through the
   * varargs call.
   */
  private SystemDeclarationAdjustment(String fullName, String parentFullName, DeclarationType declarationType) {
    this(fullName, parentFullName, declarationType, null);
  }

  /**
   * Gives a type entry with no parent, as used for types whose reported name is already the actual
   * name.
   */
  private SystemDeclarationAdjustment(String fullName, DeclarationType declarationType) {
    this(fullName, null, declarationType);
  }

  /**
   * Passes null as the DeclarationType, for member entries that carry only a data type and
   * modifiers.
   */
  private SystemDeclarationAdjustment(String fullName, String parentFullName, String dataType, ApexSymbolModifier... modifiers) {
    this(fullName, parentFullName, null, dataType, modifiers);
  }

  /**
   * Keys by the reported name but stores the actual name and the enclosing class. A second call
   * with the same reported name, in any case, replaces the first.
   */
  private static void add(String reportedClassFullName, String actualClassFullName, String parentClassFullName, DeclarationType declarationType) {
    TYPE_ADJUSTMENTS.put(reportedClassFullName.toUpperCase(), new SystemDeclarationAdjustment(actualClassFullName, parentClassFullName, declarationType));
  }

  /**
   * Key and stored name are the same text, so the entry only changes the declaration kind.
   */
  private static void addTypeAdjustment(String actualClassFullName, DeclarationType declarationType) {
    TYPE_ADJUSTMENTS.put(actualClassFullName.toUpperCase(), new SystemDeclarationAdjustment(actualClassFullName, declarationType));
  }

  /**
   * Returns null when no adjustment is registered. The argument is uppercased first, so it must
   * not be null.
   */
  public static SystemDeclarationAdjustment getTypeAdjustment(String reportedFullName) {
    return TYPE_ADJUSTMENTS.get(reportedFullName.toUpperCase());
  }

  /**
   * Returns the registry map itself. Its keys are uppercased, and any change made through it is
   * seen by later getTypeAdjustment calls.
   */
  public static Map<String, SystemDeclarationAdjustment> getAllTypeAdjustments() {
    return TYPE_ADJUSTMENTS;
  }

  /**
   * The base type is stored in parentFullName, so callers read it with getParentFullName.
   */
  private static void addTypeInheritanceAdjustment(String typeFullName, String baseTypeFullName, DeclarationType declarationType) {
    TYPE_INHERITANCE_ADJUSTMENTS.put(typeFullName.toUpperCase(), new SystemDeclarationAdjustment(typeFullName, baseTypeFullName, declarationType));
  }

  /**
   * Returns null for types that have no registered base type.
   */
  public static SystemDeclarationAdjustment getTypeInheritanceAdjustment(String typeFullName) {
    return TYPE_INHERITANCE_ADJUSTMENTS.get(typeFullName.toUpperCase());
  }

  /**
   * Keys by the "__" full name of the data type, but the entry's fullName is the short preferred
   * form and parentFullName is the full name.
   */
  private static void addConstructorAmendment(ApexDataType dataType, Pair<String, String>... parameters) {
    String typeFullName = createFullName(dataType);
    String typeName = dataType.getPreferredForm();
    SystemDeclarationAdjustment constructorAdjustment = new SystemDeclarationAdjustment(typeName, typeFullName);
    // A varargs call with no arguments yields an empty array, not null, so this guard only matters
    // for an explicit null. addAllNotNull skips null pairs.
    if (parameters != null) {
      ContainerUtil.addAllNotNull(constructorAdjustment.parameters, parameters);
    }
    CONSTRUCTOR_AMENDMENTS.putValue(typeFullName.toUpperCase(), constructorAdjustment);
  }

  /**
   * MultiMap.get returns an empty collection rather than null when a type has no extra
   * constructors, so callers can iterate without a check.
   */
  public static Collection<SystemDeclarationAdjustment> getConstructorAmendments(String typeFullName) {
    return CONSTRUCTOR_AMENDMENTS.get(typeFullName.toUpperCase());
  }

  /**
   * The method name is appended with "." to form both the stored fullName and the key. The
   * returned type replaces what was reported for every overload of that name.
   */
  private static void addMethodAdjustment(String parentFullName, String methodName, String dataType, ApexSymbolModifier... modifiers) {
    String fullName = parentFullName + "." + methodName;
    METHOD_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, parentFullName, dataType, modifiers));
  }

  /**
   * Converts the data type to its full preferred form and stores it through the String variant.
   */
  private static void addMethodAdjustment(String parentFullName, String methodName, ApexDataType dataType, ApexSymbolModifier... modifiers) {
    addMethodAdjustment(parentFullName, methodName, dataType.getFullPreferredForm(), modifiers);
  }

  /**
   * Rebuilds the same parent.method key. The parent must be given in the "__" form used at
   * registration, though its case does not matter.
   */
  public static SystemDeclarationAdjustment getMethodAdjustment(String parentFullName, String methodName) {
    String fullName = parentFullName + "." + methodName;
    return METHOD_ADJUSTMENTS.get(fullName.toUpperCase());
  }

  /**
   * The entry's fullName is the bare method name. The modifiers array is passed explicitly, so the
   * varargs slot is left for the parameter pairs.
   */
  private static void addMethodAmendment(String parentFullName, String methodName, ApexDataType dataType, ApexSymbolModifier[] modifiers, Pair<String, String>... parameters) {
    SystemDeclarationAdjustment methodAmendment = new SystemDeclarationAdjustment(methodName, parentFullName, dataType.getFullPreferredForm(), modifiers);
    if (parameters != null) {
      ContainerUtil.addAllNotNull(methodAmendment.parameters, parameters);
    }
    METHOD_AMENDMENTS.putValue(parentFullName.toUpperCase(), methodAmendment);
  }

  /**
   * Supplies an empty modifier array so that callers with no modifiers can still pass parameter
   * pairs as varargs.
   */
  private static void addMethodAmendment(String parentFullName, String methodName, ApexDataType dataType, Pair<String, String>... parameters) {
    addMethodAmendment(parentFullName, methodName, dataType, new ApexSymbolModifier[0], parameters);
  }

  /**
   * Same as the ApexDataType variant, but the return type is raw text, which allows names such as
   * a list of the Approval result type.
   */
  private static void addMethodAmendment(String parentFullName, String methodName, String returnType, ApexSymbolModifier[] modifiers, Pair<String, String>... parameters) {
    SystemDeclarationAdjustment methodAmendment = new SystemDeclarationAdjustment(methodName, parentFullName, returnType, modifiers);
    if (parameters != null) {
      ContainerUtil.addAllNotNull(methodAmendment.parameters, parameters);
    }
    METHOD_AMENDMENTS.putValue(parentFullName.toUpperCase(), methodAmendment);
  }

  private static void addMethodAmendment(String parentFullName, String methodName, String returnType, Pair<String, String>... parameters) {
    addMethodAmendment(parentFullName, methodName, returnType, new ApexSymbolModifier[0], parameters);
  }

  /**
   * Returns every extra method overload registered for the parent in registration order, or an
   * empty collection when there are none.
   */
  public static Collection<SystemDeclarationAdjustment> getMethodAmendments(String parentFullName) {
    return METHOD_AMENDMENTS.get(parentFullName.toUpperCase());
  }

  /**
   * The parent stored is the class, not the method, so getParentFullName on a parameter entry
   * yields the owning class.
   */
  private static void addParameterAdjustment(String classFullName, String methodName, String parameterName, String dataType) {
    String fullName = classFullName + "." + methodName + "." + parameterName;
    PARAMETER_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, classFullName, dataType));
  }

  /**
   * Returns null unless class, method and parameter name all match a registration, ignoring case.
   */
  public static SystemDeclarationAdjustment getParameterAdjustment(String classFullName, String methodName, String parameterName) {
    String fullName = classFullName + "." + methodName + "." + parameterName;
    return PARAMETER_ADJUSTMENTS.get(fullName.toUpperCase());
  }

  /**
   * fullName carries the parent prefix, as parent.property, and the same text uppercased is the
   * key.
   */
  private static void addPropertyAdjustment(String parentFullName, String propertyName, String dataType, ApexSymbolModifier... modifiers) {
    String fullName = parentFullName + "." + propertyName;
    PROPERTY_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, parentFullName, dataType, modifiers));
  }

  private static void addPropertyAdjustment(String parentFullName, String propertyName, ApexDataType dataType, ApexSymbolModifier... modifiers) {
    addPropertyAdjustment(parentFullName, propertyName, dataType.getFullPreferredForm(), modifiers);
  }

  /**
   * Returns null for properties with no registered adjustment. The parent is expected in its "__"
   * form.
   */
  public static SystemDeclarationAdjustment getPropertyAdjustment(String parentFullName, String propertyName) {
    String fullName = parentFullName + "." + propertyName;
    return PROPERTY_ADJUSTMENTS.get(fullName.toUpperCase());
  }

  /**
   * Unlike property adjustments, the entry stores only the bare property name and is keyed by the
   * parent. That lets one parent hold several new properties.
   */
  private static void addPropertyAmendment(String parentFullName, String propertyName, String dataType, ApexSymbolModifier... modifiers) {
    PROPERTY_AMENDMENTS.putValue(parentFullName.toUpperCase(), new SystemDeclarationAdjustment(propertyName, parentFullName, dataType, modifiers));
  }

  /**
   * Returns the properties to add to the parent, or an empty collection when there are none.
   */
  public static Collection<SystemDeclarationAdjustment> getPropertyAmendments(String parentFullName) {
    return PROPERTY_AMENDMENTS.get(parentFullName.toUpperCase());
  }

  /**
   * Each getter sets the used flag before returning, so reading any single field counts as use.
   */
  public String getFullName() {
    this.used = true;
    return fullName;
  }

  public String getParentFullName() {
    this.used = true;
    return parentFullName;
  }

  public DeclarationType getDeclarationType() {
    this.used = true;
    return declarationType;
  }

  public String getDataType() {
    this.used = true;
    return dataType;
  }

  /**
   * Returns an empty array instead of null, so callers can loop over the result directly.
   */
  public ApexSymbolModifier[] getModifiers() {
    this.used = true;
    return modifiers != null ? modifiers : new ApexSymbolModifier[0];
  }

  /**
   * Returns the instance's own list, so changes a caller makes to it stay in the registry for
   * later lookups.
   */
  public List<Pair<String, String>> getParameters() {
    this.used = true;
    return parameters;
  }

  /**
   * True once any getter has been called on this instance. Reading this flag does not set it.
   */
  public boolean wasUsed() {
    return used;
  }
}
