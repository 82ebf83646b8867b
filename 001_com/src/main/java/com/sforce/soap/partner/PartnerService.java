/*
 * Creates JAX-WS client proxies for the partner service's PartnerApi port. A static block resolves
 * a default WSDL URL once; the constructors then pick the WSDL and service name handed to Service,
 * and each getPartnerApi call asks Service for a typed port proxy.
 */
package com.sforce.soap.partner;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * Client for the partner SOAP service.
 *
 */
@WebServiceClient(name = "PartnerService", wsdlLocation = "file:wsdl/partner.wsdl", targetNamespace = "urn:partner.soap.sforce.com")
public class PartnerService
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static javax.xml.namespace.QName SERVICE = new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "PartnerService");
    public final static QName PartnerApi = new QName("urn:partner.soap.sforce.com", "PartnerApi");
    static {
        // Starts as null so a malformed URL leaves WSDL_LOCATION null instead of failing class
        // loading.
        URL url = null;
        try {
            url = new URL("file:wsdl/partner.wsdl");
        } catch (MalformedURLException e) {
            // A failure is logged at INFO only and is not rethrown.
            Logger.getLogger(PartnerService.class.getName())
                .log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:wsdl/partner.wsdl");
        }
        // Assigned after the try so the final field is set exactly once on both paths.
        WSDL_LOCATION = url;
    }

    public PartnerService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public PartnerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the static default WSDL and the SERVICE name declared above.
     */
    public PartnerService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     *
     * @return
     *     returns PartnerApi
     */
    @WebEndpoint(name = "PartnerApi")
    public PartnerApi getPartnerApi() {
        // Here PartnerApi is the static QName field, not the interface, which is passed separately
        // as the proxy type.
        return super.getPort(PartnerApi, PartnerApi.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PartnerApi
     */
    @WebEndpoint(name = "PartnerApi")
    public PartnerApi getPartnerApi(WebServiceFeature... features) {
        return super.getPort(PartnerApi, PartnerApi.class, features);
    }

}
