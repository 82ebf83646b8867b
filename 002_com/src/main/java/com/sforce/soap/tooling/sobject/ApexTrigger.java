/*
 * Exposes the Name and NamespacePrefix elements of an SObject subtype as read-only Java
 * properties, bound directly to nillable fields.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTrigger", propOrder = { "name", "namespacePrefix" })
public class ApexTrigger
    extends SObject
{

    @XmlElement(name = "Name", nillable = true)
    protected String name;
    // A null prefix means the element was absent or nil in the XML; no default value is
    // substituted.
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;

    public String getName() {
        return name;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }
}
