package com.sforce.soap.tooling;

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
 *     &lt;extension base="{urn:tooling.soap.sforce.com}SoqlWhereCondition">
 *       &lt;sequence>
 *         &lt;element name="conditions" type="{urn:tooling.soap.sforce.com}SoqlWhereCondition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="conjunction" type="{http://www.w3.org/2001/XMLSchema}string"/>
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

    // May hold any SoqlWhereCondition subtype, including other groups or not-conditions, so
    // conditions can nest to any depth. Subtypes are resolved through the classes listed on
    // SoqlWhereCondition. The field may be null until getConditions is called.
    protected List<SoqlWhereCondition> conditions;
    // Held as the SoqlConjunction enum but declared as a plain schema string. The schema marks it
    // mandatory, yet nothing here checks it, so getConjunction returns null until it is set. Per
    // propOrder it is written after all conditions.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected SoqlConjunction conjunction;

    /**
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
     * {@link SoqlWhereCondition }
     * 
     * 
     */
    public List<SoqlWhereCondition> getConditions() {
        // Lazily created, so callers never get null. An empty group marshals with no conditions
        // elements, which minOccurs 0 allows.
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
