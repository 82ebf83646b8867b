package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Inherited Metadata elements are written before description, flowCategoryItems and masterLabel,
 * in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCategory", propOrder = {
    "description",
    "flowCategoryItems",
    "masterLabel"
})
public class FlowCategory
    extends Metadata
{

    protected String description;
    // Each entry becomes one repeated flowCategoryItems element. List order is kept on write and
    // read, and duplicates are not removed.
    protected List<FlowCategoryItems> flowCategoryItems;
    // required is schema-only. The setter takes null, and a null label is then omitted from the
    // XML.
    @XmlElement(required = true)
    protected String masterLabel;

    /**
     * The description of the flow category.
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * 
     * Container for the flow label.
     * 
     * Gets the value of the flowCategoryItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the flowCategoryItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFlowCategoryItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowCategoryItems }
     * 
     * 
     */
    public List<FlowCategoryItems> getFlowCategoryItems() {
        // The first call replaces null with an empty list, and callers add to the returned list
        // directly.
        if (flowCategoryItems == null) {
            flowCategoryItems = new ArrayList<FlowCategoryItems>();
        }
        return this.flowCategoryItems;
    }

    /**
     * The name of the flow category as it appears in the user interface.
     * 
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

}
