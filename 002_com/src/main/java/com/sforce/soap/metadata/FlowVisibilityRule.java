package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour FlowVisibilityRule complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="FlowVisibilityRule">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}FlowBaseElement">
 *       <sequence>
 *         <element name="conditionLogic" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="conditions" type="{http://soap.sforce.com/2006/04/metadata}FlowCondition" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowVisibilityRule", propOrder = {
    "conditionLogic",
    "conditions"
})
public class FlowVisibilityRule
    extends FlowBaseElement
{

    // Kept as plain text; this class does not parse it or check it against the number of
    // conditions.
    protected String conditionLogic;
    protected List<FlowCondition> conditions;

    /**
     * Obtient la valeur de la propriété conditionLogic.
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
     * Définit la valeur de la propriété conditionLogic.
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
        // The first call installs an empty list, so the getter never returns null and even a read
        // leaves the field non-null. Conditions are marshalled in list order, and null and empty
        // both produce no conditions elements.
        if (conditions == null) {
            conditions = new ArrayList<FlowCondition>();
        }
        return this.conditions;
    }

}
