package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowRule complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FlowRule">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowElement">
 *       &lt;sequence>
 *         &lt;element name="conditionLogic" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="conditions" type="{http://soap.sforce.com/2006/04/metadata}FlowCondition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="doesRequireRecordChangedToMeetCriteria" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowRule", propOrder = {
    "conditionLogic",
    "conditions",
    "connector",
    "doesRequireRecordChangedToMeetCriteria",
    "label"
})
public class FlowRule
    extends FlowElement
{

    // required = true marks the element as mandatory for JAXB, but nothing in this class rejects a
    // null value. Callers must set it before marshalling.
    @XmlElement(required = true)
    protected String conditionLogic;
    // Stays null until getConditions or unmarshalling fills it. An empty list writes no conditions
    // elements.
    protected List<FlowCondition> conditions;
    protected FlowConnector connector;
    // Boxed because the element is optional. Null omits it, while false writes an explicit false.
    protected Boolean doesRequireRecordChangedToMeetCriteria;
    // FlowRule extends FlowElement, not FlowNode, so this label is its own field and, unlike
    // FlowNode's, is declared required.
    @XmlElement(required = true)
    protected String label;

    /**
     * Gets the value of the conditionLogic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConditionLogic() {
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
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConditions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowCondition }
     * 
     * 
     */
    public List<FlowCondition> getConditions() {
        // Lazy creation means callers never receive null. Conditions are written in list order.
        if (conditions == null) {
            conditions = new ArrayList<FlowCondition>();
        }
        return this.conditions;
    }

    /**
     * Gets the value of the connector property.
     * 
     * @return
     *     possible object is
     *     {@link FlowConnector }
     *     
     */
    public FlowConnector getConnector() {
        return connector;
    }

    /**
     * Sets the value of the connector property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowConnector }
     *     
     */
    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    /**
     * Gets the value of the doesRequireRecordChangedToMeetCriteria property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDoesRequireRecordChangedToMeetCriteria() {
        // May be null when the element was absent. Unboxing it directly throws
        // NullPointerException.
        return doesRequireRecordChangedToMeetCriteria;
    }

    /**
     * Sets the value of the doesRequireRecordChangedToMeetCriteria property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDoesRequireRecordChangedToMeetCriteria(Boolean value) {
        this.doesRequireRecordChangedToMeetCriteria = value;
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

}
