package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour LightningComponentBundle complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>{@code
 * <complexType name="LightningComponentBundle">
 *   <complexContent>
 *     <extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       <sequence>
 *         <element name="apiVersion" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         <element name="capabilities" type="{http://soap.sforce.com/2006/04/metadata}Capabilities" minOccurs="0"/>
 *         <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="isExplicitImport" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="isExposed" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="lwcResources" type="{http://soap.sforce.com/2006/04/metadata}LwcResources" minOccurs="0"/>
 *         <element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="runtimeNamespace" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="targetConfigs" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         <element name="targets" type="{http://soap.sforce.com/2006/04/metadata}Targets" minOccurs="0"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LightningComponentBundle", propOrder = {
    "apiVersion",
    "capabilities",
    "description",
    "isExplicitImport",
    "isExposed",
    "lwcResources",
    "masterLabel",
    "runtimeNamespace",
    "targetConfigs",
    "targets"
})
public class LightningComponentBundle
    extends Metadata
{

    // Boxed so that an unset version is omitted rather than written as 0.0. Set values are written
    // as xs:double.
    protected Double apiVersion;
    // Like every object field here, a null value leaves the element out entirely.
    protected Capabilities capabilities;
    protected String description;
    // Both flags are Boolean so an unset flag is omitted rather than written as false. Unboxing
    // either one without a null check throws NullPointerException.
    protected Boolean isExplicitImport;
    protected Boolean isExposed;
    protected LwcResources lwcResources;
    protected String masterLabel;
    protected String runtimeNamespace;
    // Marshalled as base64 text: n bytes become 4 × ceil(n/3) characters, so 10 bytes are written
    // as 16 characters.
    protected byte[] targetConfigs;
    // Null omits the targets element, and no link between targets and targetConfigs is checked
    // here.
    protected Targets targets;

    /**
     * Obtient la valeur de la propriété apiVersion.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getApiVersion() {
        return apiVersion;
    }

    /**
     * Définit la valeur de la propriété apiVersion.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setApiVersion(Double value) {
        this.apiVersion = value;
    }

    /**
     * Obtient la valeur de la propriété capabilities.
     * 
     * @return
     *     possible object is
     *     {@link Capabilities }
     *     
     */
    public Capabilities getCapabilities() {
        return capabilities;
    }

    /**
     * Définit la valeur de la propriété capabilities.
     * 
     * @param value
     *     allowed object is
     *     {@link Capabilities }
     *     
     */
    public void setCapabilities(Capabilities value) {
        this.capabilities = value;
    }

    /**
     * Obtient la valeur de la propriété description.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Définit la valeur de la propriété description.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Obtient la valeur de la propriété isExplicitImport.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsExplicitImport() {
        return isExplicitImport;
    }

    /**
     * Définit la valeur de la propriété isExplicitImport.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsExplicitImport(Boolean value) {
        this.isExplicitImport = value;
    }

    /**
     * Obtient la valeur de la propriété isExposed.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsExposed() {
        return isExposed;
    }

    /**
     * Définit la valeur de la propriété isExposed.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsExposed(Boolean value) {
        this.isExposed = value;
    }

    /**
     * Obtient la valeur de la propriété lwcResources.
     * 
     * @return
     *     possible object is
     *     {@link LwcResources }
     *     
     */
    public LwcResources getLwcResources() {
        return lwcResources;
    }

    /**
     * Définit la valeur de la propriété lwcResources.
     * 
     * @param value
     *     allowed object is
     *     {@link LwcResources }
     *     
     */
    public void setLwcResources(LwcResources value) {
        this.lwcResources = value;
    }

    /**
     * Obtient la valeur de la propriété masterLabel.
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
     * Définit la valeur de la propriété masterLabel.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Obtient la valeur de la propriété runtimeNamespace.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuntimeNamespace() {
        return runtimeNamespace;
    }

    /**
     * Définit la valeur de la propriété runtimeNamespace.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuntimeNamespace(String value) {
        this.runtimeNamespace = value;
    }

    /**
     * Obtient la valeur de la propriété targetConfigs.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getTargetConfigs() {
        // Returns the stored array itself, so writes into it change this bundle.
        return targetConfigs;
    }

    /**
     * Définit la valeur de la propriété targetConfigs.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setTargetConfigs(byte[] value) {
        // The array is kept by reference, not copied, so changes the caller makes to it afterwards
        // alter this bundle.
        this.targetConfigs = value;
    }

    /**
     * Obtient la valeur de la propriété targets.
     * 
     * @return
     *     possible object is
     *     {@link Targets }
     *     
     */
    public Targets getTargets() {
        return targets;
    }

    /**
     * Définit la valeur de la propriété targets.
     * 
     * @param value
     *     allowed object is
     *     {@link Targets }
     *     
     */
    public void setTargets(Targets value) {
        this.targets = value;
    }

}
