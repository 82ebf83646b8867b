package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ServiceVersion complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceVersion", propOrder = {
    "durableId",
    "isLatest",
    "service",
    "serviceId",
    "types",
    "versionIdentifier",
    "webServiceDefinitions",
    "wsdlDataTypes",
    "xmlSchemas"
})
public class ServiceVersion
    extends SObject
{

    // Each field is bound directly because access is by field, so its Java name must stay equal to
    // its propOrder entry. The XML element name is the capitalized form given here. Because the
    // element is nillable, a null value is written as an xsi:nil element instead of being left
    // out.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Boxed Boolean, so a round trip keeps three states: true, false, and null for absent or nil.
    // Unboxing a null into a boolean throws NullPointerException.
    @XmlElement(name = "IsLatest", nillable = true)
    protected Boolean isLatest;
    // The nested Service and the plain serviceId are stored independently, and nothing in this
    // class keeps them in step.
    @XmlElement(name = "Service", nillable = true)
    protected Service service;
    @XmlElement(name = "ServiceId", nillable = true)
    protected String serviceId;
    // Types, WebServiceDefinitions, WsdlDataTypes and XmlSchemas are each a QueryResult rather
    // than a list, so child rows arrive wrapped in that object. Any of them may be null.
    @XmlElement(name = "Types", nillable = true)
    protected QueryResult types;
    @XmlElement(name = "VersionIdentifier", nillable = true)
    protected String versionIdentifier;
    @XmlElement(name = "WebServiceDefinitions", nillable = true)
    protected QueryResult webServiceDefinitions;
    @XmlElement(name = "WsdlDataTypes", nillable = true)
    protected QueryResult wsdlDataTypes;
    @XmlElement(name = "XmlSchemas", nillable = true)
    protected QueryResult xmlSchemas;

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the isLatest property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsLatest() {
        // The doubled prefix comes from an "is" accessor on a Boolean property whose name already
        // starts with "is". Callers must check for null before using the result as a boolean.
        return isLatest;
    }

    /**
     * Sets the value of the isLatest property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsLatest(Boolean value) {
        this.isLatest = value;
    }

    /**
     * Gets the value of the service property.
     * 
     * @return
     *     possible object is
     *     {@link Service }
     *     
     */
    public Service getService() {
        return service;
    }

    /**
     * Sets the value of the service property.
     * 
     * @param value
     *     allowed object is
     *     {@link Service }
     *     
     */
    public void setService(Service value) {
        // Stores the reference as given, without copying or validation; null is accepted.
        this.service = value;
    }

    /**
     * Gets the value of the serviceId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Sets the value of the serviceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceId(String value) {
        this.serviceId = value;
    }

    /**
     * Gets the value of the types property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getTypes() {
        return types;
    }

    /**
     * Sets the value of the types property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setTypes(QueryResult value) {
        this.types = value;
    }

    /**
     * Gets the value of the versionIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersionIdentifier() {
        return versionIdentifier;
    }

    /**
     * Sets the value of the versionIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionIdentifier(String value) {
        this.versionIdentifier = value;
    }

    /**
     * Gets the value of the webServiceDefinitions property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWebServiceDefinitions() {
        return webServiceDefinitions;
    }

    /**
     * Sets the value of the webServiceDefinitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWebServiceDefinitions(QueryResult value) {
        this.webServiceDefinitions = value;
    }

    /**
     * Gets the value of the wsdlDataTypes property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWsdlDataTypes() {
        return wsdlDataTypes;
    }

    /**
     * Sets the value of the wsdlDataTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWsdlDataTypes(QueryResult value) {
        this.wsdlDataTypes = value;
    }

    /**
     * Gets the value of the xmlSchemas property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getXmlSchemas() {
        return xmlSchemas;
    }

    /**
     * Sets the value of the xmlSchemas property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setXmlSchemas(QueryResult value) {
        this.xmlSchemas = value;
    }

}
