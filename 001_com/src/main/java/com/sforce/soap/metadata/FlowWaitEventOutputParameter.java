package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowWaitEventOutputParameter complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FlowWaitEventOutputParameter">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}FlowBaseElement">
 *       &lt;sequence>
 *         &lt;element name="assignToReference" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowWaitEventOutputParameter", propOrder = {
    "assignToReference",
    "name"
})
public class FlowWaitEventOutputParameter
    extends FlowBaseElement
{

    // Both strings are required by the schema but start as null. Neither setter rejects null, and
    // a null field is left out of the output.
    @XmlElement(required = true)
    protected String assignToReference;
    // Written after assignToReference because propOrder puts it second, whatever order the fields
    // are declared in.
    @XmlElement(required = true)
    protected String name;

    /**
     * Gets the value of the assignToReference property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAssignToReference() {
        // Returns null if never set or read. Nothing here checks that the reference names an
        // existing element.
        return assignToReference;
    }

    /**
     * Sets the value of the assignToReference property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAssignToReference(String value) {
        this.assignToReference = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        // May return null.
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

}
