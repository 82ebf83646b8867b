package com.raldevo.intellij.apex.debugger.offline;

import com.google.gson.Gson;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexExecutionOverlayActionType;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexResult;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.AttributeDefinition;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.ExecuteAnonymousResult;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.HeapAddress;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.HeapDump;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.QueryResultColumnMetadata;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.QueryResultMetadata;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.SOQLResult;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.TypeExtent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexVariable;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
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

import lombok.SneakyThrows;
import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApexOfflineDebuggerBreakpointUtil {

   private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerBreakpointUtil.class);

   private ApexOfflineDebuggerBreakpointUtil() {}

   /**
    * Checked exceptions from building the URL or URI are rethrown undeclared through SneakyThrows.
    * An empty response is logged and returns null instead of reaching Gson.
    */
   @SneakyThrows
   @Nullable
   public static ApexExecutionOverlayResult loadOverlayResult(@NotNull RaldeVoConnectionConfig connectionConfig, @NotNull String id) {
      final ForceComApiClient client = connectionConfig.getClient();
      client.loginIfNecessary();
      // The path starts with "/", so URL resolution replaces the whole path of the tooling server
      // URL and keeps only its scheme, host and port. The id is appended as given.
      final URL url = new URL(new URL(client.getToolingServerUrl()), "/services/data/v60.0/tooling/sobjects/" + "ApexExecutionOverlayResult" + "/" + id);
      final HttpGet get = new HttpGet(url.toURI());
      final String data = client.runWithClientSimple(get);
      if (StringUtil.isEmpty(data)) {
         LOG.warn("Empty data returned for overlay result ID " + id);
         return null;
      }
      // Use GSON to parse String into ApexExecutionOverlayResult object
      return new Gson().fromJson(data, ApexExecutionOverlayResult.class);
   }

   /**
    * Returns information about objects stored in the heap
    *
    * @param result returned by running jobs on the debugger server
    * @return information about heap dump results
    */
   @NotNull
   public static List<ApexVariable> getHeapVariables(@NotNull Project project, @NotNull ApexExecutionOverlayResult result) {
      final List<ApexVariable> variables = new LinkedList<ApexVariable>();

      if (result.isIsDumpingHeap()) {
         final Collection<ApexVariable> heapVariables = getHeapDumpVariables(project, result.getHeapDump());
         ContainerUtil.addAllNotNull(variables, heapVariables);
      }

      // SOQL takes precedence: if the action type is SOQL or a SOQL result is present, the Apex
      // branch is skipped even when an Apex result also exists. Heap variables always come before
      // the script results.
      if (ApexExecutionOverlayActionType.SOQL == result.getActionScriptType() || result.getSOQLResult() != null) {
         final Collection<ApexVariable> soqlVariables = getSoqlQueryResults(result);
         ContainerUtil.addAllNotNull(variables, soqlVariables);
      } else if (ApexExecutionOverlayActionType.Apex == result.getActionScriptType() || result.getApexResult() != null) {
         final Collection<ApexVariable> apexVariables = getApexScriptResults(result);
         ContainerUtil.addAllNotNull(variables, apexVariables);
      }

      return variables;
   }

   /**
    * Parses heap dump results into a collection of ApexVariable objects
    */
   @NotNull
   private static Collection<ApexVariable> getHeapDumpVariables(@NotNull Project project, @Nullable HeapDump heapDump) {
      // Keyed by heap address, so each address yields at most one variable and the first one wins,
      // across all extents. Entries with an empty address are dropped even if they have symbols.
      // The returned values follow HashMap order, not heap order.
      final Map<String, ApexVariable> variablesByAddress = new HashMap<String, ApexVariable>();

      if (heapDump != null) {
         for (TypeExtent extent : heapDump.getExtents()) {
            final String typeName = extent.getTypeName();

            // Load field types by field name
            final Map<String, String> fieldTypesByName = new HashMap<String, String>();
            for (AttributeDefinition attr : extent.getDefinition()) {
               final String attrType = attr.getType();
               final String attrName = attr.getName();
               if (StringUtil.isNotEmpty(attrType) && StringUtil.isNotEmpty(attrName)) {
                  // Upper-cased so the lookup by map-entry key name further down is
                  // case-insensitive.
                  fieldTypesByName.put(attrName.toUpperCase(), attrType);
               }
            }

            final String collectionValueType = extent.getCollectionType();
            for (HeapAddress address : extent.getExtent()) {
               final String addressValue = address.getAddress();
               final List<String> symbols = address.getSymbols();
               final Object value = address.getValue();

               // Build the variable's display string and its fields (for complex data types)
               final Pair<String, List<ApexVariable>> valueTuple = getHeapVariableValueAndFields(value, fieldTypesByName, collectionValueType);
               final String valueDisplayString = valueTuple.getFirst();
               final List<ApexVariable> fields = valueTuple.getSecond();


               // Some symbols are formatted like FORCE/Tag so we need to clean those up a bit
               if (!ContainerUtil.isEmpty(symbols)) {
                  for (String symbolName : symbols) {
                     // Only a prefix that NamespaceUtil recognizes as a namespace for this project
                     // is rewritten: "ns/Name" becomes "ns.Name". Any other slash-containing
                     // symbol is kept unchanged.
                     if (StringUtil.contains(symbolName, "/")) {
                        String possibleNamespace = StringUtil.substringBefore(symbolName, "/");
                        if (NamespaceUtil.isNamespace(project, possibleNamespace)) {
                           symbolName = possibleNamespace + "." + StringUtil.substringAfter(symbolName, "/");
                        }
                     }
                     // A variable is built for every symbol, but only the first symbol for an
                     // address is kept by the check below.
                     final ApexVariable variable = new ApexVariable(typeName, symbolName, false, valueDisplayString, addressValue, fields);
                     // Use the first variable if there are multiple symbols
                     if (StringUtil.isNotEmpty(addressValue) && !variablesByAddress.containsKey(addressValue)) {
                        variablesByAddress.put(addressValue, variable);
                     }
                  }
               } else {
                  // With no symbols, the address doubles as the variable name.
                  final ApexVariable variable = new ApexVariable(typeName, addressValue, false, valueDisplayString, addressValue, fields);
                  if (StringUtil.isNotEmpty(addressValue) && !variablesByAddress.containsKey(addressValue)) {
                     variablesByAddress.put(addressValue, variable);
                  }
               }
            }
         }
      }
      return variablesByAddress.values();
   }

   /**
    * Determines the display text and fields for a given heap dump value.
    *
    * @param o the object instance
    * @param fieldTypesByFieldName field type information
    * @param collectionValueType type of the collection members, if relevant
    */
   @NotNull
   private static Pair<String, List<ApexVariable>> getHeapVariableValueAndFields(@Nullable Object o, @NotNull Map<String, String> fieldTypesByFieldName, @Nullable String collectionValueType) {
      String displayValue = StringUtil.EMPTY;
      final List<ApexVariable> fields = new LinkedList<ApexVariable>();
      // Anything that is not a Map, including null, yields an empty display value and no fields.
      if (o instanceof Map) {
         final Map<?, ?> mapValue = (Map<?, ?>) o;
         final Object basicValue = mapValue.get("value");

         // Basic Apex data types just need to retrieve the data value, complex types are parsed for fields
         if (basicValue != null) {
            if (basicValue instanceof List) {
               final List<?> collectionValue = (List<?>) basicValue;
               int index = 0;
               // Elements become children named "[0]", "[1]" and so on, each parsed recursively
               // with the same collection type. Nested lists therefore inherit the outer element
               // type.
               for (Object element : collectionValue) {
                  final String fieldName = "[" + index++ + "]";
                  final Pair<String, List<ApexVariable>> elementTuple = getHeapVariableValueAndFields(element, fieldTypesByFieldName, collectionValueType);
                  final String elementDisplay = elementTuple.getFirst();
                  final List<ApexVariable> innerFields = elementTuple.getSecond();

                  final String fieldType = StringUtil.isNotEmpty(collectionValueType) ? collectionValueType : "UNKNOWN_TYPE";
                  final ApexVariable field = new ApexVariable(fieldType, fieldName, false, elementDisplay, null, innerFields);
                  fields.add(field);
               }
            } else {
               displayValue = basicValue.toString();
            }
         } else {
            // Parse map key / value pairs
            final Object entryValue = mapValue.get("entry");
            if (entryValue instanceof List) {
               for (Object entry : (List<?>) entryValue) {
                  if (entry instanceof Map) {
                     // If the entry value is a map assume it's key & value: { keyDisplayValue: '...', value: '...' }
                     final Map<?, ?> mapEntry = (Map<?, ?>) entry;
                     if (mapEntry.containsKey("keyDisplayValue")) {
                        final Object keyValue = mapEntry.get("keyDisplayValue");
                        final Object nestedValue = mapEntry.get("value");

                        // If the value parses correctly assume it's key-value pair, which we treat as a generic field
                        if ((keyValue instanceof String) && (nestedValue instanceof Map)) {
                           final String fieldName = (String) keyValue;
                           final Object basicDataValue = ((Map<?, ?>) nestedValue).get("value");
                           final String fieldValue = basicDataValue != null ? basicDataValue.toString() : "";
                           // The declared field type is found by the upper-cased key name; keys
                           // without a definition fall back to UNKNOWN_TYPE.
                           String fieldType = fieldTypesByFieldName.get(fieldName.toUpperCase());
                           if (StringUtil.isEmpty(fieldType)) {
                              fieldType = "UNKNOWN_TYPE";
                           }
                           // Only the nested map's "value" is shown. A key-value field gets no
                           // children even if its value is itself complex.
                           fields.add(new ApexVariable(fieldType, fieldName, false, fieldValue, null));
                        }
                     } else {
                        // Just get the value otherwise, we don't know what this data is at this point
                        final Pair<String, List<ApexVariable>> entryTuple = getHeapVariableValueAndFields(mapEntry, fieldTypesByFieldName, collectionValueType);
                        final String entryDisplayValue = entryTuple.getFirst();
                        final List<ApexVariable> entryFields = entryTuple.getSecond();
                        // Each such entry overwrites the display value, so the last one wins,
                        // while fields from all of them accumulate.
                        displayValue = entryDisplayValue;
                        ContainerUtil.addAllNotNull(fields, entryFields);
                     }
                  }
               }
            }
         }
      }
      // When parsed correctly this results in a display value and a list of child fields
      // (which should be the top-level fields in a class instance for example).
      return Pair.create(displayValue, fields);
   }

   /**
    * Converts the SOQL Query results to a list of ApexVariable objects.
    *
    * @param result returned by running jobs on the debugger server
    * @return information about soql query results
    */
   @NotNull
   private static List<ApexVariable> getSoqlQueryResults(@Nullable ApexExecutionOverlayResult result) {
      final List<ApexVariable> variables = new LinkedList<ApexVariable>();

      if (result != null) {
         final String actionScript = result.getActionScript();
         // Nothing is returned without an action script, even when a SOQL result is present.
         if (StringUtil.isNotEmpty(actionScript)) {
            // Extract the results of the SOQL query for all the other important info
            final String name = SOQLResult.class.getSimpleName();
            // The label has the form "SOQL Query Results for <class>:<line>", for example "SOQL
            // Query Results for MyClass:12".
            final String label = "SOQL Query Results for " + result.getClassName() + ":" + result.getLine();
            final String id = result.getId();
            final ApexVariable soqlResultVariable = new ApexVariable(name, label, false, "", id);
            variables.add(soqlResultVariable);

            // Add the query that was executed, any error messages and the result information
            final List<ApexVariable> fields = new LinkedList<ApexVariable>();
            fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "query", false, actionScript, null));

            final SOQLResult soqlResult = result.getSOQLResult();
            final String queryError = soqlResult.getQueryError();
            if (StringUtil.isNotEmpty(queryError)) {
               fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "queryError", false, queryError, null));
            }

            // If metadata information is returned use it to parse the query results and add them to the variable's fields
            final QueryResultMetadata queryMetadata = soqlResult.getQueryMetadata();
            if (queryMetadata != null) {
               final String entityName = queryMetadata.getEntityName();
               final String queryResultsName = "queryResults";
               // The type is the preferred form of ApexDataType.LIST wrapped around the entity
               // name, for example the list form followed by "<Account>".
               final String queryResultsType = ApexDataType.LIST.getFullPreferredForm() + "<" + entityName + ">";
               final ApexVariable queryResultsVariable = new ApexVariable(queryResultsType, queryResultsName, false, "", null);
               fields.add(queryResultsVariable);

               // Load column metadata by column name
               final Map<String, QueryResultColumnMetadata> columnMetadataByName = new HashMap<String, QueryResultColumnMetadata>();
               for (QueryResultColumnMetadata metadata : queryMetadata.getColumnMetadata()) {
                  // Column names are upper-cased so record keys are matched case-insensitively in
                  // getSoqlFieldVariables.
                  columnMetadataByName.put(metadata.getColumnName().toUpperCase(), metadata);
               }

               final List<ApexVariable> childVariables = new LinkedList<ApexVariable>();
               ContainerUtil.addAllNotNull(childVariables, getSoqlQueryResults(entityName, columnMetadataByName, soqlResult.getQueryResult()));
               queryResultsVariable.setFields(childVariables);
            }

            // Set the fields onto the main SOQL result variable
            soqlResultVariable.setFields(fields);
         }
      }

      return variables;
   }

   @NotNull
   private static List<ApexVariable> getSoqlQueryResults(@NotNull String entityName, @NotNull Map<String, QueryResultColumnMetadata> columnMetadataByName, @Nullable Object queryResultsValue) {
      final List<ApexVariable> variables = new LinkedList<ApexVariable>();

      if (queryResultsValue instanceof List) {
         final List<?> queryResultsValues = (List<?>) queryResultsValue;
         int index = 0;
         for (Object innerQueryResultValue : queryResultsValues) {
            // Rows are named "[0]", "[1]" and so on. A row that is not a Map still appears, with
            // an empty field list.
            final String fieldName = "[" + index++ + "]";
            final ApexVariable queryResultVariable = new ApexVariable(entityName, fieldName, false, "", null);
            variables.add(queryResultVariable);

            // Now get all the fields from the query results map
            final List<ApexVariable> fields = new LinkedList<ApexVariable>();
            if (innerQueryResultValue instanceof Map) {
               final Map<?, ?> queryResultsMap = (Map<?, ?>) innerQueryResultValue;
               ContainerUtil.addAllNotNull(fields, getSoqlFieldVariables(null, queryResultsMap, columnMetadataByName));
            }
            queryResultVariable.setFields(fields);
         }
      }
      return variables;
   }

   /**
    * Only record keys with matching column metadata become fields; all other keys are skipped. The
    * output follows the record map's iteration order.
    */
   private static List<ApexVariable> getSoqlFieldVariables(@Nullable String parentFieldFullName, @NotNull Map queryResultsMap, @NotNull Map<String, QueryResultColumnMetadata> columnMetadataByName) {
      final List<ApexVariable> variables = new LinkedList<ApexVariable>();

      if (queryResultsMap != null) {
         // For each metadata object there should be an associated field value
         for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) queryResultsMap.entrySet()) {
            final Object keyObject = entry.getKey();
            final String entryName = keyObject != null ? keyObject.toString() : null;
            if (entryName != null) {
               final QueryResultColumnMetadata metadata = columnMetadataByName.get(entryName.toUpperCase());
               if (metadata != null) {
                  String fieldFullName = "";

                  // Prepend the parent field name for relationships if the parent name was passed in
                  if (StringUtil.isNotEmpty(parentFieldFullName)) {
                     // For example, with parent name "Owner" a column displayed as "Name" becomes
                     // "Owner.Name".
                     fieldFullName = fieldFullName + parentFieldFullName + ".";
                  }

                  // Use the display name alone if it matches the column name, otherwise combine both
                  final String columnName = metadata.getColumnName();
                  final String queryDisplayName = metadata.getDisplayName();
                  // If the column and display names differ only in case, the display name is used;
                  // otherwise both are combined, for example "Cnt = expr0". If both are null the
                  // record key is used.
                  String fieldDisplayName = StringUtil.equalsIgnoreCase(columnName, queryDisplayName) ? queryDisplayName : columnName + " = " + queryDisplayName;
                  if (StringUtil.isEmpty(fieldDisplayName)) {
                     fieldDisplayName = entryName;
                  }
                  fieldFullName = fieldFullName + fieldDisplayName;

                  String fieldType = metadata.getApexType();
                  if (StringUtil.isEmpty(fieldType)) {
                     fieldType = "UNKNOWN_TYPE";
                  }

                  // Assuming a map means the column is a join. Any field values under join columns are also in a map
                  final Object valueObject = entry.getValue();
                  // A map carrying entityTypeName is treated as a child subquery and becomes a
                  // list variable with one child per record. A map without it is treated as a
                  // parent relationship, whose fields are flattened into this level under the
                  // prefixed name.
                  if (valueObject instanceof Map) {
                     final Map<?, ?> joinRecord = (Map<?, ?>) valueObject;
                     final Object joinEntityName = joinRecord.get("entityTypeName");
                     // Assuming the join value is a list if the joined entity name can be retrieved
                     if (joinEntityName != null) {
                        final String entityName = joinEntityName != null ? joinEntityName.toString() : "UNKNOWN_TYPE";
                        final String joinEntityType = ApexDataType.LIST.getFullPreferredForm() + "<" + entityName + ">";
                        final ApexVariable joinVariable = new ApexVariable(joinEntityType, fieldFullName, false, "", null);
                        variables.add(joinVariable);
                        final Object joinRecordField = joinRecord.get("records");

                        // If the joined entity can be retrieved parse the field values into the join variable
                        if (joinRecordField instanceof List) {
                           final Map<String, QueryResultColumnMetadata> columnMetadata = new HashMap<String, QueryResultColumnMetadata>();
                           // Child records are matched against the join columns of this column,
                           // not the outer query's columns.
                           for (QueryResultColumnMetadata joinColumnMetadata : metadata.getJoinColumns()) {
                              columnMetadata.put(joinColumnMetadata.getColumnName().toUpperCase(), joinColumnMetadata);
                           }

                           final List<ApexVariable> childVariables = new LinkedList<ApexVariable>();
                           ContainerUtil.addAllNotNull(childVariables, getSoqlQueryResults(entityName, columnMetadata, joinRecordField));
                           joinVariable.setFields(childVariables);
                        }
                     } else {
                        // If the joined entity can't be retrieved add the field values under the column metadata in one list
                        final Map<String, QueryResultColumnMetadata> columnMetadata = new HashMap<String, QueryResultColumnMetadata>();
                        for (QueryResultColumnMetadata joinColumnMetadata : metadata.getJoinColumns()) {
                           columnMetadata.put(joinColumnMetadata.getColumnName().toUpperCase(), joinColumnMetadata);
                        }
                        // The recursion passes the full name as the prefix, so deeper
                        // relationships chain, for example "Account.Owner.Name".
                        final List<ApexVariable> joinVariables = getSoqlFieldVariables(fieldFullName, joinRecord, columnMetadata);
                        ContainerUtil.addAllNotNull(variables, joinVariables);
                     }
                  } else {
                     // A null column value still produces a variable, with a null display value.
                     final String fieldValue = valueObject != null ? valueObject.toString() : null;
                     final ApexVariable variable = new ApexVariable(fieldType, fieldFullName, false, fieldValue, null);
                     variables.add(variable);
                  }
               }
            }
         }
      }
      return variables;
   }

   @NotNull
   private static List<ApexVariable> getApexScriptResults(@Nullable ApexExecutionOverlayResult result) {
      final List<ApexVariable> variables = new LinkedList<ApexVariable>();

      if (result != null) {
         final String actionScript = result.getActionScript();
         // As with SOQL results, nothing is returned without an action script.
         if (StringUtil.isNotEmpty(actionScript)) {
            // Extract the results of the Apex script for all the other important info
            final String name = ApexResult.class.getSimpleName();
            final String label = "Apex Script Results for " + result.getClassName() + ":" + result.getLine();
            final String id = result.getId();
            final ApexVariable apexResultVariable = new ApexVariable(name, label, false, "", id);
            variables.add(apexResultVariable);

            // Add the script that was executed, any error messages and the result information
            final List<ApexVariable> fields = new LinkedList<ApexVariable>();
            fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "apex", false, actionScript, null));

            final ApexResult apexResult = result.getApexResult();
            final String failureMessage = apexResult.getApexError();
            if (StringUtil.isNotEmpty(failureMessage)) {
               fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "apexError", false, failureMessage, null));
            }

            final ExecuteAnonymousResult apexExecutionResult = apexResult.getApexExecutionResult();
            if (apexExecutionResult != null) {
               // Add the details of the script execution
               final boolean success = apexExecutionResult.isSuccess();
               // Booleans and ints are shown as String-typed variables via String.valueOf, so the
               // declared type is not the value's real type.
               fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "success", false, String.valueOf(success), null));

               final boolean compiled = apexExecutionResult.isCompiled();
               fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "compiled", false, String.valueOf(compiled), null));

               final String compileProblem = apexExecutionResult.getCompileProblem();
               if (StringUtil.isNotEmpty(compileProblem)) {
                  fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "compileProblem", false, compileProblem, null));
               }

               final String exceptionMessage = apexExecutionResult.getExceptionMessage();
               if (StringUtil.isNotEmpty(exceptionMessage)) {
                  fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "exceptionMessage", false, exceptionMessage, null));
               }

               final String exceptionStackTrace = apexExecutionResult.getExceptionStackTrace();
               if (StringUtil.isNotEmpty(exceptionStackTrace)) {
                  fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "exceptionStackTrace", false, exceptionStackTrace, null));
               }

               // Line and column are always added, even when they are zero.
               final int line = apexExecutionResult.getLine();
               fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "line", false, String.valueOf(line), null));

               final int column = apexExecutionResult.getColumn();
               fields.add(new ApexVariable(ApexDataType.STRING.getFullPreferredForm(), "column", false, String.valueOf(column), null));
            }

            apexResultVariable.setFields(fields);
         }
      }

      return variables;
   }
}
