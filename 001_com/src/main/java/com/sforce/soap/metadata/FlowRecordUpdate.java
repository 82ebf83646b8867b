package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowRecordUpdate complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FlowRecordUpdate">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowNode">
 *       &lt;sequence>
 *         &lt;element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="faultConnector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="filters" type="{http://soap.sforce.com/2006/04/metadata}FlowRecordFilter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="inputAssignments" type="{http://soap.sforce.com/2006/04/metadata}FlowInputFieldAssignment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="inputReference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="object" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowRecordUpdate", propOrder = {
    "connector",
    "faultConnector",
    "filters",
    "inputAssignments",
    "inputReference",
    "object"
})
public class FlowRecordUpdate
    extends FlowNode
{

    // JAXB reads and writes these fields directly because access is FIELD, so getters and setters
    // are bypassed during marshalling. Each field name must match an entry in propOrder, and that
    // list fixes the order the elements are written in. Renaming one side only makes building the
    // JAXB context fail.
    protected FlowConnector connector;
    // Like connector, this is optional. While it is null the element is left out of the output.
    protected FlowConnector faultConnector;
    // This list has no setter. It stays null until getFilters() runs or unmarshalling fills it,
    // and callers then change it in place.
    protected List<FlowRecordFilter> filters;
    protected List<FlowInputFieldAssignment> inputAssignments;
    // Neither string is checked for content. Null or empty values are stored as given, and a null
    // one is omitted when written.
    protected String inputReference;
    protected String object;

    /**
     * Gets the value of the connector property.
     *
     * @return
     *     possible object is
     *     {@link FlowConnector }
     *
     */
    public FlowConnector getConnector() {
        // Returns null when no connector element was read or set.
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
     * Gets the value of the filters property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the filters property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFilters().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FlowRecordFilter }
     *
     *
     */
    public List<FlowRecordFilter> getFilters() {
        // Creating the list here means this getter never returns null. The first call on an empty
        // object attaches an empty list that all later calls share. An empty list writes no
        // filters elements, exactly as a null one does.
        if (filters == null) {
            filters = new ArrayList<FlowRecordFilter>();
        }
        return this.filters;
    }

    /**
     * Gets the value of the inputAssignments property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputAssignments property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getInputAssignments().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FlowInputFieldAssignment }
     *
     *
     */
    public List<FlowInputFieldAssignment> getInputAssignments() {
        // Same lazy creation as getFilters(). Items added to the returned list are written in
        // insertion order.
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

}
