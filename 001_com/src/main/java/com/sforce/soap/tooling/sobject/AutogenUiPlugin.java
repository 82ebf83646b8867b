package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__UiPlugin complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="autogen__UiPlugin">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="ExtensionPointIdentifier" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="IsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" nillable="true" minOccurs="0"/>
 *         &lt;element name="Language" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="MasterLabel" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{urn:metadata.tooling.soap.sforce.com}UiPlugin" nillable="true" minOccurs="0"/>
 *         &lt;element name="Source" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__UiPlugin", propOrder = {
    "description",
    "durableId",
    "extensionPointIdentifier",
    "fullName",
    "isEnabled",
    "language",
    "masterLabel",
    "metadata",
    "source"
})
public class AutogenUiPlugin
    extends SObject
{

    // Elements are emitted in propOrder sequence, and each entry there must name a field of this
    // class, so a rename must touch both.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    // Because every element is nillable, a null field is written as xsi:nil rather than dropped. A
    // missing or nil element reads back as null.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The capitalized element name comes from the annotation. The Java field name matters only for
    // propOrder.
    @XmlElement(name = "ExtensionPointIdentifier", nillable = true)
    protected String extensionPointIdentifier;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boolean is boxed so that three states survive: true, false, and null for an absent or nil
    // element. Unboxing null into a boolean throws NullPointerException.
    @XmlElement(name = "IsEnabled", nillable = true)
    protected Boolean isEnabled;
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // Fully qualified, so it always names the metadata package class, whatever same-named type
    // sits in this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.UiPlugin metadata;
    // With field access, JAXB sets these fields directly, so checks added to setters do not apply
    // to unmarshalled data.
    @XmlElement(name = "Source", nillable = true)
    protected String source;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the extensionPointIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtensionPointIdentifier() {
        return extensionPointIdentifier;
    }

    /**
     * Sets the value of the extensionPointIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtensionPointIdentifier(String value) {
        this.extensionPointIdentifier = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsEnabled() {
        // The getter name repeats the prefix because the property itself is called isEnabled. JAXB
        // binds by field here, so renaming this method does not change the XML.
        return isEnabled;
    }

    /**
     * Sets the value of the isEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsEnabled(Boolean value) {
        // Passing null sends IsEnabled as nil on the next write, not as false.
        this.isEnabled = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.UiPlugin }
     *     
     */
    public com.sforce.soap.tooling.metadata.UiPlugin getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.UiPlugin }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.UiPlugin value) {
        // The reference is kept as given, so later changes to the caller's object are seen through
        // this record.
        this.metadata = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSource(String value) {
        this.source = value;
    }

}
