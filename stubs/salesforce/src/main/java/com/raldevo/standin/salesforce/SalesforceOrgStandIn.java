// Stand-in for a Salesforce org: a local server for the plug-in's API client. It is not Salesforce.
package com.raldevo.standin.salesforce;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.namespace.QName;
import javax.xml.ws.spi.http.HttpContext;
import javax.xml.ws.spi.http.HttpExchange;

import org.apache.cxf.binding.soap.SoapFault;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.headers.Header;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.phase.PhaseInterceptorChain;
import org.apache.cxf.transport.http_jaxws_spi.JAXWSHttpSpiTransportFactory;
import org.w3c.dom.Element;

/**
 * An in-memory org on localhost: the Partner (/services/Soap/u/), Metadata (/m/), Tooling (/T/) and Apex (/s/) SOAP
 * APIs, published from the project's own port interfaces with CXF, and the REST paths under /services/data/.
 * Start: {@code java -cp ... com.raldevo.standin.salesforce.SalesforceOrgStandIn [port] user:password[:token] ...}
 * (port also from -Dsalesforce.standin.port; 0 picks a free one). Point a connection's login URL at
 * http://localhost:PORT.
 */
public final class SalesforceOrgStandIn {
    static final String API_VERSION = "60.0";

    final Org org;
    private final HttpServer server;

    private SalesforceOrgStandIn(int port, List<String> users) throws IOException {
        org = new Org(users);
        // The server listens on localhost over plain HTTP, while Salesforce serves these APIs only
        // over HTTPS, so the login URL given to a connection must use http.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        SoapApis apis = new SoapApis(this);
        publish("/services/Soap/u/", com.sforce.soap.partner.PartnerApi.class, apis::partner);
        publish("/services/Soap/m/", com.sforce.soap.metadata.MetadataApi.class, apis::metadata);
        publish("/services/Soap/T/", com.sforce.soap.tooling.ToolingApi.class, apis::tooling);
        publish("/services/Soap/s/", com.sforce.soap.apex.ApexApi.class, apis::apex);
        server.createContext("/services/data/", new RestApi(this));
        server.start();
    }

    public static SalesforceOrgStandIn start(int port, String... users) throws IOException {
        return new SalesforceOrgStandIn(port, Arrays.asList(users));
    }

    public static void main(String[] args) throws IOException {
        List<String> users = new ArrayList<>(Arrays.asList(args));
        int port = !users.isEmpty() && users.get(0).matches("\\d+") ? Integer.parseInt(users.remove(0)) : Integer.getInteger("salesforce.standin.port", 8008);
        SalesforceOrgStandIn standIn = start(port, users.toArray(new String[0]));
        System.out.println("Salesforce org stand-in listening on " + standIn.url() + " for " + users.size() + " user(s).");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** An API call: the operation's name and arguments; the answer, or a SoapFault. */
    interface Operation {
        Object call(String name, Object[] args) throws Exception;
    }

    private <T> void publish(String path, Class<T> portInterface, Operation operation) {
        Object implementation = Proxy.newProxyInstance(portInterface.getClassLoader(), new Class<?>[]{portInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args);
            try {
                return operation.call(method.getName(), args != null ? args : new Object[0]);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw fault("UNKNOWN_EXCEPTION", e.toString());
            }
        });
        JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
        factory.setServiceClass(portInterface);
        factory.setServiceBean(implementation);
        Context context = new Context(path);
        factory.setDestinationFactory(new JAXWSHttpSpiTransportFactory(context));
        factory.setAddress(path);
        factory.create();
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        return switch (method.getName()) {
            case "equals" -> proxy == args[0];
            case "hashCode" -> System.identityHashCode(proxy);
            default -> "SalesforceOrgStandIn API";
        };
    }

    /** The id of the user whose SessionHeader the current SOAP call carries; an INVALID_SESSION_ID fault otherwise. */
    String soapUserId() {
        return soapUserId(null);
    }

