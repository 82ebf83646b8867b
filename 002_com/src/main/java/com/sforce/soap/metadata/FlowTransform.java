package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour FlowTransform complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="FlowTransform">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}FlowNode">
 *       <sequence>
 *         <element name="apexClass" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="connector" type="{http://soap.sforce.com/2006/04/metadata}FlowConnector" minOccurs="0"/>
 *         <element name="dataType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="isCollection" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="objectType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="scale" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         <element name="transformValues" type="{http://soap.sforce.com/2006/04/metadata}FlowTransformValue" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowTransform", propOrder = {
    "apexClass",
    "connector",
    "dataType",
    "isCollection",
    "objectType",
    "scale",
    "transformValues"
})
public class FlowTransform
    extends FlowNode
{

    // Field access binds these fields directly, so each field name is also its XML element name.
    // propOrder must list every field, or JAXB rejects the class when the context is built.
    // Elements are written in propOrder sequence after the inherited FlowNode content.
    protected String apexClass;
    protected FlowConnector connector;
    // The enum is written as its schema string, not its Java constant name. It is optional here,
    // so a null data type leaves the element out, unlike FlowVariable where the schema requires
    // it.
    @XmlSchemaType(name = "string")
    protected FlowDataType dataType;
    // Boxed types let null mean the element was absent. Unboxing isIsCollection() or getScale()
    // straight into boolean or int throws NullPointerException when the element was not present.
    protected Boolean isCollection;
    protected String objectType;
    protected Integer scale;
    protected List<FlowTransformValue> transformValues;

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
     * Obtient la valeur de la propriété connector.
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
     * Définit la valeur de la propriété connector.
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
     * Gets the value of the transformValues property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transformValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransformValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowTransformValue }
     * 
     * 
     */
    public List<FlowTransformValue> getTransformValues() {
        // The list is created on first access, so even a read-only call leaves an empty list
        // behind. Null and empty both marshal to no transformValues elements. There is no setter,
        // so change the contents through this list.
        if (transformValues == null) {
            transformValues = new ArrayList<FlowTransformValue>();
        }
        return this.transformValues;
    }

}
