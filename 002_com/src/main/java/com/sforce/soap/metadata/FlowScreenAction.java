package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly. FlowElement's elements are written first, then these in propOrder,
 * and each entry must match a field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreenAction", propOrder = {
    "actionName",
    "actionType",
    "inputParameters",
    "label",
    "nameSegment",
    "versionSegment"
})
public class FlowScreenAction extends FlowElement {

    // Stored independently of nameSegment and versionSegment; nothing here keeps them consistent.
    protected String actionName;
    // Written as a string through the enum's XML value, not its constant name.
    @XmlSchemaType(name = "string")
    protected InvocableActionType actionType;
    // Null until getInputParameters is first called. There is no setter, so edit the returned list
    // in place.
    protected List<FlowScreenActionInputParameter> inputParameters;
    // Marked required in the schema, but neither the setter nor this class rejects null. A null
    // label is simply not written.
    @XmlElement(required = true)
    protected String label;
    protected String nameSegment;
    // Integer, so null omits the element; there is no range check here.
    protected Integer versionSegment;

    /**
     * Gets the value of the actionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Sets the value of the actionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActionName(String value) {
        this.actionName = value;
    }

    /**
     * Gets the value of the actionType property.
     * 
     * @return
     *     possible object is
     *     {@link InvocableActionType }
     *     
     */
    public InvocableActionType getActionType() {
        return actionType;
    }

    /**
     * Sets the value of the actionType property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvocableActionType }
     *     
     */
    public void setActionType(InvocableActionType value) {
        this.actionType = value;
    }

    /**
     * Gets the value of the inputParameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputParameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowScreenActionInputParameter }
     * 
     * 
     */
    public List<FlowScreenActionInputParameter> getInputParameters() {
        // Lazily created, so the getter never returns null. The returned list is the stored one,
        // so additions are marshalled.
        if (inputParameters == null) {
            inputParameters = new ArrayList<FlowScreenActionInputParameter>();
        }
        return this.inputParameters;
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

    /**
     * Gets the value of the nameSegment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameSegment() {
        return nameSegment;
    }

    /**
     * Sets the value of the nameSegment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameSegment(String value) {
        this.nameSegment = value;
    }

    /**
     * Gets the value of the versionSegment property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVersionSegment() {
        return versionSegment;
    }

    /**
     * Sets the value of the versionSegment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVersionSegment(Integer value) {
        this.versionSegment = value;
    }

}
