package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EscalationRule complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EscalationRule", propOrder = {
    "active",
    "ruleEntry"
})
public class EscalationRule
    extends Metadata
{

    // Boxed, so null means the element was absent. Unboxing a null from isActive throws
    // NullPointerException.
    protected Boolean active;
    protected List<RuleEntry> ruleEntry;

    /**
     * Gets the value of the active property.
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the ruleEntry property.
     */
    public List<RuleEntry> getRuleEntry() {
        // Created on first call and returned live. Entries are added through it, and an empty list
        // writes no ruleEntry elements.
        if (ruleEntry == null) {
            ruleEntry = new ArrayList<RuleEntry>();
        }
        return this.ruleEntry;
    }

}
