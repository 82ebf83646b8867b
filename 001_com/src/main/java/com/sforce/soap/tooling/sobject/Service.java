/*
 * Holds a service record for JAXB as a subclass of SObject, with a developer name, a durable id
 * and five QueryResult fields for its related types, versions, web service definitions, WSDL data
 * types and XML schemas. JAXB binds each field directly in propOrder order, and each is exposed by
 * a plain getter and setter.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Service", propOrder = {"developerName", "durableId", "types", "versions", "webServiceDefinitions", "wsdlDataTypes", "xmlSchemas"})
public class Service
    extends SObject
{

    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Each QueryResult field holds only what was unmarshalled or set. No method here runs a query
    // or fills a field lazily, so an unset field stays null.
    @XmlElement(name = "Types", nillable = true)
    protected QueryResult types;
    @XmlElement(name = "Versions", nillable = true)
    protected QueryResult versions;
    @XmlElement(name = "WebServiceDefinitions", nillable = true)
    protected QueryResult webServiceDefinitions;
    @XmlElement(name = "WsdlDataTypes", nillable = true)
    protected QueryResult wsdlDataTypes;
    @XmlElement(name = "XmlSchemas", nillable = true)
    protected QueryResult xmlSchemas;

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

    // Returns the stored QueryResult itself, so changes made through it affect this record.
    public QueryResult getTypes() {
        return this.types;
    }

    public void setTypes(QueryResult types) {
        this.types = types;
    }

    public QueryResult getVersions() {
        return this.versions;
    }

    public void setVersions(QueryResult versions) {
        this.versions = versions;
    }

    public QueryResult getWebServiceDefinitions() {
        return this.webServiceDefinitions;
    }

    public void setWebServiceDefinitions(QueryResult webServiceDefinitions) {
        this.webServiceDefinitions = webServiceDefinitions;
    }

    public QueryResult getWsdlDataTypes() {
        return this.wsdlDataTypes;
    }

    public void setWsdlDataTypes(QueryResult wsdlDataTypes) {
        this.wsdlDataTypes = wsdlDataTypes;
    }

    public QueryResult getXmlSchemas() {
        return this.xmlSchemas;
    }

    // Replaces the whole XmlSchemas result, and passing null clears it so that it marshals as a
    // nil element.
    public void setXmlSchemas(QueryResult xmlSchemas) {
        this.xmlSchemas = xmlSchemas;
    }

}
