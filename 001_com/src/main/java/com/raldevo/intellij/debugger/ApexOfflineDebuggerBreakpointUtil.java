/*
 * Fetches a checkpoint overlay result over HTTP and turns its heap dump and its SOQL or Apex
 * action-script output into trees of ApexVariable for a debugger view. loadOverlayResult sends a
 * GET for the record by ID to the connection's tooling server and parses the JSON body with Gson.
 * getHeapVariables takes that parsed result and joins the heap variables with the script results.
 * Heap extents are walked per type, and each address's raw JSON value is split recursively into a
 * display string and child fields. SOQL records are matched to column metadata by upper-cased
 * names, recursing into related lists and nested parent objects. The methods share no state; each
 * call builds fresh lists.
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
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers; the private constructor below keeps it from being instantiated.
 */
public final class ApexOfflineDebuggerBreakpointUtil {
    private final static Logger LOG = Logger.getInstance(ApexOfflineDebuggerBreakpointUtil.class);

    private ApexOfflineDebuggerBreakpointUtil() {
    }

    /**
     * Returns null only when the response body is empty. Any failure, including the checked
     * exceptions from URL and URI building, is rethrown unchanged through sneakyThrow rather than
     * wrapped.
     */
    @Nullable
    public static ApexExecutionOverlayResult loadOverlayResult(@NotNull RaldeVoConnection connection,
                                                               @NotNull String overlayResultId) {
        try {
            ForceComApiClient client = connection.getClient();
            // Runs before the server URL is read and the request is sent, so the GET goes out
            // after any needed login.
            client.loginIfNecessary();
            URL queryUrl = new URL(new URL(client.getToolingServerUrl()),
                    "/services/data/v38.0/tooling/sobjects/ApexExecutionOverlayResult/" + overlayResultId);
            String response = client.runWithClientSimple(new HttpGet(queryUrl.toURI()));
            if (StringUtil.isEmpty(response)) {
                LOG.warn("Empty data returned for overlay result ID " + overlayResultId);
                return null;
            } else {
                // Gson maps the JSON fields straight onto ApexExecutionOverlayResult; a body that
                // does not parse makes fromJson throw, and that exception reaches the catch below.
                Gson gson = new Gson();
                return gson.fromJson(response, ApexExecutionOverlayResult.class);
            }
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword is only there to satisfy the compiler's
            // return-path check.
            throw sneakyThrow(e);
        }
    }

    /**
     * Heap variables are added first, and only when the result is flagged as dumping the heap.
     * After them, at most one script block is added. SOQL is tested first, so a result holding a
     * SOQL result object takes the SOQL branch even if its action type is Apex. The list is empty
     * when neither part applies.
     */
    @NotNull
    public static List<ApexVariable> getHeapVariables(@NotNull ApexExecutionOverlayResult result) {
        final List<ApexVariable> variables = new LinkedList<>();

        if (result.isIsDumpingHeap()) {
            ContainerUtil.addAllNotNull(variables, getHeapDumpVariables(result.getHeapDump()));
        }

        if (ApexExecutionOverlayActionType.SOQL == result.getActionScriptType() ||
                null != result.getSOQLResult()) {
            ContainerUtil.addAllNotNull(variables, getSoqlQueryResults(result));
        } else if (ApexExecutionOverlayActionType.Apex == result.getActionScriptType() ||
                null != result.getApexResult()) {
            ContainerUtil.addAllNotNull(variables, getApexScriptResults(result));
        }

        return variables;
    }

