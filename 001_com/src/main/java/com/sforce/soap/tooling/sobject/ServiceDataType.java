/*
 * Holds one data type entry of a service for JAXB as a subclass of SObject. It ties together a
 * DataType, the owning Service and a ServiceVersion, each both as a nested object and as an Id
 * string, plus a developer name, a durable id and a QueryResult of WSDL data types. The fields are
 * bound directly in propOrder sequence and exposed through plain accessors.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceDataType", propOrder = {"dataType", "dataTypeId", "developerName", "durableId", "service", "serviceId", "version", "versionId", "wsdlDataTypes"})
public class ServiceDataType
    extends SObject
{

    // Three object-and-Id pairs follow: dataType with dataTypeId, service with serviceId and
    // version with versionId. No code here keeps a pair consistent, so both halves must be set
    // together.
    @XmlElement(name = "DataType", nillable = true)
    protected DataType dataType;
    @XmlElement(name = "DataTypeId", nillable = true)
    protected String dataTypeId;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "Service", nillable = true)
    protected Service service;
    @XmlElement(name = "ServiceId", nillable = true)
    protected String serviceId;
    // The field and its accessors are named version, its type is ServiceVersion and its XML
    // element is Version.
    @XmlElement(name = "Version", nillable = true)
    protected ServiceVersion version;
    @XmlElement(name = "VersionId", nillable = true)
    protected String versionId;
    @XmlElement(name = "WsdlDataTypes", nillable = true)
    protected QueryResult wsdlDataTypes;

    public DataType getDataType() {
        return this.dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getDataTypeId() {
        return this.dataTypeId;
    }

    public void setDataTypeId(String dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    public String getDeveloperName() {
        return this.developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String durableId) {
        this.durableId = durableId;
    }

    public Service getService() {
        return this.service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public ServiceVersion getVersion() {
        return this.version;
    }

    // Stores the reference as given, without copying it or checking it against versionId.
    public void setVersion(ServiceVersion version) {
        this.version = version;
    }

    public String getVersionId() {
        return this.versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public QueryResult getWsdlDataTypes() {
        return this.wsdlDataTypes;
    }

    public void setWsdlDataTypes(QueryResult wsdlDataTypes) {
        // Passing null clears the result, which then marshals as a nil element.
        this.wsdlDataTypes = wsdlDataTypes;
    }

}
