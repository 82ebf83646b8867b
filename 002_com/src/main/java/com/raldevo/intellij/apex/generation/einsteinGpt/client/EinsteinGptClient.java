/*
 * Makes three HTTP POST calls for code generation. getJwt fetches a token from the server
 * configured for the given API client, and generate and sendFeedback send JSON bodies to a fixed
 * API endpoint with that token as a Bearer header, so both need the token first. Each call builds
 * a fresh HttpPost, sets its headers and hands it to the API client to run. The returned string is
 * then parsed with one shared Gson instance. Checked exceptions from URL building are rethrown
 * unchecked through SneakyThrows.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.client;

import com.google.gson.Gson;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.client.ForceComApiClient;

import java.net.URL;

import lombok.SneakyThrows;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EinsteinGptClient {
    /**
     * One Gson instance is reused for all serialization and parsing in this class.
     */
    private static final Gson GSON = new Gson();

    private static final String SALESFORCE_API_ENDPOINT = "https://api.salesforce.com";
    /**
     * The generation and feedback URLs both extend this base, so changing it moves both calls.
     */
    private static final String BASE_URL = SALESFORCE_API_ENDPOINT + "/einstein/gpt/code/v1-alpha.1/";
    private static final String GENERATIONS_URL = BASE_URL + "generations";
    private static final String FEEDBACK_URL = BASE_URL + "feedback";

    /**
     * Sent on the generation and feedback calls only, not on the auth call.
     */
    private static final String X_SALESFORCE_REGION_HEADER = "x-salesforce-region";
    private static final String SALESFORCE_REGION = "us-east-1";

    /**
     * Requests a JWT from the server's /ide/auth endpoint.
     *
     * @param client the client
     * @return the JWT used for subsequent requests
     */
    @Nullable
    @SneakyThrows
    public static String getJwt(@NotNull ForceComApiClient client) {
        // The auth call goes to the RaldeVo server base URL, not api.salesforce.com. The
        // JWT it returns is sent as a Bearer token on the other two calls.
        String baseUrl = RaldeVoWebBrowserUrlProvider.getBaseServerUrl(client);
        // The base URL comes from the browser URL provider for this client, so the auth path
        // follows whichever server that client points at.
        URL url = new URL(baseUrl + "/ide/auth");

        HttpPost request = new HttpPost(url.toURI());

        // Add request headers, including the RaldeVo user agent.
        request.setHeader(org.apache.http.HttpHeaders.ACCEPT, "*/*");
        request.setHeader(org.apache.http.HttpHeaders.ACCEPT_ENCODING, "gzip, deflate");
        request.setHeader(org.apache.http.HttpHeaders.CONTENT_TYPE, ContentType.APPLICATION_JSON.getMimeType());
        request.setHeader(org.apache.http.HttpHeaders.USER_AGENT, "RaldeVo");
        // The host is taken from the parsed URL, so it always matches the request target.
        request.setHeader(org.apache.http.HttpHeaders.HOST, url.getHost());
        // Asks the server to close the connection after the reply instead of keeping it open.
        request.setHeader(org.apache.http.HttpHeaders.CONNECTION, "close");

        String result = client.runWithClientSimple(request, true);
        // Gson returns null for a null or empty body, and a body without a token field leaves jwt
        // null, so callers must handle a null result.
        AuthResponse response = GSON.fromJson(result, AuthResponse.class);
        return response != null ? response.jwt : null;
    }

    /**
     * Send a POST request to Salesforce API to generate code using the given
     * prompt.
     *
     * @param client the client
     * @param jwt    the JWT used for auth
     * @param prompt the prompt to generate from
     * @return the generation response that includes the result
     */
    @Nullable
    @SneakyThrows
    public static GenerationsResponse generate(@NotNull ForceComApiClient client, @NotNull String jwt, @NotNull String prompt) {
        URL url = new URL(GENERATIONS_URL);

        HttpPost request = new HttpPost(url.toURI());

        // Add request headers, including the RaldeVo user agent.
        request.setHeader(org.apache.http.HttpHeaders.ACCEPT, ContentType.APPLICATION_JSON.getMimeType() + ", " + ContentType.TEXT_PLAIN.getMimeType() + ", " + ContentType.WILDCARD.getMimeType());
        request.setHeader(org.apache.http.HttpHeaders.ACCEPT_ENCODING, "gzip, compress, deflate, br");
        request.setHeader(org.apache.http.HttpHeaders.CONTENT_TYPE, ContentType.APPLICATION_JSON.getMimeType());
        request.setHeader(X_SALESFORCE_REGION_HEADER, SALESFORCE_REGION);
        request.setHeader(org.apache.http.HttpHeaders.USER_AGENT, "RaldeVo");
        request.setHeader(org.apache.http.HttpHeaders.HOST, url.getHost());
        request.setHeader(org.apache.http.HttpHeaders.CONNECTION, "close");
        request.setHeader(org.apache.http.HttpHeaders.AUTHORIZATION, "Bearer " + jwt);

        // GenerationsRequest carries the prompt, and Gson serializes it into the JSON body.
        GenerationsRequest generationsRequest = new GenerationsRequest(prompt);
        String payload = GSON.toJson(generationsRequest);
        // The JSON is encoded with the plugin's default charset, and that encoding's name is
        // written as the entity's content encoding so the two agree.
        ByteArrayEntity entity = new ByteArrayEntity(payload.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
        entity.setContentType(ContentType.APPLICATION_JSON.getMimeType());
        entity.setContentEncoding(RaldeVoConstants.DEFAULT_ENCODING_NAME);
        request.setEntity(entity);

        String result = client.runWithClientSimple(request, true, false);
        // A null response string yields null without parsing; a string missing expected fields
        // parses with those fields left null.
        return result != null ? GSON.fromJson(result, GenerationsResponse.class) : null;
    }

    @Nullable
    @SneakyThrows
    public static String sendFeedback(@NotNull ForceComApiClient client, @NotNull String jwt, @NotNull FeedbackRequest feedbackRequest) {
        URL url = new URL(FEEDBACK_URL);

        HttpPost request = new HttpPost(url.toURI());

        // Add request headers, including the RaldeVo user agent.
        request.setHeader(org.apache.http.HttpHeaders.ACCEPT, ContentType.APPLICATION_JSON.getMimeType() + ", " + ContentType.TEXT_PLAIN.getMimeType() + ", " + ContentType.WILDCARD.getMimeType());
        request.setHeader(org.apache.http.HttpHeaders.ACCEPT_ENCODING, "gzip, compress, deflate, br");
        request.setHeader(org.apache.http.HttpHeaders.CONTENT_TYPE, ContentType.APPLICATION_JSON.getMimeType());
        request.setHeader(X_SALESFORCE_REGION_HEADER, SALESFORCE_REGION);
        request.setHeader(org.apache.http.HttpHeaders.USER_AGENT, "RaldeVo");
        request.setHeader(org.apache.http.HttpHeaders.HOST, url.getHost());
        request.setHeader(org.apache.http.HttpHeaders.CONNECTION, "close");
        request.setHeader(org.apache.http.HttpHeaders.AUTHORIZATION, "Bearer " + jwt);

        // The feedback object is serialized as given; this method adds only the headers and the
        // encoding.
        String payload = GSON.toJson(feedbackRequest);
        ByteArrayEntity entity = new ByteArrayEntity(payload.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
        entity.setContentType(ContentType.APPLICATION_JSON.getMimeType());
        entity.setContentEncoding(RaldeVoConstants.DEFAULT_ENCODING_NAME);
        request.setEntity(entity);

        String responseJson = client.runWithClientSimple(request, true, false);
        // Only the reply's message field is returned; a null reply, or one without a message,
        // gives null.
        FeedbackResponse feedbackResponse = responseJson != null ? GSON.fromJson(responseJson, FeedbackResponse.class) : null;
        return feedbackResponse != null ? feedbackResponse.message : null;
    }
}
