package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The settings for an Android push application.
 * 
 * <p>Java class for AndroidPushApplicationSetup complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AndroidPushApplicationSetup">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="serverKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AndroidPushApplicationSetup", propOrder = {
    "serverKey"
})
public class AndroidPushApplicationSetup
    extends Metadata
{

    // This is the only element of the type, and the schema requires it. The value is stored and
    // marshalled exactly as given, with no check here. Inherited Metadata fields are written
    // before it.
    @XmlElement(required = true)
    protected String serverKey;

    /**
     * Gets the value of the serverKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerKey() {
        return serverKey;
    }

    /**
     * Sets the value of the serverKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerKey(String value) {
        this.serverKey = value;
    }

}
