package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FtestFirstTopLevel complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FtestFirstTopLevel">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="content" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="isProtected" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FtestFirstTopLevel", propOrder = {
    "content",
    "isProtected",
    "masterLabel"
})
public class FtestFirstTopLevel
    extends Metadata
{

    // content is a primitive int, so it defaults to 0 and is always written. A missing element on
    // read leaves it at 0, which cannot be told apart from an explicit 0. For example, an object
    // with only masterLabel set marshals content as 0.
    protected int content;
    // isProtected is a Boolean, so null omits the element and is distinct from false.
    protected Boolean isProtected;
    // masterLabel starts as null despite being required. A null value is not written.
    @XmlElement(required = true)
    protected String masterLabel;

    /**
     * Gets the value of the content property.
     *
     */
    public int getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     *
     */
    public void setContent(int value) {
        this.content = value;
    }

    /**
     * Gets the value of the isProtected property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsProtected() {
        // May return null. Unboxing it directly throws NullPointerException.
        return isProtected;
    }

    /**
     * Sets the value of the isProtected property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsProtected(Boolean value) {
        this.isProtected = value;
    }

    /**
     * Gets the value of the masterLabel property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

}
