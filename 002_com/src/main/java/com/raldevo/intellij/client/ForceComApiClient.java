/*
 * Connects the plugin to one Salesforce org. Login works in one of two ways: username, password
 * and security token through the partner SOAP API, or an access token the Salesforce CLI reports
 * for SFDX connections. After login it builds CXF-backed JAX-WS proxies for the partner, metadata,
 * Apex and tooling SOAP APIs, each carrying session and call-options headers, and it sends REST
 * requests through Apache HttpClient with a bearer token. login fills the session ID and server
 * URLs, and the API getters build proxies from them on first use. reset drops the session and
 * proxies but keeps the URLs. The runWithClient overloads wrap calls so that an expired or missing
 * session leads to logout, login and another attempt, and the IDE's proxy settings and the
 * timeouts apply to both transports.
 */
package com.raldevo.intellij.client;

import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.ProxySettings;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgDisplayResponse;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxCache;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcDomUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.net.ssl.CertificateManager;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.apex.ApexApi;
import com.sforce.soap.apex.ApexService;
import com.sforce.soap.metadata.MetadataApi;
import com.sforce.soap.metadata.MetadataService;
import com.sforce.soap.partner.CallOptions;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.PartnerApi;
import com.sforce.soap.partner.PartnerService;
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
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.spi.Provider;
import javax.xml.ws.spi.ServiceDelegate;

import lombok.SneakyThrows;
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
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * Holds one connection's session state: the config, the session ID, four server URLs, the lazily
 * built API proxies and a cached production flag. The proxy fields are volatile for double-checked
 * locking on this instance, and reset and setCallOptionsHeader synchronize on the same monitor.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "UnusedReturnValue", "SameParameterValue", "CatchMayIgnoreException", "finally", "unchecked", "rawtypes"})
public class ForceComApiClient {

    private static final Logger LOG = Logger.getInstance(ForceComApiClient.class);
    // LOG carries normal diagnostics; TRACE, when its debug level is on, adds REST request and
    // response bodies and the CXF message logging interceptors.
    private static final Logger TRACE = IcDebugUtil.getTraceLogger(ForceComApiClient.class);

    // Login endpoints and the stubbed SFDX server URLs are built with this constant, not with the
    // connection's own version returned by getApiVersion.
    public static final String DEFAULT_API_VERSION = "60.0";
    // Locations of the bundled WSDLs, resolved once in the static block and passed to CXF when
    // adjustServiceForCxf replaces a service delegate.
    private static final URL PARTNER_WSDL_LOCATION;
    private static final URL METADATA_WSDL_LOCATION;
    private static final URL APEX_WSDL_LOCATION;
    private static final URL TOOLING_WSDL_LOCATION;
    // Used as milliseconds: 300,000 ms is five minutes, for the CXF connect and receive timeouts
    // and as the default HttpClient timeout.
    private static final int DEFAULT_TIMEOUT = 300_000;
    // Anonymous Apex output is read back from an exception message: executeAnonymous takes the
    // JSON between this prefix and the last occurrence of the suffix, and only when the message
    // starts with the exception name below plus a colon; a message System.NullPointerException:
    // ExecuteAnonymousResult<<[1,2]>> yields the JSON [1,2].
    private static final String EXECUTE_ANONYMOUS_RESULT_PREFIX = "ExecuteAnonymousResult<<";
    private static final String EXECUTE_ANONYMOUS_RESULT_SUFFIX = ">>";
    private static final String EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION = "System.NullPointerException";
    // Header name for REST requests; addClientHeader sets it to client=RaldeVo.
    private static final String SFORCE_CALL_OPTIONS_HEADER_NAME = "Sforce-Call-Options";
    private static final String AUTHORIZATION_HEADER_NAME = "Authorization";
    private static final String DEFAULT_CLIENT_ID = "RaldeVo";
    // Evaluates to apex_eclipse/60.0.0 with the current API version; runWithClient puts it in the
    // SOAP call options instead of the default client ID when callingApexEclipse is true.
    private static final String APEX_ECLIPSE_CLIENT_ID = "apex_eclipse/" + DEFAULT_API_VERSION + ".0";
    // 512 × 1024 × 1024 = 536,870,912, passed to CXF as the StAX maximum text length in
    // configureService.
    private static final long MAX_TEXT_LENGTH = 512L * 1024L * 1024L;
    // Keys of the map built by getUserInfo; the Id value comes from the record's Id, while
    // ProfileId is read from the record's extra XML content.
    private static final String USER_ID_FIELD_NAME = "Id";
    private static final String USER_PROFILE_ID_FIELD_NAME = "ProfileId";

    static {
        // Set in the static initializer, so the logger choice is in place before this class's
        // methods first use CXF.
        System.setProperty("org.apache.cxf.Logger", "org.apache.cxf.common.logging.Log4jLogger");
        PARTNER_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/partner.wsdl");
        METADATA_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/metadata.wsdl");
        APEX_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/apex.wsdl");
        TOOLING_WSDL_LOCATION = ForceComApiClient.class.getResource("/wsdl/tooling.wsdl");
    }

    // Shared by every client instance; getConfiguredClient adds or removes these same instances
    // depending on whether TRACE debug is enabled.
    private static final LoggingInInterceptor LOGGING_IN_INTERCEPTOR = new LoggingInInterceptor();
    private static final LoggingOutInterceptor LOGGING_OUT_INTERCEPTOR = new LoggingOutInterceptor();
    // Cache of JAXB bindings keyed by header class; a plain HashMap, so every access goes through
    // the static synchronized getJaxbDataBinding.
    private static final Map<Class<?>, JAXBDataBinding> JAXB_DATA_BINDINGS = new HashMap<>();
    // JAXB runtime system properties that getJaxbDataBinding sets to true only while it builds a
    // binding, then restores.
    private static final String FAST_BOOT_PROPERTY_NAME = "com.sun.xml.internal.bind.v2.runtime.JAXBContextImpl.fastBoot";
    private static final String NO_OPTIMIZE_PROPERTY_NAME = "com.sun.xml.internal.bind.v2.bytecode.ClassTailor.noOptimize";

    // Replaced by setConnectionConfig, which also resets the session; refreshConnectionConfig
    // swaps in a reloaded instance.
    @NotNull
    private RaldeVoConnectionConfig connectionConfig;
    // Set by logout for SFDX connections so that the next doLoginWithSfdx asks the CLI for fresh
    // org details even when a token is stored; cleared in that method's finally block.
    private boolean needsAccessTokenRefresh;
    // Volatile so that the double-checked getters see a fully assigned reference; null means not
    // built yet or dropped by reset.
    private volatile PartnerApi partnerApi;
    private volatile MetadataApi metadataApi;
    private volatile ApexApi apexApi;
    private volatile ToolingApi toolingApi;
    // Null means unknown; isProductionOrg computes and caches it, and reset clears it.
    private volatile Boolean isProductionOrg;
    // Set by login from the LoginResult and used both in the SOAP session headers and as the REST
    // bearer token; when it is empty, loginIfNecessary logs in.
    private String sessionId;
    // Set by login and not cleared by reset, so the setup methods can rebuild proxies from the
    // last known URLs after a reset; a null URL makes its setup method throw the must-call-login
    // error.
    private String partnerServerUrl;
    private String metadataServerUrl;
    private String apexServerUrl;
    private String toolingServerUrl;

    // Matched against SOAP fault messages, fault code local names and partner exception codes to
    // recognise an expired session.
    private static final String INVALID_SESSION_ID = "INVALID_SESSION_ID";
    // Text of the IllegalStateException the setup methods throw when no server URL exists;
    // runWithClient treats an exception carrying it as a cue to log in and retry.
    private static final String MUST_CALL_LOGIN_FIRST = "You must call login() first.";

    // Starts without a session: setConnectionConfig calls reset, so nothing works until login, or
    // until a runWithClient retry logs in.
    public ForceComApiClient(@NotNull RaldeVoConnectionConfig connectionConfig) {
        this.needsAccessTokenRefresh = false;
        this.isProductionOrg = null;
        setConnectionConfig(connectionConfig);
    }

    @NotNull
    public RaldeVoConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    private void setConnectionConfig(@NotNull RaldeVoConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
        reset();
    }

    // Reloads the connection by its name and type. When it is found, the token, URL and org ID
    // fields are copied onto the current object, and then the reloaded instance becomes the
    // config, which also resets the session and proxies, so a login has to follow. When it is not
    // found, the current config stays and only a warning is logged.
    private void refreshConnectionConfig() {
        LOG.info("Refreshing information for connection '" + connectionConfig.getConnectionName() + "'.");
        RaldeVoConnectionConfig refreshedConfig =
                RaldeVoConnectionConfig.getConnection(connectionConfig.getConnectionName(), connectionConfig.getConnectionType());
        if (refreshedConfig == null) {
            LOG.warn("Failed to find updated information for connection '" + connectionConfig.getConnectionName() + "'.");
        } else {
            connectionConfig.setAccessToken(refreshedConfig.getAccessToken());
            connectionConfig.setRefreshToken(refreshedConfig.getRefreshToken());
            connectionConfig.setLoginUrl(refreshedConfig.getLoginUrl());
            connectionConfig.setInstanceUrl(refreshedConfig.getInstanceUrl());
            connectionConfig.setOrgId(refreshedConfig.getOrgId());
            connectionConfig.setDevHubOrgId(refreshedConfig.getDevHubOrgId());
            setConnectionConfig(refreshedConfig);
        }
    }

