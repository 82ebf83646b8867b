// Stand-in for a Salesforce org: the REST paths under /services/data/vNN.N/ that the plug-in calls.
package com.raldevo.standin.salesforce;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RestApi implements HttpHandler {
    /**
     * Any version number in the path is accepted and only echoed into returned URLs, while
     * Salesforce answers an unsupported version with an error.
     */
    private static final Pattern PATH = Pattern.compile("/services/data/v(\\d+\\.\\d)/(tooling/)?([^?]*?)/?");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final SalesforceOrgStandIn standIn;

    RestApi(SalesforceOrgStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String userId = standIn.org.userId(auth != null ? auth.replaceFirst("^(?i)(Bearer|OAuth)\\s+", "") : null);
            Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
            String query = exchange.getRequestURI().getRawQuery() != null ? exchange.getRequestURI().getRawQuery() : "";
            String method = query.contains("_HttpMethod=PATCH") ? "PATCH" : exchange.getRequestMethod();
            if (userId == null) {
                error(exchange, 401, "INVALID_SESSION_ID", "Session expired or invalid");
            } else if (!path.matches()) {
                error(exchange, 404, "NOT_FOUND", "The requested resource does not exist");
            } else {
                try {
                    route(exchange, method, path.group(1), path.group(2) != null, path.group(3).split("/"), query, userId);
                } catch (IllegalArgumentException e) {
                    String[] codeAndMessage = e.getMessage().split(": ", 2);
                    error(exchange, 400, codeAndMessage.length == 2 ? codeAndMessage[0] : "MALFORMED_QUERY", codeAndMessage[codeAndMessage.length - 1]);
                }
            }
        }
    }

    private void route(HttpExchange exchange, String method, String version, boolean tooling, String[] path, String query, String userId) throws IOException {
        Org org = standIn.org;
        String base = "/services/data/v" + version + (tooling ? "/tooling" : "");
        if (path[0].equals("query") && path.length == 1 && method.equals("GET")) {
            String soql = URLDecoder.decode(query.replaceFirst("^.*?\\bq=", "").replaceFirst("&.*", ""), StandardCharsets.UTF_8);
            json(exchange, 200, page(org.query(soql), base));
        } else if (path[0].equals("query") && path.length == 2 && method.equals("GET")) {
            json(exchange, 200, page(org.queryMore(path[1]), base));
        } else if (path[0].equals("sobjects") && path.length == 2 && method.equals("POST")) {
            Map<String, Object> fields = GSON.fromJson(body(exchange), new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            JsonObject result = new JsonObject();
            result.addProperty("id", org.create(path[1], fields, userId));
            result.addProperty("success", true);
            result.add("errors", new JsonArray());
            json(exchange, 201, result);
        } else if (path[0].equals("sobjects") && path.length >= 3) {
            Org.Rec rec = org.byId(path[2]);
            if (rec == null || !rec.type.equalsIgnoreCase(path[1])) {
                error(exchange, 404, "NOT_FOUND", "The requested resource does not exist");
            } else if (path.length == 4 && method.equals("GET") && Soql.get(rec, path[3]) != null) {
                byte[] bytes = String.valueOf(Soql.get(rec, path[3])).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else if (path.length == 3 && method.equals("GET")) {
                json(exchange, 200, record(rec, base));
            } else if (path.length == 3 && method.equals("PATCH")) {
                org.update(path[2], GSON.fromJson(body(exchange), new TypeToken<LinkedHashMap<String, Object>>() { }.getType()), userId);
                exchange.sendResponseHeaders(204, -1);
            } else if (path.length == 3 && method.equals("DELETE")) {
                org.delete(path[2]);
                exchange.sendResponseHeaders(204, -1);
            } else {
                error(exchange, 404, "NOT_FOUND", "The requested resource does not exist");
            }
        } else if (path[0].equals("tabs") && !tooling && method.equals("GET")) {
            JsonArray tabs = new JsonArray();
            // Only custom tabs stored as metadata are listed, each named, labelled and tied to an
            // sObject by its full name; Salesforce also lists standard tabs and their real labels.
            for (Org.Component tab : org.components("CustomTab")) {
                JsonObject json = new JsonObject();
                json.addProperty("name", tab.fullName);
                json.addProperty("label", tab.fullName);
                json.addProperty("custom", true);
                json.addProperty("sobjectName", tab.fullName);
                tabs.add(json);
            }
            json(exchange, 200, tabs);
        } else if (path[0].startsWith("runTests") || path[0].equals("completions") || path[0].equals("executeAnonymous")) {
            error(exchange, 501, "UNSUPPORTED_OPERATION", "The Salesforce org stand-in cannot compile or run Apex.");
        } else {
            error(exchange, 404, "NOT_FOUND", "The requested resource does not exist");
        }
    }

    private static JsonObject page(Org.Page page, String base) {
        JsonObject json = new JsonObject();
        json.addProperty("size", page.totalSize());
        json.addProperty("totalSize", page.totalSize());
        json.addProperty("done", page.done());
        if (page.locator() != null) json.addProperty("nextRecordsUrl", base + "/query/" + page.locator());
        JsonArray records = new JsonArray();
        page.records().forEach(r -> records.add(record(r, base)));
        json.add("records", records);
        return json;
    }

    private static JsonObject record(Org.Rec rec, String base) {
        JsonObject json = new JsonObject();
        JsonObject attributes = new JsonObject();
        attributes.addProperty("type", rec.type);
        attributes.addProperty("url", base + "/sobjects/" + rec.type + "/" + rec.get("Id"));
        json.add("attributes", attributes);
        rec.forEach((k, v) -> json.add(k, v instanceof Org.Rec nested ? record(nested, base) : GSON.toJsonTree(v)));
        return json;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** Errors as the REST API sends them: [{"message": ..., "errorCode": ...}]. */
    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("errorCode", code);
        json(exchange, status, List.of(error));
    }
}
