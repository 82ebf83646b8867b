/*
 * JAXB-bound association between a territory and a rule named by ruleName, carrying an inherited
 * flag.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Territory2RuleAssociation", propOrder = { "inherited", "ruleName" })
public class Territory2RuleAssociation {

    // Primitive boolean, so it defaults to false and is always written, even when never set.
    protected boolean inherited;
    @XmlElement(required = true)
    protected String ruleName;

    public boolean isInherited() {
        return this.inherited;
    }

    public void setInherited(boolean value) {
        this.inherited = value;
    }

    public String getRuleName() {
        return this.ruleName;
    }

    public void setRuleName(String value) {
        this.ruleName = value;
    }
}
