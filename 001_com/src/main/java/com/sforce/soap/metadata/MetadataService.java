/*
 * Entry point for obtaining a MetadataApi proxy. The static block fixes a default WSDL location,
 * the constructors hand a WSDL URL and service QName to the JAX-WS Service base, and
 * getMetadataApi returns a proxy bound to the MetadataApi port.
 */
package com.sforce.soap.metadata;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "MetadataService", 
                  wsdlLocation = "file:wsdl/metadata.wsdl",
                  targetNamespace = "http://soap.sforce.com/2006/04/metadata") 
public class MetadataService extends Service
{

    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://soap.sforce.com/2006/04/metadata", "MetadataService");
    public final static QName MetadataApi = new QName("http://soap.sforce.com/2006/04/metadata", "MetadataApi");
    /**
     * The default WSDL URL is a relative file path, read relative to the working directory. A
     * MalformedURLException is only logged, which leaves WSDL_LOCATION null for the no-argument
     * constructor.
     */
    static 
    {
        URL url = null;
        try 
        {
            url = new URL("file:wsdl/metadata.wsdl");
        } 
        catch (MalformedURLException e) 
        {
            Logger.getLogger(MetadataService.class.getName()).log(
                Level.INFO, 
                "Can not initialize the default wsdl from {0}", "file:wsdl/metadata.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public MetadataService(URL wsdlLocation) 
    {
        super(wsdlLocation, SERVICE);
    }

    public MetadataService(URL wsdlLocation, QName serviceName) 
    {
        super(wsdlLocation, serviceName);
    }

    public MetadataService() 
    {
        super(WSDL_LOCATION, SERVICE);
    }
    
    /**
     * 
     * @return
     *     returns MetadataApi
     */
    @WebEndpoint(name = "MetadataApi")
    public MetadataApi getMetadataApi() 
    {
        // The first MetadataApi here is the QName field, not the interface, because Java resolves
        // that simple name in expression position to the field.
        return super.getPort(MetadataApi, MetadataApi.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns MetadataApi
     */
    @WebEndpoint(name = "MetadataApi")
    public MetadataApi getMetadataApi(WebServiceFeature... features) 
    {
        return super.getPort(MetadataApi, MetadataApi.class, features);
    }

}
