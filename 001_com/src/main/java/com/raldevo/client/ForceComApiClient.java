/*
 * Wraps one Salesforce org connection: it logs in through the partner SOAP API, caches the session
 * ID and per-API server URLs that login returns, and lazily builds CXF-backed partner, metadata,
 * Apex and tooling clients that send that session as a SOAP header. Callers run operations through
 * runWithClient, which attaches extra SOAP headers for the call and, when the server reports an
 * invalid session, logs out, logs in again and retries once. A REST variant does the same with a
 * bearer token when it gets HTTP 401. The IDE's proxy, timeout and logging settings are applied to
 * both the SOAP and HTTP transports. login() must run before the metadata, Apex or tooling clients
 * can be created.
 */
package com.raldevo.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.RaldeVoDomUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.net.HttpConfigurable;
import com.sforce.soap.apex.ApexApi;
import com.sforce.soap.apex.ApexService;
import com.sforce.soap.metadata.MetadataApi;
import com.sforce.soap.metadata.MetadataService;
import com.sforce.soap.partner.CallOptions;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.PartnerApi;
import com.sforce.soap.partner.PartnerService;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.SessionHeader;
import com.sforce.soap.partner.sobject.SObject;
import com.sforce.soap.tooling.ExecuteAnonymousResult;
import com.sforce.soap.tooling.ToolingApi;
import com.sforce.soap.tooling.ToolingService;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;
import javax.xml.ws.spi.Provider;
import javax.xml.ws.spi.ServiceDelegate;

import lombok.SneakyThrows;
import org.apache.cxf.binding.soap.SoapFault;
import org.apache.cxf.configuration.security.ProxyAuthorizationPolicy;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxb.JAXBDataBinding;
import org.apache.cxf.jaxws.JaxWsClientProxy;
import org.apache.cxf.jaxws.ServiceImpl;
import org.apache.cxf.jaxws22.spi.ProviderImpl;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.cxf.transports.http.configuration.ProxyServerType;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicHttpResponse;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

public class ForceComApiClient {

    static final Logger LOG = Logger.getInstance(ForceComApiClient.class);
    /**
     * The login endpoint path always uses this version, whatever apiVersion was passed to the
     * constructor; within this class apiVersion is only handed back by getApiVersion.
     */
    public static final String DEFAULT_API_VERSION = "38.0";
    /**
     * Bundled WSDL resources on this class's class path, each passed to adjustServiceForCxf so the
     * CXF service delegate is built from the local file; getResource yields null if a resource is
     * absent.
     */
    private static final URL PARTNER_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/partner.wsdl");
    static final URL METADATA_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/metadata.wsdl");
    static final URL APEX_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/apex.wsdl");
    static final URL TOOLING_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/tooling.wsdl");
    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes, shared by the CXF conduit (connection and receive
     * timeouts) and by the Apache HttpClient (connect, socket and connection-request timeouts).
     */
    private static final int TIMEOUT = 5 * 60 * 1000; //milliseconds
    /**
     * Markers around the JSON payload inside the tunnel exception message; executeAnonymousReturn
     * writes them, and executeAnonymous looks for the first prefix and the last suffix.
     */
    private static final String EXECUTE_ANONYMOUS_RESULT_PREFIX = "ExecuteAnonymousResult<<";
    private static final String EXECUTE_ANONYMOUS_RESULT_SUFFIX = ">>";
    /**
     * Exception type that the generated Apex throws to carry its result out; executeAnonymous
     * accepts a message only when it starts with this name followed by a colon.
     */
    private static final String EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION = "System.NullPointerException";
    private static final String APEX_ECLIPSE_CLIENT_ID = "apex_eclipse/27.0.201302151147";
    /**
     * Shared partner CallOptions whose client identifier is set once in the static block; because
     * its class is in the partner package, it is routed to the partner API when passed as a header
     * object to runWithClient.
     */
    public static final CallOptions IMPERSONATE_ECLIPSE_CALL_OPTIONS = new CallOptions();
    /**
     * 512 * 1024 * 1024 = 536,870,912, passed as a string to CXF's StAX maximum text length
     * setting in configureService.
     */
    private static final long MAX_TEXT_LENGTH = 512L * 1024 * 1024;
    /**
     * Single interceptor instances shared by every client; getConfiguredClient adds or removes
     * these exact objects, so a removal matches what an earlier call added.
     */
    private static final LoggingInInterceptor LOGGING_IN_INTERCEPTOR;
    private static final LoggingOutInterceptor LOGGING_OUT_INTERCEPTOR;
    /**
     * Marks an expired or revoked session: matched as a substring of fault messages, and by
     * equality against the local name of a SOAP fault code.
     */
    private static final String INVALID_SESSION_ID = "INVALID_SESSION_ID";
    static {
        //route CXF logging through log4j
        System.setProperty("org.apache.cxf.Logger", "org.apache.cxf.common.logging.Log4jLogger");
        LOGGING_IN_INTERCEPTOR = new LoggingInInterceptor();
        LOGGING_OUT_INTERCEPTOR = new LoggingOutInterceptor();
        // Runs once at class initialisation, so the call options already carry the client
        // identifier before any instance can pass them as a header.
        IMPERSONATE_ECLIPSE_CALL_OPTIONS.setClient(APEX_ECLIPSE_CLIENT_ID);
    }

    /**
     * Login credentials and endpoint, read by login(), which appends securityToken to password
     * when the token is non-empty.
     */
    final String loginUrl;
    final String username;
    final String password;
    final String securityToken;
    private final String apiVersion;
    /**
     * Copied into each CXF HTTP client policy by getConfiguredClient.
     */
    private final boolean allowChunking;
    /**
     * When true, configureService turns on CXF's thread-local request context so several threads
     * can call one API client, each with its own request context.
     */
    private final boolean useParallelProcessing;
    /**
     * Tri-state cache for isProductionOrg, where null means not yet determined. reset() clears it
     * so the next check runs again, and it is volatile for the unlocked first check in
     * isProductionOrg.
     */
    private volatile Boolean isProductionOrg = null;

