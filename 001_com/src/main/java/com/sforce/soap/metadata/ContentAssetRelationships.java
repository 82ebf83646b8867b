/*
 * Wrapper holding at most one organization link. If no value is set, the field stays null and JAXB
 * writes no organization element.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAssetRelationships", propOrder = {
    "organization"
})
public class ContentAssetRelationships {

    protected ContentAssetLink organization;

    public ContentAssetLink getOrganization() {
        return organization;
    }

    public void setOrganization(ContentAssetLink value) {
        this.organization = value;
    }

}
