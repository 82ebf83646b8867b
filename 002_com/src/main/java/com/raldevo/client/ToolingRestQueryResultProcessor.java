/*
 * Runs Tooling API queries as REST GET requests and parses the JSON replies into the
 * SOAP-generated QueryResult and SObject classes. A custom Gson maps Java fields to the names in
 * their XmlElement annotations and picks the concrete SObject class from each record's
 * attributes.type. process builds the query URL, fetches and parses the first page, and reports
 * the total size. It then processes each page and follows nextRecordsUrl until the result is done
 * or no next URL is given.
 */
package com.raldevo.client;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.raldevo.RaldeVoConstants;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.sobject.SObject;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;

/**
 * Runs Tooling API queries over REST and hands the records to a {@link ToolingQueryResultBatchProcessor}.
 */
public class ToolingRestQueryResultProcessor {
    private static final Logger LOG = Logger.getInstance(ToolingRestQueryResultProcessor.class);

    /**
     * Shared, built once, and used for every reply parsed in this class.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    String name = field.getName();
                    // Force.com APIs use the @XmlElement annotation to indicate the name of the JSON field
                    XmlElement xmlElementAnnotation = field.getAnnotation(XmlElement.class);
                    // "##default" is the JAXB value meaning no explicit name was given, so the
                    // Java field name is kept in that case.
                    if (xmlElementAnnotation != null && !StringUtil.equals("##default", xmlElementAnnotation.name())) {
                        name = xmlElementAnnotation.name();
                    }
                    return name;
                }
            })
            .registerTypeAdapter(SObject.class, new JsonDeserializer<SObject>() {
                @Override
                public SObject deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                    // Resolve the concrete SObject class from the record's attributes.type
                    Type sobjectType = SObject.class;
                    // Each level is checked, so a record without attributes, or without a type
                    // inside them, keeps SObject.class as the target.
                    if (json instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) json;
                        JsonObject attributes = jsonObject.getAsJsonObject("attributes");
                        if (attributes != null) {
                            JsonElement typeElement = attributes.get("type");
                            if (typeElement != null) {
                                String typeName = typeElement.getAsString();
                                if (StringUtil.isNotEmpty(typeName)) {
                                    // For example, a type of "ApexClass" becomes the SObject
                                    // class's package name plus ".ApexClass".
                                    String fullTypeName = SObject.class.getPackage().getName() + "." + typeName;
                                    try {
                                        sobjectType = Class.forName(fullTypeName);
                                    } catch (ClassNotFoundException e) {
                                        // Only a warning is logged, and sobjectType remains
                                        // SObject.class.
                                        LOG.warn("Failed to find an SObject type class for name " + fullTypeName + ".");
                                    }
                                }
                            }
                        }
                    }
                    // The context applies the same GSON settings, including the field naming
                    // strategy, to the resolved type.
                    return context.deserialize(json, sobjectType);
                }
            })
            .create();

    private final ForceComApiClient client;

    public ToolingRestQueryResultProcessor(@NotNull ForceComApiClient client) {
        this.client = client;
    }

    public <T extends SObject> void process(@NotNull final String query,
                                            @NotNull ToolingQueryResultBatchProcessor<T> batchProcessor) throws Exception {
        // The query is URL-encoded so that spaces and operators survive in the q parameter.
        String encodedQuery = URLEncoder.encode(query, RaldeVoConstants.DEFAULT_ENCODING_NAME);
        // The spec begins with a slash, so any path in the server URL is replaced and only its
        // scheme, host and port are kept.
        URL queryUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/query/?q=" + encodedQuery);
        HttpGet queryRequest = new HttpGet(queryUrl.toURI());
        queryRequest.addHeader("Accept", "application/json");
        String queryResultJson = client.runWithClientSimple(queryRequest);
        // Parsing with GSON applies the XmlElement names and the SObject adapter to the records.
        QueryResult queryResult = GSON.fromJson(queryResultJson, QueryResult.class);

        // If the parse yields null, nothing is reported to the batch processor, not even a total
        // size.
        if (queryResult != null) {
            batchProcessor.setTotalSize(queryResult.getTotalSize());

            boolean done = false;
            while (!done) {
                if (LOG.isDebugEnabled()) {
                    // A plain Gson is used here, so the log shows Java field names rather than the
                    // XmlElement names.
                    LOG.debug("Received query result:\n" + new Gson().toJson(queryResult));
                }

                List<SObject> records = queryResult.getRecords();
                List<T> typedRecords = new ArrayList<>(records.size());
                for (SObject record : records) {
                    @SuppressWarnings("unchecked") T typedRecord = (T) record;
                    typedRecords.add(typedRecord);
                }

                // An exception thrown here ends the loop and propagates before the next page is
                // requested.
                batchProcessor.process(typedRecords);

                if (queryResult.isDone()) {
                    done = true;
                } else {
                    String nextRecordsUrl = queryResult.getNextRecordsUrl();
                    if (StringUtil.isNotEmpty(nextRecordsUrl)) {
                        // nextRecordsUrl is a server-relative path and is resolved against the
                        // host root in the same way as the first request.
                        queryUrl = new URL(new URL(client.getToolingServerUrl()), nextRecordsUrl);
                        queryRequest = new HttpGet(queryUrl.toURI());
                        queryRequest.addHeader("Accept", "application/json");
                        queryResultJson = client.runWithClientSimple(queryRequest);
                        queryResult = GSON.fromJson(queryResultJson, QueryResult.class);
                    } else {
                        // Ending here stops the loop from processing the same page over and over,
                        // since no new page can be fetched.
                        LOG.warn("Query result is not done but does not contain a next records URL.");
                        done = true;
                    }
                }
            }
        }
    }
}