    /**
     * Keeps one variable per distinct non-empty address. Variables for empty addresses are built
     * but dropped. When an address has several symbols, only the first symbol's variable is kept,
     * because every later symbol finds the address already mapped. The returned values come out in
     * HashMap order, not in dump order.
     */
    @NotNull
    private static Collection<ApexVariable> getHeapDumpVariables(@Nullable HeapDump heapDump) {
        final Map<String, ApexVariable> addressToVariableMap = new HashMap<>();

        if (heapDump != null) {
            List<TypeExtent> extents = heapDump.getExtents();
            for (TypeExtent typeExtent : extents) {
                String typeName = typeExtent.getTypeName();

                // Field names are stored upper-cased so that entry keys are later matched
                // case-insensitively. Definitions that lack a type or a name are skipped, and a
                // later duplicate name overwrites an earlier one.
                Map<String, String> fieldTypes = new HashMap<>();
                List<AttributeDefinition> definitions = typeExtent.getDefinition();
                for (AttributeDefinition definition : definitions) {
                    String type = definition.getType();
                    String name = definition.getName();
                    if (StringUtil.isNotEmpty(type) && StringUtil.isNotEmpty(name)) {
                        fieldTypes.put(name.toUpperCase(), type);
                    }
                }

                String collectionType = typeExtent.getCollectionType();
                List<HeapAddress> addresses = typeExtent.getExtent();
                for (HeapAddress address : addresses) {
                    String addressString = address.getAddress();
                    List<String> symbols = address.getSymbols();
                    // The value and child fields are computed once per address, and every symbol's
                    // variable built from it shares the same field list.
                    Pair<String, List<ApexVariable>> valueAndFields = getHeapVariableValueAndFields(address.getValue(),
                            fieldTypes, collectionType);
                    String value = valueAndFields.getFirst();
                    List<ApexVariable> fields = valueAndFields.getSecond();
                    // When an address has no symbols, the address string is used as the variable's
                    // name.
                    if (!ContainerUtil.isEmpty(symbols)) {
                        for (String symbol : symbols) {
                            final ApexVariable variable = new ApexVariable(typeName, symbol, false, value,
                                    addressString, fields);
                            if (StringUtil.isNotEmpty(addressString) &&
                                    !addressToVariableMap.containsKey(addressString)) {
                                addressToVariableMap.put(addressString, variable);
                            }
                        }
                    } else {
                        final ApexVariable variable = new ApexVariable(typeName, addressString,
                                false, value, addressString, fields);
                        if (StringUtil.isNotEmpty(addressString) && !addressToVariableMap.containsKey(addressString)) {
                            addressToVariableMap.put(addressString, variable);
                        }
                    }
                }
            }
        }

        return addressToVariableMap.values();
    }

    /**
     * Only Map values are interpreted; any other raw value yields an empty string and no fields. A
     * "value" key takes precedence over "entry". A list under "value" becomes indexed children,
     * and anything else under it becomes the display string. Example:
     * {"value":[{"value":"a"},{"value":"b"}]} gives value "" and children "[0]"="a" and "[1]"="b",
     * each typed with collectionType.
     */
    @NotNull
    private static Pair<String, List<ApexVariable>> getHeapVariableValueAndFields(@Nullable Object rawValue,
                                                                                 @NotNull Map<String, String> fieldTypes,
                                                                                 @Nullable String collectionType) {
        String value = "";
        List<ApexVariable> fields = new LinkedList<>();

        if (rawValue instanceof Map) {
            Map<String, Object> fieldMap = (Map<String, Object>) rawValue;
            Object valueObj = fieldMap.get("value");
            if (valueObj != null) {
                if (valueObj instanceof List) {
                    LinkedList<ApexVariable> listFieldVariables = new LinkedList<>();
                    List<Object> listValues = (List<Object>) valueObj;
                    int index = 0;
                    for (Object rawListValue : listValues) {
                        // Post-increment, so the first element is named "[0]".
                        String listIndex = "[" + index++ + "]";
                        Pair<String, List<ApexVariable>> listValueAndFields = getHeapVariableValueAndFields(
                                rawListValue, fieldTypes, collectionType);

                        String listValue = listValueAndFields.getFirst();
                        List<ApexVariable> listFields = listValueAndFields.getSecond();

                        // Elements take the extent's collection type, falling back to UNKNOWN_TYPE
                        // when it is missing or empty.
                        String listType = collectionType;
                        if (StringUtil.isEmpty(listType)) {
                            listType = "UNKNOWN_TYPE";
                        }

                        listFieldVariables.add(new ApexVariable(listType, listIndex, false, listValue, null, listFields));
                    }
                    fields.addAll(listFieldVariables);
                } else {
                    value = valueObj.toString();
                }
            } else {
                // Entries with a keyDisplayValue become named fields typed through fieldTypes.
                // Entries without it are recursed into as whole maps.
                Object entryObj = fieldMap.get("entry");
                if (entryObj != null) {
                    if (entryObj instanceof List) {
                        List<Object> entries = (List<Object>) entryObj;
                        for (Object entry : entries) {
                            if (entry instanceof Map) {
                                Map<String, Object> entryMap = (Map<String, Object>) entry;
                                if (entryMap.containsKey("keyDisplayValue")) {
                                    Object keyObj = entryMap.get("keyDisplayValue");
                                    Object keyValueObj = entryMap.get("value");
                                    // Entries whose key is not a string or whose value is not a
                                    // map are dropped without any message.
                                    if (keyObj instanceof String && keyValueObj instanceof Map) {
                                        String keyValue = (String) keyObj;
                                        Map<String, Object> keyValueMap = (Map<String, Object>) keyValueObj;
                                        String fieldValue = "";
                                        Object fieldValueObj = keyValueMap.get("value");
                                        if (fieldValueObj != null) {
                                            fieldValue = fieldValueObj.toString();
                                        }
                                        // The upper-cased lookup matches the upper-cased keys
                                        // stored from the type's attribute definitions; an
                                        // unmatched name falls back to UNKNOWN_TYPE.
                                        String fieldType = fieldTypes.get(keyValue.toUpperCase());
                                        if (StringUtil.isEmpty(fieldType)) {
                                            fieldType = "UNKNOWN_TYPE";
                                        }
                                        fields.add(new ApexVariable(fieldType, keyValue, false, fieldValue, null));
                                    }
                                } else {
                                    Pair<String, List<ApexVariable>> nestedFieldValueAndFields = getHeapVariableValueAndFields(
                                            entryMap, fieldTypes, collectionType);
                                    // Each nested entry overwrites the value, so when several such
                                    // entries exist only the last one's display string survives,
                                    // while all of their fields accumulate.
                                    value = nestedFieldValueAndFields.getFirst();
                                    ContainerUtil.addAllNotNull(fields, nestedFieldValueAndFields.getSecond());
                                }
                            }
                        }
                    }
                }
            }
        }

        return Pair.create(value, fields);
    }

