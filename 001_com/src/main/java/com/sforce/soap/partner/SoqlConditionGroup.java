package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SoqlConditionGroup complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SoqlConditionGroup">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:partner.soap.sforce.com}SoqlWhereCondition">
 *       &lt;sequence>
 *         &lt;element name="conditions" type="{urn:partner.soap.sforce.com}SoqlWhereCondition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="conjunction" type="{urn:partner.soap.sforce.com}SoqlConjunction"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoqlConditionGroup", propOrder = {
    "conditions",
    "conjunction"
})
public class SoqlConditionGroup
    extends SoqlWhereCondition
{

    // Each entry is itself a SoqlWhereCondition, which this class extends, so groups can nest
    // inside groups to any depth. Entries are written after the inherited SoqlWhereCondition
    // elements; an empty list writes no conditions elements.
    protected List<SoqlWhereCondition> conditions;
    // Required: conjunction follows the conditions and is written as its enum string. A null value
    // is omitted when marshalling, so set it before sending.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected SoqlConjunction conjunction;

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
     * {@link SoqlWhereCondition }
     *
     *
     */
    public List<SoqlWhereCondition> getConditions() {
        // Created on first access so callers never see null and can add conditions directly.
        if (conditions == null) {
            conditions = new ArrayList<SoqlWhereCondition>();
        }
        return this.conditions;
    }

    /**
     * Gets the value of the conjunction property.
     *
     * @return
     *     possible object is
     *     {@link SoqlConjunction }
     *
     */
    public SoqlConjunction getConjunction() {
        return conjunction;
    }

    /**
     * Sets the value of the conjunction property.
     *
     * @param value
     *     allowed object is
     *     {@link SoqlConjunction }
     *
     */
    public void setConjunction(SoqlConjunction value) {
        this.conjunction = value;
    }

}