    /** The same, where the port interface takes the SessionHeader as a parameter (then CXF hands it over as one). */
    String soapUserId(Object sessionHeaderParameter) {
        String sessionId = sessionHeaderParameter != null ? (String) SoapApis.get(sessionHeaderParameter, "sessionId") : soapSessionId();
        String userId = org.userId(sessionId);
        if (userId == null) throw fault("INVALID_SESSION_ID", "Invalid Session ID found in SessionHeader: Illegal Session");
        return userId;
    }

    String soapSessionId() {
        String sessionId = null;
        SoapMessage message = (SoapMessage) PhaseInterceptorChain.getCurrentMessage();
        for (Header header : message.getHeaders()) {
            if (header.getName().getLocalPart().equals("SessionHeader")) {
                sessionId = header.getObject() instanceof Element e ? e.getTextContent().trim() : (String) SoapApis.get(header.getObject(), "sessionId");
            }
        }
        return sessionId;
    }

    /** A fault as Salesforce sends it: faultcode sf:CODE, faultstring "CODE: message". */
    static SoapFault fault(String code, String message) {
        return new SoapFault(code + ": " + message, new QName("urn:fault.partner.soap.sforce.com", code, "sf"));
    }

    /** A JAX-WS HTTP SPI context over one path of the JDK HTTP server, so CXF publishes there. */
    private final class Context extends HttpContext {
        private final String path;

        Context(String path) {
            this.path = path;
            server.createContext(path, exchange -> handler.handle(new Exchange(exchange, this)));
        }

        @Override public String getPath() { return path; }
        @Override public Object getAttribute(String name) { return null; }
        @Override public Set<String> getAttributeNames() { return Set.of(); }
    }

    /** One JDK HTTP server exchange seen through the JAX-WS HTTP SPI. */
    private static final class Exchange extends HttpExchange {
        private final com.sun.net.httpserver.HttpExchange exchange;
        private final Context context;
        private int status = 200;
        private boolean headersSent;

        Exchange(com.sun.net.httpserver.HttpExchange exchange, Context context) {
            this.exchange = exchange;
            this.context = context;
        }

        @Override
        public OutputStream getResponseBody() throws IOException {
            if (!headersSent) {
                headersSent = true;
                exchange.sendResponseHeaders(status, 0);
            }
            return exchange.getResponseBody();
        }

        @Override public void close() throws IOException { getResponseBody().close(); }
        @Override public void setStatus(int status) { this.status = status; }
        @Override public Map<String, List<String>> getRequestHeaders() { return exchange.getRequestHeaders(); }
        @Override public String getRequestHeader(String name) { return exchange.getRequestHeaders().getFirst(name); }
        @Override public Map<String, List<String>> getResponseHeaders() { return exchange.getResponseHeaders(); }
        @Override public void addResponseHeader(String name, String value) { exchange.getResponseHeaders().add(name, value); }
        @Override public String getRequestURI() { return exchange.getRequestURI().toString(); }
        @Override public String getContextPath() { return ""; }
        @Override public String getRequestMethod() { return exchange.getRequestMethod(); }
        @Override public HttpContext getHttpContext() { return context; }
        @Override public InputStream getRequestBody() { return exchange.getRequestBody(); }
        @Override public InetSocketAddress getRemoteAddress() { return exchange.getRemoteAddress(); }
        @Override public InetSocketAddress getLocalAddress() { return exchange.getLocalAddress(); }
        @Override public String getProtocol() { return exchange.getProtocol(); }
        @Override public String getScheme() { return "http"; }
        @Override public String getPathInfo() { return exchange.getRequestURI().getPath(); }
        @Override public String getQueryString() { return exchange.getRequestURI().getRawQuery(); }
        @Override public Object getAttribute(String name) { return null; }
        @Override public Set<String> getAttributeNames() { return Set.of(); }
        @Override public Principal getUserPrincipal() { return null; }
        @Override public boolean isUserInRole(String role) { return false; }
    }
}