    /**
     * Builds one root variable named after the result's class and line, passing the result ID
     * where heap variables pass their address. Its children are the query text, an optional
     * queryError and, when metadata exists, a queryResults list holding the records. Returns an
     * empty list when the result is null or has no action script.
     */
    @NotNull
    private static List<ApexVariable> getSoqlQueryResults(@Nullable ApexExecutionOverlayResult result) {
        List<ApexVariable> variables = new LinkedList<>();
        if (result != null) {
            String soql = result.getActionScript();
            if (StringUtil.isNotEmpty(soql)) {
                final String type = SOQLResult.class.getSimpleName();
                final String name = "SOQL Query Results for " + result.getClassName() + ":" + result.getLine();
                final String id = result.getId();
                final ApexVariable variable = new ApexVariable(type, name, false, "", id);
                variables.add(variable);

                final List<ApexVariable> queryResultScriptVariables = new LinkedList<>();

                queryResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                        "query", false, soql, null));

                SOQLResult soqlResult = result.getSOQLResult();
                String queryError = soqlResult.getQueryError();
                if (StringUtil.isNotEmpty(queryError)) {
                    queryResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "queryError", false, queryError, null));
                }

                QueryResultMetadata queryMetadata = soqlResult.getQueryMetadata();
                if (queryMetadata != null) {
                    final String entityName = queryMetadata.getEntityName();
                    // The type string is LIST's preferred form followed by "<entityName>", so it
                    // names the queried entity.
                    final String queryResultsType = ApexDataType.LIST.getFullPreferredForm() + "<" + entityName + ">";
                    final ApexVariable queryResultsVariable = new ApexVariable(queryResultsType, "queryResults", false, "", null);
                    queryResultScriptVariables.add(queryResultsVariable);

                    // Columns are keyed upper-cased so that record keys match case-insensitively;
                    // record keys with no matching column are skipped further down.
                    Map<String, QueryResultColumnMetadata> queryResultColumns = new HashMap<>();
                    List<QueryResultColumnMetadata> queryColumnMetadatas = queryMetadata.getColumnMetadata();
                    for (QueryResultColumnMetadata queryColumnMetadata : queryColumnMetadatas) {
                        queryResultColumns.put(queryColumnMetadata.getColumnName().toUpperCase(), queryColumnMetadata);
                    }
                    LinkedList<ApexVariable> recordVariables = new LinkedList<>();
                    ContainerUtil.addAllNotNull(recordVariables, getSoqlQueryResults(
                            entityName, queryResultColumns, soqlResult.getQueryResult()));
                    // The record variables are attached to queryResults only after the whole
                    // record subtree has been built.
                    queryResultsVariable.setFields(recordVariables);
                }

                // The root variable is already in the returned list, so setting its fields here
                // also updates the entry returned.
                variable.setFields(queryResultScriptVariables);
            }
        }
        return variables;
    }

    /**
     * Each record becomes a variable named "[0]", "[1]" and so on, typed by the entity name. A
     * record that is not a map gets an empty field list, and input that is not a list gives an
     * empty result. The same method also handles the records of related lists.
     */
    @NotNull
    private static List<ApexVariable> getSoqlQueryResults(@NotNull String entityName,
                                                         @NotNull Map<String, QueryResultColumnMetadata> queryColumnMetadataMap,
                                                         @Nullable Object rawQueryResults) {

        List<ApexVariable> variables = new LinkedList<>();

        if (rawQueryResults instanceof List) {

            List<Object> queryResultRecords = (List<Object>) rawQueryResults;
            int recordIndex = 0;
            for (Object queryResultRecord : queryResultRecords) {
                String indexName = "[" + recordIndex++ + "]";
                final ApexVariable variable = new ApexVariable(entityName, indexName, false, "", null);
                variables.add(variable);

                LinkedList<ApexVariable> fields = new LinkedList<>();
                if (queryResultRecord instanceof Map) {
                    ContainerUtil.addAllNotNull(fields, getSoqlFieldVariables(null,
                            (Map<String, Object>) queryResultRecord, queryColumnMetadataMap));
                }
                variable.setFields(fields);
            }
        }

        return variables;
    }

    /**
     * For each record key that has column metadata, builds one field. The label is the display
     * name when it equals the column name ignoring case, otherwise "column = display", and the raw
     * key is used when that label is empty. A parent name is prefixed with a dot. Example: parent
     * "Owner", column "Name" and display "Name" give "Owner.Name".
     */
    private static List<ApexVariable> getSoqlFieldVariables(@Nullable String parentName,
                                                            @NotNull Map<String, Object> queryResultRecord,
                                                            @NotNull Map<String, QueryResultColumnMetadata> queryColumnMetadataMap) {

        List<ApexVariable> fields = new LinkedList<>();

        if (queryResultRecord != null) {
            for (Map.Entry<String, Object> entry : queryResultRecord.entrySet()) {
                Object keyObj = entry.getKey();
                String key = keyObj != null ? keyObj.toString() : null;
                if (key != null) {
                    QueryResultColumnMetadata columnMetadata = queryColumnMetadataMap.get(key.toUpperCase());
                    if (columnMetadata != null) {
                        String fieldName = "";
                        if (StringUtil.isNotEmpty(parentName)) {
                            fieldName += parentName + ".";
                        }
                        String columnName = columnMetadata.getColumnName();
                        String displayName = columnMetadata.getDisplayName();
                        String label;
                        if (StringUtil.isEmpty(label = StringUtil.equalsIgnoreCase(columnName, displayName) ?
                                displayName : columnName + " = " + displayName)) {
                            label = key;
                        }
                        fieldName = fieldName + label;
                        String fieldType = columnMetadata.getApexType();
                        if (StringUtil.isEmpty(fieldType)) {
                            fieldType = "UNKNOWN_TYPE";
                        }

                        Object rawFieldValue = entry.getValue();
                        // Map values split into two cases: related lists, which carry
                        // entityTypeName, and nested parent objects, which do not.
                        if (rawFieldValue instanceof Map) {
                            Map<String, Object> fieldValueMap = (Map<String, Object>) rawFieldValue;
                            Object typeObj = fieldValueMap.get("entityTypeName");
                            // A related list becomes a variable typed as a list of the entity
                            // type. Its "records" are turned into indexed records using this
                            // column's join columns.
                            if (typeObj != null) {
                                String type = typeObj != null ? typeObj.toString() : "UNKNOWN_TYPE";
                                String listType = ApexDataType.LIST.getFullPreferredForm() + "<" + type + ">";
                                final ApexVariable variable = new ApexVariable(listType, fieldName, false, "", null);
                                fields.add(variable);

                                Object queryResultsObj = fieldValueMap.get("records");
                                if (queryResultsObj instanceof List) {
                                    Map<String, QueryResultColumnMetadata> joinQueryResultColumns = new HashMap<>();
                                    List<QueryResultColumnMetadata> joinQueryColumnMetadatas = columnMetadata.getJoinColumns();
                                    for (QueryResultColumnMetadata queryColumnMetadata : joinQueryColumnMetadatas) {
                                        joinQueryResultColumns.put(queryColumnMetadata.getColumnName().toUpperCase(), queryColumnMetadata);
                                    }
                                    LinkedList<ApexVariable> entityFields = new LinkedList<>();
                                    ContainerUtil.addAllNotNull(entityFields, getSoqlQueryResults(
                                        type, joinQueryResultColumns, queryResultsObj));
                                    variable.setFields(entityFields);
                                }
                            } else {
                                // A map without entityTypeName is flattened into the current
                                // level, with each nested field name prefixed by this field's
                                // name, for example "Owner.Name".
                                Map<String, QueryResultColumnMetadata> joinQueryResultColumns = new HashMap<>();
                                List<QueryResultColumnMetadata> joinQueryColumnMetadatas = columnMetadata.getJoinColumns();
                                for (QueryResultColumnMetadata queryColumnMetadata : joinQueryColumnMetadatas) {
                                    joinQueryResultColumns.put(queryColumnMetadata.getColumnName().toUpperCase(), queryColumnMetadata);
                                }
                                ContainerUtil.addAllNotNull(fields, getSoqlFieldVariables(fieldName, fieldValueMap, joinQueryResultColumns));
                            }
                        } else {
                            // Scalars are shown through toString; a null value keeps a null
                            // variable value rather than an empty string.
                            String value = rawFieldValue != null ? rawFieldValue.toString() : null;
                            final ApexVariable variable = new ApexVariable(fieldType, fieldName, false, value, null);
                            fields.add(variable);
                        }
                    }
                }
            }
        }

        return fields;
    }

    /**
     * Mirrors the SOQL builder. The root variable is named after the class and line, and its first
     * child is the Apex source. An apexError child is added when present. When an execution result
     * exists, success, compiled, line and column are always added, while compileProblem,
     * exceptionMessage and exceptionStackTrace are added only when non-empty.
     */
    @NotNull
    private static List<ApexVariable> getApexScriptResults(@Nullable ApexExecutionOverlayResult result) {
        List<ApexVariable> variables = new LinkedList<>();
        if (result != null) {
            String apex = result.getActionScript();
            if (StringUtil.isNotEmpty(apex)) {
                final String type = ApexResult.class.getSimpleName();
                final String name = "Apex Script Results for " + result.getClassName() + ":" + result.getLine();
                final String id = result.getId();
                final ApexVariable variable = new ApexVariable(type, name, false, "", id);
                variables.add(variable);

                final List<ApexVariable> apexResultScriptVariables = new LinkedList<>();

                apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                        "apex", false, apex, null));

                ApexResult apexResult = result.getApexResult();
                String apexError = apexResult.getApexError();
                if (StringUtil.isNotEmpty(apexError)) {
                    apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "apexError", false, apexError, null));
                }

                ExecuteAnonymousResult apexExecutionResult = apexResult.getApexExecutionResult();
                if (apexExecutionResult != null) {
                    boolean success = apexExecutionResult.isSuccess();
                    apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "success", false, String.valueOf(success), null));

                    boolean compiled = apexExecutionResult.isCompiled();
                    apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "compiled", false, String.valueOf(compiled), null));

                    String compileProblem = apexExecutionResult.getCompileProblem();
                    if (StringUtil.isNotEmpty(compileProblem)) {
                        apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                                "compileProblem", false, compileProblem, null));
                    }

                    String exceptionMessage = apexExecutionResult.getExceptionMessage();
                    if (StringUtil.isNotEmpty(exceptionMessage)) {
                        apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                                "exceptionMessage", false, exceptionMessage, null));
                    }

                    String exceptionStackTrace = apexExecutionResult.getExceptionStackTrace();
                    if (StringUtil.isNotEmpty(exceptionStackTrace)) {
                        apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                                "exceptionStackTrace", false, exceptionStackTrace, null));
                    }

                    int line = apexExecutionResult.getLine();
                    apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "line", false, String.valueOf(line), null));

                    int column = apexExecutionResult.getColumn();
                    apexResultScriptVariables.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(),
                            "column", false, String.valueOf(column), null));
                }

                // The child list is attached only after every optional entry has been added.
                variable.setFields(apexResultScriptVariables);
            }
        }

        return variables;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // propagates with its own type and stack trace.
        throw (T) thrown;
    }
}
