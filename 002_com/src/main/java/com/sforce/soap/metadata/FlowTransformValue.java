package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour FlowTransformValue complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="FlowTransformValue">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}FlowBaseElement">
 *       <sequence>
 *         <element name="transformValueActions" type="{http://soap.sforce.com/2006/04/metadata}FlowTransformValueAction" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowTransformValue", propOrder = {
    "transformValueActions"
})
public class FlowTransformValue
    extends FlowBaseElement
{

    // Holds zero or more actions in document order, and this list is the only content this type
    // adds to FlowBaseElement.
    protected List<FlowTransformValueAction> transformValueActions;

    /**
     * Gets the value of the transformValueActions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transformValueActions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransformValueActions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowTransformValueAction }
     * 
     * 
     */
    public List<FlowTransformValueAction> getTransformValueActions() {
        // Lazy creation means callers never see null. An empty list marshals as no
        // transformValueActions elements at all, so an empty list and an absent list look the same
        // in XML.
        if (transformValueActions == null) {
            transformValueActions = new ArrayList<FlowTransformValueAction>();
        }
        return this.transformValueActions;
    }

}
