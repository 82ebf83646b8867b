package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <p>LightningComponentBundle complexType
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
    extends com.sforce.soap.tooling.metadata.Metadata
{

    // Every field is a wrapper or reference type and stays null when its element is absent. Output
    // order follows propOrder, so a new field must be listed there too or building the JAXB
    // context fails.
    protected Double apiVersion;
    protected Capabilities capabilities;
    protected String description;
    protected Boolean isExplicitImport;
    protected Boolean isExposed;
    // lwcResources and targets are containers whose inner lists are created on first access, but
    // the containers themselves stay null until set.
    protected LwcResources lwcResources;
    protected String masterLabel;
    protected String runtimeNamespace;
    // byte[] maps to xs:base64Binary, so these bytes are encoded as text on output and decoded on
    // input.
    protected byte[] targetConfigs;
    protected Targets targets;

    /**
     * Gets the value of the apiVersion property.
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
     * Sets the value of the apiVersion property.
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
     * Gets the value of the capabilities property.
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
     * Sets the value of the capabilities property.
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
     * Gets the value of the description property.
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
     * Sets the value of the description property.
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
     * Gets the value of the isExplicitImport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsExplicitImport() {
        // May return null; unboxing it directly throws NullPointerException.
        return isExplicitImport;
    }

    /**
     * Sets the value of the isExplicitImport property.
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
     * Gets the value of the isExposed property.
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
     * Sets the value of the isExposed property.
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
     * Gets the value of the lwcResources property.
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
     * Sets the value of the lwcResources property.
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

    /**
     * Gets the value of the runtimeNamespace property.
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
     * Sets the value of the runtimeNamespace property.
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
     * Gets the value of the targetConfigs property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getTargetConfigs() {
        // Returns the stored array itself, not a copy, so writing into it changes this bundle.
        return targetConfigs;
    }

    /**
     * Sets the value of the targetConfigs property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setTargetConfigs(byte[] value) {
        // Keeps the caller's array by reference, so later changes made by the caller show up here.
        this.targetConfigs = value;
    }

    /**
     * Gets the value of the targets property.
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
     * Sets the value of the targets property.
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
