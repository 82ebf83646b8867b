/*
 * Wraps one configured connection to a Salesforce org and hands out SOAP proxies for its partner,
 * metadata, Apex and tooling APIs, and can also send plain HTTP requests with the same session. A
 * login stores the session id and server URLs. It either logs in with username and password
 * through the partner API, or takes an access token and instance URL reported by the sfdx CLI. The
 * proxies built after login are created lazily through CXF, and each sends a session header and a
 * call options header. Callers wrap API work in runWithClient, which logs in again and repeats the
 * call when the server reports an invalid session. logout and reset clear the session id and all
 * four proxies, while static maps cache JAXB data bindings per header class and sfdx org details
 * per connection name.
 */
package com.raldevo.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.ProxySettings;
import com.raldevo.intellij.sfdx.SfdxForceOrgDisplayResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoDomUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.net.ssl.CertificateManager;
import com.sforce.soap.apex.ApexApi;
import com.sforce.soap.apex.ApexService;
import com.sforce.soap.metadata.MetadataApi;
import com.sforce.soap.metadata.MetadataService;
import com.sforce.soap.partner.CallOptions;
import com.sforce.soap.partner.InvalidIdFault;
import com.sforce.soap.partner.LoginFault;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.PartnerApi;
import com.sforce.soap.partner.PartnerService;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.SessionHeader;
import com.sforce.soap.partner.UnexpectedErrorFault;
import com.sforce.soap.partner.fault.ExceptionCode;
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
import java.util.Date;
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

import org.apache.cxf.binding.soap.SoapFault;
import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.configuration.security.ProxyAuthorizationPolicy;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxb.JAXBDataBinding;
import org.apache.cxf.jaxws.JaxWsClientProxy;
import org.apache.cxf.jaxws.ServiceImpl;
import org.apache.cxf.jaxws.spi.ProviderImpl;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.cxf.transports.http.configuration.ProxyServerType;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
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

/**
 * Each instance holds one connection config plus its own session, server URLs and proxies. The
 * static maps below are shared by every instance loaded by the same class loader.
 */
@SuppressWarnings("unused")
public class ForceComApiClient {

    private static final Logger LOG = Logger.getInstance(ForceComApiClient.class);
    /**
     * Separate trace logger. getConfiguredClient attaches CXF's SOAP message logging interceptors
     * to a proxy only while this logger's debug level is on.
     */
    private static final Logger TRACE = RaldeVoDebugUtil.getTraceLogger(ForceComApiClient.class);

    /**
     * Used to build the login endpoint for username and password logins and the impersonation
     * client id. SFDX logins build their URLs from the connection's own API version instead.
     */
    public static final String DEFAULT_API_VERSION = "43.0";

