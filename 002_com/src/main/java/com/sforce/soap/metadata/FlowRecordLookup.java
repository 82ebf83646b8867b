package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowRecordLookup complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FlowRecordLookup">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowNode">
 *       &lt;sequence>
 *         &lt;element name="assignNullValuesIfNoRecordsFound" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="faultConnector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         &lt;element name="filterLogic" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="filters" type="{http://soap.sforce.com/2006/04/metadata}FlowRecordFilter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="getFirstRecordOnly" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="object" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outputAssignments" type="{http://soap.sforce.com/2006/04/metadata}FlowOutputFieldAssignment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="outputReference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="queriedFields" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="sortField" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sortOrder" type="{http://soap.sforce.com/2006/04/metadata}SortOrder" minOccurs="0"/>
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
@XmlType(name = "FlowRecordLookup", propOrder = {
    "assignNullValuesIfNoRecordsFound",
    "connector",
    "faultConnector",
    "filterLogic",
    "filters",
    "getFirstRecordOnly",
    "object",
    "outputAssignments",
    "outputReference",
    "queriedFields",
    "sortField",
    "sortOrder",
    "storeOutputAutomatically"
})
public class FlowRecordLookup
    extends FlowNode
{

    // Boxed Booleans are used for the optional flags. Null omits the element, and false writes an
    // explicit false.
    protected Boolean assignNullValuesIfNoRecordsFound;
    protected FlowConnector connector;
    protected FlowConnector faultConnector;
    protected String filterLogic;
    protected List<FlowRecordFilter> filters;
    // With FIELD access the element name comes from this field, not from the isGetFirstRecordOnly
    // getter. Renaming the field renames the XML element, and propOrder must follow.
    protected Boolean getFirstRecordOnly;
    protected String object;
    protected List<FlowOutputFieldAssignment> outputAssignments;
    protected String outputReference;
    // Each string becomes its own queriedFields element, kept in list order. Duplicates are
    // written twice.
    protected List<String> queriedFields;
    protected String sortField;
    // The sort order is held as an enum and marshalled as its XML string. Null omits it.
    @XmlSchemaType(name = "string")
    protected SortOrder sortOrder;
    protected Boolean storeOutputAutomatically;

    /**
     * Gets the value of the assignNullValuesIfNoRecordsFound property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAssignNullValuesIfNoRecordsFound() {
        // May return null when the element was absent. Unboxing that null throws
        // NullPointerException.
        return assignNullValuesIfNoRecordsFound;
    }

    /**
     * Sets the value of the assignNullValuesIfNoRecordsFound property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAssignNullValuesIfNoRecordsFound(Boolean value) {
        this.assignNullValuesIfNoRecordsFound = value;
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
     * Gets the value of the filterLogic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterLogic() {
        return filterLogic;
    }

    /**
     * Sets the value of the filterLogic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterLogic(String value) {
        this.filterLogic = value;
    }

    /**
     * Gets the value of the filters property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the filters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFilters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowRecordFilter }
     * 
     * 
     */
    public List<FlowRecordFilter> getFilters() {
        // The list is created on first call, never returned as null, and is the field itself. A
        // null list and an empty list both marshal to no filters elements.
        if (filters == null) {
            filters = new ArrayList<FlowRecordFilter>();
        }
        return this.filters;
    }

    /**
     * Gets the value of the getFirstRecordOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isGetFirstRecordOnly() {
        // Boxed return, so null is possible and means the element was absent.
        return getFirstRecordOnly;
    }

    /**
     * Sets the value of the getFirstRecordOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setGetFirstRecordOnly(Boolean value) {
        this.getFirstRecordOnly = value;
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
     * Gets the value of the outputAssignments property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outputAssignments property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutputAssignments().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowOutputFieldAssignment }
     * 
     * 
     */
    public List<FlowOutputFieldAssignment> getOutputAssignments() {
        // Lazily allocated, like the other lists. Order of additions is the order written.
        if (outputAssignments == null) {
            outputAssignments = new ArrayList<FlowOutputFieldAssignment>();
        }
        return this.outputAssignments;
    }

    /**
     * Gets the value of the outputReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputReference() {
        return outputReference;
    }

    /**
     * Sets the value of the outputReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputReference(String value) {
        this.outputReference = value;
    }

    /**
     * Gets the value of the queriedFields property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the queriedFields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getQueriedFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getQueriedFields() {
        // With no setter, replace the whole set of names with clear() then addAll() on the
        // returned list.
        if (queriedFields == null) {
            queriedFields = new ArrayList<String>();
        }
        return this.queriedFields;
    }

    /**
     * Gets the value of the sortField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortField() {
        return sortField;
    }

    /**
     * Sets the value of the sortField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortField(String value) {
        this.sortField = value;
    }

    /**
     * Gets the value of the sortOrder property.
     * 
     * @return
     *     possible object is
     *     {@link SortOrder }
     *     
     */
    public SortOrder getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the value of the sortOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link SortOrder }
     *     
     */
    public void setSortOrder(SortOrder value) {
        this.sortOrder = value;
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
        // Null is possible here. Compare with Boolean.TRUE.equals(...) rather than unboxing.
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
