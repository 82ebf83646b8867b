package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExternalConstructor complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExternalConstructor">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:tooling.soap.sforce.com}ExternalSymbol">
 *       &lt;sequence>
 *         &lt;element name="methodDoc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="parameters" type="{urn:tooling.soap.sforce.com}Parameter" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExternalConstructor", propOrder = {
    "methodDoc",
    "parameters"
})
@XmlSeeAlso({
    // Listing ExternalMethod lets JAXB bind that subclass, through xsi:type, whenever this class
    // is in the context.
    ExternalMethod.class
})
public class ExternalConstructor
    extends ExternalSymbol
{

    // Since this class extends ExternalSymbol, name and references are written first, then
    // methodDoc and parameters in propOrder.
    @XmlElement(required = true)
    protected String methodDoc;
    // Optional and repeatable; stays null until JAXB or getParameters fills it.
    protected List<Parameter> parameters;

    /**
     * Gets the value of the methodDoc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMethodDoc() {
        return methodDoc;
    }

    /**
     * Sets the value of the methodDoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMethodDoc(String value) {
        this.methodDoc = value;
    }

    /**
     * Gets the value of the parameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Parameter }
     * 
     * 
     */
    public List<Parameter> getParameters() {
        // Lazy creation: callers always get a list, and after this call an absent list and an
        // empty list are indistinguishable.
        if (parameters == null) {
            parameters = new ArrayList<Parameter>();
        }
        // The live list is returned with no setter, so changes go through this reference.
        return this.parameters;
    }

}
