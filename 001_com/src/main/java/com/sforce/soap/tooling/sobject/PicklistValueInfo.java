package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents an individual picklist value of a picklist field.
 * <p>
 * Java class for PicklistValueInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PicklistValueInfo", propOrder = { "durableId", "entityParticle", "entityParticleId", "isActive",
        "isDefaultValue", "label", "validFor", "value" })
public class PicklistValueInfo extends SObject {

    // Binding uses field access, so JAXB reads and writes these fields directly and the accessor
    // methods below take no part in marshalling. The propOrder list names these fields, so a
    // renamed field must be renamed there too, or building the JAXB context fails.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The nested entity and its id are separate fields. Setting one never updates or checks the
    // other, so they can disagree or be null independently.
    @XmlElement(name = "EntityParticle", nillable = true)
    protected EntityParticle entityParticle;
    @XmlElement(name = "EntityParticleId", nillable = true)
    protected String entityParticleId;
    // Boolean rather than boolean, so an absent or nil element stays null instead of becoming
    // false.
    @XmlElement(name = "IsActive", nillable = true)
    protected Boolean isActive;
    @XmlElement(name = "IsDefaultValue", nillable = true)
    protected Boolean isDefaultValue;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    // Kept as the raw element text. Nothing here parses or validates it.
    @XmlElement(name = "ValidFor", nillable = true)
    protected String validFor;
    // With nillable set, a null field is written as an element marked xsi:nil rather than left
    // out. This applies to every field in this class.
    @XmlElement(name = "Value", nillable = true)
    protected String value;

    /**
     * Gets the value of the durableId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the entityParticle property.
     *
     * @return possible object is {@link EntityParticle }
     *
     */
    public EntityParticle getEntityParticle() {
        return entityParticle;
    }

    /**
     * Sets the value of the entityParticle property.
     *
     * @param value
     *            allowed object is {@link EntityParticle }
     *
     */
    public void setEntityParticle(EntityParticle value) {
        this.entityParticle = value;
    }

    /**
     * Gets the value of the entityParticleId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEntityParticleId() {
        return entityParticleId;
    }

    /**
     * Sets the value of the entityParticleId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setEntityParticleId(String value) {
        this.entityParticleId = value;
    }

    /**
     * Gets the value of the isActive property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isIsActive() {
        // May return null. Auto-unboxing it in a condition throws NullPointerException, so test
        // for null first.
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setIsActive(Boolean value) {
        this.isActive = value;
    }

    /**
     * Gets the value of the isDefaultValue property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isIsDefaultValue() {
        return isDefaultValue;
    }

    /**
     * Sets the value of the isDefaultValue property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setIsDefaultValue(Boolean value) {
        this.isDefaultValue = value;
    }

    /**
     * Gets the value of the label property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the validFor property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getValidFor() {
        return validFor;
    }

    /**
     * Sets the value of the validFor property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setValidFor(String value) {
        this.validFor = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

}
