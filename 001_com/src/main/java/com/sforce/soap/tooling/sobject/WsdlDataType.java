/*
 * Describes one WSDL data type record as a JAXB-bound SObject subclass, linking it to its data
 * type, service, service data type, service version, web service definition and XML schema. Most
 * links appear twice, once as a related object and once as a String id, and the two are stored
 * independently. JAXB fills the fields directly; the accessors only pass values in and out.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes these elements in the propOrder sequence after the SObject base elements, and every
 * name listed must match a field exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WsdlDataType", propOrder = {
    "dataType",
    "dataTypeId",
    "durableId",
    "service",
    "serviceDataType",
    "serviceDataTypeId",
    "serviceId",
    "version",
    "versionId",
    "webServiceDefinition",
    "webServiceDefinitionId",
    "xmlQualifiedName",
    "xmlSchema",
    "xmlSchemaId"
})
public class WsdlDataType
    extends com.sforce.soap.tooling.sobject.SObject
{

    // The DataType object and dataTypeId are separate values, and no setter keeps them in step, so
    // callers must update both together when they need them to agree.
    @XmlElement(name = "DataType", nillable = true)
    protected DataType dataType;
    @XmlElement(name = "DataTypeId", nillable = true)
    protected String dataTypeId;
    // A plain String with no related object; like every field here, nillable, so null is written
    // as an xsi:nil element.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "Service", nillable = true)
    protected Service service;
    @XmlElement(name = "ServiceDataType", nillable = true)
    protected ServiceDataType serviceDataType;
    @XmlElement(name = "ServiceDataTypeId", nillable = true)
    protected String serviceDataTypeId;
    @XmlElement(name = "ServiceId", nillable = true)
    protected String serviceId;
    // Holds a ServiceVersion object rather than a version number; versionId carries the matching
    // id separately.
    @XmlElement(name = "Version", nillable = true)
    protected ServiceVersion version;
    @XmlElement(name = "VersionId", nillable = true)
    protected String versionId;
    @XmlElement(name = "WebServiceDefinition", nillable = true)
    protected WebServiceDefinition webServiceDefinition;
    @XmlElement(name = "WebServiceDefinitionId", nillable = true)
    protected String webServiceDefinitionId;
    @XmlElement(name = "XmlQualifiedName", nillable = true)
    protected String xmlQualifiedName;
    // XmlSchema resolves to the class in this package; a single-type import of
    // javax.xml.bind.annotation.XmlSchema would clash with that name.
    @XmlElement(name = "XmlSchema", nillable = true)
    protected XmlSchema xmlSchema;
    @XmlElement(name = "XmlSchemaId", nillable = true)
    protected String xmlSchemaId;

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType value) {
        this.dataType = value;
    }

    public String getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(String value) {
        this.dataTypeId = value;
    }

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service value) {
        this.service = value;
    }

    public ServiceDataType getServiceDataType() {
        return serviceDataType;
    }

    public void setServiceDataType(ServiceDataType value) {
        this.serviceDataType = value;
    }

    public String getServiceDataTypeId() {
        return serviceDataTypeId;
    }

    public void setServiceDataTypeId(String value) {
        this.serviceDataTypeId = value;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String value) {
        this.serviceId = value;
    }

    public ServiceVersion getVersion() {
        return version;
    }

    public void setVersion(ServiceVersion value) {
        this.version = value;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String value) {
        this.versionId = value;
    }

    public WebServiceDefinition getWebServiceDefinition() {
        return webServiceDefinition;
    }

    public void setWebServiceDefinition(WebServiceDefinition value) {
        this.webServiceDefinition = value;
    }

    public String getWebServiceDefinitionId() {
        return webServiceDefinitionId;
    }

    public void setWebServiceDefinitionId(String value) {
        this.webServiceDefinitionId = value;
    }

    public String getXmlQualifiedName() {
        return xmlQualifiedName;
    }

    public void setXmlQualifiedName(String value) {
        this.xmlQualifiedName = value;
    }

    public XmlSchema getXmlSchema() {
        return xmlSchema;
    }

    public void setXmlSchema(XmlSchema value) {
        this.xmlSchema = value;
    }

    public String getXmlSchemaId() {
        return xmlSchemaId;
    }

    // Stores the value unchecked, so an id that disagrees with the xmlSchema object is kept as
    // given.
    public void setXmlSchemaId(String value) {
        this.xmlSchemaId = value;
    }

}