    /**
     * Bundled WSDL resources that adjustServiceForCxf passes to the CXF provider when it gives a
     * generated service a CXF delegate. The services themselves are constructed with a null WSDL
     * URL.
     */
    private static final URL PARTNER_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/partner.wsdl");
    private static final URL METADATA_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/metadata.wsdl");
    private static final URL APEX_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/apex.wsdl");
    private static final URL TOOLING_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/tooling.wsdl");

    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000). Used for the CXF connect and receive
     * timeouts, and as the default timeout for HTTP requests.
     */
    private static final int DEFAULT_TIMEOUT = 5 * 60 * 1000;

    /**
     * executeAnonymousReturn writes these markers around a JSON payload inside an exception
     * message, and executeAnonymous cuts the payload back out. The exception class name identifies
     * the thrown exception that carries the payload.
     */
    private static final String EXECUTE_ANONYMOUS_RESULT_PREFIX = "ExecuteAnonymousResult<<";
    private static final String EXECUTE_ANONYMOUS_RESULT_SUFFIX = ">>";
    private static final String EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION = "System.NullPointerException";

    /**
     * Header names that runWithClient(HttpUriRequest, int) sets on every request, after removing
     * any values already present.
     */
    private static final String SFORCE_CALL_OPTIONS_HEADER_NAME = "Sforce-Call-Options";
    private static final String AUTHORIZATION_HEADER_NAME = "Authorization";

    /**
     * Client id placed in the call options of every SOAP proxy and in the HTTP call options
     * header. The impersonation id below replaces it for the duration of a single runWithClient
     * call only.
     */
    private static final String DEFAULT_CLIENT_ID = "RaldeVo";
    private static final String APEX_ECLIPSE_CLIENT_ID = "apex_eclipse/" + DEFAULT_API_VERSION + ".0";

    /**
     * Upper bound on a single XML text value accepted by CXF's StAX parser: 512 × 1024 × 1024 =
     * 536870912 characters. configureService passes it as a string.
     */
    private static final long MAX_TEXT_LENGTH = 512L * 1024L * 1024L;

    static {
        // Force CXF to use a log4j logger.
        System.setProperty("org.apache.cxf.Logger", "org.apache.cxf.common.logging.Log4jLogger");
    }

    /**
     * One interceptor instance of each kind is shared by every client. This lets
     * getConfiguredClient remove exactly the objects it may have added earlier when trace logging
     * is off.
     */
    private static final LoggingInInterceptor LOGGING_IN_INTERCEPTOR = new LoggingInInterceptor();
    private static final LoggingOutInterceptor LOGGING_OUT_INTERCEPTOR = new LoggingOutInterceptor();

    /**
     * One JAXBDataBinding per header class. Building one is slow enough that its duration is
     * logged, so the cache avoids repeats. The map is read and written only inside the static
     * synchronized getJaxbDataBinding.
     */
    private static final Map<Class<?>, JAXBDataBinding> JAXB_DATA_BINDINGS = new HashMap<Class<?>, JAXBDataBinding>();

    /**
     * JDK-internal JAXB system properties. getJaxbDataBinding forces both to true while it builds
     * a binding, then restores them.
     */
    private static final String FAST_BOOT_PROPERTY_NAME = "com.sun.xml.internal.bind.v2.runtime.JAXBContextImpl.fastBoot";
    private static final String NO_OPTIMIZE_PROPERTY_NAME = "com.sun.xml.internal.bind.v2.bytecode.ClassTailor.noOptimize";

    /**
     * Matched as a substring of exception messages, and as the local name of a SOAP fault code,
     * when deciding whether to log in again.
     */
    private static final String INVALID_SESSION_ID = "INVALID_SESSION_ID";

    /**
     * sfdx org details keyed by connection name, each paired with the System.currentTimeMillis
     * time it was loaded. An entry is reloaded once the sfdx config file is modified after that
     * time. reset removes the entry of an SFDX connection.
     */
    private static final Map<String, Pair<SfdxForceOrgDisplayResponse, Long>> FORCE_ORG_DISPLAY_RESPONSE_CACHE =
            new HashMap<String, Pair<SfdxForceOrgDisplayResponse, Long>>();

    /**
     * Assigned only through setConnectionConfig, which also resets the session. Changing the
     * config therefore always drops the current session and proxies.
     */
    @NotNull
    private RaldeVoConnectionConfig connectionConfig;
    /**
     * Proxies are volatile and built lazily with double-checked locking on this. Null means not
     * built yet, or discarded by reset.
     */
    private volatile PartnerApi partnerApi;
    private volatile MetadataApi metadataApi;
    private volatile ApexApi apexApi;
    private volatile ToolingApi toolingApi;
    /**
     * Cached answer of isProductionOrg. It stays null until first asked, and becomes null again
     * after each reset.
     */
    private volatile Boolean isProductionOrg;
    /**
     * Set by login from the login result. reset clears sessionId, but the four server URLs are
     * kept until the next successful login overwrites them.
     */
    private String sessionId;
    private String partnerServerUrl;
    private String metadataServerUrl;
    private String apexServerUrl;
    private String toolingServerUrl;

    /**
     * A new client has no session. The metadata, Apex and tooling setups throw while their server
     * URLs are null, so callers need login or loginIfNecessary first.
     */
    public ForceComApiClient(@NotNull RaldeVoConnectionConfig connectionConfig) {
        this.isProductionOrg = null;

        setConnectionConfig(connectionConfig);
    }

    /**
     * Called by the constructor and by refreshConnectionConfig. The reset drops the session, the
     * proxies and the cached org type, so nothing built under the old settings is used with the
     * new ones.
     */
    private void setConnectionConfig(@NotNull RaldeVoConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;

        reset();
    }

    /**
     * Re-reads the connection by name from the stored settings after the user edits them. If the
     * name no longer resolves, the old config and current state stay in place and only a warning
     * is logged.
     */
    private void refreshConnectionConfig() {
        LOG.info("Refreshing information for connection '" + connectionConfig.getConnectionName() + "'.");
        RaldeVoConnectionConfig refreshedConnectionConfig =
                RaldeVoConnectionConfig.getConnection(connectionConfig.getConnectionName());
        if (refreshedConnectionConfig == null) {
            LOG.warn("Failed to find updated information for connection '" + connectionConfig.getConnectionName() + "'.");
        } else {
            setConnectionConfig(refreshedConnectionConfig);
        }
    }

    public String getApiVersion() {
        return connectionConfig.getApiVersion();
    }

    /**
     * Runs an API call and retries it once after a fresh login when the session is reported
     * invalid. CXF and JAX-WS can report this as SoapFault, SOAPFaultException,
     * UnexpectedErrorFault or WebServiceException. The retry runs outside the try, so a second
     * failure propagates to the caller. With impersonate set, the calls carry the client id
     * "apex_eclipse/43.0.0" instead of "RaldeVo".
     */
    @Nullable
    public <T> T runWithClient(@NotNull ThrowableComputable<T, Exception> computable, boolean impersonate)
            throws Exception {
        T result;

        // Impersonation is set before the first attempt and again after each re-login. Login
        // rebuilds the partner proxy with the default client id, and the other proxies are rebuilt
        // lazily with it too.
        try {
            if (impersonate) {
                setClientHeader(APEX_ECLIPSE_CLIENT_ID);
            }

            return computable.compute();
        } catch (SoapFault e) {
            // CXF SoapFault path. logout clears the session and proxies, login creates a new
            // session, then the computable runs once more. An exception from that second run
            // leaves the method.
            if (e.getMessage().contains(INVALID_SESSION_ID)) {
                logout();
                login();
                if (impersonate) {
                    setClientHeader(APEX_ECLIPSE_CLIENT_ID);
                }
                result = computable.compute();
            } else {
                throw e;
            }
        } catch (SOAPFaultException e) {
            SOAPFault fault = e.getFault();
            // The fault and its code name may both be missing. Either case gives a null code,
            // which does not match and falls through to the next check.
            Name faultCodeAsName = (fault != null ? fault.getFaultCodeAsName() : null);
            String faultCode = (faultCodeAsName != null ? faultCodeAsName.getLocalName() : null);

            if (StringUtil.equals(INVALID_SESSION_ID, faultCode)) {
                logout();
                login();
                if (impersonate) {
                    setClientHeader(APEX_ECLIPSE_CLIENT_ID);
                }
                result = computable.compute();
            } else if (ExceptionUtil.causedBy(e, ConcurrentModificationException.class)) {
                LOG.warn("Received a ConcurrentModificationException during API call. Retrying operation.");
                result = runWithClient(computable, impersonate);
            } else {
                throw e;
            }
        } catch (UnexpectedErrorFault e) {
            // Partner API faults carry a typed exception code, so this branch compares by enum
            // identity rather than by message text.
            com.sforce.soap.partner.fault.UnexpectedErrorFault faultInfo = e.getFaultInfo();
            ExceptionCode exceptionCode = (faultInfo != null ? faultInfo.getExceptionCode() : null);

            if (ExceptionCode.INVALID_SESSION_ID == exceptionCode) {
                logout();
                login();
                if (impersonate) {
                    setClientHeader(APEX_ECLIPSE_CLIENT_ID);
                }
                result = computable.compute();
            } else {
                throw e;
            }
        } catch (WebServiceException e) {
            // JAX-WS wrapping of the same condition, detected again by message substring and
            // handled with the same logout, login and single rerun.
            if (e.getMessage().contains(INVALID_SESSION_ID)) {
                logout();
                login();
                if (impersonate) {
                    setClientHeader(APEX_ECLIPSE_CLIENT_ID);
                }
                result = computable.compute();
            } else {
                throw e;
            }
        } finally {
            // Runs on success and on failure, including the early return inside the try. The
            // impersonation id therefore never outlasts this call.
            if (impersonate) {
                setClientHeader(DEFAULT_CLIENT_ID);
            }
        }

        return result;
    }

    /**
     * Same retry handling, without impersonation.
     */
    @Nullable
    public <T> T runWithClient(@NotNull ThrowableComputable<T, Exception> computable) throws Exception {
        return runWithClient(computable, false);
    }

    /**
     * Swaps the call options header on all four SOAP proxies to carry clientId. It is synchronized
     * on this, the same lock the lazy getters use. getApiAndNamespaceUri builds any proxy not
     * built yet, which needs server URLs from an earlier login.
     */
    private synchronized void setClientHeader(@NotNull final String clientId) throws Exception {
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override
            public Void compute() throws Exception {
                CallOptions partnerCallOptions = new CallOptions();
                partnerCallOptions.setClient(clientId);
                com.sforce.soap.metadata.CallOptions metadataCallOptions = new com.sforce.soap.metadata.CallOptions();
                metadataCallOptions.setClient(clientId);
                com.sforce.soap.apex.CallOptions apexCallOptions = new com.sforce.soap.apex.CallOptions();
                apexCallOptions.setClient(clientId);
                com.sforce.soap.tooling.CallOptions toolingCallOptions = new com.sforce.soap.tooling.CallOptions();
                toolingCallOptions.setClient(clientId);

                // Each options object is matched to its proxy by the package of its class. An
                // unrecognised package yields null and is skipped.
                for (Object callOptions : new Object[]{
                        partnerCallOptions,
                        metadataCallOptions,
                        apexCallOptions,
                        toolingCallOptions}) {
                    Pair<Object, String> apiAndNamespaceUri = getApiAndNamespaceUri(callOptions);
                    if (apiAndNamespaceUri != null) {
                        Object api = apiAndNamespaceUri.getFirst();
                        String namespaceUri = apiAndNamespaceUri.getSecond();

                        // Both the JAX-WS request context and the CXF client request context are
                        // edited. With no binding provider, the edits go into a new map that
                        // nothing else references.
                        BindingProvider bindingProvider =
                                (api instanceof BindingProvider ? (BindingProvider) api : null);
                        Client client = getClient(api);

                        Map<String, Object> bindingProviderRequestContext = null;
                        if (bindingProvider != null) {
                            bindingProviderRequestContext = bindingProvider.getRequestContext();
                        } else {
                            LOG.warn("Binding provider is null.  The call options header will not be set.");
                            bindingProviderRequestContext = new HashMap<String, Object>();
                        }

                        // Existing headers are kept except any whose payload has exactly this
                        // options class, and the new header is appended last. Example:
                        // [SessionHeader, CallOptions client=A] becomes [SessionHeader,
                        // CallOptions client=B].
                        @SuppressWarnings("unchecked")
                        List<Header> bindingProviderHeaders = (List<Header>)
                                bindingProviderRequestContext.get(Header.HEADER_LIST);
                        if (bindingProviderHeaders == null) {
                            bindingProviderHeaders = new LinkedList<Header>();
                        }

                        String headerName = callOptions.getClass().getSimpleName();
                        Header callOptionsBindingProviderHeader =
                                new Header(new QName(namespaceUri, headerName),
                                        callOptions,
                                        getJaxbDataBinding(callOptions.getClass()));

                        List<Header> newBindingProviderHeaders = new LinkedList<Header>();
                        for (Header bindingProviderHeader : bindingProviderHeaders) {
                            Object headerObject = bindingProviderHeader.getObject();
                            if (!Comparing.equal(callOptions.getClass(), headerObject.getClass())) {
                                newBindingProviderHeaders.add(bindingProviderHeader);
                            }
                        }
                        newBindingProviderHeaders.add(callOptionsBindingProviderHeader);

                        // The previous list object is left unmodified, and the rebuilt list is
                        // stored under the header list key.
                        bindingProviderRequestContext.put(Header.HEADER_LIST, newBindingProviderHeaders);

                        Map<String, Object> clientRequestContext =
                                (client != null ? client.getRequestContext() : new HashMap<String, Object>());
                        @SuppressWarnings("unchecked")
                        List<Header> clientHeaders = (List<Header>)
                                clientRequestContext.get(Header.HEADER_LIST);
                        // The client context is rebuilt the same way, but only when its header
                        // list is a different object from the binding provider's previous list.
                        // When both contexts held one shared list object, this step is skipped.
                        if (bindingProviderHeaders != clientHeaders) {
                            if (clientHeaders == null) {
                                clientHeaders = new LinkedList<Header>();
                            }

                            List<Header> newClientHeaders = new LinkedList<Header>();
                            for (Header clientHeader : clientHeaders) {
                                Object headerObject = clientHeader.getObject();
                                if (!Comparing.equal(callOptions.getClass(), headerObject.getClass())) {
                                    newClientHeaders.add(clientHeader);
                                }
                            }
                            newClientHeaders.add(callOptionsBindingProviderHeader);

                            clientRequestContext.put(Header.HEADER_LIST, newClientHeaders);
                        }
                    }
                }

                return null;
            }
        });
    }

    /**
     * Builds a fresh HTTP client for this one request and closes it in finally. A 401 is treated
     * as an expired session: logout, login, new headers, and one more send. The body is copied
     * into an in-memory BasicHttpResponse, because the client is closed before the caller reads
     * anything.
     */
    @NotNull
    public HttpResponse runWithClient(@NotNull HttpUriRequest httpUriRequest, int timeout) throws Exception {
        HttpResponse result;

        CloseableHttpClient httpClient = null;
        try {
            HttpClientBuilder httpClientBuilder = getHttpClientBuilder(timeout);
            httpClient = httpClientBuilder.build();

            // Both helpers strip old values before adding theirs. The retry below therefore sends
            // exactly one of each header, carrying the new session id.
            addClientHeader(httpUriRequest);
            addAuthorizationHeader(httpUriRequest);
            CloseableHttpResponse httpResponse = httpClient.execute(httpUriRequest);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
                String reason = statusLine.getReasonPhrase();
                if (StringUtil.isEmpty(reason)) {
                    reason = "No reason given";
                }

                LOG.warn("Received unauthorized (" + reason +
                        "). Assuming it's an invalid/expired session. Recreating session and trying again.");

                logout();
                login();

                addClientHeader(httpUriRequest);
                addAuthorizationHeader(httpUriRequest);
                // Only one retry. A second 401 is returned to the caller like any other status.
                httpResponse = httpClient.execute(httpUriRequest);
                statusLine = httpResponse.getStatusLine();
            }

            // Only the status line and the buffered body are carried over. The original response's
            // headers are not copied to the returned response.
            HttpResponse proxyHttpResponse = new BasicHttpResponse(httpResponse.getStatusLine());

            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                entity.writeTo(contentStream);

                proxyHttpResponse.setEntity(new ByteArrayEntity(contentStream.toByteArray()));
            }

            result = proxyHttpResponse;
        } finally {
            if (httpClient != null) {
                httpClient.close();
            }
        }

        return result;
    }

    @NotNull
    public HttpResponse runWithClient(@NotNull HttpUriRequest httpUriRequest) throws Exception {
        // Uses the five-minute default for the connect, socket and connection-request timeouts.
        HttpResponse result = runWithClient(httpUriRequest, DEFAULT_TIMEOUT);

        return result;
    }

    /**
     * Returns the body decoded with the default encoding, and only for status 200. Any other
     * status, including other 2xx codes such as 204, is logged with its reason phrase and gives
     * null. A missing reason phrase is logged as "No reason given".
     */
    @Nullable
    public String runWithClientSimple(@NotNull HttpUriRequest httpUriRequest, int timeout) throws Exception {
        String result;

        HttpResponse httpResponse = runWithClient(httpUriRequest, timeout);
        StatusLine statusLine = httpResponse.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            String reason = statusLine.getReasonPhrase();
            if (StringUtil.isEmpty(reason)) {
                reason = "No reason given";
            }

            LOG.warn("Status code " + statusCode +
                    " returned trying to retrieve '" + httpUriRequest.getURI().toASCIIString() + "': " + reason);

            result = null;
        } else {
            HttpEntity entity = httpResponse.getEntity();
            ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
            entity.writeTo(contentStream);

            result = new String(contentStream.toByteArray(), RaldeVoConstants.DEFAULT_ENCODING);
        }

        return result;
    }

    @Nullable
    public String runWithClientSimple(@NotNull HttpUriRequest httpUriRequest) throws Exception {
        // Same as above with the five-minute default timeout.
        return runWithClientSimple(httpUriRequest, DEFAULT_TIMEOUT);
    }

    /**
     * Removes every existing Sforce-Call-Options header first, so that repeated calls on the same
     * request leave exactly one "client=RaldeVo" value.
     */
    private void addClientHeader(@NotNull HttpUriRequest httpUriRequest) {
        org.apache.http.Header[] callOptionsHeaders = httpUriRequest.getHeaders(SFORCE_CALL_OPTIONS_HEADER_NAME);
        if (callOptionsHeaders != null) {
            for (org.apache.http.Header callOptionsHeader : callOptionsHeaders) {
                httpUriRequest.removeHeader(callOptionsHeader);
            }
        }

        httpUriRequest.addHeader(SFORCE_CALL_OPTIONS_HEADER_NAME, "client=" + DEFAULT_CLIENT_ID);
    }

    /**
     * The bearer token is the session id read at call time. After the re-login in runWithClient,
     * the retried request therefore carries the new id.
     */
    private void addAuthorizationHeader(@NotNull HttpUriRequest httpUriRequest) {
        org.apache.http.Header[] authorizationHeaders = httpUriRequest.getHeaders(AUTHORIZATION_HEADER_NAME);
        if (authorizationHeaders != null) {
            for (org.apache.http.Header authorizationHeader : authorizationHeaders) {
                httpUriRequest.removeHeader(authorizationHeader);
            }
        }

        httpUriRequest.addHeader(AUTHORIZATION_HEADER_NAME, "Bearer " + getSessionId());
    }

    /**
     * Runs the computable with this class's loader as the thread context class loader, so
     * libraries that look up classes or services through the context loader see the classes
     * bundled with this client. The caller's loader is put back in finally.
     */
    private <T, E extends Throwable> T runWithClientClassLoader(ThrowableComputable<T, E> computable) throws E {
        ClassLoader contextClassLoader = null;
        try {
            contextClassLoader = Thread.currentThread().getContextClassLoader();
            ClassLoader clientClassLoader = ForceComApiClient.class.getClassLoader();
            Thread.currentThread().setContextClassLoader(clientClassLoader);

            return computable.compute();
        } finally {
            // A null original loader is not restored, so in that case this class's loader stays on
            // the thread.
            if (contextClassLoader != null) {
                Thread.currentThread().setContextClassLoader(contextClassLoader);
            }
        }
    }

    /**
     * Chooses the SFDX or credentials path, stores the session, then rebuilds the partner proxy.
     * The metadata, Apex and tooling proxies are not touched here; they are rebuilt lazily on next
     * use once reset has cleared them.
     */
    public void login() throws Exception {
        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override
            public Void compute() throws Exception {
                ExtendedLoginResult extendedLoginResult =
                        (connectionConfig.isSfdx() ? loginWithSfdx() : loginWithCredentials());
                LoginResult loginResult = extendedLoginResult.loginResult;
                // A failed SFDX login returns a result with no LoginResult. Nothing is stored in
                // that case, and sessionId keeps its previous value.
                if (loginResult != null) {
                    sessionId = loginResult.getSessionId();
                    // sessionId and partnerServerUrl must be set before setupPartnerConnection,
                    // which reads both for the new proxy's session header and endpoint.
                    partnerServerUrl = loginResult.getServerUrl();

                    setupPartnerConnection();

                    metadataServerUrl = loginResult.getMetadataServerUrl();
                    // Apex and tooling endpoints differ from the partner one only in one path
                    // letter. Example: a server URL ending /services/Soap/u/43.0/ID gives
                    // /services/Soap/s/43.0/ID for Apex and /services/Soap/T/43.0/ID for tooling.
                    // Every occurrence of /u/ is replaced.
                    apexServerUrl = loginResult.getServerUrl().replace("/u/", "/s/");
                    toolingServerUrl = loginResult.getServerUrl().replace("/u/", "/T/");
                }

                return null;
            }
        });
    }

    /**
     * Repeats a credential login until it succeeds, or until the user declines to edit the
     * connection, which throws IllegalStateException. Each failure shows a blocking yes/no dialog
     * and, on Yes, opens the settings at this connection.
     */
    @NotNull
    private ExtendedLoginResult loginWithCredentials() throws Exception {
        ExtendedLoginResult extendedLoginResult = doLoginWithCredentials();
        while (!extendedLoginResult.successful) {
            Exception exception = extendedLoginResult.exception;
            if (exception == null) {
                // A failure without an exception still gets a message for the dialog.
                exception = new IllegalStateException("No error reported.");
            }
            final String message = exception.getMessage() + RaldeVoConstants.LINE_SEPARATOR +
                    "Would you like to update the credentials for '" + connectionConfig.getConnectionName() + "' now?";

            // The dialog must run on the UI thread. invokeAndWait blocks this thread until it
            // closes, and the Ref carries the answer back.
            final Ref<Integer> yesOrNoRef = Ref.create();
            ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    int yesOrNo = Messages.showYesNoDialog(
                            message,
                            "Login Failed",
                            Messages.getErrorIcon());
                    yesOrNoRef.set(yesOrNo);
                }
            }, ModalityState.defaultModalityState());

            // Any answer other than Yes, including closing the dialog, ends the loop with an
            // exception.
            if (Messages.YES != yesOrNoRef.get()) {
                LOG.warn("Login failed but user chose not to update credentials for connection '" +
                        connectionConfig.getConnectionName() + "'.");
                throw new IllegalStateException("You must update your credentials before a connection to '" +
                        connectionConfig.getConnectionName() + "' will be successful.");
            } else {
                final ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
                // With no settings service available, the same failed result is kept and the loop
                // asks the question again.
                if (showSettingsUtil != null) {
                    final RaldeVoApplicationConfigurable applicationConfigurable =
                            new RaldeVoApplicationConfigurable();

                    ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // editConfigurable reports whether the user applied the settings. The
                            // runnable opens the connections tab and preselects this connection.
                            if (!showSettingsUtil.editConfigurable(
                                    (Project) null,
                                    applicationConfigurable,
                                    new Runnable() {
                                @Override
                                public void run() {
                                    applicationConfigurable.showConnectionsTab();
                                    applicationConfigurable.getConnectionsTab().
                                            setSelectedConnectionName(connectionConfig.getConnectionName());
                                }
                            })) {
                                LOG.warn("Login failed but user made no changes to credentials for connection '" +
                                        connectionConfig.getConnectionName() + "'.");

                                Messages.
                                        showWarningDialog("No changes were made to connection '" +
                                                connectionConfig.getConnectionName() + "'.", "Illuminated Cloud");
                            } else {
                                // Applied edits are reloaded into this client, which also resets
                                // it. The next attempt therefore builds a new partner proxy with
                                // the new credentials.
                                refreshConnectionConfig();
                            }
                        }
                    }, ModalityState.defaultModalityState());

                    // A failure of this new attempt sends the loop back to the question.
                    extendedLoginResult = doLoginWithCredentials();
                }
            }
        }

        return extendedLoginResult;
    }

    /**
     * Makes one login attempt against the partner API and turns the expected login errors into a
     * failure result instead of throwing.
     */
    @NotNull
    private ExtendedLoginResult doLoginWithCredentials() throws Exception {
        ExtendedLoginResult extendedLoginResult = null;

        // If the connection has for any reason become invalid then bail now.
        if (!connectionConfig.isValid()) {
            throw new IllegalStateException("The connection is invalid. " +
                    "Please select or create a valid connection and try the operation again.");
        }

        String username = connectionConfig.getUsername();
        String password = connectionConfig.decodePassword();
        // An empty username or password fails without contacting the server.
        if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
            String securityToken = connectionConfig.decodeSecurityToken();
            // A non-empty security token is appended directly to the password. Example: password P
            // and token T are sent as the single string PT.
            String fullPassword = password;
            if (StringUtil.isNotEmpty(securityToken)) {
                fullPassword += securityToken;
            }

            PartnerApi partnerApi = getPartnerApi();
            // The endpoint is the configured login URL plus services/Soap/u/ and the default API
            // version. A missing trailing slash is added, so both L and L/ become
            // L/services/Soap/u/43.0. With no binding provider the endpoint is left unchanged.
            if (partnerApi instanceof BindingProvider) {
                BindingProvider bindingProvider = (BindingProvider) partnerApi;
                Map<String, Object> requestContext = bindingProvider.getRequestContext();
                String endpointAddress = connectionConfig.getLoginUrl();
                if (!StringUtil.endsWith(endpointAddress, "/")) {
                    endpointAddress += "/";
                }
                endpointAddress += "services/Soap/u/" + DEFAULT_API_VERSION;
                requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
            }

            try {
                // Only the three declared API faults become failure results. Any other exception
                // propagates to the caller.
                LoginResult loginResult = partnerApi.login(username, fullPassword);
                if (loginResult == null) {
                    extendedLoginResult =
                            ExtendedLoginResult.failure(new IllegalStateException("Login did not return a result."));
                } else if (loginResult.isPasswordExpired()) {
                    extendedLoginResult =
                            ExtendedLoginResult.failure(loginResult, new IllegalStateException("Password expired."));
                } else {
                    extendedLoginResult = ExtendedLoginResult.success(loginResult);
                }
            } catch (LoginFault | InvalidIdFault | UnexpectedErrorFault e) {
                extendedLoginResult = ExtendedLoginResult.failure(e);
            }

            //noinspection ConstantConditions
            if (!extendedLoginResult.successful) {
                LOG.warn("Login failed for connection '" + connectionConfig.getConnectionName() + "': " +
                        extendedLoginResult.exception.getMessage());
                if (LOG.isDebugEnabled()) {
                    LOG.debug(extendedLoginResult.exception);
                }
            } else {
                LOG.info("Login successful for connection '" + connectionConfig.getConnectionName() + "'.");
            }
        } else {
            extendedLoginResult =
                    ExtendedLoginResult.failure(new IllegalStateException("The username and password must be specified."));
        }

        return extendedLoginResult;
    }

    /**
     * An SFDX failure shows one blocking error dialog on the UI thread, then returns the failure
     * without retrying or throwing.
     */
    @NotNull
    private ExtendedLoginResult loginWithSfdx() throws Exception {
        final ExtendedLoginResult extendedLoginResult = doLoginWithSfdx();
        if (!extendedLoginResult.successful) {
            ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    Messages.showErrorDialog(extendedLoginResult.exception.getMessage(), "Login Failed");
                }
            }, ModalityState.defaultModalityState());
            LOG.warn("Login failed for connection '" + connectionConfig.getConnectionName() + "': " +
                    extendedLoginResult.exception.getMessage());
            if (LOG.isDebugEnabled()) {
                LOG.debug(extendedLoginResult.exception);
            }
        }

        return extendedLoginResult;
    }

    /**
     * Builds a LoginResult from the CLI's org display output, without calling the partner API.
     */
    @NotNull
    private ExtendedLoginResult doLoginWithSfdx() throws Exception {
        ExtendedLoginResult result;

        ProgressIndicator progressIndicator = ProgressManager.getInstance().getProgressIndicator();

        // The current progress indicator's text, fraction and indeterminate flag are saved here
        // and restored in finally. This step therefore does not leave its own text on the caller's
        // progress.
        String originalText = (progressIndicator != null ? progressIndicator.getText() : null);
        double originalFraction = (progressIndicator != null ? progressIndicator.getFraction() : 0.0);
        boolean originalIndeterminate = (progressIndicator != null ? progressIndicator.isIndeterminate() : false);

        try {
            LOG.info("Logging into Salesforce DX as " + connectionConfig.getUsername() + ".");

            if (progressIndicator != null) {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Loading details for Salesforce DX connection '" +
                        connectionConfig.getConnectionName() + "'");
            }

            LOG.info("Retrieving org details from sfdx CLI.");
            SfdxForceOrgDisplayResponse orgDisplayResponse =
                    getForceOrgDisplayResponse(null, connectionConfig, true);
            if (orgDisplayResponse == null) {
                String message = "Failed to retrieve SFDX connection details for username " +
                        connectionConfig.getUsername() + ".";
                LOG.warn(message);
                result = ExtendedLoginResult.failure(new IllegalStateException(message));
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("CLI returned status " + orgDisplayResponse.status + ".");
                }

                // Status 0 is treated as success. The access token becomes the session id, and
                // both SOAP URLs are built from the instance URL, the connection's API version and
                // its org id. Example: instance I, version 43.0 and org O give
                // I/services/Soap/u/43.0/O and I/services/Soap/m/43.0/O.
                if (orgDisplayResponse.status == 0) {
                    // Stub the LoginResult from the access token and instance URL reported by the CLI.
                    LoginResult loginResult = new LoginResult();
                    loginResult.setSessionId(orgDisplayResponse.result.accessToken);
                    loginResult.setServerUrl(orgDisplayResponse.result.instanceUrl + "/services/Soap/u/" +
                            connectionConfig.getApiVersion() + "/" + connectionConfig.getOrgId());
                    loginResult.setMetadataServerUrl(orgDisplayResponse.result.instanceUrl + "/services/Soap/m/" +
                            connectionConfig.getApiVersion() + "/" + connectionConfig.getOrgId());

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Stubbed login result for server URL " + loginResult.getServerUrl() + ".");
                    }

                    result = ExtendedLoginResult.success(loginResult);
                } else {
                    // The error text joins name and message with a newline, so N and M give N,
                    // newline, M. The stack becomes the text only when both are empty. It is also
                    // logged separately whenever present.
                    String message = "";
                    if (StringUtil.isNotEmpty(orgDisplayResponse.name)) {
                        message += orgDisplayResponse.name;
                    }
                    if (StringUtil.isNotEmpty(orgDisplayResponse.message)) {
                        if (StringUtil.isNotEmpty(message)) {
                            message += "\n";
                        }
                        message += orgDisplayResponse.message;
                    }
                    if (StringUtil.isEmpty(message) && StringUtil.isNotEmpty(orgDisplayResponse.stack)) {
                        message += orgDisplayResponse.stack;
                    }

                    LOG.warn(message);
                    if (StringUtil.isNotEmpty(orgDisplayResponse.stack)) {
                        LOG.warn(orgDisplayResponse.stack);
                    }

                    result = ExtendedLoginResult.failure(new IllegalStateException(message));
                }
            }
        } finally {
            if (progressIndicator != null) {
                progressIndicator.setText(originalText);
                progressIndicator.setFraction(originalFraction);
                progressIndicator.setIndeterminate(originalIndeterminate);
            }
        }

        return result;
    }

    /**
     * Static and synchronized, so all instances share this cache and CLI calls made from here run
     * one at a time. Returns null when no sfdx config exists.
     */
    @SuppressWarnings("SameParameterValue")
    @Nullable
    public static synchronized SfdxForceOrgDisplayResponse getForceOrgDisplayResponse(
            @Nullable final Project project,
            @NotNull final RaldeVoConnectionConfig connectionConfig,
            boolean useProgressIndicator) {
        SfdxForceOrgDisplayResponse orgDisplayResponse = null;

        if (SfdxUtil.hasSfdxConfig()) {
            boolean loadForceOrgDisplayResponse = false;

            Pair<SfdxForceOrgDisplayResponse, Long> cachedOrgDisplayResponse =
                    FORCE_ORG_DISPLAY_RESPONSE_CACHE.get(connectionConfig.getConnectionName());
            // A missing entry or timestamp forces a load. Otherwise the cached response is reused
            // unless the config changed later. Example: cached at 1000 and config modified at 1500
            // reloads; modified at 900 reuses.
            if (cachedOrgDisplayResponse == null) {
                loadForceOrgDisplayResponse = true;
            } else {
                orgDisplayResponse = cachedOrgDisplayResponse.getFirst();

                Long cachedOrgDisplayResponseTimestamp = cachedOrgDisplayResponse.getSecond();
                if (cachedOrgDisplayResponseTimestamp == null) {
                    loadForceOrgDisplayResponse = true;
                } else {
                    // If the sfdx configuration is newer than the cache then load.
                    long sfdxConfigLastModified = SfdxUtil.getSfdxConfigLastModified();
                    loadForceOrgDisplayResponse = (sfdxConfigLastModified > cachedOrgDisplayResponseTimestamp);
                }
            }

            if (loadForceOrgDisplayResponse) {
                LOG.info("Retrieving org details from sfdx CLI.");

                try {
                    // Reuses the calling thread's progress indicator when there is one. Otherwise
                    // the CLI runs inside a modal, non-cancellable task, and its result comes back
                    // through a Ref once the task returns.
                    if (useProgressIndicator) {
                        ProgressIndicator progressIndicator = ProgressManager.getInstance().getProgressIndicator();
                        if (progressIndicator != null) {
                            orgDisplayResponse = doGetForceOrgDisplayResponse(project, connectionConfig, progressIndicator);
                        } else {
                            final Ref<SfdxForceOrgDisplayResponse> orgDisplayResponseRef = Ref.create();
                            ProgressManager.getInstance().run(new Task.Modal(project,
                                    "Loading Details for Salesforce DX Connection " + connectionConfig.getConnectionName(),
                                    false) {
                                public void run(@NotNull ProgressIndicator progressIndicator) {
                                    orgDisplayResponseRef.set(doGetForceOrgDisplayResponse(
                                            project,
                                            connectionConfig,
                                            progressIndicator));
                                }
                            });

                            orgDisplayResponse = orgDisplayResponseRef.get();
                        }
                    } else {
                        orgDisplayResponse = doGetForceOrgDisplayResponse(project, connectionConfig, null);
                    }
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }

                // A null result is not cached, so the next call runs the CLI again.
                if (orgDisplayResponse != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Loaded org details from sfdx CLI with status " + orgDisplayResponse.status + ".");
                    }

                    FORCE_ORG_DISPLAY_RESPONSE_CACHE.put(connectionConfig.getConnectionName(),
                            Pair.create(orgDisplayResponse, System.currentTimeMillis()));
                }
            }
        }

        return orgDisplayResponse;
    }

    /**
     * Runs the CLI for the connection's username while showing its own progress text. The
     * indicator's earlier state is restored even if the CLI call throws.
     */
    @SuppressWarnings("SameParameterValue")
    @Nullable
    private static SfdxForceOrgDisplayResponse doGetForceOrgDisplayResponse(
            @Nullable Project project,
            @NotNull RaldeVoConnectionConfig connectionConfig,
            @Nullable ProgressIndicator progressIndicator) {
        SfdxForceOrgDisplayResponse result;

        String originalText = (progressIndicator != null ? progressIndicator.getText() : null);
        double originalFraction = (progressIndicator != null ? progressIndicator.getFraction() : 0.0);
        boolean originalIndeterminate = (progressIndicator != null ? progressIndicator.isIndeterminate() : false);

        try {
            if (progressIndicator != null) {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Loading details for Salesforce DX connection '" +
                        connectionConfig.getConnectionName() + "'");
            }

            LOG.info("Retrieving org details for " + connectionConfig.getConnectionName() + " from sfdx CLI.");

            result = SfdxUtil.runSfdxForceOrgDisplay(project, connectionConfig.getUsername());
            if (LOG.isDebugEnabled()) {
                LOG.debug("CLI returned " + (result != null ? "status " + result.status : "no response") + ".");
            }
        } finally {
            if (progressIndicator != null) {
                progressIndicator.setText(originalText);
                progressIndicator.setFraction(originalFraction);
                progressIndicator.setIndeterminate(originalIndeterminate);
            }
        }

        return result;
    }

    /**
     * Logs in only when there is no session id. A session the server has expired is handled later
     * by the retries in runWithClient and the HTTP 401 path.
     */
    public void loginIfNecessary() throws Exception {
        if (StringUtil.isEmpty(sessionId)) {
            login();
        }
    }

    /**
     * Makes one login attempt through the do-methods: no retry dialogs, and no session id or
     * server URLs are stored. The credential path still creates the partner proxy, and the SFDX
     * path can fill the shared org-details cache.
     */
    @NotNull
    public ExtendedLoginResult testLogin() throws Exception {
        ExtendedLoginResult result =
                runWithClientClassLoader(new ThrowableComputable<ExtendedLoginResult, Exception>() {
                    @Override
                    public ExtendedLoginResult compute() throws Exception {
                        return (connectionConfig.isSfdx() ? doLoginWithSfdx() : doLoginWithCredentials());
                    }
                });

        return result;
    }

    /**
     * Only credential connections with a session call the server logout. Any failure there,
     * including a partner proxy that was never built, is logged and ignored, and reset always
     * follows.
     */
    private void logout() {
        if (StringUtil.isNotEmpty(sessionId) && !connectionConfig.isSfdx()) {
            try {
                partnerApi.logout();
            } catch (Throwable t) {
                LOG.warn("Logout via partner API failed.", t);
            }
        }

        reset();
    }

    /**
     * Clears the session, all four proxies and the cached org type. Server URLs are left in place.
     */
    private synchronized void reset() {
        sessionId = null;
        partnerApi = null;
        metadataApi = null;
        apexApi = null;
        toolingApi = null;
        isProductionOrg = null;

        // For SFDX connections the cached org details are dropped too, so the next login asks the
        // CLI again for a token.
        if (connectionConfig != null &&
                connectionConfig.isSfdx() &&
                StringUtil.isNotEmpty(connectionConfig.getConnectionName())) {
            FORCE_ORG_DISPLAY_RESPONSE_CACHE.remove(connectionConfig.getConnectionName());
        }
    }

    /**
     * Lazily builds a partner proxy without the CXF delegate swap, session header or endpoint.
     * doLoginWithCredentials logs in through it after setting the endpoint, and login then
     * replaces it with the proxy from setupPartnerConnection. getConfiguredClient is called only
     * for its settings on the conduit; its return value is unused.
     */
    public PartnerApi getPartnerApi() {
        if (partnerApi == null) {
            synchronized (this) {
                if (partnerApi == null) {
                    PartnerService partnerService = new PartnerService((URL) null);
                    partnerApi = partnerService.getPartnerApi();

                    getConfiguredClient(partnerApi);
                }
            }
        }

        return partnerApi;
    }

    /**
     * Built on first use under the lock on this. Setup needs the metadata server URL from a login,
     * and any setup error surfaces as a RuntimeException wrapping the cause.
     */
    public MetadataApi getMetadataApi() {
        if (metadataApi == null) {
            synchronized (this) {
                if (metadataApi == null) {
                    try {
                        setupMetadataConnection();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return metadataApi;
    }

    /**
     * Same lazy pattern for the Apex proxy, which needs the Apex server URL derived at login.
     */
    public ApexApi getApexApi() {
        if (apexApi == null) {
            synchronized (this) {
                if (apexApi == null) {
                    try {
                        setupApexConnection();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return apexApi;
    }

    /**
     * Same lazy pattern for the tooling proxy, which needs the tooling server URL derived at
     * login.
     */
    public ToolingApi getToolingApi() {
        if (toolingApi == null) {
            synchronized (this) {
                if (toolingApi == null) {
                    try {
                        setupToolingConnection();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return toolingApi;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * These URLs come from the most recent successful login and, unlike the session id, are not
     * cleared by reset.
     */
    public String getPartnerServerUrl() {
        return partnerServerUrl;
    }

    public String getMetadataServerUrl() {
        return metadataServerUrl;
    }

    public String getApexServerUrl() {
        return apexServerUrl;
    }

    public String getToolingServerUrl() {
        return toolingServerUrl;
    }

    /**
     * Decided once and cached until reset. If the settings allow it, the org is asked for its
     * type; otherwise, or when the answer is incomplete or the query fails, the caller's fallback
     * type decides.
     */
    public boolean isProductionOrg(
            @NotNull RaldeVoConnectionConfig.OrganizationType fallbackOrganizationType) {
        if (this.isProductionOrg == null) {
            synchronized (this) {
                if (isProductionOrg == null) {
                    RaldeVoApplicationSettings applicationSettings =
                            RaldeVoApplicationSettings.getInstance();
                    // A missing settings instance is treated the same as the option being on.
                    if (applicationSettings == null || applicationSettings.isUseSalesforceReportedOrganizationType()) {
                        try {
                            // Goes through runWithClient, so an invalid session is renewed and the
                            // query repeated.
                            SObject organization = runWithClient(new ThrowableComputable<SObject, Exception>() {
                                @Override
                                public SObject compute() throws Exception {
                                    QueryResult queryResult =
                                            getPartnerApi().query("SELECT OrganizationType, IsSandbox FROM Organization LIMIT 1");
                                    List<SObject> records = queryResult.getRecords();

                                    return ContainerUtil.getFirstItem(records);
                                }
                            });

                            // Field values of the returned record arrive as DOM nodes in getAny,
                            // and all of them are flattened into one name-to-text map. An empty
                            // query result gives a null record; using it throws, and the catch
                            // below handles that.
                            Map<String, String> allNodeValues = new HashMap<String, String>();
                            List<Object> rawFieldValues = organization.getAny();
                            for (Object rawFieldValue : rawFieldValues) {
                                if (rawFieldValue instanceof Node) {
                                    Node node = (Node) rawFieldValue;
                                    Map<String, String> nodeValues = RaldeVoDomUtil.getNodeValues(node);
                                    allNodeValues.putAll(nodeValues);
                                }
                            }

                            String organizationTypeValue = allNodeValues.get("OrganizationType");
                            String isSandboxValue = allNodeValues.get("IsSandbox");

                            // Production means neither a Developer Edition org type nor a sandbox.
                            // Example: Developer Edition with IsSandbox false gives false; any
                            // other type with true gives false; any other type with false gives
                            // true. If either field is missing, the value stays null for the
                            // fallback.
                            if (organizationTypeValue != null && isSandboxValue != null) {
                                boolean isDeveloperEdition =
                                        StringUtil.equalsIgnoreCase("Developer Edition", organizationTypeValue);
                                boolean isSandbox = Boolean.valueOf(isSandboxValue);

                                this.isProductionOrg = !isDeveloperEdition && !isSandbox;
                            }
                        } catch (Exception e) {
                            LOG.warn("Failed to determine the organization type from the API. " +
                                    "Using the configured organization type instead.", e);
                        }
                    }

                    // Fallback: only the PRODUCTION organization type counts as production.
                    if (isProductionOrg == null) {
                        this.isProductionOrg =
                                (fallbackOrganizationType == RaldeVoConnectionConfig.OrganizationType.PRODUCTION);
                    }
                }
            }
        }

        return this.isProductionOrg;
    }

    // ---------------------------------- CXF-specific stuff ---------------------------------

    private void adjustServiceForCxf(Service service, URL wsdlLocation, QName serviceName) {
        // NOTE: The 'delegate' field is declared in the base Service class, not in the generated service subclass.
        Field delegateField = null;
        Boolean accessible = null;
        try {
            // Reads the private delegate of the JAX-WS Service by reflection. If it is not a CXF
            // ServiceImpl, a delegate created by CXF's ProviderImpl replaces it, built from the
            // bundled WSDL and the service QName, so the proxies it hands out are CXF clients.
            // Reflection errors become a RuntimeException, and the field's accessibility flag is
            // restored in finally.
            delegateField = Service.class.getDeclaredField("delegate");
            accessible = delegateField.isAccessible();
            delegateField.setAccessible(true);

            ServiceDelegate serviceDelegate = (ServiceDelegate) delegateField.get(service);

            // Replace a non-CXF service delegate with one created by the CXF provider.
            if (!(serviceDelegate instanceof ServiceImpl)) {
                Provider provider = (Provider) ProviderImpl.class.newInstance();
                serviceDelegate = provider.createServiceDelegate(wsdlLocation, serviceName, service.getClass());
                delegateField.set(service, serviceDelegate);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (delegateField != null && accessible != null) {
                delegateField.setAccessible(accessible);
            }
        }
    }

    /**
     * Applies timeouts, chunking, TLS and IDE proxy settings to the CXF HTTP conduit behind one
     * proxy. Returns that client, or null when api is not a CXF proxy, in which case nothing is
     * configured.
     */
    private Client getConfiguredClient(Object api) {
        Client apiClient = getClient(api);

        if (apiClient != null) {
            HTTPConduit httpConduit = (HTTPConduit) apiClient.getConduit();

            HTTPClientPolicy httpClientPolicy = httpConduit.getClient();
            httpClientPolicy.setConnectionTimeout(DEFAULT_TIMEOUT);
            httpClientPolicy.setReceiveTimeout(DEFAULT_TIMEOUT);
            // Chunking is switched off when the connection's HTTP 411 workaround is on. Requests
            // then go out with a Content-Length header instead of chunked bodies.
            httpClientPolicy.setAllowChunking(!connectionConfig.isWorkaroundForHttp411IssueEnabled());

            // If the IntelliJ IDEA HTTP configuration states that all certificates will be accepted, or custom
            // certificates have been imported into IntelliJ, then use those certificates for the outgoing web service
            // calls made via CXF.
            CertificateManager certificateManager = CertificateManager.getInstance();
            if (certificateManager != null &&
                    (certificateManager.getState().ACCEPT_AUTOMATICALLY ||
                            !ContainerUtil.isEmpty(certificateManager.getCustomTrustManager().getCertificates()))) {
                TLSClientParameters tlsClientParameters = httpConduit.getTlsClientParameters();
                if (tlsClientParameters == null) {
                    tlsClientParameters = new TLSClientParameters();
                }
                // Makes CXF use HttpsURLConnection's default SSL socket factory instead of
                // building its own, and keeps any TLS parameters already on the conduit.
                tlsClientParameters.setUseHttpsURLConnectionDefaultSslSocketFactory(true);
                httpConduit.setTlsClientParameters(tlsClientParameters);
            }

            HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
            if (httpConfigurable != null && httpConfigurable.USE_HTTP_PROXY &&
                    StringUtil.isNotEmpty(httpConfigurable.PROXY_HOST)) {
                // Proxy settings come from the IDE: host, port, SOCKS or HTTP type, and the
                // non-proxy host list. Credentials are set only when authentication is on and a
                // login name is stored.
                httpClientPolicy.setProxyServer(httpConfigurable.PROXY_HOST);
                httpClientPolicy.setProxyServerPort(httpConfigurable.PROXY_PORT);
                httpClientPolicy.setProxyServerType(httpConfigurable.PROXY_TYPE_IS_SOCKS
                        ? ProxyServerType.SOCKS
                        : ProxyServerType.HTTP);
                httpClientPolicy.setNonProxyHosts(httpConfigurable.PROXY_EXCEPTIONS);

                String proxyLogin = ProxySettings.getProxyLogin();
                if (httpConfigurable.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin)) {
                    ProxyAuthorizationPolicy proxyAuthorization =
                            httpConduit.getProxyAuthorization();
                    proxyAuthorization.setUserName(proxyLogin);
                    proxyAuthorization.setPassword(httpConfigurable.getPlainProxyPassword());
                }
            }

            // Log SOAP traffic only when trace logging is enabled.
            if (TRACE.isDebugEnabled()) {
                apiClient.getOutInterceptors().add(LOGGING_OUT_INTERCEPTOR);
                apiClient.getOutFaultInterceptors().add(LOGGING_OUT_INTERCEPTOR);
                apiClient.getInInterceptors().add(LOGGING_IN_INTERCEPTOR);
                apiClient.getInFaultInterceptors().add(LOGGING_IN_INTERCEPTOR);
            } else {
                // Removal drops the shared interceptor objects if this client had them, so each
                // configuration follows the trace level at the time it runs.
                apiClient.getOutInterceptors().remove(LOGGING_OUT_INTERCEPTOR);
                apiClient.getOutFaultInterceptors().remove(LOGGING_OUT_INTERCEPTOR);
                apiClient.getInInterceptors().remove(LOGGING_IN_INTERCEPTOR);
                apiClient.getInFaultInterceptors().remove(LOGGING_IN_INTERCEPTOR);
            }
        }

        return apiClient;
    }

    /**
     * Finds the CXF client behind a proxy, either as a ClientProxy or behind a JDK dynamic proxy
     * whose handler is a JaxWsClientProxy. Any other handler gives null.
     * Proxy.getInvocationHandler throws IllegalArgumentException for an object that is not a
     * dynamic proxy.
     */
    @Nullable
    private Client getClient(Object api) {
        Client apiClient = null;

        if (api instanceof ClientProxy) {
            apiClient = ClientProxy.getClient(api);
        } else {
            InvocationHandler apiInvocationHandler = Proxy.getInvocationHandler(api);
            if (apiInvocationHandler instanceof JaxWsClientProxy) {
                apiClient = JaxWsClientProxy.getClient(api);
            }
        }

        return apiClient;
    }

    /**
     * Replaces the partner proxy with a CXF-backed one. It is pointed at the partner server URL
     * from login and sends the session header and the default call options.
     */
    private void setupPartnerConnection() throws Exception {
        if (partnerServerUrl == null) {
            throw new IllegalStateException("No partner API server URL.  You must call login() first.");
        }

        PartnerService partnerService = new PartnerService((URL) null);
        // Without this swap the proxy would not be backed by a CXF client, and getConfiguredClient
        // and configureService would find no CXF client to set up.
        adjustServiceForCxf(partnerService, PARTNER_WSDL_LOCATION, PartnerService.SERVICE);
        partnerApi = partnerService.getPartnerApi();

        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override
            public Void compute() throws Exception {
                BindingProvider bindingProvider =
                        (partnerApi instanceof BindingProvider ? (BindingProvider) partnerApi : null);
                Client partnerApiClient = getConfiguredClient(partnerApi);
                String namespaceUri = PartnerService.SERVICE.getNamespaceURI();
                SessionHeader sessionHeader = new SessionHeader();
                sessionHeader.setSessionId(sessionId);
                CallOptions callOptions = new CallOptions();
                callOptions.setClient(DEFAULT_CLIENT_ID);
                configureService(
                        bindingProvider,
                        partnerApiClient,
                        namespaceUri,
                        getPartnerServerUrl(),
                        sessionHeader,
                        callOptions);

                return null;
            }
        });
    }

    /**
     * Same steps as the partner setup, using the metadata server URL, session header and call
     * options types. Service construction also runs under this class's context class loader.
     */
    private void setupMetadataConnection() throws Exception {
        if (metadataServerUrl == null) {
            throw new IllegalStateException("No metadata API server URL.  You must call login() first.");
        }

        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override
            public Void compute() throws Exception {
                MetadataService metadataService = new MetadataService((URL) null);
                adjustServiceForCxf(metadataService, METADATA_WSDL_LOCATION, MetadataService.SERVICE);
                metadataApi = metadataService.getMetadataApi();
                BindingProvider bindingProvider =
                        (metadataApi instanceof BindingProvider ? (BindingProvider) metadataApi : null);
                Client metadataApiClient = getConfiguredClient(metadataApi);
                String namespaceUri = MetadataService.SERVICE.getNamespaceURI();
                com.sforce.soap.metadata.SessionHeader sessionHeader = new com.sforce.soap.metadata.SessionHeader();
                sessionHeader.setSessionId(sessionId);
                com.sforce.soap.metadata.CallOptions callOptions = new com.sforce.soap.metadata.CallOptions();
                callOptions.setClient(DEFAULT_CLIENT_ID);
                configureService(
                        bindingProvider,
                        metadataApiClient,
                        namespaceUri,
                        getMetadataServerUrl(),
                        sessionHeader,
                        callOptions);

                return null;
            }
        });
    }

    /**
     * Same steps for the Apex API, using the endpoint derived at login by replacing /u/ with /s/.
     */
    private void setupApexConnection() throws Exception {
        if (apexServerUrl == null) {
            throw new IllegalStateException("No Apex API server URL.  You must call login() first.");
        }

        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override
            public Void compute() throws Exception {
                ApexService apexService = new ApexService((URL) null);
                adjustServiceForCxf(apexService, APEX_WSDL_LOCATION, ApexService.SERVICE);
                apexApi = apexService.getApexApi();
                BindingProvider bindingProvider =
                        (apexApi instanceof BindingProvider ? (BindingProvider) apexApi : null);
                Client apexApiClient = getConfiguredClient(apexApi);
                String namespaceUri = ApexService.SERVICE.getNamespaceURI();
                com.sforce.soap.apex.SessionHeader sessionHeader = new com.sforce.soap.apex.SessionHeader();
                sessionHeader.setSessionId(sessionId);
                com.sforce.soap.apex.CallOptions callOptions = new com.sforce.soap.apex.CallOptions();
                callOptions.setClient(DEFAULT_CLIENT_ID);

                configureService(
                        bindingProvider,
                        apexApiClient,
                        namespaceUri,
                        getApexServerUrl(),
                        sessionHeader,
                        callOptions);

                return null;
            }
        });
    }

    /**
     * Same steps for the tooling API, using the endpoint derived at login by replacing /u/ with
     * /T/.
     */
    private void setupToolingConnection() throws Exception {
        if (toolingServerUrl == null) {
            throw new IllegalStateException("No tooling API server URL.  You must call login() first.");
        }

        runWithClientClassLoader(new ThrowableComputable<Void, Exception>() {
            @Override
            public Void compute() throws Exception {
                ToolingService toolingService = new ToolingService((URL) null);
                adjustServiceForCxf(toolingService, TOOLING_WSDL_LOCATION, ToolingService.SERVICE);
                toolingApi = toolingService.getToolingApi();
                BindingProvider bindingProvider =
                        (toolingApi instanceof BindingProvider ? (BindingProvider) toolingApi : null);
                Client toolingApiClient = getConfiguredClient(toolingApi);
                String namespaceUri = ToolingService.SERVICE.getNamespaceURI();
                com.sforce.soap.tooling.SessionHeader sessionHeader = new com.sforce.soap.tooling.SessionHeader();
                sessionHeader.setSessionId(sessionId);
                com.sforce.soap.tooling.CallOptions callOptions = new com.sforce.soap.tooling.CallOptions();
                callOptions.setClient(DEFAULT_CLIENT_ID);

                configureService(
                        bindingProvider,
                        toolingApiClient,
                        namespaceUri,
                        getToolingServerUrl(),
                        sessionHeader,
                        callOptions);

                return null;
            }
        });
    }

    /**
     * Points one proxy at endpointAddress and gives it exactly two SOAP headers: the session
     * header first, then call options. Each is named by its class's simple name in the service
     * namespace. Any earlier header list is replaced, and a missing binding provider or client
     * turns its context into a discarded map.
     */
    private void configureService(
            BindingProvider bindingProvider,
            Client client,
            String namespaceUri,
            String endpointAddress,
            Object sessionHeader,
            Object callOptions) {
        try {
            Map<String, Object> bindingProviderRequestContext = null;
            if (bindingProvider != null) {
                bindingProviderRequestContext = bindingProvider.getRequestContext();
            } else {
                LOG.warn("Binding provider is null.  " +
                        "The session header, call options header, and validation toggle will not be set.");
                bindingProviderRequestContext = new HashMap<String, Object>();
            }

            Map<String, Object> clientRequestContext =
                    (client != null ? client.getRequestContext() : new HashMap<String, Object>());

            // Set the endpoint address for outgoing calls.
            bindingProviderRequestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
            clientRequestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);

            // The same list object goes into both contexts. setClientHeader later compares list
            // identity when it decides whether to rebuild the client's list.
            List<Header> headers = new LinkedList<Header>();
            Header serviceSessionHeader =
                    new Header(new QName(namespaceUri, sessionHeader.getClass().getSimpleName()),
                            sessionHeader,
                            getJaxbDataBinding(sessionHeader.getClass()));
            headers.add(serviceSessionHeader);

            Header serviceCallOptionsHeader =
                    new Header(new QName(namespaceUri, callOptions.getClass().getSimpleName()),
                            callOptions,
                            getJaxbDataBinding(callOptions.getClass()));
            headers.add(serviceCallOptionsHeader);

            bindingProviderRequestContext.put(Header.HEADER_LIST, headers);
            clientRequestContext.put(Header.HEADER_LIST, headers);
            // Disable JAXB validation.
            bindingProviderRequestContext.put("set-jaxb-validation-event-handler", "false");

            // Use a thread-local request context when parallel processing is enabled.
            if (connectionConfig.isUseParallelProcessing()) {
                bindingProviderRequestContext.put("thread.local.request.context", "true");
            }

            // Raise the maximum text length to 512M.
            bindingProviderRequestContext.put("org.apache.cxf.stax.maxTextLength", String.valueOf(MAX_TEXT_LENGTH));
        } catch (JAXBException e) {
            // JAXB binding errors surface as unchecked exceptions. The endpoint address stored
            // before the failure stays in both contexts.
            throw new RuntimeException(e);
        }
    }

    /**
     * Static and synchronized, so the cache and the temporary system property changes are handled
     * by one thread at a time in this method. Earlier values are read with Boolean.getBoolean, so
     * a property that was unset is restored as "false" rather than removed.
     */
    @NotNull
    private static synchronized JAXBDataBinding getJaxbDataBinding(@NotNull Class<?> clazz) throws JAXBException {
        JAXBDataBinding jaxbDataBinding = JAXB_DATA_BINDINGS.get(clazz);
        if (jaxbDataBinding == null) {
            // Cache the values of these properties so that they can be restored to what they were originally.
            boolean fastBoot = Boolean.getBoolean(FAST_BOOT_PROPERTY_NAME);
            boolean noOptimize = Boolean.getBoolean(NO_OPTIMIZE_PROPERTY_NAME);

            System.setProperty(FAST_BOOT_PROPERTY_NAME, "true");
            System.setProperty(NO_OPTIMIZE_PROPERTY_NAME, "true");
            try {
                Date before = new Date();
                jaxbDataBinding = new JAXBDataBinding(clazz);
                Date after = new Date();
                // Wall-clock milliseconds between the two Date instants, formatted for the info
                // log.
                long duration = (after.getTime() - before.getTime());

                LOG.info("JAXB initialization for " + clazz.getName() + " took " +
                        StringUtil.formatDuration(duration) + ".");

                // Cached only after construction succeeds. A class that failed is tried again on
                // the next call.
                JAXB_DATA_BINDINGS.put(clazz, jaxbDataBinding);
            } finally {
                System.setProperty(FAST_BOOT_PROPERTY_NAME, String.valueOf(fastBoot));
                System.setProperty(NO_OPTIMIZE_PROPERTY_NAME, String.valueOf(noOptimize));
            }
        }

        return jaxbDataBinding;
    }

    /**
     * Maps a header object to its proxy and namespace by the prefix of its class's package, tested
     * in the order partner, metadata, tooling, Apex. Fetching the proxy builds it if needed. For
     * metadata, tooling and Apex that throws a RuntimeException before any login has set their
     * server URLs.
     */
    @Nullable
    private Pair<Object, String> getApiAndNamespaceUri(@NotNull Object headerObject) {
        Object api = null;
        String namespaceUri = null;

        String apiPackageName = headerObject.getClass().getPackage().getName();
        if (apiPackageName.startsWith(PartnerApi.class.getPackage().getName())) {
            api = getPartnerApi();
            namespaceUri = PartnerService.SERVICE.getNamespaceURI();
        } else if (apiPackageName.startsWith(MetadataApi.class.getPackage().getName())) {
            api = getMetadataApi();
            namespaceUri = MetadataService.SERVICE.getNamespaceURI();
        } else if (apiPackageName.startsWith(ToolingApi.class.getPackage().getName())) {
            api = getToolingApi();
            namespaceUri = ToolingService.SERVICE.getNamespaceURI();
        } else if (apiPackageName.startsWith(ApexApi.class.getPackage().getName())) {
            api = getApexApi();
            namespaceUri = ApexService.SERVICE.getNamespaceURI();
        } else {
            LOG.warn("Unknown header object " + headerObject.getClass().getName() + ".");

            return null;
        }

        return Pair.create(api, namespaceUri);
    }

    /**
     * Gets a value back from anonymous Apex through an exception message: Apex built by
     * executeAnonymousReturn throws a NullPointerException whose message wraps JSON in the
     * markers. Example: System.NullPointerException: ExecuteAnonymousResult<<{"n":1}>> yields
     * {"n":1}. Gson then parses that into responseType's type.
     */
    public <T> T executeAnonymous(final String anonymousApex, TypeToken<T> responseType)
            throws Exception {
        ExecuteAnonymousResult executeAnonymousResult =
                runWithClient(new ThrowableComputable<ExecuteAnonymousResult, Exception>() {
            @Override
            public ExecuteAnonymousResult compute() throws Exception {
                return getToolingApi().executeAnonymous(anonymousApex);
            }
        });
        String exceptionMessage = executeAnonymousResult.getExceptionMessage();
        // Both the exception class name and the colon must start the message. Any other text falls
        // through to the exception at the end.
        if (exceptionMessage != null && exceptionMessage.startsWith(EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION + ":")) {
            int resultStartIndex = exceptionMessage.indexOf(EXECUTE_ANONYMOUS_RESULT_PREFIX);
            // The end marker is searched from the end, so >> inside the JSON does not cut the
            // payload short. A missing marker on either side throws IllegalArgumentException with
            // the whole message.
            int resultEndIndex = exceptionMessage.lastIndexOf(EXECUTE_ANONYMOUS_RESULT_SUFFIX);
            if (resultStartIndex == -1 || resultEndIndex == -1) {
                throw new IllegalArgumentException("Invalid response from anonymous Apex: " + exceptionMessage);
            }

            resultStartIndex += EXECUTE_ANONYMOUS_RESULT_PREFIX.length();
            String responseJson = exceptionMessage.substring(resultStartIndex, resultEndIndex);

            Gson gson = new Gson();
            return gson.fromJson(responseJson, responseType.getType());
        }

        // Any other outcome, including a run that raised no exception at all, ends here with the
        // message and stack trace.
        throw new IllegalArgumentException("Unexpected exception from anonymous Apex: " +
                exceptionMessage + RaldeVoConstants.LINE_SEPARATOR +
                executeAnonymousResult.getExceptionStackTrace());
    }

    /**
     * Builds three Apex statements: create the tunnel exception, set its message to the markers
     * around JSON.serialize(returnValue), and throw it. returnValue is inserted as Apex source
     * text, not quoted. Example: x gives JSON.serialize(x) between the markers.
     */
    public static String executeAnonymousReturn(String returnValue) {
        return
            EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION + " executeAnonymousResult = new " +
                EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION + "();" + RaldeVoConstants.LINE_SEPARATOR +
            "executeAnonymousResult.setMessage('" + EXECUTE_ANONYMOUS_RESULT_PREFIX + "' + " +
                "JSON.serialize(" + returnValue + ") + '" + EXECUTE_ANONYMOUS_RESULT_SUFFIX + "');" +
                RaldeVoConstants.LINE_SEPARATOR +
                "throw executeAnonymousResult;";
    }

    /**
     * One timeout covers connecting, socket reads and leasing a connection. When the IDE's HTTP
     * proxy is on and has a host, system properties are honoured and that host and port become the
     * proxy. Proxy credentials are scoped to that host and port only.
     */
    @NotNull
    public static HttpClientBuilder getHttpClientBuilder(int timeout) {
        HttpClientBuilder clientBuilder = HttpClientBuilder.create();

        RequestConfig requestConfig = RequestConfig.
                custom().
                setConnectTimeout(timeout).
                setSocketTimeout(timeout).
                setConnectionRequestTimeout(timeout).
                build();
        clientBuilder.setDefaultRequestConfig(requestConfig);

        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        if (httpConfigurable != null && httpConfigurable.USE_HTTP_PROXY &&
                StringUtil.isNotEmpty(httpConfigurable.PROXY_HOST)) {
            clientBuilder.useSystemProperties();
            clientBuilder.setProxy(new HttpHost(
                    httpConfigurable.PROXY_HOST,
                    httpConfigurable.PROXY_PORT));

            String proxyLogin = ProxySettings.getProxyLogin();
            if (httpConfigurable.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin)) {
                UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
                        proxyLogin,
                        httpConfigurable.getPlainProxyPassword());
                AuthScope authScope = new AuthScope(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT);
                BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                credentialsProvider.setCredentials(authScope, credentials);

                clientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }
        }

        return clientBuilder;
    }
}
