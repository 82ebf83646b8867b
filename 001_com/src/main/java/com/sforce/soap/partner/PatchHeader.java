package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="patch" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "patch"
})
@XmlRootElement(name = "PatchHeader")
public class PatchHeader {

    // Primitive boolean: always marshalled and defaulting to false, so an unset header cannot be
    // told apart from an explicit false. The root element name is capitalised, unlike the
    // operation wrappers.
    protected boolean patch;

    /**
     * Gets the value of the patch property.
     *
     */
    public boolean isPatch() {
        return patch;
    }

    /**
     * Sets the value of the patch property.
     *
     */
    public void setPatch(boolean value) {
        this.patch = value;
    }

}
