package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.UserLicense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__UserLicense complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="autogen__UserLicense">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{urn:metadata.tooling.soap.sforce.com}UserLicense" nillable="true" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__UserLicense", propOrder = {
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenUserLicense
    extends SObject
{

    // The order of elements follows propOrder. Renaming this field needs the same change there, or
    // JAXB rejects the class.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // A null field is written as an xsi:nil element, and reading an absent or nil element yields
    // null.
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Kept by reference, so the getter returns the same UserLicense the setter was given.
    @XmlElement(name = "Metadata", nillable = true)
    protected UserLicense metadata;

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
        // Under field access, JAXB assigns the field directly and bypasses this setter.
        this.durableId = value;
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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link UserLicense }
     *     
     */
    public UserLicense getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserLicense }
     *     
     */
    public void setMetadata(UserLicense value) {
        this.metadata = value;
    }

}
