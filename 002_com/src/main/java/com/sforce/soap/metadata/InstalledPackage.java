package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour InstalledPackage complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="InstalledPackage">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       <sequence>
 *         <element name="activateRSS" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="securityType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="versionNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InstalledPackage", propOrder = {
    "activateRSS",
    "password",
    "securityType",
    "versionNumber"
})
public class InstalledPackage
    extends Metadata
{

    // Primitive boolean because the schema requires the element. It is always written, as false
    // when never set, and cannot be left out.
    protected boolean activateRSS;
    // Marshalled as plain element text whenever non-null, and a null value leaves the element out.
    protected String password;
    protected String securityType;
    // Required by the schema but not checked by the setter, so a version must be set before
    // marshalling. It is a string, so no numeric format is imposed here.
    @XmlElement(required = true)
    protected String versionNumber;

    /**
     * Obtient la valeur de la propriété activateRSS.
     * 
     */
    public boolean isActivateRSS() {
        return activateRSS;
    }

    /**
     * Définit la valeur de la propriété activateRSS.
     * 
     */
    public void setActivateRSS(boolean value) {
        this.activateRSS = value;
    }

    /**
     * Obtient la valeur de la propriété password.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Définit la valeur de la propriété password.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Obtient la valeur de la propriété securityType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecurityType() {
        return securityType;
    }

    /**
     * Définit la valeur de la propriété securityType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecurityType(String value) {
        this.securityType = value;
    }

    /**
     * Obtient la valeur de la propriété versionNumber.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersionNumber() {
        return versionNumber;
    }

    /**
     * Définit la valeur de la propriété versionNumber.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionNumber(String value) {
        this.versionNumber = value;
    }

}
