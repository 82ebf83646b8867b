/*
 * Metadata type holding a list of escalation rules, each written as a repeated escalationRule
 * element in the given order.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EscalationRules complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EscalationRules", propOrder = {
    "escalationRule"
})
public class EscalationRules
    extends Metadata
{

    protected List<EscalationRule> escalationRule;

    /**
     * Gets the value of the escalationRule property.
     */
    public List<EscalationRule> getEscalationRule() {
        // There is no setter, so callers add or remove rules on this live list, which is created
        // empty on first access.
        if (escalationRule == null) {
            escalationRule = new ArrayList<EscalationRule>();
        }
        return this.escalationRule;
    }

}