    //Force.com API clients
    volatile PartnerApi partnerApi;
    /**
     * These clients are volatile for the unlocked null check in their double-checked getters;
     * reset() nulls all four so the next getter call rebuilds them.
     */
    volatile MetadataApi metadataApi;
    volatile ApexApi apexApi;
    volatile ToolingApi toolingApi;

    //cached variables set by login()
    String sessionId;
    /**
     * Set by login() from the login result. reset() does not clear these URLs, so they keep the
     * previous session's values until the next login overwrites them.
     */
    String partnerServerUrl;
    String metadataServerUrl;
    String apexServerUrl;
    String toolingServerUrl;

    /**
     * Stores settings only; no network call happens until login(), loginIfNecessary() or a call
     * made through an API client.
     */
    public ForceComApiClient(String loginUrl, String username, String password, String securityToken, String apiVersion, boolean allowChunking, boolean useParallelProcessing) {
        this.loginUrl = loginUrl;
        this.username = username;
        this.password = password;
        this.securityToken = securityToken;
        this.apiVersion = apiVersion;
        this.allowChunking = allowChunking;
        this.useParallelProcessing = useParallelProcessing;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Runs a command against the Force.com API client.  If the session is invalid,
     * we'll attempt to log in again and re-try the command.
     */
    @Nullable
    public <T> T runWithClient(@NotNull ThrowableComputable<T, Exception> commandWithClient, @Nullable Object... headerObjects) throws Exception {
        // Headers are attached before the command runs and detached in the finally block, whether
        // the command succeeds, retries or throws.
        try {
            //add headers if applicable
            if (headerObjects != null) {
                addHeaders(headerObjects);
            }
            //run it first
            return commandWithClient.compute();
        } //check if the session timed out - if it did, recreate it and re-try
        catch (SoapFault t) {
            // CXF's own fault type, where the invalid-session marker is looked for in the message
            // text. The retry after re-login calls compute directly, so a second failure
            // propagates to the caller instead of looping.
            if (t.getMessage().contains(INVALID_SESSION_ID)) {
                //invalid session - recreate stuff and run with a newly-acquired session
                logout();
                login();
                //re-try the command
                return commandWithClient.compute();
            }
            //failed for some other reason
            else throw t;
        }
        catch (SOAPFaultException t) {
            // For a JAX-WS fault the fault code itself is compared, so a code whose local name is
            // INVALID_SESSION_ID triggers re-login. A null fault or code gives a null name and
            // falls through to the next checks. This catch must stay ahead of the
            // WebServiceException catch, because SOAPFaultException is a subclass and would be
            // caught there instead.
            final SOAPFault soapFault = t.getFault();
            final Name faultCode = soapFault != null ? soapFault.getFaultCodeAsName() : null;
            final String faultCodeLocalName = faultCode != null ? faultCode.getLocalName() : null;
            if (StringUtil.equals(INVALID_SESSION_ID, faultCodeLocalName)) {
                //invalid session - recreate stuff and run with a newly-acquired session
                logout();
                login();
                //re-try the command
                return commandWithClient.compute();
            }
            //if ConcurrentModificationException is detected, resubmit the request
            else if (ExceptionUtil.causedBy(t, ConcurrentModificationException.class)) {
                // This path re-enters runWithClient, so the header objects are added again for the
                // nested attempt, and both the nested finally and this one run removeHeaders.
                LOG.warn("Received a ConcurrentModificationException during API call. Retrying operation.");
                return runWithClient(commandWithClient, headerObjects);
            }
            //failed for some other reason
            else throw t;
        }
        catch (WebServiceException t) {
            // Covers other JAX-WS errors whose message mentions the invalid-session marker; any
            // other failure is rethrown unchanged.
            if (t.getMessage().contains(INVALID_SESSION_ID)) {
                //invalid session - recreate stuff and run with a newly-acquired session
                logout();
                login();
                //re-try the command
                return commandWithClient.compute();
            }
            //failed for some other reason
            else throw t;
        }
        finally {
            //remove headers if applicable
            if (headerObjects != null) {
                // Runs on success and on every exception path, including after a retry.
                removeHeaders(headerObjects);
            }
        }
    }

    /**
     * REST counterpart of the SOAP runWithClient: sends the request with the current session as a
     * bearer token, retries once after re-login on HTTP 401, and returns a detached copy of the
     * response. A new HttpClient is built for each call and closed in finally.
     */
    @Nullable
    public HttpResponse runWithClient(@NotNull HttpUriRequest httpUriRequest) throws Exception {
        CloseableHttpClient httpClient = null;
        try {
            HttpClientBuilder httpClientBuilder = getHttpClientBuilder();
            httpClient = httpClientBuilder.build();
            addAuthorizationHeader(httpUriRequest);
            CloseableHttpResponse httpResponse = httpClient.execute(httpUriRequest);
            final StatusLine statusLine = httpResponse.getStatusLine();
            int sc = statusLine.getStatusCode();
            // Only 401 is treated as an expired session; other error codes go back to the caller
            // unchanged. Example: a 401 with an empty reason phrase logs "No reason given", then
            // the same request is sent once more with the new token.
            if (sc == HttpStatus.SC_UNAUTHORIZED) {
                String reason = statusLine.getReasonPhrase();
                if (StringUtil.isEmpty(reason)) {
                    reason = "No reason given";
                }
                LOG.warn("Received unauthorized (" + reason + "). Assuming it's an invalid/expired session. Recreating session and trying again.");
                //invalid session - recreate stuff and run with a newly-acquired session
                logout();
                login();
                // Replaces the stale bearer token on the same request object before it is executed
                // again.
                addAuthorizationHeader(httpUriRequest);
                //re-try the command
                httpResponse = httpClient.execute(httpUriRequest);
            }
            //convert the response to a basic non-connection-based response
            final BasicHttpResponse basicHttpResponse = new BasicHttpResponse(httpResponse.getStatusLine());
            // The body is copied into a byte array because the HttpClient is closed in finally;
            // the returned BasicHttpResponse keeps the status line and these bytes but not the
            // original response headers.
            final HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                httpEntity.writeTo(baos);
                basicHttpResponse.setEntity(new ByteArrayEntity(baos.toByteArray()));
            }
            return basicHttpResponse;
        } finally {
            if (httpClient != null) {
                httpClient.close();
            }
        }
    }

