package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowRecordCreate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FlowRecordCreate">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowNode">
 *       &lt;sequence>
 *         &lt;element name="assignRecordIdToReference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="faultConnector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="inputAssignments" type="{http://soap.sforce.com/2006/04/metadata}FlowInputFieldAssignment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="inputReference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="object" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="storeOutputAutomatically" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowRecordCreate", propOrder = {
    "assignRecordIdToReference",
    "connector",
    "faultConnector",
    "inputAssignments",
    "inputReference",
    "object",
    "storeOutputAutomatically"
})
public class FlowRecordCreate
    extends FlowNode
{

    // FIELD access means JAXB uses these fields and their names as element names. The order
    // written is propOrder, following the inherited FlowNode elements. A field missing from
    // propOrder stops the JAXB context from building.
    protected String assignRecordIdToReference;
    protected FlowConnector connector;
    protected FlowConnector faultConnector;
    // This stays null until the getter or unmarshalling creates it. Empty and null both produce no
    // inputAssignments elements.
    protected List<FlowInputFieldAssignment> inputAssignments;
    protected String inputReference;
    // The field is a plain string naming the target. Nothing here validates it.
    protected String object;
    // Boxed Boolean because the element is optional. Null omits it, while false writes an explicit
    // false.
    protected Boolean storeOutputAutomatically;

    /**
     * Gets the value of the assignRecordIdToReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssignRecordIdToReference() {
        return assignRecordIdToReference;
    }

    /**
     * Sets the value of the assignRecordIdToReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssignRecordIdToReference(String value) {
        this.assignRecordIdToReference = value;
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
     * Gets the value of the faultConnector property.
     * 
     * @return
     *     possible object is
     *     {@link FlowConnector }
     *     
     */
    public FlowConnector getFaultConnector() {
        return faultConnector;
    }

    /**
     * Sets the value of the faultConnector property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowConnector }
     *     
     */
    public void setFaultConnector(FlowConnector value) {
        this.faultConnector = value;
    }

    /**
     * Gets the value of the inputAssignments property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputAssignments property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputAssignments().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowInputFieldAssignment }
     * 
     * 
     */
    public List<FlowInputFieldAssignment> getInputAssignments() {
        // Created on first access so callers can add to it without a null check. The returned list
        // is the field itself.
        if (inputAssignments == null) {
            inputAssignments = new ArrayList<FlowInputFieldAssignment>();
        }
        return this.inputAssignments;
    }

    /**
     * Gets the value of the inputReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInputReference() {
        return inputReference;
    }

    /**
     * Sets the value of the inputReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInputReference(String value) {
        this.inputReference = value;
    }

    /**
     * Gets the value of the object property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObject() {
        return object;
    }

    /**
     * Sets the value of the object property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObject(String value) {
        this.object = value;
    }

    /**
     * Gets the value of the storeOutputAutomatically property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isStoreOutputAutomatically() {
        // The return is the boxed field and may be null. Unboxing it into a primitive boolean or
        // an if condition then throws NullPointerException.
        return storeOutputAutomatically;
    }

    /**
     * Sets the value of the storeOutputAutomatically property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setStoreOutputAutomatically(Boolean value) {
        this.storeOutputAutomatically = value;
    }

}
