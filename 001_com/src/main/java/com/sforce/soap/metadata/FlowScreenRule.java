package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowScreenRule complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FlowScreenRule">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowBaseElement">
 *       &lt;sequence>
 *         &lt;element name="conditionLogic" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="conditions" type="{http://soap.sforce.com/2006/04/metadata}FlowCondition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ruleActions" type="{http://soap.sforce.com/2006/04/metadata}FlowScreenRuleAction" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreenRule", propOrder = {
    "conditionLogic",
    "conditions",
    "label",
    "ruleActions"
})
public class FlowScreenRule
    extends FlowBaseElement
{

    // The label element is required by the schema. The conditionLogic element and both lists are
    // optional. JAXB fills these fields directly because access is FIELD.
    protected String conditionLogic;
    protected List<FlowCondition> conditions;
    // Nothing here stops label from being null. A null label is left out of the output, which
    // yields XML the schema rejects.
    @XmlElement(required = true)
    protected String label;
    protected List<FlowScreenRuleAction> ruleActions;

    /**
     * Gets the value of the conditionLogic property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getConditionLogic() {
        // conditionLogic is a plain string. It is not parsed or checked against the size of the
        // conditions list.
        return conditionLogic;
    }

    /**
     * Sets the value of the conditionLogic property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setConditionLogic(String value) {
        this.conditionLogic = value;
    }

    /**
     * Gets the value of the conditions property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the conditions property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getConditions().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FlowCondition }
     *
     *
     */
    public List<FlowCondition> getConditions() {
        // This getter never returns null. The first call attaches an empty list that later calls
        // share, and an empty list writes no conditions elements.
        if (conditions == null) {
            conditions = new ArrayList<FlowCondition>();
        }
        return this.conditions;
    }

    /**
     * Gets the value of the label property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLabel() {
        // Returns null if the label was never set or read.
        return label;
    }

    /**
     * Sets the value of the label property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the ruleActions property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ruleActions property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getRuleActions().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FlowScreenRuleAction }
     *
     *
     */
    public List<FlowScreenRuleAction> getRuleActions() {
        // Same lazy creation as getConditions(). Actions are written in the order they were added.
        if (ruleActions == null) {
            ruleActions = new ArrayList<FlowScreenRuleAction>();
        }
        return this.ruleActions;
    }

}