    @Nullable
    @SneakyThrows
    public String runWithClientSimple(@NotNull HttpUriRequest httpUriRequest) {
        final HttpResponse httpResponse = runWithClient(httpUriRequest);
        final StatusLine statusLine = httpResponse.getStatusLine();
        int sc = statusLine.getStatusCode();
        // Any other 2xx status, such as 204, takes the null branch.
        if (sc == HttpStatus.SC_OK) {
            HttpEntity httpEntity = httpResponse.getEntity();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            httpEntity.writeTo(baos);
            return new String(baos.toByteArray(), "UTF-8");
        }
        else {
            String reason = statusLine.getReasonPhrase();
            if (StringUtil.isEmpty(reason)) {
                reason = "No reason given";
            }
            LOG.warn("Status code " + sc + " returned trying to retrieve '" + httpUriRequest.getURI().toASCIIString() + "': " + reason);
            return null;
        }
    }

    /**
     * Removes every existing Authorization header before adding a new bearer header, so a request
     * sent again after re-login carries one token, the current one. The token is read from
     * sessionId at call time.
     */
    private void addAuthorizationHeader(@NotNull HttpUriRequest httpUriRequest) {
        final org.apache.http.Header[] authorizationHeaders = httpUriRequest.getHeaders("Authorization");
        if (authorizationHeaders != null) {
            for (org.apache.http.Header authorizationHeader : authorizationHeaders) {
                httpUriRequest.removeHeader(authorizationHeader);
            }
        }
        httpUriRequest.addHeader("Authorization", "Bearer " + getSessionId());
    }

    /**
     * Run command with the {@link ForceComApiClient} class loader to ensure {@link Provider} is found.
     * @param <T> result type
     * @param <E> exception type
     * @param threadRunnable thread runnable to run with custom class loader
     * @return result returned from thread runnable
     * @throws E exception type
     */
    private <T, E extends Throwable> T runWithClientClassLoader(ThrowableComputable<T, E> threadRunnable) throws E {
        // The previous context loader is saved so the finally block can put it back after the
        // computation.
        ClassLoader loader = null;
        try {
            loader = Thread.currentThread().getContextClassLoader();
            //set to ForceComApiClient's classloader
            final ClassLoader classLoader = ForceComApiClient.class.getClassLoader();
            // Switched to the loader that loaded this class so the JAX-WS Provider lookup made by
            // the code inside finds CXF's implementation.
            Thread.currentThread().setContextClassLoader(classLoader);
            return threadRunnable.compute();
        }
        finally {
            if (loader != null) {
                Thread.currentThread().setContextClassLoader(loader);
            }
        }
    }


