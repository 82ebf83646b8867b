package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DuplicateRuleMatchRule complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DuplicateRuleMatchRule", propOrder = {
    "matchRuleSObjectType",
    "matchingRule",
    "objectMapping"
})
public class DuplicateRuleMatchRule {

    // Both names are kept as plain strings and nothing here checks them. They are required but not
    // nillable, so a null is dropped from the output rather than written as nil.
    @XmlElement(required = true)
    protected String matchRuleSObjectType;
    @XmlElement(required = true)
    protected String matchingRule;
    // Unlike the two strings above, a null mapping is written as an xsi:nil element. The element
    // appears even when no mapping is set.
    @XmlElement(required = true, nillable = true)
    protected ObjectMapping objectMapping;

    /**
     * Gets the value of the matchRuleSObjectType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchRuleSObjectType() {
        return matchRuleSObjectType;
    }

    /**
     * Sets the value of the matchRuleSObjectType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchRuleSObjectType(String value) {
        this.matchRuleSObjectType = value;
    }

    /**
     * Gets the value of the matchingRule property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchingRule() {
        return matchingRule;
    }

    /**
     * Sets the value of the matchingRule property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchingRule(String value) {
        this.matchingRule = value;
    }

    /**
     * Gets the value of the objectMapping property.
     *
     * @return
     *     possible object is
     *     {@link ObjectMapping }
     *
     */
    public ObjectMapping getObjectMapping() {
        return objectMapping;
    }

    /**
     * Sets the value of the objectMapping property.
     *
     * @param value
     *     allowed object is
     *     {@link ObjectMapping }
     *
     */
    public void setObjectMapping(ObjectMapping value) {
        this.objectMapping = value;
    }

}