    public String getApiVersion() {
        return connectionConfig.getApiVersion();
    }

    // Queries the User record whose Username equals the connection's username, through
    // runWithClient so that an expired session is renewed. The map is empty when the config is
    // invalid or the username is empty, and it holds only the keys actually found, so callers get
    // null for a missing Id or ProfileId.
    @Nullable
    private Map<String, String> getUserInfo() {
        return runWithClient(() -> {
            Map<String, String> userInfo = new HashMap<>();
            RaldeVoConnectionConfig connectionConfig = getConnectionConfig();
            if (connectionConfig != null && connectionConfig.isValid()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Getting user information for connection " + connectionConfig.getConnectionId().toExternalForm() + ".");
                }
                String username = connectionConfig.getUsername();
                if (StringUtil.isNotEmpty(username)) {
                    // Escape the username for use in a SOQL string literal
                    String escapedUsername = username.replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped, so the backslash added in
                    // front of a quote is not doubled again; O'Brien becomes O\'Brien and a\b
                    // becomes a\\b.
                    List<SObject> records =
                            getPartnerApi().query("SELECT Id, ProfileId FROM User WHERE Username = '" + escapedUsername + "' LIMIT 1").getRecords();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Found " + records.size() + " users for username '" + username + "'.");
                    }
                    // LIMIT 1 yields at most one record, and getFirstItem gives null for an empty
                    // list; then no Id is stored and the ProfileId lookup below sees an empty list
                    // as well.
                    SObject user = ContainerUtil.getFirstItem(records);
                    if (user != null) {
                        userInfo.put(USER_ID_FIELD_NAME, user.getId());
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("The user ID is '" + user.getId() + ".");
                        }
                    }
                    // Fields other than Id arrive as XML elements in the record's extra content;
                    // only the first element is passed to IcDomUtil.getNodeValues, and ProfileId
                    // is taken from the map it returns.
                    Object firstItem = ContainerUtil.getFirstItem(user != null ? user.getAny() : Collections.emptyList());
                    Node firstNode = firstItem != null ? (Node) firstItem : null;
                    Map<String, String> values = firstNode != null ? IcDomUtil.getNodeValues(firstNode) : Collections.emptyMap();
                    String userProfileId = values.get(USER_PROFILE_ID_FIELD_NAME);
                    if (userProfileId != null) {
                        userInfo.put(USER_PROFILE_ID_FIELD_NAME, userProfileId);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("The user's profile ID is '" + userProfileId + ".");
                        }
                    }
                }
            }
            return userInfo;
        });
    }

    // Each call runs its own user query; a caller that needs both the user ID and the profile ID
    // makes two round trips.
    @Nullable
    public String getUserId() {
        Map<String, String> userInfo = getUserInfo();
        return userInfo.get(USER_ID_FIELD_NAME);
    }

    @Nullable
    public String getProfileId() {
        Map<String, String> userInfo = getUserInfo();
        return userInfo.get(USER_PROFILE_ID_FIELD_NAME);
    }

    // Runs a SOAP computation after installing call-options headers for the chosen client ID. An
    // expired session is recognised in five forms, and each form leads to logout, login,
    // reinstalled headers and a second run. Java does not hand an exception thrown inside one
    // catch clause to the later clauses, so a failure of that second run reaches the caller. A
    // ConcurrentModificationException in the cause chain re-enters the whole method instead.
    // @SneakyThrows lets checked exceptions escape without a throws clause.
    @Nullable
    @SneakyThrows
    public <T> T runWithClient(@NotNull ThrowableComputable<T, Exception> code, boolean callingApexEclipse, boolean useDefaultNamespace) {
        try {
            // Installing the headers inside the try matters: before login, getApiAndNamespaceUri
            // calls the metadata, tooling and Apex getters, whose setup methods throw the
            // must-call-login error, and the last catch turns that into a login and a retry.
            setCallOptionsHeader(callingApexEclipse, useDefaultNamespace);
            return code.compute();
        } catch (SoapFault sf) {
            // Listed before the broader SOAPFaultException and WebServiceException clauses; a CXF
            // SoapFault is matched by its message text.
            if (sf.getMessage().contains(INVALID_SESSION_ID)) {
                // OK, the session has expired - get a new one
                logout();
                // logout has cleared the session and proxies, and flagged an SFDX token refresh,
                // so login rebuilds the partner proxy with a new session; the other proxies are
                // rebuilt on demand by their getters.
                login();

                // call the code one more time
                setCallOptionsHeader(callingApexEclipse, useDefaultNamespace);
                // The headers were reinstalled on the new proxies just above; this second run is
                // not wrapped, so its failure goes to the caller.
                return code.compute();
            } else {
                throw sf;
            }
        } catch (javax.xml.ws.soap.SOAPFaultException sfe) {
            // The fault code is read as a qualified name and only its local part is compared, so a
            // fault code such as sf:INVALID_SESSION_ID still matches.
            Name faultCode = sfe.getFault() != null ? sfe.getFault().getFaultCodeAsName() : null;
            String code1 = faultCode != null ? faultCode.getLocalName() : null;
            if (StringUtil.equals(INVALID_SESSION_ID, code1)) {
                // OK, the session has expired - get a new one
                logout();
                login();

                // call the code one more time
                setCallOptionsHeader(callingApexEclipse, useDefaultNamespace);
                return code.compute();
            } else if (ExceptionUtil.causedBy(sfe, ConcurrentModificationException.class)) {
                LOG.warn("Received a ConcurrentModificationException during API call. Retrying operation.");
                return runWithClient(code, callingApexEclipse, useDefaultNamespace);
            } else {
                throw sfe;
            }
        } catch (UnexpectedErrorFault ufe) {
            // Typed partner fault: the exception code enum is compared instead of message text;
            // with no fault info the code is null, nothing matches and the fault is rethrown.
            com.sforce.soap.partner.fault.UnexpectedErrorFault faultInfo = ufe.getFaultInfo();
            ExceptionCode exceptionCode = faultInfo != null ? faultInfo.getExceptionCode() : null;
            if (ExceptionCode.INVALID_SESSION_ID == exceptionCode) {
                // OK, the session has expired - get a new one
                logout();
                login();

                // call the code one more time
                setCallOptionsHeader(callingApexEclipse, useDefaultNamespace);
                return code.compute();
            } else {
                throw ufe;
            }
        } catch (javax.xml.ws.WebServiceException wse) {
            // Other JAX-WS failures are matched by message text, like the CXF fault above.
            if (wse.getMessage().contains(INVALID_SESSION_ID)) {
                // OK, the session has expired - get a new one
                logout();
                login();

                // call the code one more time
                setCallOptionsHeader(callingApexEclipse, useDefaultNamespace);
                return code.compute();
            } else {
                throw wse;
            }
        } catch (Exception e) {
            // causedBy walks the cause chain, so it finds the IllegalStateException that
            // getMetadataApi, getApexApi or getToolingApi wrap in a RuntimeException; the message
            // check keeps unrelated IllegalStateExceptions from triggering a login.
            if (ExceptionUtil.causedBy(e, IllegalStateException.class) && StringUtil.contains(ExceptionUtil.getMessage(e), MUST_CALL_LOGIN_FIRST)) {
                // OK, the session has expired - get a new one
                logout();
                login();

                // call the code one more time
                setCallOptionsHeader(callingApexEclipse, useDefaultNamespace);
                return code.compute();
            } else {
                throw e;
            }
        } finally {
            // Only calls that switched to the apex_eclipse client ID put the default back, and the
            // restored header keeps this call's namespace choice.
            if (callingApexEclipse) {
                // reset the call options header to the default client
                setCallOptionsHeader(false, useDefaultNamespace);
            }
        }
    }

    // Default form: the RaldeVo client ID, plus the org's default namespace on the partner header.
    @Nullable
    public <T> T runWithClient(@NotNull ThrowableComputable<T, Exception> code) {
        return runWithClient(code, false, true);
    }

    // Builds one CallOptions object per API with the same client ID and puts it into each proxy's
    // outgoing SOAP header list, replacing an earlier header of the same class. Only the partner
    // options get the org namespace, and only when useDefaultNamespace is set and a namespace is
    // configured. Synchronized on this instance, the same monitor that reset and the lazy getters
    // use.
    private synchronized void setCallOptionsHeader(boolean callingApexEclipse, boolean useDefaultNamespace) throws JAXBException {
        runWithClientClassLoader(() -> {
            String clientId = callingApexEclipse ? APEX_ECLIPSE_CLIENT_ID : DEFAULT_CLIENT_ID;
            CallOptions partnerCallOptions = new CallOptions();
            partnerCallOptions.setClient(clientId);

            if (useDefaultNamespace) {
                String organizationNamespace = connectionConfig != null ? connectionConfig.getOrganizationNamespace() : null;
                if (StringUtil.isNotEmpty(organizationNamespace)) {
                    partnerCallOptions.setDefaultNamespace(organizationNamespace);
                }
            }

            com.sforce.soap.metadata.CallOptions metadataCallOptions = new com.sforce.soap.metadata.CallOptions();
            metadataCallOptions.setClient(clientId);

            com.sforce.soap.apex.CallOptions apexCallOptions = new com.sforce.soap.apex.CallOptions();
            apexCallOptions.setClient(clientId);

            com.sforce.soap.tooling.CallOptions toolingCallOptions = new com.sforce.soap.tooling.CallOptions();
            toolingCallOptions.setClient(clientId);

            // Each getApiAndNamespaceUri call builds the matching proxy when it is missing, so
            // this loop needs server URLs for all four APIs; a missing URL throws the
            // must-call-login error out of this method.
            for (Object callOptions : new Object[]{partnerCallOptions, metadataCallOptions, apexCallOptions, toolingCallOptions}) {
                Pair<Object, String> clientAndNamespace = getApiAndNamespaceUri(callOptions);
                if (clientAndNamespace != null) {
                    Object client = clientAndNamespace.getFirst();
                    String namespaceUri = clientAndNamespace.getSecond();
                    // A proxy that isn't a BindingProvider gets a throwaway map, so after the
                    // warning its header changes go nowhere.
                    BindingProvider binding = client instanceof BindingProvider ? (BindingProvider) client : null;
                    Client clientImpl = getClient(client);
                    Map<String, Object> context = null;
                    if (binding != null) {
                        context = binding.getRequestContext();
                    } else {
                        LOG.warn("Binding provider is null. The call options header will not be set.");
                        context = new HashMap<String, Object>();
                    }
                    List<Header> headers = (List<Header>) context.get(Header.HEADER_LIST);
                    if (headers == null) {
                        headers = new LinkedList<Header>();
                    }

                    // The header element is named after the class's simple name, CallOptions, in
                    // the API's namespace, matching the name configureService uses.
                    String headerName = callOptions.getClass().getSimpleName();
                    Header callOptionsHeader = new Header(new QName(namespaceUri, headerName), callOptions, getJaxbDataBinding(callOptions.getClass()));
                    List<Header> newHeaders = new LinkedList<Header>();
                    // Headers whose payload has the same class as the new options are dropped, so
                    // repeated calls replace rather than pile up; the session header and any other
                    // headers stay in order, and the new options go last.
                    for (Header header : headers) {
                        Object o = header.getObject();
                        if (!Comparing.equal(callOptions.getClass(), o.getClass())) {
                            newHeaders.add(header);
                        }
                    }
                    newHeaders.add(callOptionsHeader);
                    context.put(Header.HEADER_LIST, newHeaders);

                    // The CXF client keeps its own request context. It is rebuilt separately with
                    // the same replace-by-class rule, but only when it does not hold the very list
                    // read from the binding context.
                    Map<String, Object> clientContext = clientImpl != null ? clientImpl.getRequestContext() : new HashMap<String, Object>();
                    List<Header> clientHeaders = (List<Header>) clientContext.get(Header.HEADER_LIST);
                    if (headers != clientHeaders) {
                        if (clientHeaders == null) {
                            clientHeaders = new LinkedList<Header>();
                        }

                        List<Header> newClientHeaders = new LinkedList<Header>();
                        for (Header header : clientHeaders) {
                            Object o = header.getObject();
                            if (!Comparing.equal(callOptions.getClass(), o.getClass())) {
                                newClientHeaders.add(header);
                            }
                        }

                        newClientHeaders.add(callOptionsHeader);
                        clientContext.put(Header.HEADER_LIST, newClientHeaders);
                    }
                }
            }

            // Nothing to return; the computation exists only to run inside the class loader
            // wrapper.
            return null;
        });
    }

    // Sends the request with the bearer Authorization header; the assert only restates the
    // non-null contract.
    @NotNull
    public HttpResponse runWithClient(@NotNull HttpUriRequest request, int timeout) {
        HttpResponse response = runWithClient(request, timeout, true);
        assert response != null;
        return response;
    }

    @NotNull
    @SneakyThrows
    public HttpResponse runWithClient(@NotNull HttpUriRequest request, int timeout, boolean includeAuthHeader) {
        HttpResponse responseCopy = null;

        CloseableHttpClient client = null;
        try {
            client = getHttpClientBuilder(timeout).build();

            // Add the required headers.
            addClientHeader(request);
            if (includeAuthHeader) {
                addAuthorizationHeader(request);
            }

            // The Authorization value is masked in the debug log; all other headers are logged
            // verbatim.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Executing REST request:" +
                        "\n  Method:  " + request.getMethod() +
                        "\n  URI:     " + request.getURI() +
                        "\n  Timeout: " + timeout +
                        "\n  Headers: {" +
                        "\n    " + StringUtil.join(request.getAllHeaders(), h -> h.getName() + "='" +
                        (AUTHORIZATION_HEADER_NAME.equalsIgnoreCase(h.getName()) ? "<hidden>" : h.getValue()) + "'", "\n    ") +
                        "\n}");
            }
            // Only methods that carry an entity, such as POST or PUT, have a body to trace; it is
            // read as text with the plugin's default encoding before the request is sent.
            if (TRACE.isDebugEnabled() && request instanceof HttpEntityEnclosingRequestBase) {
                HttpEntity entity = ((HttpEntityEnclosingRequestBase) request).getEntity();
                if (entity != null) {
                    String body = EntityUtils.toString(entity, RaldeVoConstants.DEFAULT_ENCODING);
                    TRACE.debug("REST request entity is:" +
                            "\n  Content type:       " + (entity.getContentType() != null ? entity.getContentType().getValue() : "<unknown>") +
                            "\n  Content encoding:   " + (entity.getContentEncoding() != null ? entity.getContentEncoding().getValue() : "<unknown>") +
                            "\n  Content length:     " + entity.getContentLength() +
                            "\n  Body:               " + body);
                }
            }

            HttpResponse response = client.execute(request);
            if (LOG.isDebugEnabled()) {
                LOG.debug("REST response:" +
                        "\n  Status code:   " + response.getStatusLine().getStatusCode() +
                        "\n  Reason phrase: " + response.getStatusLine().getReasonPhrase() +
                        "\n  Headers:       {" +
                        "\n    " + StringUtil.join(response.getAllHeaders(), h -> h.getName() + "='" + h.getValue() + "'", "\n    ") +
                        "\n}");
            }

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only 401 is taken as an expired or missing session; other error codes pass to the
            // caller unchanged.
            if (statusCode == 401) {
                String reason = statusLine.getReasonPhrase();
                if (StringUtil.isEmpty(reason)) {
                    reason = "No reason given";
                }
                // We are not logged in or need relogin
                LOG.warn("Received unauthorized (" + reason + "). Assuming it's an invalid/expired session. Recreating session and trying again.");

                // OK, the session has expired - get a new one
                logout();
                login();

                // Add the required headers.
                addClientHeader(request);
                // The headers are added again so the Authorization value carries the session ID
                // from the new login; the removal step in each helper keeps a single copy of each
                // header.
                if (includeAuthHeader) {
                    addAuthorizationHeader(request);
                }

                // Run the request again.
                response = client.execute(request);
                statusLine = response.getStatusLine();
            }

            // The copy keeps the final status line and the body as a byte array entity, which
            // stays readable after the client is closed below; response headers are not copied.
            BasicHttpResponse responseWrapper = new BasicHttpResponse(response.getStatusLine());
            HttpEntity origEntity = response.getEntity();
            if (origEntity != null) {
                // EntityUtils.toByteArray reads the whole body into memory; no size limit is
                // applied here.
                byte[] content = EntityUtils.toByteArray(origEntity);
                responseWrapper.setEntity(new ByteArrayEntity(content));

                if (TRACE.isDebugEnabled()) {
                    String body = new String(content, RaldeVoConstants.DEFAULT_ENCODING);
                    TRACE.debug("REST response entity is:" +
                            "\n  Content type:       " + (origEntity.getContentType() != null ? origEntity.getContentType().getValue() : "<unknown>") +
                            "\n  Content encoding:   " + (origEntity.getContentEncoding() != null ? origEntity.getContentEncoding().getValue() : "<unknown>") +
                            "\n  Content length:     " + origEntity.getContentLength() +
                            "\n  Body:               " + body);
                }
            }

            responseCopy = (BasicHttpResponse) responseWrapper;
        } finally {
            // Closing in finally also covers exceptions from login or execute, which @SneakyThrows
            // lets escape.
            if (client != null) {
                client.close();
            }
        }

        assert responseCopy != null;
        return responseCopy;
    }

    @NotNull
    public HttpResponse runWithClient(@NotNull HttpUriRequest request) {
        // Uses the five-minute default timeout and sends the Authorization header.
        HttpResponse response = runWithClient(request, DEFAULT_TIMEOUT);
        assert response != null;
        return response;
    }

    @Nullable
    public String runWithClientSimple(@NotNull HttpUriRequest request) {
        return runWithClientSimple(request, DEFAULT_TIMEOUT);
    }

    // Does not throw on a bad status; the result is null instead.
    @Nullable
    private String runWithClientSimple(@NotNull HttpUriRequest request, int timeout) {
        return runWithClientSimple(request, timeout, false, true);
    }

    @Nullable
    public String runWithClientSimple(@NotNull HttpUriRequest request, boolean throwOnFailure) {
        return runWithClientSimple(request, DEFAULT_TIMEOUT, throwOnFailure, true);
    }

    @Nullable
    public String runWithClientSimple(@NotNull HttpUriRequest request, boolean throwOnFailure, boolean includeAuthHeader) {
        return runWithClientSimple(request, DEFAULT_TIMEOUT, throwOnFailure, includeAuthHeader);
    }

    // Returns the body as text only for 200 OK and 202 Accepted. Any other status, 201 and 204
    // included, is logged with the URI and reason and gives null, or an IllegalStateException when
    // throwOnFailure is set. A 404 with an empty reason phrase is reported with the text No reason
    // given.
    @Nullable
    @SneakyThrows
    public String runWithClientSimple(@NotNull HttpUriRequest request, int timeout, boolean throwOnFailure, boolean includeAuthHeader) {
        HttpResponse response = runWithClient(request, timeout, includeAuthHeader);
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_ACCEPTED) {
            String reason = statusLine.getReasonPhrase();
            if (StringUtil.isEmpty(reason)) {
                reason = "No reason given";
            }

            String message = "Status code " + statusCode + " returned trying to retrieve '" + request.getURI().toASCIIString() + "': " + reason;
            LOG.warn(message);
            if (throwOnFailure) {
                throw new IllegalStateException(message);
            } else {
                return null;
            }
        }

        HttpEntity entity = response.getEntity();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The entity is the in-memory copy made by runWithClient, so writing it out is repeatable;
        // the bytes are decoded with the plugin's default encoding.
        entity.writeTo(bos);
        return bos.toString(RaldeVoConstants.DEFAULT_ENCODING);
    }

    // Removes any earlier Sforce-Call-Options header first, so the resend after a 401 in
    // runWithClient does not carry two.
    private void addClientHeader(@NotNull HttpUriRequest request) {
        org.apache.http.Header[] oldClientHeaders = request.getHeaders(SFORCE_CALL_OPTIONS_HEADER_NAME);
        if (oldClientHeaders != null) {
            for (org.apache.http.Header header : oldClientHeaders) {
                request.removeHeader(header);
            }
        }
        request.addHeader(SFORCE_CALL_OPTIONS_HEADER_NAME, "client=" + DEFAULT_CLIENT_ID);
    }

    // Reads getSessionId at call time, so on the resend after a relogin the header carries the new
    // session; any earlier Authorization header is removed first.
    private void addAuthorizationHeader(@NotNull HttpUriRequest request) {
        org.apache.http.Header[] oldAuthHeaders = request.getHeaders(AUTHORIZATION_HEADER_NAME);
        if (oldAuthHeaders != null) {
            for (org.apache.http.Header header : oldAuthHeaders) {
                request.removeHeader(header);
            }
        }
        request.addHeader(AUTHORIZATION_HEADER_NAME, "Bearer " + getSessionId());
    }

    // Swaps the thread's context class loader for the plugin's while the computation runs, and in
    // finally puts the previous loader back, even when the computation throws. If the thread had
    // no context loader, the plugin loader stays set afterwards. Nesting is harmless: an inner
    // call restores the plugin loader that the outer call set.
    private <T, E extends Throwable> T runWithClientClassLoader(ThrowableComputable<T, E> code) throws E {
        ClassLoader classLoaderOnEnter = null;
        try {
            classLoaderOnEnter = Thread.currentThread().getContextClassLoader();
            ClassLoader classLoader = ForceComApiClient.class.getClassLoader();
            Thread.currentThread().setContextClassLoader(classLoader);
            return code.compute();
        } finally {
            if (classLoaderOnEnter != null) {
                Thread.currentThread().setContextClassLoader(classLoaderOnEnter);
            }
        }
    }

    // Runs the SFDX or the credential login and, when it produced a LoginResult, stores the
    // session ID and server URLs. The session ID is stored before setupPartnerConnection because
    // that method copies it into the partner session header; the other three proxies are built
    // later by their getters from the URLs set here.
    public void login() {
        runWithClientClassLoader(() -> {
            LoginResult loginResult = (this.connectionConfig.isSfdx() ? loginWithSfdx() : loginWithCredentials()).loginResult;
            if (loginResult != null) {
                this.sessionId = loginResult.getSessionId();

                this.partnerServerUrl = loginResult.getServerUrl();
                setupPartnerConnection();

                this.metadataServerUrl = loginResult.getMetadataServerUrl();

                // The Apex and tooling URLs come from the partner URL by swapping its path
                // segment: a URL ending in services/Soap/u/60.0/ORG becomes
                // services/Soap/s/60.0/ORG for Apex and services/Soap/T/60.0/ORG for tooling;
                // String.replace changes every /u/ occurrence.
                this.apexServerUrl = loginResult.getServerUrl().replace("/u/", "/s/");
                this.toolingServerUrl = loginResult.getServerUrl().replace("/u/", "/T/");
            }

            return null;
        });
    }

    // Keeps trying until a login succeeds. After each failure the user is asked whether to update
    // the credentials, and declining throws IllegalStateException. Accepting opens the settings
    // dialog on the connections tab with this connection selected. Closing that dialog without
    // saving shows a warning and asks the question again without a new login attempt. Saving
    // reloads the connection config and retries the login.
    @NotNull
    private ExtendedLoginResult loginWithCredentials() {
        // Try to login.
        ExtendedLoginResult loginResult = doLoginWithCredentials();
        while (!loginResult.successful) {
            Exception exception = loginResult.exception;
            if (exception == null) {
                // A failure without an exception still needs a message for the dialog.
                exception = new IllegalStateException("No error reported.");
            }

            String message = exception.getMessage() +
                    RaldeVoConstants.LINE_SEPARATOR +
                    "Would you like to update the credentials for '" + connectionConfig.getConnectionName() + "' now?";
            // The dialog runs on the UI thread while the calling thread waits for the answer; 0 is
            // the Yes button in IntelliJ's Messages.
            int response = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () -> Messages.showYesNoDialog(message, "Login Failed", Messages.getErrorIcon()));
            if (0 != response) {
                LOG.warn("Login failed but user chose not to update credentials for connection '" + connectionConfig.getConnectionName() + "'.");
                throw new IllegalStateException("You must update your credentials before a connection to '" +
                        connectionConfig.getConnectionName() + "' will be successful.");
            }

            ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
            if (showSettingsUtil != null) {
                final RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable();
                // editConfigurable reports whether the user saved; the runnable selects this
                // connection once the settings panel exists.
                Boolean saved = UIUtil.invokeAndWaitIfNeeded((Computable<Boolean>) () -> showSettingsUtil.editConfigurable(null, configurable, () -> {
                    configurable.showConnectionsTab();
                    configurable.getConnectionsTab().setSelectedConnection(connectionConfig.getConnectionName(), connectionConfig.getConnectionType());
                }));
                if (!saved) {
                    LOG.warn("Login failed but user made no changes to credentials for connection '" + connectionConfig.getConnectionName() + "'.");
                    UIUtil.invokeAndWaitIfNeeded((Runnable) () -> Messages.showWarningDialog(
                            "No changes were made to connection '" + connectionConfig.getConnectionName() + "'.", "Illuminated Cloud"
                    ));
                    // Loops back with the same failed result, so the question is asked again.
                    continue;
                }

                // Picks up the edited credentials; the config is replaced and the session reset
                // before the next attempt.
                refreshConnectionConfig();

                // Try to login again now that credentials have been updated. If the login failed again, we will loop to try again.
                loginResult = doLoginWithCredentials();
            }
        }

        assert loginResult != null;
        return loginResult;
    }

    // Makes one username and password login without any UI prompt. An invalid config throws; every
    // other problem, including an exception from the login call, comes back as a failure result.
    @NotNull
    private ExtendedLoginResult doLoginWithCredentials() {
        ExtendedLoginResult loginResult = null;
        if (!connectionConfig.isValid()) {
            throw new IllegalStateException("The connection is invalid. Please select or create a valid connection and try the operation again.");
        }

        // Posts an event log notice when the stored credentials were moved into the IDE password
        // store during this call.
        if (connectionConfig.migrateCredentialsToPasswordSafeIfNecessary()) {
            IcNotificationUtil.notify(null,
                    "Migrated Credentials",
                    "Migrated credentials for native connection '" + connectionConfig.getConnectionName() + "' to PasswordSafe.",
                    NotificationType.INFORMATION,
                    IcNotificationUtil.EVENT_LOG
            );
        }

        String username = connectionConfig.getUsername();
        String password = connectionConfig.loadPassword();
        // Both username and password must be non-empty; otherwise the call fails without
        // contacting the server.
        if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {

            // The security token is appended to the password for API logins.
            String token = connectionConfig.loadSecurityToken();
            // A password secret with token ABC is sent as secretABC.
            if (StringUtil.isNotEmpty(token)) {
                password += token;
            }

            // Point the partner API at the connection's login URL.
            PartnerApi partnerApi = getPartnerApi();
            // The getter may return the plain proxy built without a session or endpoint; login
            // needs no session, and the endpoint is set right here.
            if (partnerApi instanceof BindingProvider) {
                Map<String, Object> context = ((BindingProvider) partnerApi).getRequestContext();
                String loginUrl = connectionConfig.getLoginUrl();
                // Makes sure a single slash precedes the path: a login URL X becomes
                // X/services/Soap/u/60.0, and X/ gives the same result.
                if (!StringUtil.endsWith(loginUrl, "/")) {
                    loginUrl += "/";
                }
                context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, loginUrl + "services/Soap/u/" + DEFAULT_API_VERSION);
            }

            try {
                LoginResult partnerLoginResult = partnerApi.login(username, password);
                if (partnerLoginResult == null) {
                    loginResult = ExtendedLoginResult.failure(new IllegalStateException("Login did not return a result."));
                } else if (partnerLoginResult.isPasswordExpired()) {
                    loginResult = ExtendedLoginResult.failure(partnerLoginResult, new IllegalStateException("Password expired."));
                } else {
                    loginResult = ExtendedLoginResult.success(partnerLoginResult);
                }
            } catch (Exception e) {
                loginResult = ExtendedLoginResult.failure(e);
            }

            if (!loginResult.successful) {
                LOG.warn("Login failed for connection '" + connectionConfig.getConnectionName() + "': " +
                        (loginResult.exception != null ? loginResult.exception.getMessage() : "<unknown>"));
                // The stack trace is logged only at debug level; the warning above has just the
                // message.
                if (LOG.isDebugEnabled() && loginResult.exception != null) {
                    LOG.debug(loginResult.exception);
                }
            } else {
                LOG.info("Login successful for connection '" + connectionConfig.getConnectionName() + "'.");
            }
        } else {
            loginResult = ExtendedLoginResult.failure(new IllegalStateException("The username and password must be specified."));
        }

        assert loginResult != null;
        return loginResult;
    }

    // Makes a single SFDX login attempt. On failure the error dialog is queued on the UI thread
    // without waiting, the failure is logged, and the failed result goes back to login, which then
    // stores nothing.
    @NotNull
    private ExtendedLoginResult loginWithSfdx() {
        ExtendedLoginResult loginResult = doLoginWithSfdx();
        if (!loginResult.successful) {
            UIUtil.invokeLaterIfNeeded(() -> Messages.showErrorDialog(loginResult.exception.getMessage(), "Login Failed"));
            LOG.warn("Login failed for connection '" + connectionConfig.getConnectionName() + "': " + loginResult.exception.getMessage());
            if (LOG.isDebugEnabled()) {
                LOG.debug(loginResult.exception);
            }
        }
        assert loginResult != null;
        return loginResult;
    }

    // Produces a login result from the connection's access token, instance URL and org ID. The
    // Salesforce CLI is asked for fresh org details only when logout requested a refresh or one of
    // those three values is empty. A zero status clears the SFDX cache and reloads the config; a
    // non-zero status or no CLI response gives a failure. The result is assembled locally, with no
    // SOAP login call.
    @NotNull
    private ExtendedLoginResult doLoginWithSfdx() {
        if (needsAccessTokenRefresh || StringUtil.isEmpty(connectionConfig.getAccessToken()) || StringUtil.isEmpty(connectionConfig.getInstanceUrl()) || StringUtil.isEmpty(connectionConfig.getOrgId())) {
            // The current progress text, fraction and indeterminate state are saved so that the
            // finally block can restore them after the temporary refresh message.
            ProgressIndicator progressIndicator = ProgressManager.getInstance().getProgressIndicator();
            String progressText = progressIndicator != null ? progressIndicator.getText() : null;
            double progressFraction = progressIndicator != null ? progressIndicator.getFraction() : 0;
            boolean progressIndeterminate = progressIndicator != null ? progressIndicator.isIndeterminate() : false;
            try {
                if (LOG.isInfoEnabled()) {
                    LOG.info("Logging into Salesforce DX as " + connectionConfig.getUsername() + ".");
                }

                if (progressIndicator != null) {
                    progressIndicator.setIndeterminate(true);
                    progressIndicator.setText("Refreshing the access token for connection '" + connectionConfig.getConnectionName() + "'");
                }
                if (LOG.isInfoEnabled()) {
                    LOG.info("Retrieving org details for " + connectionConfig.getConnectionName() + " from the Salesforce CLI.");
                }
                SfdxForceOrgDisplayResponse orgDisplayResponse = SfdxUtil.runSfdxForceOrgDisplay(null, connectionConfig.getUsername());
                if (orgDisplayResponse == null) {
                    String message = "Failed to refresh the access token for connection " + connectionConfig.getConnectionName() + ".";
                    LOG.warn(message);
                    ExtendedLoginResult loginResult = ExtendedLoginResult.failure(new IllegalStateException(message));
                    return loginResult;
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("CLI returned:\n" + IcDebugUtil.DEBUG_GSON.toJson(orgDisplayResponse));
                }

                int status = orgDisplayResponse.status;
                // Zero is the CLI's success status; clearing the cache before
                // refreshConnectionConfig lets the reload see the new token rather than cached
                // values.
                if (status == 0) {
                    // Clear the SFDX cache to pick up the new information
                    RaldeVoSfdxCache cache = RaldeVoSfdxCache.getInstance();
                    cache.clear();

                    // Get the updated connection config.
                    refreshConnectionConfig();
                } else {
                    // The error text joins the CLI error name and message with a newline, and uses
                    // the stack only when both are empty; name N and message M give N, a newline,
                    // then M.
                    String error = "";
                    if (StringUtil.isNotEmpty(orgDisplayResponse.name)) {
                        error += orgDisplayResponse.name;
                    }
                    if (StringUtil.isNotEmpty(orgDisplayResponse.message)) {
                        if (StringUtil.isNotEmpty(error)) {
                            error += "\n";
                        }
                        error += orgDisplayResponse.message;
                    }
                    if (StringUtil.isEmpty(error) && StringUtil.isNotEmpty(orgDisplayResponse.stack)) {
                        error += orgDisplayResponse.stack;
                    }
                    LOG.warn(error);
                    if (StringUtil.isNotEmpty(orgDisplayResponse.stack)) {
                        LOG.warn(orgDisplayResponse.stack);
                    }

                    ExtendedLoginResult loginResult = ExtendedLoginResult.failure(new IllegalStateException(error));
                    assert loginResult != null;
                    return loginResult;
                }
            } finally {
                // Cleared on every exit from the refresh, success or failure, so a failed refresh
                // is not repeated until the next logout sets the flag again.
                this.needsAccessTokenRefresh = false;
                if (progressIndicator != null) {
                    progressIndicator.setText(progressText);
                    progressIndicator.setIndeterminate(progressIndeterminate);
                    // The fraction is put back only when the indicator is determinate again.
                    if (!progressIndicator.isIndeterminate()) {
                        progressIndicator.setFraction(progressFraction);
                    }
                }
            }
        }
        
        // Create fake login result based on the connection config.
        LoginResult partnerLoginResult = new LoginResult();
        partnerLoginResult.setSessionId(connectionConfig.getAccessToken());
        partnerLoginResult.setServerUrl(connectionConfig.getInstanceUrl() + "/services/Soap/u/" + DEFAULT_API_VERSION + "/" + connectionConfig.getOrgId());
        partnerLoginResult.setMetadataServerUrl(connectionConfig.getInstanceUrl() + "/services/Soap/m/" + DEFAULT_API_VERSION + "/" + connectionConfig.getOrgId());

        if (LOG.isDebugEnabled()) {
            // Log a copy without the session ID
            LoginResult loggedLoginResult = new LoginResult();
            // The logged copy holds only the two URLs, which keeps the token out of the log.
            loggedLoginResult.setServerUrl(partnerLoginResult.getServerUrl());
            loggedLoginResult.setMetadataServerUrl(partnerLoginResult.getMetadataServerUrl());
            LOG.debug("Stubbed login result:\n" + IcDebugUtil.DEBUG_GSON.toJson(loggedLoginResult));
        }

        ExtendedLoginResult loginResult = ExtendedLoginResult.success(partnerLoginResult);
        assert loginResult != null;
        return loginResult;
    }

    // Only an empty session ID triggers a login; a stored session that has expired is left for
    // runWithClient to renew.
    public void loginIfNecessary() {
        // Login if necessary.
        if (StringUtil.isEmpty(this.sessionId)) {
            this.login();
        }
    }

    // Runs a single login attempt without the dialogs and retry loop of login, and stores neither
    // the session ID nor the URLs. It can still change client state: the credential path points
    // the partner proxy at the login URL, and an SFDX refresh reloads the config and resets the
    // session.
    @NotNull
    public ExtendedLoginResult testLogin() {
        ExtendedLoginResult loginResult = runWithClientClassLoader(() -> connectionConfig.isSfdx() ? doLoginWithSfdx() : doLoginWithCredentials());
        assert loginResult != null;
        return loginResult;
    }

    // For credential connections that have a session, the server-side logout is attempted and any
    // failure is only logged; SFDX connections mark the token for refresh instead. reset runs in
    // every case, so the session and proxies are gone afterwards.
    private void logout() {
        if (StringUtil.isNotEmpty(this.sessionId) && this.connectionConfig != null) {
            if (!this.connectionConfig.isSfdx()) {
                try {
                    this.partnerApi.logout();
                } catch (Throwable e) {
                    if (LOG.isDebugEnabled()) {
                        LOG.warn("Logout via partner API failed.", e);
                    } else {
                        LOG.warn("Logout via partner API failed: " + e.getMessage());
                    }
                }
            } else {
                this.needsAccessTokenRefresh = true;
            }
        }
        reset();
    }

    // Drops the session, all four proxies and the cached production flag; the server URLs and the
    // connection config stay.
    private synchronized void reset() {
        this.sessionId = null;
        this.partnerApi = null;
        this.metadataApi = null;
        this.apexApi = null;
        this.toolingApi = null;
        this.isProductionOrg = null;
    }

    // Builds, on first use, a partner proxy with the timeout, proxy and TLS settings applied, but
    // without the CXF delegate swap, session header or endpoint that setupPartnerConnection adds.
    // login replaces it with the fully configured proxy.
    public PartnerApi getPartnerApi() {
        if (this.partnerApi == null) {
            synchronized (this) {
                if (this.partnerApi == null) {
                    PartnerService partner = new PartnerService(null);
                    this.partnerApi = partner.getPartnerApi();
                    getConfiguredClient(this.partnerApi);
                }
            }
        }
        return this.partnerApi;
    }

    // Builds the metadata proxy on first use from the stored URL and session. Before any login the
    // setup throws the must-call-login IllegalStateException, which is wrapped here in a
    // RuntimeException; runWithClient finds it through the cause chain and logs in.
    public MetadataApi getMetadataApi() {
        if (this.metadataApi == null) {
            synchronized (this) {
                if (this.metadataApi == null) {
                    try {
                        setupMetadataConnection();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return this.metadataApi;
    }

    // Same lazy pattern as getMetadataApi, for the Apex API.
    public ApexApi getApexApi() {
        if (this.apexApi == null) {
            synchronized (this) {
                if (this.apexApi == null) {
                    try {
                        setupApexConnection();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return this.apexApi;
    }

    // Same lazy pattern as getMetadataApi, for the tooling API.
    public ToolingApi getToolingApi() {
        if (this.toolingApi == null) {
            synchronized (this) {
                if (this.toolingApi == null) {
                    try {
                        setupToolingConnection();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return this.toolingApi;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getPartnerServerUrl() {
        return this.partnerServerUrl;
    }

    public String getMetadataServerUrl() {
        return this.metadataServerUrl;
    }

    public String getApexServerUrl() {
        return this.apexServerUrl;
    }

    public String getToolingServerUrl() {
        return this.toolingServerUrl;
    }

    /**
     * Logs in with the connection's settings and reads the organization's namespace into the
     * connection; with showSuccess the user is told that the configuration is valid. A failure other
     * than cancellation is reported as Connection Failed.
     */
    public void testConnection(boolean showSuccess, @NotNull ProgressIndicator indicator) {
        indicator.setFraction(0.0);
        try {
            indicator.setText("Logging in as " + connectionConfig.getUsername());
            // Cancellation is checked on both sides of the login; the resulting
            // ProcessCanceledException is left out of the error report below.
            ProgressManager.checkCanceled();
            loginIfNecessary();
            ProgressManager.checkCanceled();
            indicator.setFraction(0.5);
            indicator.setText("Retrieving the organization namespace");
            // Runs through runWithClient, so an expired session is renewed and the namespace query
            // retried.
            SObject organization = runWithClient(() -> ContainerUtil.getFirstItem(getPartnerApi().query(
                    "SELECT NamespacePrefix FROM Organization LIMIT 1"
            ).getRecords()));
            Map<String, String> fields = new HashMap<>();
            // Every XML field element of the record is merged into one map; when no record is
            // found the map stays empty and no namespace is found.
            for (Object o : organization != null ? organization.getAny() : Collections.emptyList()) {
                if (o instanceof Node) {
                    fields.putAll(IcDomUtil.getNodeValues((Node) o));
                }
            }
            String namespacePrefix = fields.get("NamespacePrefix");
            // An empty prefix is stored as null, so setCallOptionsHeader then sends no default
            // namespace.
            connectionConfig.setOrganizationNamespace(StringUtil.isNotEmpty(namespacePrefix) ? namespacePrefix : null);
            indicator.setFraction(1.0);
            if (showSuccess) {
                UIUtil.invokeLaterIfNeeded(() -> Messages.showMessageDialog("Connection configuration is valid.", "Connection Succeeded", Messages.getInformationIcon()));
            }
        } catch (Exception e) {
            // causedBy checks the whole cause chain, so a cancellation wrapped in another
            // exception stays silent as well.
            if (!ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
                IcExceptionUtil.handleError(null, e, "Connection Failed");
            }
        }
    }

    // Decides once per session whether the org is a production org and caches the answer until
    // reset. The organizationType argument is only a fallback and is ignored once an answer is
    // cached.
    public boolean isProductionOrg(@NotNull RaldeVoConnectionConfig.OrganizationType organizationType) {
        if (this.isProductionOrg == null) {
            synchronized (this) {
                if (this.isProductionOrg == null) {
                    // Ask the org itself when configured to, and always for OAuth connections.
                    RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
                    // The org is queried when there are no application settings, when the settings
                    // ask for the org-reported type, or for OAuth connections.
                    if (settings == null || settings.isUseSalesforceReportedOrganizationType() || connectionConfig.getConnectionType() == RaldeVoConnectionConfig.ConnectionType.OAUTH) {
                        try {
                            // Any failure of the query, including a null result when no
                            // Organization record comes back, is caught below and leads to the
                            // fallback.
                            SObject organization = runWithClient(() -> ContainerUtil.getFirstItem(getPartnerApi().query(
                                    "SELECT OrganizationType, IsSandbox, TrialExpirationDate FROM Organization LIMIT 1"
                            ).getRecords()));
                            Map<String, String> fields = new HashMap<>();
                            for (Object o : organization.getAny()) {
                                if (o instanceof Node) {
                                    Map<String, String> nodeValues = IcDomUtil.getNodeValues((Node) o);
                                    fields.putAll(nodeValues);
                                }
                            }

                            String organizationTypeText = fields.get("OrganizationType");
                            String isSandboxText = fields.get("IsSandbox");
                            String trialExpirationDate = fields.get("TrialExpirationDate");
                            // Production means none of these: the Developer Edition type,
                            // IsSandbox true, or any trial expiration date. Type Enterprise
                            // Edition with IsSandbox false and no trial date gives true; IsSandbox
                            // true gives false. If the type or the sandbox field is absent,
                            // nothing is cached and the fallback applies.
                            if ((organizationTypeText != null) && (isSandboxText != null)) {
                                boolean isDeveloper = StringUtil.equalsIgnoreCase("Developer Edition", organizationTypeText);
                                boolean isSandbox = Boolean.parseBoolean(isSandboxText);
                                boolean isTrial = trialExpirationDate != null;
                                this.isProductionOrg = !isDeveloper && !isSandbox && !isTrial;
                            }
                        } catch (Exception e) {
                            LOG.warn("Failed to determine the organization type from the API. Using the configured organization type instead.", e);
                        }
                    }

                    // Fallback: the configured type, compared with PRODUCTION.
                    if (this.isProductionOrg == null) {
                        this.isProductionOrg = organizationType == RaldeVoConnectionConfig.OrganizationType.PRODUCTION;
                    }
                }
            }
        }

        assert this.isProductionOrg != null;
        return this.isProductionOrg;
    }

    // Per-file flag kept in the VirtualFile's user data, which lives in memory only.
    private static final Key<Boolean> USE_DEFAULT_NAMESPACE_KEY = Key.create(IcKeyUtil.createKeyName(ForceComApiClient.class.getSimpleName() + ".useDefaultNamespace"));

    public static void setUseDefaultNamespace(@NotNull VirtualFile virtualFile, boolean b) {
        virtualFile.putUserData(USE_DEFAULT_NAMESPACE_KEY, b);
    }

    // Defaults to true when there is no file or the flag was never set.
    public static boolean useDefaultNamespace(@Nullable VirtualFile virtualFile) {
        Boolean result = null;
        if (virtualFile != null) {
            result = virtualFile.getUserData(USE_DEFAULT_NAMESPACE_KEY);
        }
        if (result == null) {
            result = true;
        }
        return result;
    }

    // Resolves the element's file through IcPsiUtil and applies the same default.
    public static boolean useDefaultNamespace(@Nullable PsiElement psiElement) {
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiElement);
        return useDefaultNamespace(virtualFile);
    }

    // Through reflection, replaces the private delegate of a generated JAX-WS Service with a CXF
    // delegate built from the given WSDL and service name, unless it is already a CXF ServiceImpl.
    // Proxies later taken from the service therefore come from CXF, and getClient can unwrap them.
    // The field's accessibility is restored in finally, and any reflection failure becomes a
    // RuntimeException.
    private void adjustServiceForCxf(final Service service, final URL wsdl, final QName serviceName) {
        Field delegateField = null;
        Boolean accessible = null;
        try {
            delegateField = Service.class.getDeclaredField("delegate");
            // accessible stays null until it has been read, so finally restores only a value it
            // actually saw.
            accessible = delegateField.isAccessible();
            delegateField.setAccessible(true);

            ServiceDelegate delegate = (ServiceDelegate) delegateField.get(service);
            if (!(delegate instanceof ServiceImpl)) {
                Provider provider = ProviderImpl.class.newInstance();
                delegate = provider.createServiceDelegate(wsdl, serviceName, service.getClass());
                delegateField.set(service, delegate);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (delegateField != null && accessible != null) {
                delegateField.setAccessible(accessible);
            }
        }
    }

    // Applies transport settings to the CXF client behind a proxy: five-minute connect and receive
    // timeouts, automatic redirects, and chunking unless the HTTP 411 workaround is on. TLS uses
    // the default HttpsURLConnection socket factory when the IDE's certificate manager accepts
    // automatically or holds custom certificates. The IDE proxy applies, with an optional login,
    // and message logging follows TRACE. A proxy that getClient cannot unwrap is returned as null,
    // untouched.
    private Client getConfiguredClient(Object serviceProxy) {
        Client client = getClient(serviceProxy);
        if (client != null) {
            HTTPConduit conduit = (HTTPConduit) client.getConduit();
            HTTPClientPolicy policy = conduit.getClient();
            policy.setConnectionTimeout(DEFAULT_TIMEOUT);
            policy.setReceiveTimeout(DEFAULT_TIMEOUT);
            policy.setAutoRedirect(true);
            // With the workaround enabled, chunking is turned off, so CXF sends requests with a
            // known length instead of in chunks.
            policy.setAllowChunking(!this.connectionConfig.isWorkaroundForHttp411IssueEnabled());

            CertificateManager certificateManager = CertificateManager.getInstance();
            if ((certificateManager != null) &&
                    (CertificateManager.getInstance().getState().ACCEPT_AUTOMATICALLY ||
                            !ContainerUtil.isEmpty(CertificateManager.getInstance().getCustomTrustManager().getCertificates())
                    )
            ) {
                TLSClientParameters tlsParams = conduit.getTlsClientParameters();
                if (tlsParams == null) {
                    tlsParams = new TLSClientParameters();
                }

                tlsParams.setUseHttpsURLConnectionDefaultSslSocketFactory(true);
                conduit.setTlsClientParameters(tlsParams);
            }

            HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
            if (httpConfigurable != null) {
                // The proxy applies only when it is enabled and a host is set; SOCKS or HTTP
                // follows the IDE flag, and the non-proxy hosts come from the IDE exception list.
                if (httpConfigurable.USE_HTTP_PROXY && StringUtil.isNotEmpty(httpConfigurable.PROXY_HOST)) {
                    policy.setProxyServer(httpConfigurable.PROXY_HOST);
                    policy.setProxyServerPort(httpConfigurable.PROXY_PORT);
                    policy.setProxyServerType(httpConfigurable.PROXY_TYPE_IS_SOCKS ? ProxyServerType.SOCKS : ProxyServerType.HTTP);
                    policy.setNonProxyHosts(httpConfigurable.PROXY_EXCEPTIONS);
                    String proxyLogin = ProxySettings.getProxyLogin();
                    // Proxy credentials are set only when proxy authentication is on and a login
                    // name is available.
                    if (httpConfigurable.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin)) {
                        ProxyAuthorizationPolicy auth = conduit.getProxyAuthorization();
                        auth.setUserName(proxyLogin);
                        auth.setPassword(httpConfigurable.getPlainProxyPassword());
                    }
                }
            }

            // Logging follows the TRACE setting at each configuration, so a proxy rebuilt after
            // trace is turned off has the interceptors removed.
            if (TRACE.isDebugEnabled()) {
                client.getOutInterceptors().add(LOGGING_OUT_INTERCEPTOR);
                client.getOutFaultInterceptors().add(LOGGING_OUT_INTERCEPTOR);
                client.getInInterceptors().add(LOGGING_IN_INTERCEPTOR);
                client.getInFaultInterceptors().add(LOGGING_IN_INTERCEPTOR);
            } else {
                client.getOutInterceptors().remove(LOGGING_OUT_INTERCEPTOR);
                client.getOutFaultInterceptors().remove(LOGGING_OUT_INTERCEPTOR);
                client.getInInterceptors().remove(LOGGING_IN_INTERCEPTOR);
                client.getInFaultInterceptors().remove(LOGGING_IN_INTERCEPTOR);
            }
        }

        return client;
    }

    // Unwraps the CXF client behind a proxy, either through ClientProxy or from a dynamic proxy
    // whose handler is a JaxWsClientProxy; any other handler gives null.
    @Nullable
    private Client getClient(Object serviceProxy) {
        Client client = null;
        if (serviceProxy instanceof ClientProxy) {
            client = ClientProxy.getClient(serviceProxy);
        } else {
            InvocationHandler invocationHandler = Proxy.getInvocationHandler(serviceProxy);
            if (invocationHandler instanceof JaxWsClientProxy) {
                client = JaxWsClientProxy.getClient(serviceProxy);
            }
        }
        return client;
    }

    // Needs the partner URL that login sets, and otherwise throws the must-call-login error.
    // Builds a CXF-backed proxy and configures it with the current session ID, the RaldeVo client
    // ID and that URL as endpoint.
    private void setupPartnerConnection() {
        if (this.partnerServerUrl == null) {
            // There is no API login URL. Most likely, login() hasn't been called (successfully) yet.
            throw new IllegalStateException("No partner API server URL. " + MUST_CALL_LOGIN_FIRST);
        }

        PartnerService partnerService = new PartnerService(null);
        // The delegate has to be swapped before the port is requested, because the service hands
        // out ports through its delegate.
        adjustServiceForCxf(partnerService, PARTNER_WSDL_LOCATION, PartnerService.SERVICE);
        this.partnerApi = partnerService.getPartnerApi();
        runWithClientClassLoader(() -> {
            BindingProvider binding = this.partnerApi instanceof BindingProvider ? (BindingProvider) this.partnerApi : null;
            Client client = getConfiguredClient(this.partnerApi);

            String partnerNamespace = PartnerService.SERVICE.getNamespaceURI();
            SessionHeader sessionHeader = new SessionHeader();
            sessionHeader.setSessionId(this.sessionId);
            CallOptions partnerCallOptions = new CallOptions();
            partnerCallOptions.setClient("RaldeVo");
            configureService(binding, client, partnerNamespace, getPartnerServerUrl(), sessionHeader, partnerCallOptions);

            return null;
        });
    }

    // Same steps for the metadata API; here the whole construction runs in the plugin class
    // loader.
    private void setupMetadataConnection() {
        if (this.metadataServerUrl == null) {
            // There is no API login URL. Most likely, login() hasn't been called (successfully) yet.
            throw new IllegalStateException("No metadata API server URL. " + MUST_CALL_LOGIN_FIRST);
        }

        runWithClientClassLoader(() -> {
            MetadataService metadataService = new MetadataService(null);
            adjustServiceForCxf(metadataService, METADATA_WSDL_LOCATION, MetadataService.SERVICE);
            this.metadataApi = metadataService.getMetadataApi();
            BindingProvider binding = this.metadataApi instanceof BindingProvider ? (BindingProvider) this.metadataApi : null;
            Client client = getConfiguredClient(this.metadataApi);

            String metadataNamespace = MetadataService.SERVICE.getNamespaceURI();
            com.sforce.soap.metadata.SessionHeader sessionHeader = new com.sforce.soap.metadata.SessionHeader();
            sessionHeader.setSessionId(this.sessionId);
            com.sforce.soap.metadata.CallOptions metadataCallOptions = new com.sforce.soap.metadata.CallOptions();
            metadataCallOptions.setClient("RaldeVo");
            configureService(binding, client, metadataNamespace, getMetadataServerUrl(), sessionHeader, metadataCallOptions);

            return null;
        });
    }

    // Same steps for the Apex API, using the URL that login derived with the /s/ segment.
    private void setupApexConnection() {
        if (this.apexServerUrl == null) {
            // There is no API login URL. Most likely, login() hasn't been called (successfully) yet.
            throw new IllegalStateException("No Apex API server URL. " + MUST_CALL_LOGIN_FIRST);
        }

        runWithClientClassLoader(() -> {
            ApexService apexService = new ApexService(null);
            adjustServiceForCxf(apexService, APEX_WSDL_LOCATION, ApexService.SERVICE);
            this.apexApi = apexService.getApexApi();
            BindingProvider binding = this.apexApi instanceof BindingProvider ? (BindingProvider) this.apexApi : null;
            Client client = getConfiguredClient(this.apexApi);

            String apexNamespace = ApexService.SERVICE.getNamespaceURI();
            com.sforce.soap.apex.SessionHeader sessionHeader = new com.sforce.soap.apex.SessionHeader();
            sessionHeader.setSessionId(this.sessionId);
            com.sforce.soap.apex.CallOptions apexCallOptions = new com.sforce.soap.apex.CallOptions();
            apexCallOptions.setClient("RaldeVo");
            configureService(binding, client, apexNamespace, getApexServerUrl(), sessionHeader, apexCallOptions);

            return null;
        });
    }

    // Same steps for the tooling API, using the URL that login derived with the /T/ segment.
    private void setupToolingConnection() {
        if (this.toolingServerUrl == null) {
            // There is no API login URL. Most likely, login() hasn't been called (successfully) yet.
            throw new IllegalStateException("No tooling API server URL. " + MUST_CALL_LOGIN_FIRST);
        }

        runWithClientClassLoader(() -> {
            ToolingService apexService = new ToolingService(null);
            adjustServiceForCxf(apexService, TOOLING_WSDL_LOCATION, ToolingService.SERVICE);
            this.toolingApi = apexService.getToolingApi();
            BindingProvider binding = this.toolingApi instanceof BindingProvider ? (BindingProvider) this.toolingApi : null;
            Client client = getConfiguredClient(this.toolingApi);

            String toolingNamespace = ToolingService.SERVICE.getNamespaceURI();
            com.sforce.soap.tooling.SessionHeader sessionHeader = new com.sforce.soap.tooling.SessionHeader();
            sessionHeader.setSessionId(this.sessionId);
            com.sforce.soap.tooling.CallOptions toolingCallOptions = new com.sforce.soap.tooling.CallOptions();
            toolingCallOptions.setClient("RaldeVo");
            configureService(binding, client, toolingNamespace, getToolingServerUrl(), sessionHeader, toolingCallOptions);

            return null;
        });
    }

    // Points both the JAX-WS request context and the CXF client context at the server URL, and
    // gives both the same fresh header list, session header first and call options second,
    // replacing any earlier list. Disabled validation, a per-thread request context under parallel
    // processing and the 536,870,912-character text limit go only into the JAX-WS context.
    private void configureService(BindingProvider binding, Client client, String namespace, String serverUrl, Object sessionHeader, Object callOptions) {
        try {
            Map<String, Object> context = null;
            if (binding != null) {
                context = binding.getRequestContext();
            } else {
                LOG.warn("Binding provider is null. The session header, call options header, and validation toggle will not be set.");
                context = new HashMap<String, Object>();
            }

            Map<String, Object> clientContext = client != null ? client.getRequestContext() : new HashMap<String, Object>();

            context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, serverUrl);
            clientContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, serverUrl);

            List<Header> headers = new LinkedList<>();
            headers.add(new Header(new QName(namespace, sessionHeader.getClass().getSimpleName()), sessionHeader, getJaxbDataBinding(sessionHeader.getClass())));
            headers.add(new Header(new QName(namespace, callOptions.getClass().getSimpleName()), callOptions, getJaxbDataBinding(callOptions.getClass())));
            context.put(Header.HEADER_LIST, headers);
            clientContext.put(Header.HEADER_LIST, headers);

            // Turn off the JAXB validation event handler.
            context.put("set-jaxb-validation-event-handler", "false");

            if (connectionConfig.isUseParallelProcessing()) {
                // With parallel processing the CXF request context is kept per thread, so calls
                // from different threads don't share it.
                context.put("thread.local.request.context", "true");
            }

            // Raise the maximum text length to 512MB.
            context.put("org.apache.cxf.stax.maxTextLength", String.valueOf(MAX_TEXT_LENGTH));
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    // Returns the cached JAXB binding for a header class and creates it on the first request.
    // Creation runs with both JAXB runtime properties set to true, and their earlier boolean
    // values are restored afterwards; a property that was unset comes back as false rather than
    // removed. Static synchronized, so only one thread at a time changes the map and the global
    // properties. A failed creation caches nothing.
    @NotNull
    private static synchronized JAXBDataBinding getJaxbDataBinding(@NotNull Class<?> cls) throws JAXBException {
        JAXBDataBinding dataBinding = JAXB_DATA_BINDINGS.get(cls);
        if (dataBinding == null) {
            // Save the original values.
            boolean fastBootOnEnter = Boolean.getBoolean(FAST_BOOT_PROPERTY_NAME);
            boolean noOptimizeOnEnter = Boolean.getBoolean(NO_OPTIMIZE_PROPERTY_NAME);

            // Enable fast boot and disable the class tailor optimization while the binding is created.
            System.setProperty(FAST_BOOT_PROPERTY_NAME, Boolean.TRUE.toString());
            System.setProperty(NO_OPTIMIZE_PROPERTY_NAME, Boolean.TRUE.toString());

            try {
                Date start = new Date();
                dataBinding = new JAXBDataBinding(cls);
                // The creation time is logged at info level, once per class thanks to the cache.
                long duration = new Date().getTime() - start.getTime();
                LOG.info("JAXB initialization for " + cls.getName() + " took " + StringUtil.formatDuration(duration) + ".");

                JAXB_DATA_BINDINGS.put(cls, dataBinding);
            } finally {
                System.setProperty(FAST_BOOT_PROPERTY_NAME, String.valueOf(fastBootOnEnter));
                System.setProperty(NO_OPTIMIZE_PROPERTY_NAME, String.valueOf(noOptimizeOnEnter));
            }
        }
        assert dataBinding != null;
        return dataBinding;
    }

    // Maps a header object to its API proxy and namespace by package prefix, testing partner,
    // metadata, tooling, then Apex. Asking for the proxy builds it when it is missing. An object
    // from any other package is logged and yields null, which setCallOptionsHeader skips.
    @Nullable
    private Pair<Object, String> getApiAndNamespaceUri(@NotNull Object callOptions) {
        Object api = null;
        String namespaceUri = null;
        String packageName = callOptions.getClass().getPackage().getName();
        if (packageName.startsWith(PartnerApi.class.getPackage().getName())) {
            api = getPartnerApi();
            namespaceUri = PartnerService.SERVICE.getNamespaceURI();
        } else if (packageName.startsWith(MetadataApi.class.getPackage().getName())) {
            api = getMetadataApi();
            namespaceUri = MetadataService.SERVICE.getNamespaceURI();
        } else if (packageName.startsWith(ToolingApi.class.getPackage().getName())) {
            api = getToolingApi();
            namespaceUri = ToolingService.SERVICE.getNamespaceURI();
        } else if (packageName.startsWith(ApexApi.class.getPackage().getName())) {
            api = getApexApi();
            namespaceUri = ApexService.SERVICE.getNamespaceURI();
        } else {
            LOG.warn("Unknown header object " + callOptions.getClass().getName() + ".");
            return null;
        }

        return Pair.create(api, namespaceUri);
    }

    // Runs anonymous Apex through the tooling API and reads its output back from the exception
    // message. Only a message that starts with System.NullPointerException and a colon is
    // accepted; Gson parses the JSON between the first result prefix and the last suffix into the
    // given type. A missing marker, any other exception, or a run with no exception at all (a null
    // message) throws IllegalArgumentException.
    public <T> T executeAnonymous(final String apex, TypeToken<T> type) {
        ExecuteAnonymousResult result = runWithClient(() -> getToolingApi().executeAnonymous(apex));
        String exceptionMessage = result.getExceptionMessage();
        if ((exceptionMessage != null) && exceptionMessage.startsWith(EXECUTE_ANONYMOUS_TUNNEL_RESULT_EXCEPTION + ":")) {
            int start = exceptionMessage.indexOf(EXECUTE_ANONYMOUS_RESULT_PREFIX);
            // lastIndexOf lets the JSON itself contain the suffix characters: for <<{"a":">>"}>>,
            // the whole object {"a":">>"} is extracted.
            int end = exceptionMessage.lastIndexOf(EXECUTE_ANONYMOUS_RESULT_SUFFIX);
            if ((start != -1) && (end != -1)) {
                String json = exceptionMessage.substring(start + EXECUTE_ANONYMOUS_RESULT_PREFIX.length(), end);

                Gson resultGson = new Gson();
                T emacsResult = resultGson.fromJson(json, type.getType());
                return emacsResult;
            } else {
                throw new IllegalArgumentException("Invalid response from anonymous Apex: " + exceptionMessage);
            }
        } else {
            throw new IllegalArgumentException("Unexpected exception from anonymous Apex: " + exceptionMessage + RaldeVoConstants.LINE_SEPARATOR + result.getExceptionStackTrace());
        }
    }

    // Configures a client builder with one timeout for connecting, reading and leasing a pooled
    // connection, and with a redirect strategy that also follows redirects of POST and DELETE
    // requests. When the IDE proxy is enabled with a host, the builder uses that proxy, with
    // optional credentials scoped to the proxy host and port.
    @NotNull
    private static HttpClientBuilder getHttpClientBuilder(int timeout) {
        // Create the client, using any necessary proxy settings.
        HttpClientBuilder clientBuilder = HttpClientBuilder.create();
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeout)
                .setSocketTimeout(timeout)
                .setConnectionRequestTimeout(timeout)
                .build();
        clientBuilder.setDefaultRequestConfig(config);
        clientBuilder.setRedirectStrategy(new LaxRedirectStrategy());

        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        if (httpConfigurable != null) {
            if (httpConfigurable.USE_HTTP_PROXY && StringUtil.isNotEmpty(httpConfigurable.PROXY_HOST)) {
                // useSystemProperties lets the standard JVM networking properties apply as well;
                // the explicit proxy set next uses the IDE's host and port.
                clientBuilder.useSystemProperties();
                HttpHost proxy = new HttpHost(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT);
                clientBuilder.setProxy(proxy);

                String proxyLogin = ProxySettings.getProxyLogin();
                if (httpConfigurable.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin)) {
                    UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(proxyLogin, httpConfigurable.getPlainProxyPassword());
                    AuthScope proxyAuth = new AuthScope(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT);
                    BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                    credentialsProvider.setCredentials(proxyAuth, credentials);
                    clientBuilder.setDefaultCredentialsProvider(credentialsProvider);
                }
            }
        }

        assert clientBuilder != null;
        return clientBuilder;
    }
}
