/*
 * Pairs a required access level with an optional name, with access written first;
 * ContentAssetRelationships uses this type for its organization entry.
 */
package com.sforce.soap.metadata;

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

    // Mapped to xs:string, so the XML holds one of the constant names: VIEWER, COLLABORATOR or
    // INFERRED.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ContentAssetAccess access;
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
