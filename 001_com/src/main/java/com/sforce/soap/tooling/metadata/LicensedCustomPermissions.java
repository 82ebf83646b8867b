/*
 * One entry of a license definition's permission list, linking a custom permission name to a
 * license definition name; JAXB binds both fields directly in that order.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicensedCustomPermissions", propOrder = {
        "customPermission",
        "licenseDefinition"
})
public class LicensedCustomPermissions {

    // Both elements are marked required for the binding, but the setters accept null without
    // checking.
    @XmlElement(required = true)
    protected String customPermission;
    @XmlElement(required = true)
    protected String licenseDefinition;

    public String getCustomPermission() {
        return customPermission;
    }

    public void setCustomPermission(String value) {
        this.customPermission = value;
    }

    public String getLicenseDefinition() {
        return licenseDefinition;
    }

    public void setLicenseDefinition(String value) {
        this.licenseDefinition = value;
    }

}
