/*
 * Holds one EntityLimit record for JAXB: a durable id, an entity definition reference and its id,
 * a label, max and remaining counts, and a type enum. JAXB binds the fields directly, in propOrder
 * order, and every field is nillable, so any of them may be null.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.EntityLimitType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityLimit", propOrder = {
    "durableId",
    "entityDefinition",
    "entityDefinitionId",
    "label",
    "max",
    "remaining",
    "type"
})
public class EntityLimit
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The reference and entityDefinitionId are set separately, and nothing here keeps them in
    // step.
    @XmlElement(name = "EntityDefinition", nillable = true)
    protected EntityDefinition entityDefinition;
    @XmlElement(name = "EntityDefinitionId", nillable = true)
    protected String entityDefinitionId;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    // max and remaining are independent Integer wrappers, and no check relates them. Code that
    // works out used capacity as max minus remaining, for example 100 - 30 = 70, must first check
    // both for null before unboxing.
    @XmlElement(name = "Max", nillable = true)
    protected Integer max;
    @XmlElement(name = "Remaining", nillable = true)
    protected Integer remaining;
    // The string schema type makes JAXB marshal this enum as xsd:string text.
    @XmlElement(name = "Type", nillable = true)
    @XmlSchemaType(name = "string")
    protected EntityLimitType type;

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public EntityDefinition getEntityDefinition() {
        return entityDefinition;
    }

    public void setEntityDefinition(EntityDefinition value) {
        this.entityDefinition = value;
    }

    public String getEntityDefinitionId() {
        return entityDefinitionId;
    }

    public void setEntityDefinitionId(String value) {
        this.entityDefinitionId = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer value) {
        this.max = value;
    }

    public Integer getRemaining() {
        return remaining;
    }

    public void setRemaining(Integer value) {
        this.remaining = value;
    }

    public EntityLimitType getType() {
        return type;
    }

    public void setType(EntityLimitType value) {
        this.type = value;
    }

}
