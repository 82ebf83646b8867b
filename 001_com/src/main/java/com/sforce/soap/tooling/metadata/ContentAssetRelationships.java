/*
 * Holds one optional organization link for a ContentAsset, bound through JAXB.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAssetRelationships", propOrder = {
    "organization"
})
public class ContentAssetRelationships {

    // A single link rather than a list, so setOrganization replaces any earlier value.
    protected ContentAssetLink organization;

    public ContentAssetLink getOrganization() {
        return organization;
    }

    public void setOrganization(ContentAssetLink value) {
        this.organization = value;
    }

}
