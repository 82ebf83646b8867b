package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.UserMapped;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__UserMapped complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="autogen__UserMapped">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject">
 *       &lt;sequence>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{urn:metadata.tooling.soap.sforce.com}UserMapped" nillable="true" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__UserMapped", propOrder = {
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenUserMapped
    extends SObject
{

    // propOrder fixes the element order and must name this field exactly, so change both together.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Because the element is nillable, null goes out as xsi:nil rather than being omitted. Both
    // forms read back as null.
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The setter keeps the given UserMapped instance, so the caller and this record share it.
    @XmlElement(name = "Metadata", nillable = true)
    protected UserMapped metadata;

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
        // JAXB fills fields directly when unmarshalling, so logic placed here would not run then.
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
     *     {@link UserMapped }
     *     
     */
    public UserMapped getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserMapped }
     *     
     */
    public void setMetadata(UserMapped value) {
        this.metadata = value;
    }

}
