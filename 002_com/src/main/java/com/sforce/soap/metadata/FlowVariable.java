package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour FlowVariable complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="FlowVariable">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}FlowElement">
 *       <sequence>
 *         <element name="apexClass" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="dataType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="isCollection" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="isInput" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="isOutput" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="objectType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="scale" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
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
@XmlType(name = "FlowVariable", propOrder = {
    "apexClass",
    "dataType",
    "isCollection",
    "isInput",
    "isOutput",
    "objectType",
    "scale",
    "value"
})
public class FlowVariable
    extends FlowElement
{

    // Field access binds these fields directly, so each name is the element name. Every field must
    // appear in propOrder, in the order the elements are written after the inherited FlowElement
    // content.
    protected String apexClass;
    // Required here, unlike the optional dataType of FlowTransform. The setter does not check for
    // null, so a variable built in code must have its data type set before marshalling. The enum
    // is written as its schema string.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowDataType dataType;
    // The three flags are Boolean rather than boolean so that an unset flag is omitted from the
    // XML instead of being written as false. Unboxing isIsInput() or isIsOutput() when the element
    // was absent throws NullPointerException, so treat null as its own case.
    protected Boolean isCollection;
    protected Boolean isInput;
    protected Boolean isOutput;
    protected String objectType;
    // Optional int, and null means no scale element. No range is checked here.
    protected Integer scale;
    // Optional. Nothing in this class links value to dataType, so a mismatched pair is stored as
    // given.
    protected FlowElementReferenceOrValue value;

    /**
     * Obtient la valeur de la propriété apexClass.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApexClass() {
        return apexClass;
    }

    /**
     * Définit la valeur de la propriété apexClass.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApexClass(String value) {
        this.apexClass = value;
    }

    /**
     * Obtient la valeur de la propriété dataType.
     * 
     * @return
     *     possible object is
     *     {@link FlowDataType }
     *     
     */
    public FlowDataType getDataType() {
        return dataType;
    }

    /**
     * Définit la valeur de la propriété dataType.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowDataType }
     *     
     */
    public void setDataType(FlowDataType value) {
        this.dataType = value;
    }

    /**
     * Obtient la valeur de la propriété isCollection.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCollection() {
        return isCollection;
    }

    /**
     * Définit la valeur de la propriété isCollection.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCollection(Boolean value) {
        this.isCollection = value;
    }

    /**
     * Obtient la valeur de la propriété isInput.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsInput() {
        return isInput;
    }

    /**
     * Définit la valeur de la propriété isInput.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsInput(Boolean value) {
        this.isInput = value;
    }

    /**
     * Obtient la valeur de la propriété isOutput.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsOutput() {
        return isOutput;
    }

    /**
     * Définit la valeur de la propriété isOutput.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsOutput(Boolean value) {
        this.isOutput = value;
    }

    /**
     * Obtient la valeur de la propriété objectType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Définit la valeur de la propriété objectType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectType(String value) {
        this.objectType = value;
    }

    /**
     * Obtient la valeur de la propriété scale.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getScale() {
        return scale;
    }

    /**
     * Définit la valeur de la propriété scale.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setScale(Integer value) {
        this.scale = value;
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
