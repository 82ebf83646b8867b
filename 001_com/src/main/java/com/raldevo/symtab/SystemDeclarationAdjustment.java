/*
 * Holds fixed corrections to system declarations, which the static initializer registers once into
 * lookup tables. The corrections cover whole types (their declaration kind, and for some flat
 * names the nested path and enclosing type), method return data types, parameter data types, and
 * property data types with modifiers. A further multi-valued table collects extra properties per
 * owner type. Every key is a name joined with "__" or "." and then uppercased, and each public
 * lookup uppercases its argument the same way, so lookups ignore case. Callers read an entry
 * through its getters, each of which marks the entry as used, so wasUsed can later report which
 * registered corrections were actually consumed.
 */
package com.raldevo.symtab;

import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.DeclarationType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import static com.raldevo.symtab.ApexDataType.BLOB;
import static com.raldevo.symtab.ApexDataType.BOOLEAN;
import static com.raldevo.symtab.ApexDataType.DATE;
import static com.raldevo.symtab.ApexDataType.DATETIME;
import static com.raldevo.symtab.ApexDataType.DECIMAL;
import static com.raldevo.symtab.ApexDataType.DESCRIBESOBJECTRESULT;
import static com.raldevo.symtab.ApexDataType.DOUBLE;
import static com.raldevo.symtab.ApexDataType.EXCEPTION;
import static com.raldevo.symtab.ApexDataType.ID;
import static com.raldevo.symtab.ApexDataType.INTEGER;
import static com.raldevo.symtab.ApexDataType.LIST;
import static com.raldevo.symtab.ApexDataType.LONG;
import static com.raldevo.symtab.ApexDataType.MAP;
import static com.raldevo.symtab.ApexDataType.OBJECT;
import static com.raldevo.symtab.ApexDataType.PAGEREFERENCE;
import static com.raldevo.symtab.ApexDataType.SET;
import static com.raldevo.symtab.ApexDataType.SOBJECT;
import static com.raldevo.symtab.ApexDataType.SOBJECTTYPE;
import static com.raldevo.symtab.ApexDataType.SOBJECTTYPEFIELDS;
import static com.raldevo.symtab.ApexDataType.SOBJECTTYPEFIELDSETS;
import static com.raldevo.symtab.ApexDataType.STRING;
import static com.raldevo.symtab.ApexDataType.TIME;
import static com.raldevo.symtab.ApexSymbolModifier.FINAL;
import static com.raldevo.symtab.ApexSymbolModifier.STATIC;

/**
 * Each instance is one correction record: final name, parent, kind, data type and modifiers, plus
 * a mutable used flag. Instances are created only by the private static helpers inside the static
 * initializer, so the set of entries is fixed once class initialization finishes.
 */
public class SystemDeclarationAdjustment {

  /**
   * Keyed by the uppercased type name. The stored fullName equals the key's original casing for
   * plain entries, but differs from the key when add() maps a flat name onto a nested path.
   */
  private static final Map<String, SystemDeclarationAdjustment> TYPE_ADJUSTMENTS = new HashMap<>();
  /**
   * Keyed by uppercased owner.method. Each value carries the data type that replaces the method's
   * return type, and its parent is the owner string.
   */
  private static final Map<String, SystemDeclarationAdjustment> METHOD_ADJUSTMENTS = new HashMap<>();
  /**
   * Keyed by uppercased owner.method.param, so the same parameter name on different methods or
   * owners gets separate entries.
   */
  private static final Map<String, SystemDeclarationAdjustment> PARAMETER_ADJUSTMENTS = new HashMap<>();
  /**
   * Holds one entry per uppercased owner.property key. A second put with the same key would
   * replace the first, unlike the amendments table below.
   */
  private static final Map<String, SystemDeclarationAdjustment> PROPERTY_ADJUSTMENTS = new HashMap<>();
  /**
   * Keyed by the uppercased owner alone and allowed to hold several values per key. The entries'
   * fullName is the bare property name, not owner.property.
   */
  private static final MultiMap<String, SystemDeclarationAdjustment> PROPERTY_AMENDMENTS = new MultiMap<>();
  
