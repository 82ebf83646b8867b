/*
 * Fetches one Apex execution overlay result (a checkpoint record) from the Tooling REST endpoint
 * and turns it into a tree of ApexVariable objects for a debugger view. loadOverlayResult logs in
 * when needed, sends a GET for the record by ID and maps the JSON with Gson. getHeapVariables then
 * takes that result and joins heap-dump instances with either SOQL query results or Apex script
 * results. Heap values arrive as loosely typed maps and lists, so they are converted recursively
 * into a display string plus child variables. SOQL rows are matched to column metadata through
 * upper-cased names, recursing into sub-queries and related objects. All state is local to each
 * static call.
 */
package com.raldevo.intellij.debugger;

import com.google.gson.Gson;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.debugger.checkpoint.ApexExecutionOverlayActionType;
import com.raldevo.intellij.debugger.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.debugger.checkpoint.ApexResult;
import com.raldevo.intellij.debugger.checkpoint.AttributeDefinition;
import com.raldevo.intellij.debugger.checkpoint.ExecuteAnonymousResult;
import com.raldevo.intellij.debugger.checkpoint.HeapAddress;
import com.raldevo.intellij.debugger.checkpoint.HeapDump;
import com.raldevo.intellij.debugger.checkpoint.QueryResultColumnMetadata;
import com.raldevo.intellij.debugger.checkpoint.QueryResultMetadata;
import com.raldevo.intellij.debugger.checkpoint.SOQLResult;
import com.raldevo.intellij.debugger.checkpoint.TypeExtent;
import com.raldevo.intellij.debugger.execution.ApexVariable;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holder for static helpers only; the private constructor below stops anyone from creating an
 * instance.
 */
