/*
 * Builds a JAX-WS service client whose ports are proxies implementing ToolingApi, created from a
 * WSDL URL and a service name, with a default WSDL location resolved once when the class loads.
 */
package com.sforce.soap.tooling;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ToolingService", wsdlLocation = "file:wsdl/tooling.wsdl", targetNamespace = "urn:tooling.soap.sforce.com")
public class ToolingService
    extends Service
{

    /**
     * Assigned once by the static block below; stays null when the default URL cannot be parsed.
     */
    public final static URL WSDL_LOCATION;

    /**
     * Both QNames must match the names declared in the WSDL for the service and port lookups to
     * succeed.
     */
    public final static QName SERVICE = new QName("urn:tooling.soap.sforce.com", "ToolingService");
    public final static QName ToolingApi = new QName("urn:tooling.soap.sforce.com", "ToolingApi");
    static {
        // A local variable lets the final field be assigned exactly once, after the try.
        URL url = null;
        try {
            url = new URL("file:wsdl/tooling.wsdl");
        } catch (MalformedURLException e) {
            // The failure is only logged at INFO, so class loading goes on and WSDL_LOCATION is
            // null.
            Logger.getLogger(ToolingService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:wsdl/tooling.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public ToolingService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public ToolingService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ToolingService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns ToolingApi
     */
    @WebEndpoint(name = "ToolingApi")
    public ToolingApi getToolingApi() {
        // Here ToolingApi is the port QName field, while ToolingApi.class is the proxy interface.
        return super.getPort(ToolingApi, ToolingApi.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ToolingApi
     */
    @WebEndpoint(name = "ToolingApi")
    public ToolingApi getToolingApi(WebServiceFeature... features) {
        return super.getPort(ToolingApi, ToolingApi.class, features);
    }

}
