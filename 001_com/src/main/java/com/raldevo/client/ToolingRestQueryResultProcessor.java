/*
 * Runs a tooling query over the REST endpoint and feeds each page of records to a
 * ToolingQueryResultBatchProcessor. JSON replies are turned into SOAP QueryResult objects by a
 * shared Gson. That Gson maps fields through their XmlElement names and picks the concrete SObject
 * subclass from each record's attributes.type. Later pages are fetched by following
 * nextRecordsUrl, resolved against the tooling server URL. Any failure leaves process as the
 * original throwable, unwrapped.
 */
package com.raldevo.client;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

public class ToolingRestQueryResultProcessor {

    static final Logger LOG = Logger.getInstance(ToolingRestQueryResultProcessor.class);
    /**
     * Built once in the static block and shared by all instances; only used for reading replies,
     * while debug logging uses a plain Gson.
     */
    private static final Gson GSON;
    private static final String ATTRIBUTES = "attributes";
    private final ForceComApiClient client;

    static {
        GSON = new GsonBuilder()
                .setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public final String translateName(final Field field) {
                        final XmlElement annotation = field.getAnnotation(XmlElement.class);
                        return annotation == null || StringUtil.equals("##default", annotation.name()) ? field.getName() : annotation.name();
                    }
                })
                .registerTypeAdapter(SObject.class, new JsonDeserializer<SObject>() {
                    @Override
                    public final SObject deserialize(final JsonElement jsonElement,
                                                     final Type type,
                                                     final JsonDeserializationContext context) {
                        // Stays the base SObject class unless a subclass can be resolved from the
                        // record's metadata.
                        Class<? extends SObject> sobjectClass = SObject.class;
                        if (jsonElement instanceof JsonObject) {
                            JsonObject object = (JsonObject) jsonElement;
                            JsonObject attributes = object.getAsJsonObject(ATTRIBUTES);
                            if (attributes != null) {
                                JsonElement typeElem = attributes.get("type");
                                if (typeElem != null) {
                                    String typeName = typeElem.getAsString();
                                    if (StringUtil.isNotEmpty(typeName)) {
                                        // For example, a type name "X" becomes the SObject package
                                        // name followed by ".X". A missing class is only logged,
                                        // and the record falls back to the base class.
                                        String classname = SObject.class.getPackage().getName() + '.' + typeName;
                                        try {
                                            sobjectClass = (Class<? extends SObject>) Class.forName(classname);
                                        } catch (ClassNotFoundException e) {
                                            LOG.warn("Failed to find an SObject type class for name " + classname + ".");
                                        }
                                    }
                                }
                            }
                        }
                        return context.deserialize(jsonElement, sobjectClass);
                    }
                })
                .create();
    }

    public ToolingRestQueryResultProcessor(@NotNull final ForceComApiClient client) {
        this.client = client;
    }

    public <T extends SObject> void process(@NotNull final String query, @NotNull ToolingQueryResultBatchProcessor<T> batchProcessor) {
        try {
            boolean done = false;
            // URLEncoder does form encoding, so "SELECT Id FROM X" becomes "SELECT+Id+FROM+X".
            String encodedQuery = URLEncoder.encode(query, "UTF-8");
            String serviceUrl = client.getToolingServerUrl();
            // The path begins with a slash, so resolving it keeps only the scheme, host and port
            // of the server URL and replaces its whole path.
            URL url = new URL(new URL(serviceUrl), "/services/data/v38.0/tooling/query/?q=" + encodedQuery);
            HttpGet get = new HttpGet(url.toURI());
            get.addHeader("Accept", "application/json");
            // The reply body is read as a JSON string; the Accept header set above asks for JSON
            // rather than XML.
            String resp = client.runWithClientSimple(get);


            QueryResult qr = GSON.fromJson(resp, QueryResult.class);
            // Gson returns null for an empty reply. In that case the batch processor gets no calls
            // at all, not even setTotalSize.
            if (qr != null) {
                batchProcessor.setTotalSize(qr.getTotalSize());
                while (!done) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Received query result:\n" + new Gson().toJson(qr));
                    }
                    List<T> sobjects = new ArrayList<T>(qr.getRecords().size());
                    for (com.sforce.soap.tooling.sobject.SObject sobject : qr.getRecords()) {
                        sobjects.add((T) sobject);
                    }
                    batchProcessor.process(sobjects);
                    if (qr.isDone()) {
                        done = true;
                    } else {
                        String nextRecordsUrl = qr.getNextRecordsUrl();
                        // Stopping here keeps a page that is not done but has no link from looping
                        // forever on the same page.
                        if (StringUtil.isEmpty(nextRecordsUrl)) {
                            LOG.warn("Query result is not done but does not contain a next records URL.");
                            done = true;
                        } else {
                            // nextRecordsUrl is a server-relative path, so it is resolved against
                            // the tooling server URL the same way as the first request.
                            URL wsUrl = new URL(new URL(client.getToolingServerUrl()), nextRecordsUrl);
                            get = new HttpGet(wsUrl.toURI());
                            get.addHeader("Accept", "application/json");
                            resp = client.runWithClientSimple(get);
                            qr = GSON.fromJson(resp, QueryResult.class);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns normally. The throw statement only satisfies the compiler,
            // and the original throwable reaches the caller without wrapping, even checked ones.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        // E is erased at runtime, so this cast performs no check and lets a checked exception pass
        // through a method that declares none.
        throw (E) t;
    }

}
