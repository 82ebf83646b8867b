/*
 * Holds a theme layout name and its layout type for JAXB. They are written as elements in the
 * propOrder sequence, themeLayout then themeLayoutType. The setters store values as given without
 * checks, and both fields stay null until set.
 */
package com.sforce.soap.metadata;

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
    // Mapped to xs:string, so the XML carries the enum's text, such as "Inner", not the constant
    // name.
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

    public void setThemeLayoutType(CommunityThemeLayoutType value) {
        this.themeLayoutType = value;
    }

}
