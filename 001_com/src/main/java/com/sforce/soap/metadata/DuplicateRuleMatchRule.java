package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for DuplicateRuleMatchRule complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="DuplicateRuleMatchRule"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="matchRuleSObjectType" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="matchingRule" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="objectMapping" type="{http://soap.sforce.com/2006/04/metadata}ObjectMapping" nillable="true"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DuplicateRuleMatchRule", propOrder = { "matchRuleSObjectType",
        "matchingRule", "objectMapping" })
public class DuplicateRuleMatchRule {

    // Field access is in force, so JAXB reads and writes these fields directly and never calls the
    // getters or setters. Each field name must stay equal to its entry in propOrder.
    @XmlElement(required = true)
    protected String matchRuleSObjectType;
    @XmlElement(required = true)
    protected String matchingRule;
    // Nillable as well as required, so a null value is written as an element marked xsi:nil
    // instead of being left out.
    @XmlElement(required = true, nillable = true)
    protected ObjectMapping objectMapping;

    /**
     * 
     * @return returns String
     */
    public String getMatchRuleSObjectType() {
        return matchRuleSObjectType;
    }

    /**
     * 
     * @param matchRuleSObjectType
     *            - matchRuleSObjectType
     * 
     * @see String
     */
    public void setMatchRuleSObjectType(String matchRuleSObjectType) {
        this.matchRuleSObjectType = matchRuleSObjectType;
    }

    /**
     * 
     * @return returns String
     */
    public String getMatchingRule() {
        return matchingRule;
    }

    /**
     * 
     * @param matchingRule
     *            - matchingRule
     * 
     * @see String
     */
    public void setMatchingRule(String matchingRule) {
        this.matchingRule = matchingRule;
    }

    /**
     * 
     * @return returns ObjectMapping
     */
    public ObjectMapping getObjectMapping() {
        return objectMapping;
    }

    /**
     * 
     * @param objectMapping
     *            - objectMapping
     * 
     * @see ObjectMapping
     */
    public void setObjectMapping(ObjectMapping objectMapping) {
        // Like the other setters, this stores the value as given with no check, so null is
        // accepted even for the required fields.
        this.objectMapping = objectMapping;
    }

}
