/*
 * Runs a Tooling API query through the client's REST call and delivers the records in batches.
 * process encodes the query and fetches the first page. It reports the total size to the batch
 * processor, then hands over each page's records and follows the next-records URL until the result
 * is done or gives no URL. The shared GSON maps the JSON onto QueryResult, taking field names from
 * XmlElement annotations and turning each record into the SObject subclass named by its attributes
 * type. Any exception leaves process unwrapped, through rethrow.
 */
package com.raldevo.intellij.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevo.intellij.RaldeVoConstants;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.sobject.SObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;

/**
 * Runs a Tooling API query over REST and passes each batch of records to a batch processor,
 * following the next records URL until the query result is done.
 */
public class ToolingRestQueryResultProcessor {

  private static final Logger LOG = Logger.getInstance(ToolingRestQueryResultProcessor.class);
  /**
   * Built once and shared by every call, so the naming strategy and the SObject adapter apply to
   * every page that is parsed.
   */
  private static final Gson GSON = new GsonBuilder()
      // Use the XmlElement name of a field where one is given
      .setFieldNamingStrategy(field -> {
    XmlElement annotation = field.getAnnotation(XmlElement.class);
    // "##default" is the annotation's value when no name is given, so such fields fall back to the
    // Java field name.
    if (annotation != null && !StringUtil
        .equals("##default", annotation.name())) {
      return annotation.name();
    }
    return field.getName();
  }).registerTypeAdapter(SObject.class, (JsonDeserializer) (element, type, context) -> {
        // Resolve the concrete SObject class from the record's attributes type
        Class<?> sObjectClass = SObject.class;
        if (element instanceof JsonObject) {
          JsonObject jsonObject = (JsonObject) element;
          JsonObject attributes = jsonObject.getAsJsonObject("attributes");
          if (attributes != null) {
            JsonElement typeElement = attributes.get("type");
            if (typeElement != null) {
              String typeName = typeElement.getAsString();
              if (StringUtil.isNotEmpty(typeName)) {
                // For example, an attributes type of "ApexClass" gives SObject's package name
                // followed by ".ApexClass".
                String className = SObject.class.getPackage().getName() + "." + typeName;
                try {
                  sObjectClass = Class.forName(className);
                } catch (ClassNotFoundException e) {
                  // When no class matches, sObjectClass stays SObject and the record is still
                  // deserialized.
                  LOG.warn("Failed to find an SObject type class for name " + className + ".");
                }
              }
            }
          }
        }

        return context.deserialize(element, sObjectClass);
  }).create();

  private final ForceComApiClient client;

  public ToolingRestQueryResultProcessor(@NotNull ForceComApiClient client) {
    this.client = client;
  }

  public <T extends SObject> void process(@NotNull String query,
      @NotNull ToolingQueryResultBatchProcessor<T> batchProcessor) {
    try {
      // The query is URL-encoded so that spaces and quotes survive as the q parameter.
      String encodedQuery = URLEncoder.encode(query, RaldeVoConstants.DEFAULT_ENCODING_NAME);
      // The path starts with "/", so resolving it against the server URL keeps only the scheme,
      // host and port, and drops any path the server URL has.
      URL requestUrl = new URL(new URL(client.getToolingServerUrl()),
          "/services/data/v60.0/tooling/query/?q=" + encodedQuery);
      HttpGet request = new HttpGet(requestUrl.toURI());
      request.addHeader("Accept", "application/json");
      String response = client.runWithClientSimple(request);
      QueryResult queryResult = GSON.fromJson(response, QueryResult.class);

      // A null result, as from an empty response, ends processing before the batch processor is
      // told anything.
      if (queryResult == null) {
        return;
      }

      // The total size is set once, from the first page, before any batch is passed on.
      batchProcessor.setTotalSize(queryResult.getTotalSize());

      boolean done = false;
      while (!done) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Received query result:\n" + new Gson().toJson(queryResult));
        }

        List<SObject> sObjects = queryResult.getRecords();
        // Each page's records are copied into a new list of T for the batch processor.
        List<T> records = new ArrayList<>(sObjects.size());
        for (SObject sObject : sObjects) {
          records.add((T) sObject);
        }
        batchProcessor.process(records);

        if (!queryResult.isDone()) {
          // Each follow-up page replaces queryResult, and the next loop pass sends its records on.
          String nextRecordsUrl = queryResult.getNextRecordsUrl();
          if (StringUtil.isNotEmpty(nextRecordsUrl)) {
            requestUrl = new URL(new URL(client.getToolingServerUrl()), nextRecordsUrl);
            request = new HttpGet(requestUrl.toURI());
            request.addHeader("Accept", "application/json");
            response = client.runWithClientSimple(request);
            queryResult = GSON.fromJson(response, QueryResult.class);
          } else {
            // With no URL there is nothing left to fetch, so the loop stops after the batches
            // already sent.
            LOG.warn("Query result is not done but does not contain a next records URL.");
            done = true;
          }
        } else {
          done = true;
        }
      }
    } catch (Exception e) {
      // rethrow throws e itself, so callers see an IOException or URISyntaxException unchanged
      // even though process declares none; the throw keyword only satisfies the compiler.
      throw rethrow(e);
    }
  }

  // Rethrows the original exception, checked or not, without wrapping it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast to E is erased at runtime, so a checked exception passes through without being
    // declared or wrapped.
    throw (E) thrown;
  }
}
