/*
 * Holds one risk row of a security health check as a JAXB data object that extends SObject. Each
 * setting is described by its group and name, by the org's value and by the standard value, and
 * each value comes in a display form and a raw form. The row also carries a risk type and a link
 * back to the owning check, both as a nested object and as an Id string. JAXB binds the fields
 * directly in propOrder sequence, and the accessors only read and write them.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.RiskType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The ten propOrder names must match the ten field names, and JAXB rejects the class at context
 * creation if they diverge.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityHealthCheckRisks", propOrder = {"durableId", "orgValue", "orgValueRaw", "riskType", "securityHealthCheck", "securityHealthCheckId", "setting", "settingGroup", "standardValue", "standardValueRaw"})
public class SecurityHealthCheckRisks
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "OrgValue", nillable = true)
    protected String orgValue;
    // The raw values and the display values are independent fields, and nothing here derives one
    // from the other.
    @XmlElement(name = "OrgValueRaw", nillable = true)
    protected String orgValueRaw;
    // XmlSchemaType marks the element as a string in the XML schema, while the field holds the
    // RiskType value that JAXB converts to and from that text.
    @XmlElement(name = "RiskType", nillable = true)
    @XmlSchemaType(name = "string")
    protected RiskType riskType;
    // The nested check and securityHealthCheckId are set separately, and this class never
    // synchronises them.
    @XmlElement(name = "SecurityHealthCheck", nillable = true)
    protected SecurityHealthCheck securityHealthCheck;
    @XmlElement(name = "SecurityHealthCheckId", nillable = true)
    protected String securityHealthCheckId;
    @XmlElement(name = "Setting", nillable = true)
    protected String setting;
    @XmlElement(name = "SettingGroup", nillable = true)
    protected String settingGroup;
    @XmlElement(name = "StandardValue", nillable = true)
    protected String standardValue;
    @XmlElement(name = "StandardValueRaw", nillable = true)
    protected String standardValueRaw;

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String durableId) {
        this.durableId = durableId;
    }

    public String getOrgValue() {
        return this.orgValue;
    }

    public void setOrgValue(String orgValue) {
        this.orgValue = orgValue;
    }

    public String getOrgValueRaw() {
        return this.orgValueRaw;
    }

    public void setOrgValueRaw(String orgValueRaw) {
        this.orgValueRaw = orgValueRaw;
    }

    public RiskType getRiskType() {
        return this.riskType;
    }

    // A null argument clears the field, which then marshals as a nil element.
    public void setRiskType(RiskType riskType) {
        this.riskType = riskType;
    }

    public SecurityHealthCheck getSecurityHealthCheck() {
        return this.securityHealthCheck;
    }

    public void setSecurityHealthCheck(SecurityHealthCheck securityHealthCheck) {
        this.securityHealthCheck = securityHealthCheck;
    }

    public String getSecurityHealthCheckId() {
        return this.securityHealthCheckId;
    }

    public void setSecurityHealthCheckId(String securityHealthCheckId) {
        this.securityHealthCheckId = securityHealthCheckId;
    }

    public String getSetting() {
        return this.setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getSettingGroup() {
        return this.settingGroup;
    }

    public void setSettingGroup(String settingGroup) {
        this.settingGroup = settingGroup;
    }

    public String getStandardValue() {
        return this.standardValue;
    }

    public void setStandardValue(String standardValue) {
        this.standardValue = standardValue;
    }

    public String getStandardValueRaw() {
        return this.standardValueRaw;
    }

    public void setStandardValueRaw(String standardValueRaw) {
        this.standardValueRaw = standardValueRaw;
    }

}
