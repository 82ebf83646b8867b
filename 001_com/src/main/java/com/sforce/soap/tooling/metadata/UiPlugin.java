/*
 * JAXB-bound Metadata subtype for a UI plugin. It adds a description, an extension point
 * identifier, an enabled flag, a language and a master label, marshalled in that order after the
 * inherited elements. The accessors read and write the fields directly.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UiPlugin", propOrder = {
        "description",
        "extensionPointIdentifier",
        "isEnabled",
        "language",
        "masterLabel"
})
public class UiPlugin extends Metadata {

    protected String description;
    // Required in the schema, like language and masterLabel, though the setters accept any value,
    // null included.
    @XmlElement(required = true)
    protected String extensionPointIdentifier;
    // Primitive, so an unset flag reads and serializes as false; the getter is named isIsEnabled
    // to keep the field's own prefix.
    protected boolean isEnabled;
    @XmlElement(required = true)
    protected String language;
    @XmlElement(required = true)
    protected String masterLabel;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getExtensionPointIdentifier() {
        return this.extensionPointIdentifier;
    }

    public void setExtensionPointIdentifier(String value) {
        this.extensionPointIdentifier = value;
    }

    public boolean isIsEnabled() {
        return this.isEnabled;
    }

    public void setIsEnabled(boolean value) {
        this.isEnabled = value;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getMasterLabel() {
        return this.masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }
}
