package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field, so these setters do not run on unmarshal. propOrder sets the element order after
 * the inherited SObject elements and must list every field below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MobileSettings", propOrder = {
    "chatterMobileSettings",
    "chatterMobileSettingsId",
    "dashboardMobileSettings",
    "dashboardMobileSettingsId",
    "durableId",
    "fullName",
    "metadata",
    "touchMobileSettings",
    "touchMobileSettingsId"
})
public class MobileSettings
    extends SObject
{

    // The chatter, dashboard and touch settings each pair an object with an Id field. Each half of
    // a pair is stored on its own, so setting the object leaves its Id unchanged, and both are
    // written.
    @XmlElement(name = "ChatterMobileSettings", nillable = true)
    protected ChatterMobileSettings chatterMobileSettings;
    @XmlElement(name = "ChatterMobileSettingsId", nillable = true)
    protected String chatterMobileSettingsId;
    @XmlElement(name = "DashboardMobileSettings", nillable = true)
    protected DashboardMobileSettings dashboardMobileSettings;
    @XmlElement(name = "DashboardMobileSettingsId", nillable = true)
    protected String dashboardMobileSettingsId;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Fully qualified because this class shares its simple name with the metadata-package type.
    // This field holds that metadata type, not this sobject.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.MobileSettings metadata;
    @XmlElement(name = "TouchMobileSettings", nillable = true)
    protected TouchMobileSettings touchMobileSettings;
    @XmlElement(name = "TouchMobileSettingsId", nillable = true)
    protected String touchMobileSettingsId;

    /**
     * Ruft den Wert der chatterMobileSettings-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link ChatterMobileSettings }
     *     
     */
    public ChatterMobileSettings getChatterMobileSettings() {
        return chatterMobileSettings;
    }

    /**
     * Legt den Wert der chatterMobileSettings-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link ChatterMobileSettings }
     *     
     */
    public void setChatterMobileSettings(ChatterMobileSettings value) {
        this.chatterMobileSettings = value;
    }

    /**
     * Ruft den Wert der chatterMobileSettingsId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChatterMobileSettingsId() {
        return chatterMobileSettingsId;
    }

    /**
     * Legt den Wert der chatterMobileSettingsId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChatterMobileSettingsId(String value) {
        this.chatterMobileSettingsId = value;
    }

    /**
     * Ruft den Wert der dashboardMobileSettings-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link DashboardMobileSettings }
     *     
     */
    public DashboardMobileSettings getDashboardMobileSettings() {
        return dashboardMobileSettings;
    }

    /**
     * Legt den Wert der dashboardMobileSettings-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link DashboardMobileSettings }
     *     
     */
    public void setDashboardMobileSettings(DashboardMobileSettings value) {
        this.dashboardMobileSettings = value;
    }

    /**
     * Ruft den Wert der dashboardMobileSettingsId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDashboardMobileSettingsId() {
        return dashboardMobileSettingsId;
    }

    /**
     * Legt den Wert der dashboardMobileSettingsId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDashboardMobileSettingsId(String value) {
        this.dashboardMobileSettingsId = value;
    }

    /**
     * Ruft den Wert der durableId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Legt den Wert der durableId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Ruft den Wert der fullName-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Legt den Wert der fullName-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Ruft den Wert der metadata-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.MobileSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.MobileSettings getMetadata() {
        return metadata;
    }

    /**
     * Legt den Wert der metadata-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.MobileSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.MobileSettings value) {
        // Accepts only the metadata-package MobileSettings. Passing an instance of this sobject
        // class does not compile.
        this.metadata = value;
    }

    /**
     * Ruft den Wert der touchMobileSettings-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TouchMobileSettings }
     *     
     */
    public TouchMobileSettings getTouchMobileSettings() {
        return touchMobileSettings;
    }

    /**
     * Legt den Wert der touchMobileSettings-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TouchMobileSettings }
     *     
     */
    public void setTouchMobileSettings(TouchMobileSettings value) {
        this.touchMobileSettings = value;
    }

    /**
     * Ruft den Wert der touchMobileSettingsId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTouchMobileSettingsId() {
        return touchMobileSettingsId;
    }

    /**
     * Legt den Wert der touchMobileSettingsId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTouchMobileSettingsId(String value) {
        this.touchMobileSettingsId = value;
    }

}