  static {
    // Plain type entries record only a declaration kind. The key and the stored full name are both
    // the "__"-joined name, and parentFullName stays null.
    addTypeAdjustment(createFullName(ApexSystemNamespace.APEXPAGES, "Severity"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.AUTH, "RegistrationHandler"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.AUTH, "SamlJitHandler"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.AUTH, "SessionLevel"), DeclarationType.ENUM);
    // add() keys this entry by the flat name but stores the dotted nested path and the outer class
    // as parent. A lookup of the flat JWTBearerTokenExchangeException name therefore yields full
    // name JWTBearerTokenExchange.JWTBearerTokenExchangeException, within the namespace, with
    // JWTBearerTokenExchange as parent.
    add(
        createFullName(ApexSystemNamespace.AUTH, "JWTBearerTokenExchangeException"),
        createFullName(ApexSystemNamespace.AUTH, "JWTBearerTokenExchange.JWTBearerTokenExchangeException"),
        createFullName(ApexSystemNamespace.AUTH, "JWTBearerTokenExchange"),
        DeclarationType.CLASS
    );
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
    // Three DMLOptions member classes share one parent. Each flat key is distinct, so none of the
    // three entries overwrites another in the HashMap.
    add(
        createFullName(ApexSystemNamespace.DATABASE, "AssignmentRuleHeader"),
        createFullName(ApexSystemNamespace.DATABASE, "DMLOptions.AssignmentRuleHeader"),
        createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"),
        DeclarationType.CLASS
    );
    add(
        createFullName(ApexSystemNamespace.DATABASE, "DuplicateRuleHeader"),
        createFullName(ApexSystemNamespace.DATABASE, "DMLOptions.DuplicateRuleHeader"),
        createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"),
        DeclarationType.CLASS
    );
    add(
        createFullName(ApexSystemNamespace.DATABASE, "EmailHeader"),
        createFullName(ApexSystemNamespace.DATABASE, "DMLOptions.EmailHeader"),
        createFullName(ApexSystemNamespace.DATABASE, "DMLOptions"),
        DeclarationType.CLASS
    );
    addTypeAdjustment(createFullName(ApexSystemNamespace.DOM, "XmlNodeType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.LIVEAGENT, "LiveChatRoutingResultType"), DeclarationType.ENUM);
    // The same flat-to-nested mapping is applied to the three InboundEmail member types, which all
    // have InboundEmail as parent.
    add(
        createFullName(ApexSystemNamespace.MESSAGING, "BinaryAttachment"),
        createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail.BinaryAttachment"),
        createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail"),
        DeclarationType.CLASS
    );
    add(
        createFullName(ApexSystemNamespace.MESSAGING, "TextAttachment"),
        createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail.TextAttachment"),
        createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail"),
        DeclarationType.CLASS
    );
    add(
        createFullName(ApexSystemNamespace.MESSAGING, "Header"),
        createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail.Header"),
        createFullName(ApexSystemNamespace.MESSAGING, "InboundEmail"),
        DeclarationType.CLASS
    );
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "FieldTreatmentType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "ObjectRefreshState"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "PredictedFieldType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PREDICTIVE, "ReasonType"), DeclarationType.ENUM);
    addTypeAdjustment(createFullName(ApexSystemNamespace.PROCESS, "Plugin"), DeclarationType.INTERFACE);
    add(
        createFullName(ApexSystemNamespace.PROCESS, "InputParameter"),
        createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult.InputParameter"),
        createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult"),
        DeclarationType.CLASS
    );
    add(
        createFullName(ApexSystemNamespace.PROCESS, "OutputParameter"),
        createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult.OutputParameter"),
        createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult"),
        DeclarationType.CLASS
    );
    // Of all the add() calls, this is the only one that records ENUM rather than CLASS as the kind
    // of the nested type.
    add(
        createFullName(ApexSystemNamespace.PROCESS, "ParameterType"),
        createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult.ParameterType"),
        createFullName(ApexSystemNamespace.PROCESS, "PluginDescribeResult"),
        DeclarationType.ENUM
    );
    add(
        createFullName(ApexSystemNamespace.PROCESS, "SparkPlugDescribeResult"),
        createFullName(ApexSystemNamespace.PROCESS, "SparkPlugApi.SparkPlugDescribeResult"),
        createFullName(ApexSystemNamespace.PROCESS, "SparkPlugApi"),
        DeclarationType.CLASS
    );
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
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "UninstallHandler"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceMock"), DeclarationType.INTERFACE);
    addTypeAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "XmlTag"), DeclarationType.ENUM);
    // Method entries replace a return data type. The owner uses the "__" form, like type keys,
    // while the Iterator data type is built with a "." separator, so the key and the stored value
    // follow different naming forms.
    addMethodAdjustment(
        createFullName(ApexSystemNamespace.SYSTEM, LIST.getPreferredForm()),
        "iterator",
        createFullName(ApexSystemNamespace.SYSTEM, "Iterator", ".")
    );
    // The ApexDataType overload converts OBJECT to its full preferred form before storing it. The
    // get and remove entries therefore hold the same data type string.
    addMethodAdjustment(createFullName(ApexSystemNamespace.SYSTEM, LIST.getPreferredForm()), "get", OBJECT);
    // createListName wraps OBJECT's full form in LIST's full form with angle brackets, producing
    // the generic list string that is stored as deepClone's return type.
    addMethodAdjustment(createFullName(ApexSystemNamespace.SYSTEM, LIST.getPreferredForm()), "deepClone", createListName(OBJECT));
    addMethodAdjustment(createFullName(ApexSystemNamespace.SYSTEM, LIST.getPreferredForm()), "remove", OBJECT);
    addMethodAdjustment(
        createFullName(ApexSystemNamespace.SYSTEM, SET.getPreferredForm()),
        "iterator",
        createFullName(ApexSystemNamespace.SYSTEM, "Iterator", ".")
    );
    // Test is not a built-in data type here, so its owner is written as a literal name joined to
    // the SYSTEM namespace.
    addMethodAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Test"), "invokePage", OBJECT);
    // Parameter entries are keyed owner.method.param. The addError lines that follow retype the
    // same msg parameter on eleven separate primitive and SObject owners, one key each.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "ApexPages"), "addMessages", "ex", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Aura"), "redirect", "pageReference", PAGEREFERENCE.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, ApexDataType.BOOLEAN.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, DATE.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, DATETIME.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, DECIMAL.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, DOUBLE.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, ID.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, INTEGER.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, LONG.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, SOBJECT.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, STRING.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, TIME.getPreferredForm()), "addError", "msg", EXCEPTION.getFullPreferredForm());
    // Database gets several parameter entries. convertLead and insert both name a DmlOptions
    // parameter, but the method part of the key differs, so the two coexist.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "convertLead", "DmlOptions",BOOLEAN.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "deleteAsync", "callback", createFullName(ApexSystemNamespace.DATABASE, "AsyncDeleteCallback", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "executeBatch", "batchable", createFullName(ApexSystemNamespace.DATABASE, "Batchable", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "getAsyncDeleteResult", "deleteResult", createFullName(ApexSystemNamespace.DATABASE, "DeleteResult", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "getAsyncSaveResult", "saveResult", createFullName(ApexSystemNamespace.DATABASE, "SaveResult", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "insert", "DmlOptions", BOOLEAN.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "insertAsync", "callback", createFullName(ApexSystemNamespace.DATABASE, "AsyncInsertCallback", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "update", "allOrNothing", BOOLEAN.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Database"), "updateAsync", "callback", createFullName(ApexSystemNamespace.DATABASE, "AsyncUpdateCallback", "."));
    // The roundingMode parameter is retyped to the dotted RoundingMode name, which is the same
    // type string registered as an ENUM type entry above, although that entry is written in the
    // "__" form.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, DECIMAL.getPreferredForm()), "divide", "roundingMode", createFullName(ApexSystemNamespace.SYSTEM, "RoundingMode", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, SOBJECT.getPreferredForm()), "setOptions", "options", createFullName(ApexSystemNamespace.DATABASE, "DMLOptions", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Search"), "suggest", "options", createFullName(ApexSystemNamespace.SEARCH, "SuggestionOption", "."));
    // Here the String-typed overload receives OBJECT's full preferred form directly, which gives
    // the same stored value as the ApexDataType overload would.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, STRING.getPreferredForm()), "join", "iterableObj", OBJECT.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "debug", "logLevel", createFullName(ApexSystemNamespace.SYSTEM, "LoggingLevel", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "enqueueJob", "queueable", OBJECT.getFullPreferredForm());
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "schedule", "schedulable", createFullName(ApexSystemNamespace.SYSTEM, "Schedulable", "."));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "System"), "scheduleBatch", "batchable", createFullName(ApexSystemNamespace.DATABASE, "Batchable", "."));
    // This is an amendment, not an adjustment. It lands in the multi-valued table under the
    // SObjectType owner with the bare name fields. The next line's DescribeSObjectResult fields
    // entry is instead keyed owner.fields in the single-valued property table.
    addPropertyAmendment(createFullName(ApexSystemNamespace.SCHEMA, SOBJECTTYPE.getPreferredForm()), "fields", SOBJECTTYPEFIELDS.getFullPreferredForm(), STATIC, FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SCHEMA, DESCRIBESOBJECTRESULT.getPreferredForm()), "fields", SOBJECTTYPEFIELDS.getFullPreferredForm(), STATIC, FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SCHEMA, DESCRIBESOBJECTRESULT.getPreferredForm()), "fieldSets", SOBJECTTYPEFIELDSETS.getFullPreferredForm(), STATIC, FINAL);
    // Calls without modifiers reach the varargs parameter as a zero-length array, so these
    // Continuation properties carry no STATIC or FINAL.
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Continuation"), "ContinuationMethod", STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Continuation"), "state", OBJECT);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Continuation"), "Timeout", INTEGER);
    // Among property entries, only these Math constants, the schema describe entries and the
    // RestContext entries pass STATIC and FINAL.
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Math"), "E", DOUBLE, STATIC, FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "Math"), "PI", DOUBLE, STATIC, FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestContext"), "request", createFullName(ApexSystemNamespace.SYSTEM, "RestRequest", "."), STATIC, FINAL);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestContext"), "response", createFullName(ApexSystemNamespace.SYSTEM, "RestResponse", "."), STATIC, FINAL);
    // createMapName produces the map type with a comma and one space between key and value forms.
    // Any string later compared against this stored data type must use that exact spacing.
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "headers", createMapName(STRING, STRING));
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "httpMethod", STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "params", createMapName(STRING, STRING));
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "remoteAddress", STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "requestBody", BLOB);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "requestURI", STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestRequest"), "resourcePath", STRING);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestResponse"), "headers", createMapName(STRING, STRING));
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestResponse"), "responseBody", BLOB);
    addPropertyAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "RestResponse"), "statusCode", INTEGER);
    // These parameter entries follow the property entries. The order between tables has no effect
    // because each helper writes only its own map. invoke has two entries, response and info, kept
    // apart by the parameter part of the key.
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceCallout"), "beginInvoke", "info", createListName(STRING));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceCallout"), "invoke", "response", createMapName(STRING, OBJECT));
    addParameterAdjustment(createFullName(ApexSystemNamespace.SYSTEM, "WebServiceCallout"), "invoke", "info", createListName(STRING));
  }

  /**
   * Concatenates the namespace's preferred form, the separator and the name with no validation.
   * For example, a namespace form N with name Severity and separator "." yields N.Severity.
   */
  private static String createFullName(ApexSystemNamespace namespace, String name, String separator) {
    return namespace.getPreferredForm() + separator + name;
  }

  /**
   * The "__" separator used here is the form every table key and owner string is built with.
   * Callers of the public lookups must pass owners in this form.
   */
  private static String createFullName(ApexSystemNamespace namespace, String name) {
    return createFullName(namespace, name, "__");
  }

  /**
   * Builds a generic list type string: LIST's full preferred form, then "<", then the element
   * type's full form, then ">". No spaces are inserted.
   */
  private static String createListName(ApexDataType type) {
    return LIST.getFullPreferredForm() + "<" + type.getFullPreferredForm() + ">";
  }

  /**
   * Both type arguments use their full preferred forms, joined by ", ". The comma-space sequence
   * is the only separator difference from createListName's output.
   */
  private static String createMapName(ApexDataType type, ApexDataType type1) {
    return MAP.getFullPreferredForm() + "<" + type.getFullPreferredForm() + ", " + type1.getFullPreferredForm() + ">";
  }

  /**
   * This is the name the entry stands for. It is the original-case key for plain entries, the
   * nested dotted path for add() entries, and only the property name for amendments.
   */
  private final String fullName;
  /**
   * Holds the enclosing type for nested entries and the owner for method, parameter and property
   * entries. It is null for plain type entries.
   */
  private final String parentFullName;
  /**
   * Set only for type entries. Method, parameter and property entries pass null through the
   * data-type constructor.
   */
  private final DeclarationType declarationType;
  /**
   * Null for type entries, whose only correction is their declaration kind.
   */
  private final String dataType;
  /**
   * The varargs array exactly as it was passed. When no modifiers were given, this is a
   * zero-length array rather than null.
   */
  private final ApexSymbolModifier[] modifiers;
  
  /**
   * Every getter sets this flag and nothing resets it. Once an entry has been read, it reports
   * used for the rest of the class's lifetime.
   */
  private boolean used = false;

  /**
   * The master constructor that every other constructor chains into. It stores the modifiers array
   * reference it is given without copying it.
   */
  private SystemDeclarationAdjustment(String fullName, String parentFullName, DeclarationType declarationType, String dataType, ApexSymbolModifier ... modifiers) {
    this.fullName = fullName;
    this.parentFullName = parentFullName;
    this.declarationType = declarationType;
    this.dataType = dataType;
    this.modifiers = modifiers;
  }

  /**
   * This constructor is for type entries. The trailing null fills dataType, and the absent varargs
   * argument makes modifiers a zero-length array.
   */
  private SystemDeclarationAdjustment(String fullName, String parentFullName, DeclarationType declarationType) {
    this(fullName, parentFullName, declarationType, null);
  }

  /**
   * Used for plain type entries that have no enclosing type, so the parent is null.
   */
  private SystemDeclarationAdjustment(String fullName, DeclarationType declarationType) {
    this(fullName, null, declarationType);
  }

  /**
   * Used by the method, parameter and property helpers. It passes a null declaration kind because
   * these entries only correct a data type.
   */
  private SystemDeclarationAdjustment(String fullName, String parentFullName, String dataType, ApexSymbolModifier ... modifiers) {
    this(fullName, parentFullName, null, dataType, modifiers);
  }

  /**
   * keyName is used only as the uppercased lookup key, while fullName and parentFullName describe
   * where the type actually sits. Registering the same key twice keeps only the later entry.
   */
  private static void add(String keyName, String fullName, String parentFullName, DeclarationType declarationType) {
    TYPE_ADJUSTMENTS.put(keyName.toUpperCase(), new SystemDeclarationAdjustment(fullName, parentFullName, declarationType));
  }

  /**
   * The key is the uppercased full name, so a later lookup in any casing of the same name finds
   * this entry.
   */
  private static void addTypeAdjustment(String fullName, DeclarationType declarationType) {
    TYPE_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, declarationType));
  }

  /**
   * Uppercases the query the same way the keys were stored and returns null when no entry matches.
   * A null name throws a NullPointerException at toUpperCase.
   */
  public static SystemDeclarationAdjustment getTypeAdjustment(String name) {
    return TYPE_ADJUSTMENTS.get(name.toUpperCase());
  }

  /**
   * Returns the backing map itself rather than a copy. Its keys are uppercased. Iterating over it
   * does not mark any entry as used; only reading an entry through its getters does.
   */
  public static Map<String, SystemDeclarationAdjustment> getAllTypeAdjustments() {
    return TYPE_ADJUSTMENTS;
  }

  /**
   * The key joins owner and method with "." before uppercasing. For example, with the List owner
   * and get, both ".get" and ".GET" queries reach the same key.
   */
  private static void addMethodAdjustment(String owner, String methodName, String dataType, ApexSymbolModifier ... modifiers) {
    final String fullName = owner + "." + methodName;
    METHOD_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, owner, dataType, modifiers));
  }

  /**
   * Converts the ApexDataType to its full preferred form and delegates, so both overloads store
   * plain strings.
   */
  private static void addMethodAdjustment(String owner, String methodName, ApexDataType type, ApexSymbolModifier ... modifiers) {
    addMethodAdjustment(owner, methodName, type.getFullPreferredForm(), modifiers);
  }
  
  /**
   * Rebuilds the key exactly as it was registered. The owner must be in the same "__" form, or the
   * lookup returns null.
   */
  public static SystemDeclarationAdjustment getMethodAdjustment(String owner, String methodName) {
    final String key = owner + "." + methodName;
    return METHOD_ADJUSTMENTS.get(key.toUpperCase());
  }

  /**
   * Parameter entries take no modifiers, so the chained constructor receives a zero-length
   * modifier array.
   */
  private static void addParameterAdjustment(String owner, String methodName, String paramName, String dataType) {
    final String fullName = owner + "." + methodName + "." + paramName;
    PARAMETER_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, owner, dataType));
  }

  /**
   * Converts the ApexDataType to its full preferred form and delegates to the String overload.
   */
  private static void addParameterAdjustment(String owner, String methodName, String paramName, ApexDataType type) {
    addParameterAdjustment(owner, methodName, paramName, type.getFullPreferredForm());
  }
  
  /**
   * The key is owner.method.param, uppercased. A mismatch in any of the three parts gives null.
   */
  public static SystemDeclarationAdjustment getParameterAdjustment(String owner, String methodName, String paramName) {
    final String key = owner + "." + methodName + "." + paramName;
    return PARAMETER_ADJUSTMENTS.get(key.toUpperCase());
  }

  /**
   * Keys one property per owner, so a second registration of the same owner and name would replace
   * the first.
   */
  private static void addPropertyAdjustment(String owner, String propertyName, String dataType, ApexSymbolModifier ... modifiers) {
    final String fullName = owner + "." + propertyName;
    PROPERTY_ADJUSTMENTS.put(fullName.toUpperCase(), new SystemDeclarationAdjustment(fullName, owner, dataType, modifiers));
  }
  
  /**
   * Converts the ApexDataType to its full preferred form and keeps any modifiers unchanged.
   */
  private static void addPropertyAdjustment(String owner, String propertyName, ApexDataType type, ApexSymbolModifier ... modifiers) {
    addPropertyAdjustment(owner, propertyName, type.getFullPreferredForm(), modifiers);
  }
  
  /**
   * Builds the key as owner.property and uppercases it before the lookup. The result is null when
   * no adjustment exists for that property.
   */
  public static SystemDeclarationAdjustment getPropertyAdjustment(String owner, String propertyName) {
    final String key = owner + "." + propertyName;
    return PROPERTY_ADJUSTMENTS.get(key.toUpperCase());
  }

  /**
   * Unlike the adjustment helpers, this keys by the owner alone and stores just the property name
   * as fullName, so several properties for one owner accumulate rather than replace one another.
   */
  private static void addPropertyAmendment(String owner, String propertyName, String dataType, ApexSymbolModifier ... modifiers) {
    PROPERTY_AMENDMENTS.putValue(owner.toUpperCase(), new SystemDeclarationAdjustment(propertyName, owner, dataType, modifiers));
  }

  /**
   * Converts the ApexDataType to its full preferred form and delegates with the same modifiers.
   */
  private static void addPropertyAmendment(String owner, String propertyName, ApexDataType type, ApexSymbolModifier ... modifiers) {
    addPropertyAmendment(owner, propertyName, type.getFullPreferredForm(), modifiers);
  }

  /**
   * Returns every amendment registered under the uppercased owner. Only the SObjectType owner has
   * any amendment registered in the static block.
   */
  public static Collection<SystemDeclarationAdjustment> getPropertyAmendments(String owner) {
    return PROPERTY_AMENDMENTS.get(owner.toUpperCase());
  }
  
  /**
   * Every getter below sets used before returning its value, so any read of an entry counts as
   * consumption.
   */
  public String getFullName() {
    used = true;
    return fullName;
  }

  /**
   * Marks the entry as used, then returns the parent, which is null for plain type entries.
   */
  public String getParentFullName() {
    used = true;
    return parentFullName;
  }

  /**
   * Marks the entry as used, then returns the declaration kind, which is null for method,
   * parameter and property entries.
   */
  public DeclarationType getDeclarationType() {
    used = true;
    return declarationType;
  }

  /**
   * Marks the entry as used, then returns the data type, which is null for type entries.
   */
  public String getDataType() {
    used = true;
    return dataType;
  }
  
  /**
   * Marks the entry as used. If the stored array is null, it returns a new zero-length array;
   * otherwise it returns the stored array itself, the same instance on every call.
   */
  public ApexSymbolModifier[] getModifiers() {
    used = true;
    if(modifiers != null) {
      return modifiers;
    } 
    return new ApexSymbolModifier[0];
  }
  
  /**
   * Reads the flag without setting it, so checking usage does not itself count as a use.
   */
  public boolean wasUsed() {
    return used;
  }
}
