/*
 * Pairs a required access level with an optional name for JAXB binding; ContentAssetRelationships
 * uses it for its organization entry.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ContentAssetAccess;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAssetLink", propOrder = {
    "access",
    "name"
})
public class ContentAssetLink {

    // Required enum, written as its string value; the setter does not reject null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ContentAssetAccess access;
    // Optional; a null value omits the element.
    protected String name;

    public ContentAssetAccess getAccess() {
        return access;
    }

    public void setAccess(ContentAssetAccess value) {
        this.access = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
