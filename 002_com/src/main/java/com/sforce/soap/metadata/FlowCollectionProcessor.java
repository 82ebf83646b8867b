package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Nothing here ties the optional members to collectionProcessorType. Any mix of conditions,
 * mapItems, sortOptions, formula and limit can be set, and all non-null ones are written in
 * propOrder after the inherited elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCollectionProcessor", propOrder = {
    "assignNextValueToReference",
    "collectionProcessorType",
    "collectionReference",
    "conditionLogic",
    "conditions",
    "connector",
    "formula",
    "limit",
    "mapItems",
    "outputSObjectType",
    "sortOptions"
})
public class FlowCollectionProcessor
    extends FlowNode
{

    protected String assignNextValueToReference;
    // The type is required in the schema and written as its string value, yet the setter accepts
    // null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowCollectionProcessorType collectionProcessorType;
    @XmlElement(required = true)
    protected String collectionReference;
    // conditionLogic is free text, and nothing here checks it against the number or order of
    // entries in conditions.
    protected String conditionLogic;
    protected List<FlowCondition> conditions;
    // There is a single connector. A null connector is omitted from the XML.
    protected FlowConnector connector;
    protected String formula;
    // Because limit is nillable, null is written as an explicit nil element instead of being
    // omitted. Reading XML with no limit element and writing it back therefore adds <limit
    // xsi:nil="true"/>.
    @XmlElement(nillable = true)
    protected Integer limit;
    protected List<FlowCollectionMapItem> mapItems;
    protected String outputSObjectType;
    protected List<FlowCollectionSortOption> sortOptions;

    /**
     * 
     * The loop variable to assign the value of the current element in the loop.
     * 
     */
    public String getAssignNextValueToReference() {
        return assignNextValueToReference;
    }

    /**
     * Sets the value of the assignNextValueToReference property.
     * 
     */
    public void setAssignNextValueToReference(String value) {
        this.assignNextValueToReference = value;
    }

    /**
     * 
     * The processor type.
     * 
     */
    public FlowCollectionProcessorType getCollectionProcessorType() {
        return collectionProcessorType;
    }

    /**
     * Sets the value of the collectionProcessorType property.
     * 
     */
    public void setCollectionProcessorType(FlowCollectionProcessorType value) {
        this.collectionProcessorType = value;
    }

    /**
     * 
     * The reference to the collection variable to loop through.
     * 
     */
    public String getCollectionReference() {
        return collectionReference;
    }

    /**
     * Sets the value of the collectionReference property.
     * 
     */
    public void setCollectionReference(String value) {
        this.collectionReference = value;
    }

    /**
     * 
     * The logic applied to the conditions in the collection processor element. 
     * 
     */
    public String getConditionLogic() {
        return conditionLogic;
    }

    /**
     * Sets the value of the conditionLogic property.
     * 
     */
    public void setConditionLogic(String value) {
        this.conditionLogic = value;
    }

    /**
     * 
     * Condition operators and values that specify the conditions under which to execute the loop element.
     * 
     * Gets the value of the conditions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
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
        // Same lazy pattern as the other list getters: the first call creates the list, and the
        // returned list is live. Condition order in the list is the element order on output.
        if (conditions == null) {
            conditions = new ArrayList<FlowCondition>();
        }
        return this.conditions;
    }

    /**
     * 
     * Connectors that control the flow of the loop elements, such as which element to execute next. To refer to an individual element, use the API name.
     * 
     */
    public FlowConnector getConnector() {
        return connector;
    }

    /**
     * Sets the value of the connector property.
     * 
     */
    public void setConnector(FlowConnector value) {
        this.connector = value;
    }

    /**
     * 
     * The formula used to specify conditions.
     * 
     */
    public String getFormula() {
        return formula;
    }

    /**
     * Sets the value of the formula property.
     * 
     */
    public void setFormula(String value) {
        this.formula = value;
    }

    /**
     * 
     * The limit of returned results.
     * 
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * Sets the value of the limit property.
     * 
     */
    public void setLimit(Integer value) {
        this.limit = value;
    }

    /**
     * 
     * Mappings between data table fields and calculated recommendation fields.
     * 
     * Gets the value of the mapItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mapItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMapItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowCollectionMapItem }
     * 
     * 
     */
    public List<FlowCollectionMapItem> getMapItems() {
        // Map items are written in list order, after formula and limit and before
        // outputSObjectType.
        if (mapItems == null) {
            mapItems = new ArrayList<FlowCollectionMapItem>();
        }
        return this.mapItems;
    }

    /**
     * 
     * The data table object that the recommendation collection is assigned to.
     * 
     */
    public String getOutputSObjectType() {
        return outputSObjectType;
    }

    /**
     * Sets the value of the outputSObjectType property.
     * 
     */
    public void setOutputSObjectType(String value) {
        this.outputSObjectType = value;
    }

    /**
     * 
     * Sort options that specify how to sort a recommendation collection.
     * 
     * Gets the value of the sortOptions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sortOptions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSortOptions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowCollectionSortOption }
     * 
     * 
     */
    public List<FlowCollectionSortOption> getSortOptions() {
        // Sort options keep their list order, and that order is their element order on write.
        // Nothing here reorders or deduplicates them.
        if (sortOptions == null) {
            sortOptions = new ArrayList<FlowCollectionSortOption>();
        }
        return this.sortOptions;
    }

}
