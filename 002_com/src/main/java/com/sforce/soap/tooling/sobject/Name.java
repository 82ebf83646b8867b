/*
 * Binds three nullable text elements, Name, NamespacePrefix and Username, to fields of an SObject
 * subtype, each with a plain getter and setter.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML type name matches the element name Name, but XML Schema keeps types and elements in
 * separate symbol spaces, so the class-level name and the element-level name do not clash.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Name", propOrder = { "name", "namespacePrefix", "username" })
public class Name
    extends SObject
{

    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    @XmlElement(name = "Username", nillable = true)
    protected String username;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }
}
