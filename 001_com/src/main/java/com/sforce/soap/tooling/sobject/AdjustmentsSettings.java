package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * Describes the AdjustmentsSettings Metadata component.
 * </pre>
 * 
 * 
 * <p>Java class for AdjustmentsSettings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AdjustmentsSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:tooling.soap.sforce.com}sObject">
 *       &lt;sequence>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IsAdjustmentsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsOwnerAdjustmentsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdjustmentsSettings", propOrder = {"durableId", "isAdjustmentsEnabled", "isOwnerAdjustmentsEnabled"})
public class AdjustmentsSettings extends SObject {
    // This type has no FullName or Metadata elements. propOrder lists only these three fields, and
    // its names must stay equal to the field names.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Both flags are Boolean wrappers, so each can be true, false or null. A null value is written
    // as xsi:nil, not omitted.
    @XmlElement(name = "IsAdjustmentsEnabled", nillable = true)
    protected Boolean isAdjustmentsEnabled;
    @XmlElement(name = "IsOwnerAdjustmentsEnabled", nillable = true)
    protected Boolean isOwnerAdjustmentsEnabled;

    /**
     * <pre>
     * The ID of any Metadata object that is not deployable.
     * For custom fields, the name of associated setting.
     * </pre>
     * 
     * @return possible object is
     * {@link String }
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * <pre>
     * The ID of any Metadata object that is not deployable.
     * For custom fields, the name of associated setting.
     * </pre>
     * 
     * @param value allowed object is
     * {@link String }
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the isAdjustmentsEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsAdjustmentsEnabled() {
        // Returns null when the element was absent or nil. Unboxing it to boolean then throws
        // NullPointerException.
        return isAdjustmentsEnabled;
    }

    /**
     * Sets the value of the isAdjustmentsEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsAdjustmentsEnabled(Boolean value) {
        this.isAdjustmentsEnabled = value;
    }

    /**
     * Gets the value of the isOwnerAdjustmentsEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsOwnerAdjustmentsEnabled() {
        return isOwnerAdjustmentsEnabled;
    }

    /**
     * Sets the value of the isOwnerAdjustmentsEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsOwnerAdjustmentsEnabled(Boolean value) {
        // The two flags are stored independently. Nothing here ties the owner flag to
        // isAdjustmentsEnabled.
        this.isOwnerAdjustmentsEnabled = value;
    }

}
