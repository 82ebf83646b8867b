package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour FlowTransformValueAction complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="FlowTransformValueAction">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}FlowBaseElement">
 *       <sequence>
 *         <element name="inputParameters" type="{http://soap.sforce.com/2006/04/metadata}FlowTransformValueActionInputParameter" maxOccurs="unbounded" minOccurs="0"/>
 *         <element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="outputFieldApiName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="transformType" type="{http://soap.sforce.com/2006/04/metadata}FlowTransformValueActionType"/>
 *         <element name="value" type="{http://soap.sforce.com/2006/04/metadata}FlowElementReferenceOrValue" minOccurs="0"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowTransformValueAction", propOrder = {
    "inputParameters",
    "name",
    "outputFieldApiName",
    "transformType",
    "value"
})
public class FlowTransformValueAction
    extends FlowBaseElement
{

    // Field names are the XML element names and must stay listed in propOrder. The marshalled
    // order is inputParameters, name, outputFieldApiName, transformType, value.
    protected List<FlowTransformValueActionInputParameter> inputParameters;
    protected String name;
    protected String outputFieldApiName;
    // The schema requires transformType, but nothing in this class checks it: the setter accepts
    // null, so callers must set it before the object is marshalled. It is written as the enum's
    // string form, one of Map, Count or Sum.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowTransformValueActionType transformType;
    // Optional, and a null value leaves the value element out.
    protected FlowElementReferenceOrValue value;

    /**
     * Gets the value of the inputParameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputParameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowTransformValueActionInputParameter }
     * 
     * 
     */
    public List<FlowTransformValueActionInputParameter> getInputParameters() {
        // Created on first call and never null afterwards. Add parameters through this live list,
        // which keeps their order when marshalled.
        if (inputParameters == null) {
            inputParameters = new ArrayList<FlowTransformValueActionInputParameter>();
        }
        return this.inputParameters;
    }

    /**
     * Obtient la valeur de la propriété name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Définit la valeur de la propriété name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtient la valeur de la propriété outputFieldApiName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputFieldApiName() {
        return outputFieldApiName;
    }

    /**
     * Définit la valeur de la propriété outputFieldApiName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputFieldApiName(String value) {
        this.outputFieldApiName = value;
    }

    /**
     * Obtient la valeur de la propriété transformType.
     * 
     * @return
     *     possible object is
     *     {@link FlowTransformValueActionType }
     *     
     */
    public FlowTransformValueActionType getTransformType() {
        return transformType;
    }

    /**
     * Définit la valeur de la propriété transformType.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowTransformValueActionType }
     *     
     */
    public void setTransformType(FlowTransformValueActionType value) {
        this.transformType = value;
    }

    /**
     * Obtient la valeur de la propriété value.
     * 
     * @return
     *     possible object is
     *     {@link FlowElementReferenceOrValue }
     *     
     */
    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowElementReferenceOrValue }
     *     
     */
    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
