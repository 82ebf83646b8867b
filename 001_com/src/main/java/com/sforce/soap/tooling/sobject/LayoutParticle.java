/*
 * Carries one layout-particle record as a JAXB-bound bean over SObject, with five nullable
 * properties behind plain getter and setter pairs that neither validate nor derive anything. The
 * marshaller binds the protected fields directly, in propOrder sequence.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutParticle", propOrder = {
        "durableId",
        "entityParticle",
        "entityParticleId",
        "isOnEveryLayout",
        "isUiRequired"
})
public class LayoutParticle
        extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Holds the expanded record, while entityParticleId holds only its id. Setting one leaves the
    // other unchanged.
    @XmlElement(name = "EntityParticle", nillable = true)
    protected EntityParticle entityParticle;
    @XmlElement(name = "EntityParticleId", nillable = true)
    protected String entityParticleId;
    @XmlElement(name = "IsOnEveryLayout", nillable = true)
    protected Boolean isOnEveryLayout;
    @XmlElement(name = "IsUiRequired", nillable = true)
    protected Boolean isUiRequired;

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public EntityParticle getEntityParticle() {
        return entityParticle;
    }

    public void setEntityParticle(EntityParticle value) {
        this.entityParticle = value;
    }

    public String getEntityParticleId() {
        return entityParticleId;
    }

    public void setEntityParticleId(String value) {
        this.entityParticleId = value;
    }

    // Returns the boxed Boolean, so a null from an absent or nil element must be handled before it
    // is treated as false.
    public Boolean isIsOnEveryLayout() {
        return isOnEveryLayout;
    }

    public void setIsOnEveryLayout(Boolean value) {
        this.isOnEveryLayout = value;
    }

    public Boolean isIsUiRequired() {
        return isUiRequired;
    }

    public void setIsUiRequired(Boolean value) {
        this.isUiRequired = value;
    }

}
