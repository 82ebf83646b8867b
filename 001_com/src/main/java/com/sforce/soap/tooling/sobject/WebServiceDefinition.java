package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for WebServiceDefinition complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebServiceDefinition", propOrder = {
    "developerName",
    "durableId",
    "service",
    "serviceId",
    "version",
    "versionId",
    "wsdlDataTypes",
    "xmlSchemas"
})
public class WebServiceDefinition
    extends SObject
{

    // JAXB works on these fields directly because of field access, and the order of the eight
    // elements is fixed by propOrder. A null field is marshalled as xsi:nil.
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // service and serviceId are separate. Setting one does not change the other.
    @XmlElement(name = "Service", nillable = true)
    protected Service service;
    @XmlElement(name = "ServiceId", nillable = true)
    protected String serviceId;
    // version is a ServiceVersion reference, held apart from the versionId string.
    @XmlElement(name = "Version", nillable = true)
    protected ServiceVersion version;
    @XmlElement(name = "VersionId", nillable = true)
    protected String versionId;
    // The QueryResult is stored and returned by reference. It is null when the element is absent
    // or nil, so callers must check before reading records from it.
    @XmlElement(name = "WsdlDataTypes", nillable = true)
    protected QueryResult wsdlDataTypes;
    @XmlElement(name = "XmlSchemas", nillable = true)
    protected QueryResult xmlSchemas;

    /**
     * Gets the value of the developerName property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     * Sets the value of the developerName property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the service property.
     * 
     * @return
     *     possible object is {@link Service }
     *     
     */
    public Service getService() {
        return service;
    }

    /**
     * Sets the value of the service property.
     * 
     * @param value
     *     allowed object is {@link Service }
     *     
     */
    public void setService(Service value) {
        // serviceId is left unchanged.
        this.service = value;
    }

    /**
     * Gets the value of the serviceId property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Sets the value of the serviceId property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setServiceId(String value) {
        this.serviceId = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is {@link ServiceVersion }
     *     
     */
    public ServiceVersion getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is {@link ServiceVersion }
     *     
     */
    public void setVersion(ServiceVersion value) {
        // versionId is not updated to match.
        this.version = value;
    }

    /**
     * Gets the value of the versionId property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getVersionId() {
        return versionId;
    }

    /**
     * Sets the value of the versionId property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setVersionId(String value) {
        this.versionId = value;
    }

    /**
     * Gets the value of the wsdlDataTypes property.
     * 
     * @return
     *     possible object is {@link QueryResult }
     *     
     */
    public QueryResult getWsdlDataTypes() {
        return wsdlDataTypes;
    }

    /**
     * Sets the value of the wsdlDataTypes property.
     * 
     * @param value
     *     allowed object is {@link QueryResult }
     *     
     */
    public void setWsdlDataTypes(QueryResult value) {
        this.wsdlDataTypes = value;
    }

    /**
     * Gets the value of the xmlSchemas property.
     * 
     * @return
     *     possible object is {@link QueryResult }
     *     
     */
    public QueryResult getXmlSchemas() {
        return xmlSchemas;
    }

    /**
     * Sets the value of the xmlSchemas property.
     * 
     * @param value
     *     allowed object is {@link QueryResult }
     *     
     */
    public void setXmlSchemas(QueryResult value) {
        this.xmlSchemas = value;
    }

}
