/*
 * Maps an autogen__CustomTab record to fields that JAXB reads and writes directly. Four strings, a
 * Boolean flag and a nested CustomTab metadata object each become one nillable element. The
 * accessors pass values through unchanged, with no validation or copying.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The six names in propOrder decide the child element order, with Url last, and they must stay in
 * step with the field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomTab", propOrder =
{
    "description",
    "durableId",
    "fullName",
    "hasSidebar",
    "metadata",
    "url"
})
public class AutogenCustomTab
    extends SObject
{

    @XmlElement(name = "Description", nillable = true)
    protected java.lang.String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    // A Boolean wrapper gives three states: true, false, or null, and null is sent as a nil
    // HasSidebar element. Unboxing a null from isHasSidebar into a primitive boolean throws
    // NullPointerException.
    @XmlElement(name = "HasSidebar", nillable = true)
    protected java.lang.Boolean hasSidebar;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CustomTab metadata;
    @XmlElement(name = "Url", nillable = true)
    protected java.lang.String url;

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getDurableId() {
        return durableId;
    }

    public void setDurableId(java.lang.String durableId) {
        this.durableId = durableId;
    }

    public java.lang.String getFullName() {
        return fullName;
    }

    public void setFullName(java.lang.String fullName) {
        this.fullName = fullName;
    }

    // The is-prefix on a wrapper getter has no effect on binding, since FIELD access makes JAXB
    // use the field itself.
    public java.lang.Boolean isHasSidebar() {
        return hasSidebar;
    }

    public void setHasSidebar(java.lang.Boolean hasSidebar) {
        this.hasSidebar = hasSidebar;
    }

    public com.sforce.soap.tooling.metadata.CustomTab getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.CustomTab metadata) {
        this.metadata = metadata;
    }

    public java.lang.String getUrl() {
        return url;
    }

    // Any string is kept as given; nothing here parses the value or checks that it is a URL.
    public void setUrl(java.lang.String url) {
        this.url = url;
    }

}
