package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DuplicateRuleFilterItem complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DuplicateRuleFilterItem", propOrder = {
    "sortOrder",
    "table"
})
public class DuplicateRuleFilterItem
    extends FilterItem
{

    // Primitive, so it is always written, and it reads 0 when never set. It is a separate value
    // from the sortOrder on DuplicateRule.
    protected int sortOrder;
    // Required but not nillable, so a null table is left out of the output rather than nil-marked.
    @XmlElement(required = true)
    protected String table;

    /**
     * Gets the value of the sortOrder property.
     *
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the value of the sortOrder property.
     *
     */
    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

    /**
     * Gets the value of the table property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTable() {
        return table;
    }

    /**
     * Sets the value of the table property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTable(String value) {
        this.table = value;
    }

}
