/*
 * Pairs a theme layout name with its layout type for JAXB binding; both are required elements,
 * written in propOrder sequence.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.CommunityThemeLayoutType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunityThemeSetting", propOrder = {
    "themeLayout",
    "themeLayoutType"
})
public class CommunityThemeSetting {

    @XmlElement(required = true)
    protected String themeLayout;
    // The enum is written as its plain string value, as the string schema type declares; the
    // setter still accepts null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected CommunityThemeLayoutType themeLayoutType;

    public String getThemeLayout() {
        return themeLayout;
    }

    public void setThemeLayout(String value) {
        this.themeLayout = value;
    }

    public CommunityThemeLayoutType getThemeLayoutType() {
        return themeLayoutType;
    }

    // Stores the given enum constant as is; no check ties it to the themeLayout name.
    public void setThemeLayoutType(CommunityThemeLayoutType value) {
        this.themeLayoutType = value;
    }

}