    /**
     * Log into the Force.com API.
     */
    public void login() throws Exception {
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override public Void compute() throws Exception {
                // Password and security token are joined, e.g. password "pw" with token "tok" is
                // sent as "pwtok"; a null or empty token leaves the password alone.
                String passwordWithToken = password;
                if (StringUtil.isNotEmpty(securityToken)) {
                    passwordWithToken += securityToken;
                }

                //point the partner API at the login server
                final PartnerApi partnerApi = getPartnerApi();

                // The endpoint is set only when the client exposes a JAX-WS request context;
                // otherwise it is not changed here.
                if (partnerApi instanceof BindingProvider) {
                    final BindingProvider bindingProvider = (BindingProvider) partnerApi;
                    final Map<String, Object> context = bindingProvider.getRequestContext();
                    //make sure the login URL ends with a slash
                    String endpointAddress = loginUrl;
                    // Example: login URL "L" becomes "L/services/Soap/u/38.0", and "L/" gives the
                    // same result because the slash is added only when missing.
                    if (!StringUtil.endsWith(loginUrl, "/")) {
                        endpointAddress += "/";
                    }
                    endpointAddress += "services/Soap/u/" + DEFAULT_API_VERSION;
                    context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
                }
                // Runs on the partner client that getPartnerApi may have just created without a
                // session; the result supplies the session ID and the instance URLs.
                final LoginResult login = partnerApi.login(username, passwordWithToken);
                // sessionId and partnerServerUrl must be assigned before setupPartnerConnection,
                // which reads both and throws when the URL is null.
                sessionId = login.getSessionId();
                partnerServerUrl = login.getServerUrl();
                //update URLs based on instance URL provided by login call
                setupPartnerConnection();
                metadataServerUrl = login.getMetadataServerUrl();
                // The Apex and tooling URLs come from the partner URL by swapping the path
                // segment: ".../Soap/u/38.0/X" becomes ".../Soap/s/38.0/X" for Apex and
                // ".../Soap/T/38.0/X" for tooling. String.replace changes every "/u/" occurrence,
                // not just the first.
                apexServerUrl = login.getServerUrl().replace("/u/", "/s/");
                toolingServerUrl = login.getServerUrl().replace("/u/", "/T/");
                return null;
            }
        });
    }

    public void loginIfNecessary() throws Exception {
        // Checks only whether a session ID is held, not whether the server still accepts it; an
        // expired session is handled by the retry logic in runWithClient.
        if (StringUtil.isEmpty(sessionId)) {
            login();
        }
    }

    /**
     * Log out via the partner API and reset the API clients.
     */
    private void logout() {
        try {
            // Any failure here, including an unset partner client, is logged and swallowed so
            // reset() still runs before the next login.
            partnerApi.logout();
        }
        catch (Throwable t) {
            LOG.warn("Logout via partner API failed.", t);
        }
        reset();
    }

    /**
     * "Reset" all of the objects created for API access.
     */
    private synchronized void reset() {
        // Uses the same lock as the lazy getters and isProductionOrg. The server URLs are not
        // cleared here; login() overwrites them.
        sessionId = null;
        partnerApi = null;
        metadataApi = null;
        apexApi = null;
        toolingApi = null;
        isProductionOrg = null;
    }

    /**
     * Get the partner API, creating it if necessary.
     */
    public PartnerApi getPartnerApi() {
        // Double-checked lazy creation. This client carries no session header; login() points it
        // at the login endpoint, and setupPartnerConnection then replaces it with a client bound
        // to the session.
        if (partnerApi == null) {
            synchronized (this) {
                if (partnerApi == null) {
                    partnerApi = new PartnerService(null).getPartnerApi();
                    // Applies timeouts, chunking, IDE proxy and logging settings; the returned
                    // client is not needed here.
                    getConfiguredClient(partnerApi);
                }
            }
        }
        return partnerApi;
    }

    /**
     * Get the metadata API, setting up the connection if necessary.
     */
    public MetadataApi getMetadataApi() {
        // Lazily created like the partner client, but creation needs the URL from login(); before
        // login, the IllegalStateException from setupMetadataConnection surfaces wrapped in a
        // RuntimeException.
        if (metadataApi == null) {
            synchronized (this) {
                if (metadataApi == null) {
                    try {
                        setupMetadataConnection();
                    } catch (Exception e) {
                        //if the metadata API is not available, it is a fatal error
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return metadataApi;
    }

    /**
     * Get the Apex API, setting up the connection if necessary.
     */
    public ApexApi getApexApi() {
        // Same pattern as getMetadataApi, requiring apexServerUrl from login().
        if (apexApi == null) {
            synchronized (this) {
                if (apexApi == null) {
                    try {
                        setupApexConnection();
                    } catch (Exception e) {
                        //if the Apex API is not available, it is a fatal error
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return apexApi;
    }

    /**
     * Get the Tooling API, setting up the connection if necessary.
     */
    public ToolingApi getToolingApi() {
        // Same pattern as getMetadataApi, requiring toolingServerUrl from login().
        if (toolingApi == null) {
            synchronized (this) {
                if (toolingApi == null) {
                    try {
                        setupToolingConnection();
                    } catch (Exception e) {
                        //if the Tooling API is not available, it is a fatal error
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return toolingApi;
    }

    /**
     * Get the session ID.  This will return null until login() has been called.
     */
    public String getSessionId() {
        // Also read at call time by addAuthorizationHeader, and copied into the SOAP session
        // header whenever a client is set up.
        return sessionId;
    }

    /**
     * Get the partner server URL.  This will return null until login() has been called.
     */
    public String getPartnerServerUrl() {
        return partnerServerUrl;
    }

    /**
     * Get the metadata server URL.  This will return null until login() has been called.
     */
    public String getMetadataServerUrl() {
        return metadataServerUrl;
    }

    /**
     * Get the Apex server URL.  This will return null until login() has been called.
     */
    public String getApexServerUrl() {
        return apexServerUrl;
    }

    /**
     * Get the Tooling server URL.  This will return null until login() has been called.
     */
    public String getToolingServerUrl() {
        return toolingServerUrl;
    }

    /**
     * Decides whether the connected org is production and caches the answer until reset(). When
     * the application setting allows it, or no settings are available, it queries the Organization
     * record. Any failure or missing field falls back to the caller's configured type, and only a
     * PRODUCTION fallback counts as production.
     */
    public boolean isProductionOrg(@NotNull final RaldeVoConnection.OrganizationType fallbackOrganizationType) throws Exception {
        if (isProductionOrg == null) {
            synchronized (this) {
                if (isProductionOrg == null) {
                    //check whether we should use the Salesforce-reported organization type instead
                    final RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                    // A null settings instance is treated as if the setting were enabled, so the
                    // server is queried.
                    if (applicationSettings == null || applicationSettings.isUseSalesforceReportedOrganizationType()) {
                        //try getting the organization type from the server
                        try {
                            //query the organization record
                            final SObject organization = runWithClient(new ThrowableComputable<SObject, Exception>() {
                               @Override
                               public SObject compute() throws Exception {
                                   // Runs through runWithClient, so an expired session is renewed
                                   // and the query retried.
                                   QueryResult queryResult = getPartnerApi().query("SELECT OrganizationType, IsSandbox FROM Organization LIMIT 1");
                                   return ContainerUtil.getFirstItem(queryResult.getRecords());
                               }
                            });
                            Map<String, String> map = new HashMap<String, String>();
                            // Field values arrive as DOM nodes in the SObject's untyped content
                            // and are merged into one name-to-value map.
                            for (Object o : organization.getAny()) {
                                if (o instanceof Node) {
                                    final Node node = (Node)o;
                                    map.putAll(RaldeVoDomUtil.getNodeValues(node));
                                }
                            }
                            final String organizationTypeRaw = map.get("OrganizationType");
                            final String isSandboxValue = map.get("IsSandbox");
                            // Both fields are required; if either is missing, isProductionOrg
                            // stays null and the fallback below applies.
                            if (organizationTypeRaw != null && isSandboxValue != null) {
                                //anything besides "Developer Edition" is a production org, except for sandboxes
                                final boolean isDeveloperOrg = StringUtil.equalsIgnoreCase("Developer Edition", organizationTypeRaw);
                                // Boolean.valueOf is true only for "true", ignoring case; any
                                // other text counts as not a sandbox.
                                final boolean isSandbox = Boolean.valueOf(isSandboxValue);
                                // Examples: type "Developer Edition" gives false whatever
                                // IsSandbox says; any other type gives false when IsSandbox is
                                // "true" and true when it is "false".
                                isProductionOrg = !isDeveloperOrg && !isSandbox;
                            }
                        }
                        catch (Exception e) {
                            LOG.warn("Failed to determine the organization type from the API. Using the configured organization type instead.", e);
                        }
                    }
                    //if anything failed, use the fallback organization type
                    if (isProductionOrg == null) {
                        // Reached when the setting disables the query, when the query or parsing
                        // throws, or when a field is missing.
                        isProductionOrg = fallbackOrganizationType == RaldeVoConnection.OrganizationType.PRODUCTION;
                    }
                }
            }
        }

        return isProductionOrg.booleanValue();
    }

    /**
     * Replace the service delegate with a CXF one if it isn't one already.
     */
    final void adjustServiceForCxf(Service service, URL wsdlLocation, QName serviceName) {
        Field delegateField = null;
        Boolean wasAccessible = null;
        try
        {
            // Reads the private delegate field of javax.xml.ws.Service by reflection. The services
            // here are created with a null WSDL location, and the delegate is replaced by one that
            // CXF's provider builds from the bundled WSDL, so later port creation goes through
            // CXF.
            delegateField = Service.class.getDeclaredField("delegate");
            wasAccessible = delegateField.isAccessible();
            delegateField.setAccessible(true);
            ServiceDelegate delegate = (ServiceDelegate)delegateField.get(service);
            // Left unchanged when it is already a CXF ServiceImpl, so repeated calls do not
            // rebuild it.
            if (!(delegate instanceof ServiceImpl))
            {
                Provider provider = new ProviderImpl();
                delegate = provider.createServiceDelegate(wsdlLocation, serviceName, service.getClass());
                delegateField.set(service, delegate);
            }
        }
        catch (Exception e)
        {
            // Reflection failures, such as the field being absent from the JAX-WS API on the class
            // path, are rethrown unchecked.
            throw new RuntimeException(e);
        }
        finally
        {
            //always set the field as accessible to whatever it was before
            if (delegateField != null && wasAccessible != null)
            {
                // Restores the earlier accessibility flag once it has been read, including after
                // an exception.
                delegateField.setAccessible(wasAccessible);
            }
        }
    }

    /**
     * Finds the CXF client behind a generated port proxy and tunes its HTTP conduit: timeouts,
     * chunking, the IDE's proxy settings with optional credentials, and request/response logging.
     * Returns null and changes nothing when no CXF client backs the endpoint.
     */
    final Client getConfiguredClient(Object endpoint) {
        final Client client = getClient(endpoint);
        if (client != null)
        {
            // The cast assumes an HTTP transport. The conduit's client policy is changed in place,
            // so the settings apply to later calls on this client.
            final HTTPConduit conduit = (HTTPConduit)client.getConduit();
            final HTTPClientPolicy httpClientPolicy = conduit.getClient();
            httpClientPolicy.setConnectionTimeout(TIMEOUT);
            httpClientPolicy.setReceiveTimeout(TIMEOUT);
            // Chunking follows the constructor flag.
            httpClientPolicy.setAllowChunking(allowChunking);
            //check for IDE proxy configuration - if available, set it manually on the socket
            final HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
            // Proxy settings are copied only when the IDE has HTTP proxying on with a non-empty
            // host; the type becomes SOCKS or HTTP from the IDE flag, and the IDE's exception list
            // becomes the non-proxy hosts.
            if (httpConfigurable != null && httpConfigurable.USE_HTTP_PROXY && StringUtil.isNotEmpty(httpConfigurable.PROXY_HOST))
            {
                httpClientPolicy.setProxyServer(httpConfigurable.PROXY_HOST);
                httpClientPolicy.setProxyServerPort(httpConfigurable.PROXY_PORT);
                httpClientPolicy.setProxyServerType(httpConfigurable.PROXY_TYPE_IS_SOCKS ? ProxyServerType.SOCKS : ProxyServerType.HTTP);
                httpClientPolicy.setNonProxyHosts(httpConfigurable.PROXY_EXCEPTIONS);
                final String proxyLogin = RaldeVoConnection.getProxyLogin();
                //add the login if applicable
                if (httpConfigurable.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin))
                {
                    // Credentials go on the conduit's proxy authorization policy, only when the
                    // IDE requires proxy authentication and a login is configured.
                    final ProxyAuthorizationPolicy proxyAuthorizationPolicy = conduit.getProxyAuthorization();
                    proxyAuthorizationPolicy.setUserName(proxyLogin);
                    proxyAuthorizationPolicy.setPassword(httpConfigurable.getPlainProxyPassword());
                }
            }
            //check if debug logging is turned on - if it is, turn on CXF logging to log HTTP requests/responses
            if (LOG.isDebugEnabled())
            {
                // Both the normal and the fault chains get the interceptors, so failed calls are
                // logged too.
                client.getOutInterceptors().add(LOGGING_OUT_INTERCEPTOR);
                client.getOutFaultInterceptors().add(LOGGING_OUT_INTERCEPTOR);
                client.getInInterceptors().add(LOGGING_IN_INTERCEPTOR);
                client.getInFaultInterceptors().add(LOGGING_IN_INTERCEPTOR);
            }
            else
            {
                // Removing the shared instances undoes an earlier debug-mode setup if the log
                // level has changed since then.
                client.getOutInterceptors().remove(LOGGING_OUT_INTERCEPTOR);
                client.getOutFaultInterceptors().remove(LOGGING_OUT_INTERCEPTOR);
                client.getInInterceptors().remove(LOGGING_IN_INTERCEPTOR);
                client.getInFaultInterceptors().remove(LOGGING_IN_INTERCEPTOR);
            }
        }
        return client;
    }

    @Nullable
    final Client getClient(Object endpoint)
    {
        Client client = null;
        // Two lookup paths: a CXF ClientProxy, or a JDK dynamic proxy whose handler is CXF's
        // JaxWsClientProxy. Proxy.getInvocationHandler throws IllegalArgumentException for an
        // object that is not a dynamic proxy.
        if (endpoint instanceof ClientProxy)
        {
            client = ClientProxy.getClient(endpoint);
        }
        else
        {
            final InvocationHandler invocationHandler = Proxy.getInvocationHandler(endpoint);
            if (invocationHandler instanceof JaxWsClientProxy)
            {
                client = JaxWsClientProxy.getClient(endpoint);
            }
        }
        // Null means neither path applied.
        return client;
    }

    /**
     * Rebuilds the partner client against the instance URL from login() and attaches the current
     * session ID as a SOAP header. The new client replaces partnerApi, discarding the one used for
     * login.
     */
    final void setupPartnerConnection() throws Exception {
        if (partnerServerUrl == null) {
            throw new IllegalStateException("No partner API server URL.  You must call login() first.");
        }
        final PartnerService partnerService = new PartnerService(null);
        // Here the delegate swap and port creation happen before the class loader switch; only the
        // configuration below runs inside it.
        adjustServiceForCxf(partnerService, PARTNER_WSDL_LOCATION, PartnerService.SERVICE);
        partnerApi = partnerService.getPartnerApi();
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override public Void compute() {
                final BindingProvider bindingProvider = partnerApi instanceof BindingProvider ? (BindingProvider)partnerApi : null;
                final Client client = getConfiguredClient(partnerApi);
                final String namespaceUri = PartnerService.SERVICE.getNamespaceURI();
                final SessionHeader sessionHeader = new SessionHeader();
                // The ID is copied into the header now, so the client keeps sending it until it is
                // rebuilt, which logout's reset() and login's setupPartnerConnection bring about.
                sessionHeader.setSessionId(sessionId);
                configureService(bindingProvider, client, namespaceUri, getPartnerServerUrl(), sessionHeader);
                return null;
            }
        });
    }

    /**
     * Builds the metadata client for the URL from login() and attaches the session header; the
     * service is created inside the class loader switch so CXF's provider is found. Called from
     * getMetadataApi under its lock.
     */
    private void setupMetadataConnection() throws Exception {
        if (metadataServerUrl == null) {
            throw new IllegalStateException("No metadata API server URL.  You must call login() first.");
        }
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override public Void compute() {
                final MetadataService metadataService = new MetadataService(null);
                adjustServiceForCxf(metadataService, METADATA_WSDL_LOCATION, MetadataService.SERVICE);
                metadataApi = metadataService.getMetadataApi();
                final BindingProvider bindingProvider = metadataApi instanceof BindingProvider ? (BindingProvider)metadataApi : null;
                final Client client = getConfiguredClient(metadataApi);
                final String namespaceUri = MetadataService.SERVICE.getNamespaceURI();
                final com.sforce.soap.metadata.SessionHeader sessionHeader = new com.sforce.soap.metadata.SessionHeader();
                sessionHeader.setSessionId(sessionId);
                configureService(bindingProvider, client, namespaceUri, getMetadataServerUrl(), sessionHeader);
                return null;
            }
        });
    }

    /**
     * Same steps as setupMetadataConnection for the Apex API, using that package's own
     * SessionHeader type so the header is written in the Apex namespace.
     */
    private void setupApexConnection() throws Exception {
        if (apexServerUrl == null) {
            throw new IllegalStateException("No Apex API server URL.  You must call login() first.");
        }
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override public Void compute() {
                final ApexService apexService = new ApexService(null);
                adjustServiceForCxf(apexService, APEX_WSDL_LOCATION, ApexService.SERVICE);
                apexApi = apexService.getApexApi();
                final BindingProvider bindingProvider = apexApi instanceof BindingProvider ? (BindingProvider)apexApi : null;
                final Client client = getConfiguredClient(apexApi);
                final String namespaceUri = ApexService.SERVICE.getNamespaceURI();
                final com.sforce.soap.apex.SessionHeader sessionHeader = new com.sforce.soap.apex.SessionHeader();
                sessionHeader.setSessionId(sessionId);
                configureService(bindingProvider, client, namespaceUri, getApexServerUrl(), sessionHeader);
                return null;
            }
        });
    }

    /**
     * Same steps for the tooling API, which executeAnonymous uses.
     */
    private void setupToolingConnection() throws Exception {
        if (toolingServerUrl == null) {
            throw new IllegalStateException("No tooling API server URL.  You must call login() first.");
        }
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override public Void compute() {
                final ToolingService toolingService = new ToolingService(null);
                adjustServiceForCxf(toolingService, ForceComApiClient.TOOLING_WSDL_LOCATION, ToolingService.SERVICE);
                toolingApi = toolingService.getToolingApi();
                final BindingProvider bindingProvider = toolingApi instanceof BindingProvider ? (BindingProvider)toolingApi : null;
                final Client client = getConfiguredClient(toolingApi);
                final String namespaceUri = ToolingService.SERVICE.getNamespaceURI();
                final com.sforce.soap.tooling.SessionHeader sessionHeader = new com.sforce.soap.tooling.SessionHeader();
                sessionHeader.setSessionId(sessionId);
                configureService(bindingProvider, client, namespaceUri, getToolingServerUrl(), sessionHeader);
                return null;
            }
        });
    }

    /**
     * Points a client at its server URL and installs the session SOAP header, writing into both
     * the JAX-WS request context and the CXF client's request context. When either side is
     * missing, a throwaway map takes its place, so the code runs unchanged but nothing reaches
     * that side.
     */
    final void configureService(BindingProvider bindingProvider, Client client, String namespaceUri, String endpointAddress, Object sessionHeader) {
        try {
            final Map<String, Object> requestContext = bindingProvider != null ? bindingProvider.getRequestContext() : new HashMap<String, Object>();
            if (bindingProvider == null) {
                LOG.warn("Binding provider is null.  The session header, call options header, and validation toggle will not be set.");
            }
            final Map<String, Object> clientContext = client != null ? client.getRequestContext() : new HashMap<String, Object>();
            requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
            clientContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
            final List<Header> list = new LinkedList<Header>();
            // The header element is named after the header class, e.g. a partner SessionHeader
            // becomes QName(partner namespace, "SessionHeader"); removeHeaders later matches on
            // this local name.
            list.add(new Header(new QName(namespaceUri, sessionHeader.getClass().getSimpleName()), sessionHeader, new JAXBDataBinding(sessionHeader.getClass())));
            // The same list instance is stored in both contexts; addHeaders and removeHeaders
            // detect this sharing and change the list once instead of twice.
            requestContext.put(Header.HEADER_LIST, list);
            clientContext.put(Header.HEADER_LIST, list);
            //disable the JAXB validation event handler
            requestContext.put("set-jaxb-validation-event-handler", "false");
            //parallel result querying on a single client requires this setting
            if (useParallelProcessing) {
                requestContext.put("thread.local.request.context", "true");
            }
            //raise the maximum text length to support large responses
            requestContext.put("org.apache.cxf.stax.maxTextLength", Long.toString(MAX_TEXT_LENGTH));
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Routes a header object to the API whose generated package holds its class, by package-name
     * prefix, and returns that API with its SOAP namespace. A class from any other package, the
     * Apex package included, yields a warning and null, so the header is skipped.
     */
    @Nullable
    final Pair<Object, String> getApiAndNamespaceUri(@NotNull Object headerObject) {
        final Object apiToQuery;
        final String namespaceUri;
        final String headerPackageName = headerObject.getClass().getPackage().getName();
        if (headerPackageName.startsWith(PartnerApi.class.getPackage().getName())) {
            // Calling a getter may create the client; for metadata and tooling this needs a prior
            // login, or a RuntimeException is thrown.
            apiToQuery = getPartnerApi();
            namespaceUri = PartnerService.SERVICE.getNamespaceURI();
        }
        else if (headerPackageName.startsWith(MetadataApi.class.getPackage().getName())) {
            apiToQuery = getMetadataApi();
            namespaceUri = MetadataService.SERVICE.getNamespaceURI();
        }
        else if (headerPackageName.startsWith(ToolingApi.class.getPackage().getName())) {
            apiToQuery = getToolingApi();
            namespaceUri = ToolingService.SERVICE.getNamespaceURI();
        }
        else {
            LOG.warn("Unknown header object " + headerObject.getClass().getName() + ".");
            return null;
        }
        return Pair.create(apiToQuery, namespaceUri);
    }

    /**
     * Add the specified header(s) to the matching API(s).
     */
    private void addHeaders(@NotNull final Object... headerObjects) throws Exception {
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override public Void compute() throws Exception {
                // Each header object is handled separately; one with no matching API is skipped
                // apart from the warning logged by getApiAndNamespaceUri.
                for (Object headerObject : headerObjects) {
                    Pair<Object, String> pair = getApiAndNamespaceUri(headerObject);
                    if (pair != null) {
                        final Object api = pair.getFirst();
                        final String namespaceUri = pair.getSecond();
                        final BindingProvider bindingProvider = api instanceof BindingProvider ? (BindingProvider)api : null;
                        final Client client = getClient(api);
                        final Map<String, Object> requestContext = bindingProvider != null ? bindingProvider.getRequestContext() : new HashMap<String, Object>();
                        if (bindingProvider == null) {
                            LOG.warn("Binding provider is null.  The session header, call options header, and validation toggle will not be set.");
                        }
                        // Existing lists are read back so headers set by configureService, such as
                        // the session header, are kept; a missing list starts empty.
                        List<Header> list = (List<Header>)requestContext.get(Header.HEADER_LIST);
                        if (list == null) {
                            list = new LinkedList<Header>();
                        }
                        final Map<String, Object> clientContext = client != null ? client.getRequestContext() : new HashMap<String, Object>();
                        List<Header> clientList = (List<Header>)clientContext.get(Header.HEADER_LIST);
                        if (clientList == null) {
                            clientList = new LinkedList<Header>();
                        }
                        final String headerName = headerObject.getClass().getSimpleName();
                        Header header = new Header(new QName(namespaceUri, headerName), headerObject, new JAXBDataBinding(headerObject.getClass()));
                        list.add(header);
                        // Identity check: when both contexts hold the same list, as
                        // configureService leaves them, the header is added once.
                        if (list != clientList) clientList.add(header);
                        // Writing the lists back matters when they were newly created above.
                        requestContext.put(Header.HEADER_LIST, list);
                        clientContext.put(Header.HEADER_LIST, clientList);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Remove the specified header(s) from the matching API(s).
     */
    private void removeHeaders(@NotNull final Object... headerObjects) throws Exception {
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override public Void compute() {
                for (Object headerObject : headerObjects) {
                    Pair<Object, String> pair = getApiAndNamespaceUri(headerObject);
                    if (pair != null) {
                        final Object api = pair.getFirst();
                        final BindingProvider bindingProvider = api instanceof BindingProvider ? (BindingProvider)api : null;
                        final Client client = getClient(api);
                        final Map<String, Object> requestContext = bindingProvider != null ? bindingProvider.getRequestContext() : new HashMap<String, Object>();
                        if (bindingProvider == null) {
                            LOG.warn("Binding provider is null.  The session header, call options header, and validation toggle will not be set.");
                        }
                        List<Header> list = (List<Header>)requestContext.get(Header.HEADER_LIST);
                        if (list == null) {
                            list = new LinkedList<Header>();
                        }
                        final Map<String, Object> clientContext = client != null ? client.getRequestContext() : new HashMap<String, Object>();
                        List<Header> clientList = (List<Header>)clientContext.get(Header.HEADER_LIST);
                        if (clientList == null) {
                            clientList = new LinkedList<Header>();
                        }
                        final String headerName = headerObject.getClass().getSimpleName();
                        Header headerToRemove = null;
                        // Matches by class simple name and removes the first match, so each header
                        // object removes one header; a header added twice needs two removals.
                        for (Header existingHeader : list) {
                            final QName existingName = existingHeader.getName();
                            if (existingName != null && StringUtil.equals(headerName, existingName.getLocalPart())) {
                                headerToRemove = existingHeader;
                                break;
                            }
                        }
                        if (headerToRemove != null) {
                            list.remove(headerToRemove);
                        }
                        // Same identity check as in addHeaders, so a shared list is not searched
                        // twice.
                        if (list != clientList) {
                            headerToRemove = null;
                            for (Header existingHeader : clientList) {
                                final QName existingName = existingHeader.getName();
                                if (existingName != null && StringUtil.equals(headerName, existingName.getLocalPart())) {
                                    headerToRemove = existingHeader;
                                    break;
                                }
                            }
                            if (headerToRemove != null) {
                                clientList.remove(headerToRemove);
                            }
                        }
                        requestContext.put(Header.HEADER_LIST, list);
                        clientContext.put(Header.HEADER_LIST, clientList);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Runs anonymous Apex through the tooling API and decodes a JSON result that arrives in an
     * exception message. The Apex is expected to come from executeAnonymousReturn, which throws on
     * purpose; a run that does not end in that exception, including one that throws nothing,
     * raises IllegalArgumentException.
     */
    public <T> T executeAnonymous(final String anonymousApex, TypeToken<T> resultTypeToken) throws Exception {
        final ExecuteAnonymousResult executeAnonymousResult = runWithClient(new ThrowableComputable<ExecuteAnonymousResult, Exception>() {
            @Override public ExecuteAnonymousResult compute() throws Exception {
                return getToolingApi().executeAnonymous(anonymousApex);
            }
        });
        final String exceptionMessage = executeAnonymousResult.getExceptionMessage();
        if (exceptionMessage != null && exceptionMessage.startsWith(EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION + ":")) {
            // The first prefix and the last suffix bound the JSON, so a ">>" inside the JSON does
            // not cut it short. Example: "System.NullPointerException:
            // ExecuteAnonymousResult<<{"a":1}>>" gives {"a":1}, which Gson maps to the requested
            // type.
            final int resultStartIndex = exceptionMessage.indexOf(EXECUTE_ANONYMOUS_RESULT_PREFIX);
            final int resultEndIndex = exceptionMessage.lastIndexOf(EXECUTE_ANONYMOUS_RESULT_SUFFIX);
            if (resultStartIndex != -1 && resultEndIndex != -1) {
                final String resultJson = exceptionMessage.substring(resultStartIndex + EXECUTE_ANONYMOUS_RESULT_PREFIX.length(), resultEndIndex);
                final Gson gson = new Gson();
                return gson.fromJson(resultJson, resultTypeToken.getType());
            }
            else {
                throw new IllegalArgumentException("Invalid response from anonymous Apex: " + exceptionMessage);
            }
        }
        else {
            // Also reached when exceptionMessage is null, that is, when the Apex finished without
            // throwing; the stack trace is appended to the message.
            throw new IllegalArgumentException("Unexpected exception from anonymous Apex: " + exceptionMessage + RaldeVoConstants.LINE_SEPARATOR +
                                               executeAnonymousResult.getExceptionStackTrace());
        }
    }

    /**
     * Builds Apex that serialises the given expression to JSON, wraps it in the result markers and
     * throws it as a NullPointerException message for executeAnonymous to decode. Example:
     * expression "x" gives code whose message is the prefix plus JSON.serialize(x) plus the
     * suffix. The expression is inserted verbatim.
     */
    public static String executeAnonymousReturn(String expressionToReturn) {
        return "System.NullPointerException executeAnonymousResult = new System.NullPointerException();" + RaldeVoConstants.LINE_SEPARATOR +
               "executeAnonymousResult.setMessage('" + EXECUTE_ANONYMOUS_RESULT_PREFIX + "' + JSON.serialize(" + expressionToReturn + ") + '" +
               EXECUTE_ANONYMOUS_RESULT_SUFFIX + "');" + RaldeVoConstants.LINE_SEPARATOR +
               "throw executeAnonymousResult;";
    }

    /**
     * Creates an HttpClient builder with the shared five-minute timeouts. When the IDE has an HTTP
     * proxy enabled with a host, it adds that proxy, plus optional credentials scoped to the
     * proxy's host and port. Used by the REST runWithClient.
     */
    @NotNull
    public static HttpClientBuilder getHttpClientBuilder() {
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT)
                .setConnectionRequestTimeout(TIMEOUT)
                .build();
        httpClientBuilder.setDefaultRequestConfig(requestConfig);
        final HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        if (httpConfigurable != null && httpConfigurable.USE_HTTP_PROXY && StringUtil.isNotEmpty(httpConfigurable.PROXY_HOST)) {
            // System properties are applied only on this proxied path, before the explicit proxy
            // host is set.
            httpClientBuilder.useSystemProperties();
            httpClientBuilder.setProxy(new HttpHost(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT));
            final String proxyLogin = RaldeVoConnection.getProxyLogin();
            //add the login if applicable
            if (httpConfigurable.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin)) {
                Credentials credentials = new UsernamePasswordCredentials(proxyLogin, httpConfigurable.getPlainProxyPassword());
                AuthScope authScope = new AuthScope(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT);
                CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                credentialsProvider.setCredentials(authScope, credentials);
                httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }
        }
        return httpClientBuilder;
    }
}
