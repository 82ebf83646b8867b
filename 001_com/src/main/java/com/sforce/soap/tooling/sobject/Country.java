/*
 * Carries one Country record as a JAXB-bound object that extends SObject. Field access is
 * declared, so the binding reads and writes the protected fields directly, and each accessor pair
 * only hands back or replaces what the binding or a caller last stored. Every element is nillable:
 * a null field is written as an element marked nil rather than left out, and a nil element read
 * back leaves the field null.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names Java fields, not the capitalised element names, and sets the order in which
 * elements are written. JAXB rejects the class when the context is built if a bound field is
 * missing from this list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Country", propOrder = {
    "active",
    "durableId",
    "integrationValue",
    "isoCode",
    "label",
    "orgDefault",
    "standard",
    "state",
    "stateId",
    "visible"
})
public class Country
    extends SObject
{

    // Boolean rather than boolean gives a third state: null stands for a nil or absent element, so
    // callers must check for null before unboxing.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "IntegrationValue", nillable = true)
    protected String integrationValue;
    @XmlElement(name = "IsoCode", nillable = true)
    protected String isoCode;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    @XmlElement(name = "OrgDefault", nillable = true)
    protected Boolean orgDefault;
    @XmlElement(name = "Standard", nillable = true)
    protected Boolean standard;
    // state and stateId are stored independently, and setting one never changes the other, so
    // callers that change one must keep the two consistent themselves.
    @XmlElement(name = "State", nillable = true)
    protected State state;
    @XmlElement(name = "StateId", nillable = true)
    protected String stateId;
    @XmlElement(name = "Visible", nillable = true)
    protected Boolean visible;

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public String getIntegrationValue() {
        return integrationValue;
    }

    public void setIntegrationValue(String value) {
        this.integrationValue = value;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String value) {
        this.isoCode = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Boolean isOrgDefault() {
        return orgDefault;
    }

    public void setOrgDefault(Boolean value) {
        this.orgDefault = value;
    }

    public Boolean isStandard() {
        return standard;
    }

    public void setStandard(Boolean value) {
        this.standard = value;
    }

    public State getState() {
        return state;
    }

    public void setState(State value) {
        this.state = value;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String value) {
        this.stateId = value;
    }

    // Uses the "is" prefix with a Boolean wrapper. The binding does not depend on this name,
    // because it goes through the field.
    public Boolean isVisible() {
        return visible;
    }

    public void setVisible(Boolean value) {
        this.visible = value;
    }

}
