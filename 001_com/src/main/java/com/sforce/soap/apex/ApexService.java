/*
 * Builds the JAX-WS client for the Apex service and hands out ApexApi proxies. The WSDL location
 * and service name are fixed unless a constructor is given others.
 */
package com.sforce.soap.apex;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ApexService",
                  wsdlLocation = "file:wsdl/apex.wsdl",
                  targetNamespace = "http://soap.sforce.com/2006/08/apex")
public class ApexService
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://soap.sforce.com/2006/08/apex", "ApexService");
    public final static QName ApexApi = new QName("http://soap.sforce.com/2006/08/apex", "ApexApi");
    static {
        URL url = null;
        try {
            // A relative file URL, which the no-argument constructor reads the WSDL from, so that
            // file must be reachable where the program runs.
            url = new URL("file:wsdl/apex.wsdl");
        } catch (MalformedURLException e) {
            // On failure the error is only logged, and WSDL_LOCATION stays null.
            Logger.getLogger(ApexService.class.getName()).log(Level.INFO, 
                "Can not initialize the default wsdl from {0}", "file:wsdl/apex.wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Takes a different WSDL location but keeps the same service QName, which that WSDL must
     * declare.
     */
    public ApexService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public ApexService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ApexService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns ApexApi
     */
    @WebEndpoint(name = "ApexApi")
    public ApexApi getApexApi() {
        // The first argument is the ApexApi QName field, which takes precedence over the interface
        // name in this position. ApexApi.class names the interface that the proxy implements.
        return super.getPort(ApexApi, ApexApi.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ApexApi
     */
    @WebEndpoint(name = "ApexApi")
    public ApexApi getApexApi(WebServiceFeature... features) {
        return super.getPort(ApexApi, ApexApi.class, features);
    }

}