public final class ApexOfflineDebuggerBreakpointUtil {
    private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerBreakpointUtil.class);
    private ApexOfflineDebuggerBreakpointUtil() {
    }

    /**
     * Gets the overlay result with the given ID.
     * @param connectionConfig The connection configuration
     * @param overlayResultId The ID of the overlay result to retrieve
     * @return The retrieved result, or null
     */
    @Nullable
    public static ApexExecutionOverlayResult loadOverlayResult(
            @NotNull RaldeVoConnectionConfig connectionConfig,
            @NotNull String overlayResultId) throws Exception {

        // The connection config supplies the API client that is used for the login, the server URL
        // and the request below.
        ForceComApiClient client = connectionConfig.getClient();

        // The client is asked to log in before its tooling server URL is read and the request is
        // sent.
        client.loginIfNecessary();

        // Get the checkpoint from the server
        URL overlayResultUrl = new URL(new URL(client.getToolingServerUrl()),
                "/services/data/v43.0/tooling/sobjects/ApexExecutionOverlayResult/"+overlayResultId);
        // The spec above starts with "/", so java.net.URL resolution keeps only the protocol, host
        // and port of the tooling server URL and drops any path it had; the ID is appended as
        // given, without encoding.
        HttpGet overlayResultRequest = new HttpGet(overlayResultUrl.toURI());
        // The response body comes back as text and is the only input to the parsing below;
        // failures while building the URL or sending the request propagate, since the method
        // declares Exception.
        String overlayResultJson = client.runWithClientSimple(overlayResultRequest);

        // A null or empty body is logged and turned into a null return rather than an exception,
        // so callers must handle null.
        if (StringUtil.isEmpty(overlayResultJson)) {
            LOG.warn("Empty data returned for overlay result ID " + overlayResultId);
            return null;
        }

        // Gson maps JSON properties onto the result's fields by name; properties with no matching
        // field are ignored, and fields absent from the JSON keep their default values.
        ApexExecutionOverlayResult overlayResult = new Gson().fromJson(overlayResultJson,
                ApexExecutionOverlayResult.class);

        return overlayResult;
    }

    @NotNull
    public static List<ApexVariable> getHeapVariables(@NotNull ApexExecutionOverlayResult overlayResult) {
        // Order of the result: heap-dump variables first, then the SOQL or the Apex script
        // variables.
        List<ApexVariable> heapVariables = new LinkedList<>();

        // Heap variables are built only when the result says the heap was dumped; otherwise the
        // heap dump is not looked at.
        if (overlayResult.isIsDumpingHeap()) {
            ContainerUtil.addAllNotNull(heapVariables, getHeapDumpVariables(overlayResult.getHeapDump()));
        }

        // The SOQL branch wins: if the action type is SOQL or a SOQL result exists, Apex script
        // results are never added, even when an Apex result is also present.
        if (ApexExecutionOverlayActionType.SOQL == overlayResult.getActionScriptType() ||
                overlayResult.getSOQLResult() != null) {
            // addAllNotNull skips null elements, so the list may hold fewer items than the helper
            // returned.
            ContainerUtil.addAllNotNull(heapVariables, getSoqlQueryResults(overlayResult));

        } else if (ApexExecutionOverlayActionType.Apex == overlayResult.getActionScriptType() ||
                overlayResult.getApexResult() != null) {
            ContainerUtil.addAllNotNull(heapVariables, getApexScriptResults(overlayResult));
        }

        return heapVariables;
    }

    @NotNull
    private static Collection<ApexVariable> getHeapDumpVariables(@Nullable HeapDump heapDump) {
        // Keyed by heap address, so each instance shows up at most once, under the first name seen
        // for it; being a HashMap, the order of the returned values is not defined.
        Map<String, ApexVariable> heapVariablesByAddress = new HashMap<>();

        // Build heap variables for each type
        if (heapDump != null) {
            // Each extent groups all instances of one type together with that type's field
            // definitions and, for collections, its element type.
            List<TypeExtent> extents = heapDump.getExtents();
            for (TypeExtent extent : extents) {
                String typeName = extent.getTypeName();

                // Create a map of name to type for easier lookups
                Map<String, String> fieldTypesByName = new HashMap<>();
                List<AttributeDefinition> fieldDefinitions = extent.getDefinition();
                for (AttributeDefinition fieldDefinition : fieldDefinitions) {
                    String fieldType = fieldDefinition.getType();
                    String fieldName = fieldDefinition.getName();
                    if (StringUtil.isNotEmpty(fieldType) && StringUtil.isNotEmpty(fieldName)) {
                        fieldTypesByName.put(fieldName.toUpperCase(), fieldType);
                    }
                }

                // Element type used for collection entries
                String collectionType = extent.getCollectionType();

                // Build the actual ApexVariable for each instance for this type
                List<HeapAddress> instances = extent.getExtent();
                // Each instance carries an address, the symbol names that refer to it, and a raw
                // value that may be a map, a list or a plain value.
                for (HeapAddress instance : instances) {
                    String instanceAddress = instance.getAddress();
                    List<String> instanceNames = instance.getSymbols();
                    Object instanceValue = instance.getValue();

                    // Parse the value of this instance
                    Pair<String, List<ApexVariable>> heapVariableValueAndFields =
                            getHeapVariableValueAndFields(instanceValue, fieldTypesByName, collectionType);
                    // The value is parsed once per instance, and the same value string and field
                    // list objects are handed to every variable built for it.
                    String heapVariableValue = heapVariableValueAndFields.getFirst();
                    List<ApexVariable> heapVariableFields = heapVariableValueAndFields.getSecond();

                    // One variable is built per symbol name, but the containsKey check keeps only
                    // the first; with symbols ["a", "b"] at one address, only "a" is returned.
                    if (!ContainerUtil.isEmpty(instanceNames)) {
                        // Add a heap variable for each symbol name referring to this instance
                        for (String instanceName : instanceNames) {
                            // Create the heap variable
                            ApexVariable heapVariable = new ApexVariable(
                                    typeName, // type
                                    instanceName, // name
                                    false, // static
                                    heapVariableValue,
                                    instanceAddress,
                                    heapVariableFields);

                            // Instances with an empty address are never stored, so they do not
                            // appear in the result at all.
                            if (StringUtil.isNotEmpty(instanceAddress) &&
                                    !heapVariablesByAddress.containsKey(instanceAddress)) {
                                heapVariablesByAddress.put(instanceAddress, heapVariable);
                            }
                        }


                    } else {
                        // There were no names for this variable, so just use the address as the identity
                        // Create the heap variable
                        ApexVariable heapVariable = new ApexVariable(
                                typeName, // type
                                instanceAddress, // name
                                false, // static
                                heapVariableValue,
                                instanceAddress,
                                heapVariableFields);

                        // With no symbols, the address doubles as the display name; the same
                        // empty-address and first-wins rules apply.
                        if (StringUtil.isNotEmpty(instanceAddress) &&
                                !heapVariablesByAddress.containsKey(instanceAddress)) {
                            heapVariablesByAddress.put(instanceAddress, heapVariable);
                        }
                    }
                }
            }
        }

        // Returns the map's values view rather than a copy.
        return heapVariablesByAddress.values();
    }

    @NotNull
    private static Pair<String, List<ApexVariable>> getHeapVariableValueAndFields(
            @Nullable Object instanceValue, @NotNull Map<String, String> fieldTypesByName,
            @Nullable String collectionType) {
        // These defaults are what comes back for anything that is not a Map, including null,
        // strings and numbers: an empty value and no fields.
        String heapVariableValue = "";
        List<ApexVariable> heapVariableFields = new LinkedList<>();

        if (instanceValue instanceof Map) {
            // There are fields
            Map instanceValueMap = (Map)instanceValue;

            // A "value" key marks either a leaf or a collection; only when it is absent is the
            // "entry" key tried.
            Object realInstanceValue = instanceValueMap.get("value");

            if (realInstanceValue != null) {
                // There is a value. This is either a value or a collection
                if (realInstanceValue instanceof List) {
                    // This is a collection. The value is irrelevant, and the fields are the collection items
                    List instanceEntries = (List)realInstanceValue;
                    // Collection entries are named by position, "[0]", "[1]" and so on, and each
                    // entry is parsed recursively with the same field types and element type, so
                    // nested collections reuse the outer element type.
                    int entryIndex = 0;
                    for (Object instanceEntry : instanceEntries) {
                        String entryName = "[" + entryIndex++ + "]";

                        Pair<String, List<ApexVariable>> entryValueAndFields =
                                getHeapVariableValueAndFields(instanceEntry, fieldTypesByName, collectionType);
                        String entryValue = entryValueAndFields.getFirst();
                        List<ApexVariable> entryFields = entryValueAndFields.getSecond();
                        // Every entry gets the extent's collection type as its type, or
                        // "UNKNOWN_TYPE" when the extent gives none.
                        String entryType = StringUtil.isNotEmpty(collectionType) ?
                                collectionType :
                                "UNKNOWN_TYPE";

                        // Entries have no heap address of their own, so null is passed for it.
                        ApexVariable entryVariable = new ApexVariable(
                                entryType, // type
                                entryName, // name
                                false, // static
                                entryValue,
                                null,
                                entryFields);
                        // Entries are appended in list order, matching their index names.
                        heapVariableFields.add(entryVariable);
                    }
                } else {
                    // This is one of the leaves. The fields are irrelevant
                    heapVariableValue = realInstanceValue.toString();
                }
            } else {
                // Without "value", the fields are expected as a list under "entry", each item a
                // map with "keyDisplayValue" for the name and "value" holding a nested map.
                realInstanceValue = instanceValueMap.get("entry");

                if (realInstanceValue instanceof List) {
                    // "entry" holds the fields of the instance
                    List instanceFields = (List)realInstanceValue;

                    for (Object instanceField : instanceFields) {
                        if (instanceField instanceof Map) {
                            Map instanceFieldMap = (Map)instanceField;

                            // Only items with a "keyDisplayValue" key become field variables here.
                            if (instanceFieldMap.containsKey("keyDisplayValue")) {
                                Object key = instanceFieldMap.get("keyDisplayValue");
                                Object value = instanceFieldMap.get("value");

                                // Items whose key is not a String or whose value is not a Map are
                                // dropped without a variable.
                                if (key instanceof String && value instanceof Map) {
                                    String fieldName = (String)key;

                                    Map fieldValues = (Map)value;
                                    Object fieldValueObject = fieldValues.get("value");
                                    // The shown value is the nested map's "value" converted with
                                    // toString, or "" when it is missing.
                                    String fieldValue = fieldValueObject != null
                                            ? fieldValueObject.toString()
                                            : "";
                                    // Upper-casing matches the keys built in getHeapDumpVariables;
                                    // a name with no definition gets the type "UNKNOWN_TYPE".
                                    String fieldType = fieldTypesByName.get(fieldName.toUpperCase());
                                    if (StringUtil.isEmpty(fieldType)) {
                                        fieldType = "UNKNOWN_TYPE";
                                    }

                                    // Fields are just ApexVariables with values
                                    ApexVariable heapVariableField = new ApexVariable(
                                            fieldType,
                                            fieldName,
                                            false,
                                            fieldValue,
                                            null);

                                    // Fields are leaves: they get no address and no children.
                                    heapVariableFields.add(heapVariableField);

                                }
                            } else {
                                // This is some kind of object. Just use the existing instanceValueMap
                                Pair<String, List<ApexVariable>> entryValueAndFields =
                                        getHeapVariableValueAndFields(instanceValueMap, fieldTypesByName, collectionType);
                                heapVariableValue = entryValueAndFields.getFirst();
                                ContainerUtil.addAllNotNull(heapVariableFields, entryValueAndFields.getSecond());
                            }

                        }
                    }
                }
            }
        }

        // First is the display value, second the child variables; both are always non-null.
        return Pair.create(heapVariableValue, heapVariableFields);
    }

    @NotNull
    private static List<ApexVariable> getSoqlQueryResults(
            @Nullable ApexExecutionOverlayResult overlayResult) {
        // The list holds at most one element, the parent query variable, with all details as its
        // children.
        List<ApexVariable> soqlQueryResults = new LinkedList<>();

        // Create the parent query variable
        if (overlayResult != null) {
            String soqlQuery = overlayResult.getActionScript();
            // An empty action script yields an empty list, even if a SOQL result is present.
            if (StringUtil.isNotEmpty(soqlQuery)) {
                // The parent's type is the simple class name, "SOQLResult".
                String queryVariableType = SOQLResult.class.getSimpleName();
                String className = overlayResult.getClassName();
                Integer lineNumber = overlayResult.getLine();
                String queryVariableName = "SOQL Query Results for " + className + ":" + lineNumber;
                String queryVariableAddress = overlayResult.getId();
                ApexVariable queryVariable = new ApexVariable(queryVariableType, queryVariableName, false,
                        "", queryVariableAddress);
                soqlQueryResults.add(queryVariable);

                // Create the child query variables
                List<ApexVariable> queryDetailVariables = new LinkedList<>();

                // Add the query itself
                ApexVariable querySoqlVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "query",
                        false, soqlQuery, null);
                queryDetailVariables.add(querySoqlVariable);

                // Add the query error message (if any)
                SOQLResult soqlResult = overlayResult.getSOQLResult();
                // A missing SOQL result or an empty error adds no "queryError" child.
                String queryError = soqlResult != null ? soqlResult.getQueryError() : null;
                if (StringUtil.isNotEmpty(queryError)) {
                    ApexVariable queryErrorVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "queryError", false, queryError, null);
                    queryDetailVariables.add(queryErrorVariable);
                }

                // Create the query result records and metadata
                QueryResultMetadata queryMetadata = soqlResult != null ? soqlResult.getQueryMetadata() : null;
                if (queryMetadata != null) {
                    String entityName = queryMetadata.getEntityName();
                    // The type is the list type's preferred form with the entity name in angle
                    // brackets, for example followed by "<Account>".
                    String resultsType = ApexDataType.LIST.getFullPreferredForm() + "<" + entityName + ">";
                    ApexVariable queryResultsVariable = new ApexVariable(resultsType, "queryResults", false,
                            "", null);
                    queryDetailVariables.add(queryResultsVariable);

                    // Create a map of name to metadata for easier lookups for all possible fields
                    Map<String, QueryResultColumnMetadata> columnMetadataByName = new HashMap<>();
                    // Column names are upper-cased so row keys match regardless of case; two
                    // columns differing only in case keep the later one.
                    for (QueryResultColumnMetadata columnMetadata : queryMetadata.getColumnMetadata()) {
                        String columnName = columnMetadata.getColumnName();
                        columnMetadataByName.put(columnName.toUpperCase(), columnMetadata);
                    }

                    // Add the results
                    List<ApexVariable> queryResultVariables = new LinkedList<>();
                    // soqlResult is non-null here, because queryMetadata can only be non-null when
                    // it came from soqlResult.
                    ContainerUtil.addAllNotNull(queryResultVariables,
                            getSoqlQueryResults(entityName, columnMetadataByName, soqlResult.getQueryResult()));
                    // The row variables become the children of "queryResults".
                    queryResultsVariable.setFields(queryResultVariables);
                }

                // The children are attached only after every detail variable has been added.
                queryVariable.setFields(queryDetailVariables);
            }
        }

        return soqlQueryResults;
    }

    @NotNull
    private static List<ApexVariable> getSoqlQueryResults(@NotNull String entityName,
            @NotNull Map<String, QueryResultColumnMetadata> columnMetadataByName, @Nullable Object queryResults) {
        // Rows are named "[0]", "[1]" and so on; a value that is not a List yields no rows.
        List<ApexVariable> queryResultVariables = new LinkedList<>();

        // Create the record variables
        if (queryResults instanceof List) {
            List queryResultList = (List)queryResults;
            int rowIndex = 0;
            for (Object queryResult : queryResultList) {
                String queryResultName = "[" + rowIndex++ + "]";
                // Each row is typed by the entity name and has an empty value and no address; its
                // fields become its children.
                ApexVariable queryResultVariable = new ApexVariable(entityName, queryResultName, false, "", null);
                queryResultVariables.add(queryResultVariable);

                // Create the child variables (fields)
                List<ApexVariable> fieldVariables = new LinkedList<>();
                // Rows that are not maps keep an empty field list.
                if (queryResult instanceof Map) {
                    Map queryResultMap = (Map)queryResult;

                    // A null relationship name means top-level field names carry no dotted prefix.
                    ContainerUtil.addAllNotNull(fieldVariables,
                            getSoqlFieldVariables(null, queryResultMap, columnMetadataByName));
                }

                queryResultVariable.setFields(fieldVariables);
            }
        }

        return queryResultVariables;
    }

    /**
     * Turns one record map into field variables; keys with no matching column metadata are
     * skipped, and related objects recurse here with a dotted prefix so their fields land beside
     * the record's own fields.
     */
    private static List<ApexVariable> getSoqlFieldVariables(@Nullable String relationshipFieldName,
            @NotNull Map queryResultMap, @NotNull Map<String, QueryResultColumnMetadata> columnMetadataByName) {
        List<ApexVariable> fieldVariables = new LinkedList<>();
        if (queryResultMap != null) {
            Set<Map.Entry> entries = queryResultMap.entrySet();
            for (Map.Entry entry : entries) {
                Object key = entry.getKey();
                String columnName = key != null ? key.toString() : null;

                if (columnName != null) {
                    // The lookup is case-insensitive because the metadata keys were upper-cased
                    // when the map was built.
                    QueryResultColumnMetadata columnMetadata = columnMetadataByName.get(columnName.toUpperCase());
                    if (columnMetadata != null) {
                        String fieldName = "";
                        if (StringUtil.isNotEmpty(relationshipFieldName)) {
                            fieldName += relationshipFieldName + ".";
                        }
                        String columnRealName = columnMetadata.getColumnName();
                        String columnDisplayName = columnMetadata.getDisplayName();
                        // When the real and display names match ignoring case, only the display
                        // name is used; otherwise both are shown, so real "Id" with display
                        // "Record ID" gives "Id = Record ID".
                        String simpleFieldName = StringUtil.equalsIgnoreCase(columnRealName, columnDisplayName) ?
                                columnDisplayName :
                                columnRealName + " = " + columnDisplayName;
                        // If the metadata gives neither name, the record's own key is used as the
                        // name.
                        if (StringUtil.isEmpty(simpleFieldName)) {
                            simpleFieldName = columnName;
                        }
                        // With the prefix, a column "Name" under relationship "Owner" becomes
                        // "Owner.Name".
                        fieldName += simpleFieldName;

                        // The type shown comes from the column metadata, with "UNKNOWN_TYPE" when
                        // it has none.
                        String fieldType = columnMetadata.getApexType();
                        if (StringUtil.isEmpty(fieldType)) {
                            fieldType = "UNKNOWN_TYPE";
                        }

                        Object value = entry.getValue();
                        // A map value is told apart by its "entityTypeName" key: with it, the
                        // value is read as a sub-query result holding "records"; without it, as a
                        // related object.
                        if (value instanceof Map) {
                            // This is either a sub-query or a related object
                            Map joinQueryResults = (Map)value;

                            Object joinEntityNameValue = joinQueryResults.get("entityTypeName");
                            if (joinEntityNameValue != null) {
                                String joinEntityName = joinEntityNameValue != null ?
                                        joinEntityNameValue.toString() :
                                        "UNKNOWN_TYPE";
                                // The sub-query node's type is the list type's preferred form with
                                // the joined entity name in angle brackets.
                                String joinResultsType = ApexDataType.LIST.getFullPreferredForm() + "<" + joinEntityName + ">";
                                ApexVariable joinQueryResultsVariable = new ApexVariable(
                                        joinResultsType, fieldName,false,
                                        "", null);
                                fieldVariables.add(joinQueryResultsVariable);

                                // If "records" is not a List, the sub-query variable keeps no
                                // children.
                                Object joinQueryResultRecords = joinQueryResults.get("records");
                                if (joinQueryResultRecords instanceof List) {
                                    // Create a map of name to metadata for easier lookups for all possible fields
                                    Map<String, QueryResultColumnMetadata> joinColumnMetadataByName = new HashMap<>();
                                    // Nested rows are matched against this column's join columns,
                                    // not the outer columns, again keyed by upper-cased name.
                                    for (QueryResultColumnMetadata joinColumnMetadata : columnMetadata.getJoinColumns()) {
                                        String joinColumnName = joinColumnMetadata.getColumnName();
                                        joinColumnMetadataByName.put(joinColumnName.toUpperCase(), joinColumnMetadata);
                                    }

                                    List<ApexVariable> joinQueryResultVariables = new LinkedList<>();
                                    // The nested rows are built by the same row builder as the
                                    // top-level results, so sub-queries may nest to any depth.
                                    ContainerUtil.addAllNotNull(joinQueryResultVariables,
                                            getSoqlQueryResults(
                                                    joinEntityName, joinColumnMetadataByName, joinQueryResultRecords));
                                    joinQueryResultsVariable.setFields(joinQueryResultVariables);
                                }
                            } else {
                                // Create a map of name to metadata for easier lookups for all possible fields
                                Map<String, QueryResultColumnMetadata> joinColumnMetadataByName = new HashMap<>();
                                // A related object does not get its own node; its fields are added
                                // as siblings at this level, each named with the dotted path built
                                // so far.
                                for (QueryResultColumnMetadata joinColumnMetadata : columnMetadata.getJoinColumns()) {
                                    String joinColumnName = joinColumnMetadata.getColumnName();
                                    joinColumnMetadataByName.put(joinColumnName.toUpperCase(), joinColumnMetadata);
                                }

                                // Treat this as a sub-object
                                ContainerUtil.addAllNotNull(fieldVariables,
                                        getSoqlFieldVariables(fieldName, joinQueryResults, joinColumnMetadataByName));
                            }

                        } else {
                            // This is a normal value (the simple case)
                            String fieldValue = value != null ? value.toString() : null;
                            // A null value stays null here, unlike heap fields, which fall back to
                            // "".
                            ApexVariable fieldVariable = new ApexVariable(fieldType, fieldName, false, fieldValue, null);
                            fieldVariables.add(fieldVariable);
                        }
                    }
                }
            }
        }

        return fieldVariables;
    }

    @NotNull
    private static List<ApexVariable> getApexScriptResults(@Nullable ApexExecutionOverlayResult overlayResult) {
        // The list holds at most one element, the parent script variable, with all details as its
        // children.
        List<ApexVariable> apexScriptResults = new LinkedList<>();

        // Create the parent script variable, if applicable
        if (overlayResult != null) {
            String apexScript = overlayResult.getActionScript();
            // An empty action script yields an empty list, even if an Apex result is present.
            if (StringUtil.isNotEmpty(apexScript)) {
                // The parent's type is the simple class name, "ApexResult".
                String scriptVariableType = ApexResult.class.getSimpleName();
                String className = overlayResult.getClassName();
                Integer lineNumber = overlayResult.getLine();
                // Named like the SOQL parent, for example "Apex Script Results for
                // AccountService:42", and addressed by the overlay result ID.
                String scriptVariableName = "Apex Script Results for " + className + ":" + lineNumber;
                String scriptVariableAddress = overlayResult.getId();
                ApexVariable scriptVariable = new ApexVariable(scriptVariableType, scriptVariableName, false,
                        "", scriptVariableAddress);
                apexScriptResults.add(scriptVariable);

                // Create the child script variables
                List<ApexVariable> scriptDetailVariables = new LinkedList<>();

                // Add the script itself
                ApexVariable apexScriptVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "apex",
                        false, apexScript, null);
                scriptDetailVariables.add(apexScriptVariable);

                // Add the error message (if there is one)
                ApexResult apexResult = overlayResult.getApexResult();
                // A missing Apex result or an empty error adds no "apexError" child.
                String apexError = apexResult != null ? apexResult.getApexError() : null;
                if (StringUtil.isNotEmpty(apexError)) {
                    ApexVariable apexErrorVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "apexError", false, apexError, null);
                    scriptDetailVariables.add(apexErrorVariable);
                }

                // Add the execution result
                ExecuteAnonymousResult executionResult = apexResult != null ? apexResult.getApexExecutionResult() : null;
                // When an execution result exists, success, compiled, line and column are always
                // added, while compileProblem, exceptionMessage and exceptionStackTrace appear
                // only when non-empty.
                if (executionResult != null) {
                    boolean success = executionResult.isSuccess();
                    // Booleans are shown as text under the string type, for example "true".
                    ApexVariable successVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "success",
                            false, String.valueOf(success), null);
                    scriptDetailVariables.add(successVariable);

                    boolean compiled = executionResult.isCompiled();
                    ApexVariable compiledVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "compiled",
                            false, String.valueOf(compiled), null);
                    scriptDetailVariables.add(compiledVariable);

                    String compileProblem = executionResult.getCompileProblem();
                    if (StringUtil.isNotEmpty(compileProblem)) {
                        ApexVariable compileProblemVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                                "compileProblem", false, compileProblem, null);
                        scriptDetailVariables.add(compileProblemVariable);
                    }

                    String exceptionMessage = executionResult.getExceptionMessage();
                    if (StringUtil.isNotEmpty(exceptionMessage)) {
                        ApexVariable stackTraceVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                                "exceptionMessage", false, exceptionMessage, null);
                        scriptDetailVariables.add(stackTraceVariable);
                    }

                    String exceptionStackTrace = executionResult.getExceptionStackTrace();
                    if (StringUtil.isNotEmpty(exceptionStackTrace)) {
                        ApexVariable stackTraceVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                                "exceptionStackTrace", false, exceptionStackTrace, null);
                        scriptDetailVariables.add(stackTraceVariable);
                    }

                    // Line and column come from the execution result, not from the overlay's own
                    // line used in the parent's name.
                    int line = executionResult.getLine();
                    ApexVariable lineVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "line", false, String.valueOf(line), null);
                    scriptDetailVariables.add(lineVariable);

                    int column = executionResult.getColumn();
                    ApexVariable columnVariable = new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "column", false, String.valueOf(column), null);
                    scriptDetailVariables.add(columnVariable);
                }

                // The children are attached only after every detail variable has been added.
                scriptVariable.setFields(scriptDetailVariables);
            }
        }

        return apexScriptResults;
    }
}
