/*
 * Describes an escalation rule as a Metadata subclass, adding an active flag and an ordered list
 * of rule entries to the inherited fields for XML binding.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EscalationRule", propOrder = {
    "active",
    "ruleEntry"
})
public class EscalationRule extends Metadata {

    protected Boolean active;
    protected List<RuleEntry> ruleEntry;

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    // Lazily creates and returns the live list; entries keep their insertion order when
    // marshalled.
    public List<RuleEntry> getRuleEntry() {
        if (ruleEntry == null) {
            ruleEntry = new ArrayList<RuleEntry>();
        }
        return this.ruleEntry;
    }

}
