/*
 * Models a debug-level record as an SObject subtype that holds a developer name, a master label
 * and ten log categories, each typed as ApexLogLevel. JAXB binds every field directly under FIELD
 * access and writes them in the propOrder sequence, which lists the twelve properties
 * alphabetically. Each category has both a getter and a setter, so a caller can read a level,
 * change it and marshal the object again; masterLabel has a setter alone.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ApexLogLevel;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DebugLevel", propOrder = { "apexCode", "apexProfiling", "callout", "database", "developerName", "masterLabel", "nba", "system", "validation", "visualforce", "wave", "workflow" })
public class DebugLevel
    extends SObject
{

    // Each ApexLogLevel field starts as null, and with nillable set an unset category is written
    // as a nil element rather than left out, so a partly filled object still emits all twelve
    // elements.
    @XmlElement(name = "ApexCode", nillable = true)
    protected ApexLogLevel apexCode;
    @XmlElement(name = "ApexProfiling", nillable = true)
    protected ApexLogLevel apexProfiling;
    @XmlElement(name = "Callout", nillable = true)
    protected ApexLogLevel callout;
    @XmlElement(name = "Database", nillable = true)
    protected ApexLogLevel database;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "Nba", nillable = true)
    protected ApexLogLevel nba;
    @XmlElement(name = "System", nillable = true)
    protected ApexLogLevel system;
    @XmlElement(name = "Validation", nillable = true)
    protected ApexLogLevel validation;
    @XmlElement(name = "Visualforce", nillable = true)
    protected ApexLogLevel visualforce;
    @XmlElement(name = "Wave", nillable = true)
    protected ApexLogLevel wave;
    @XmlElement(name = "Workflow", nillable = true)
    protected ApexLogLevel workflow;

    public ApexLogLevel getApexCode() {
        return apexCode;
    }

    public void setApexCode(ApexLogLevel value) {
        this.apexCode = value;
    }

    public ApexLogLevel getApexProfiling() {
        return apexProfiling;
    }

    public void setApexProfiling(ApexLogLevel value) {
        this.apexProfiling = value;
    }

    public ApexLogLevel getCallout() {
        return callout;
    }

    public void setCallout(ApexLogLevel value) {
        this.callout = value;
    }

    public ApexLogLevel getDatabase() {
        return database;
    }

    public void setDatabase(ApexLogLevel value) {
        this.database = value;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    // MasterLabel has a setter but no getter, so its value reaches the XML only through field
    // access.
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    public ApexLogLevel getNba() {
        return nba;
    }

    public void setNba(ApexLogLevel value) {
        this.nba = value;
    }

    public ApexLogLevel getSystem() {
        return system;
    }

    public void setSystem(ApexLogLevel value) {
        this.system = value;
    }

    public ApexLogLevel getValidation() {
        return validation;
    }

    public void setValidation(ApexLogLevel value) {
        this.validation = value;
    }

    public ApexLogLevel getVisualforce() {
        return visualforce;
    }

    public void setVisualforce(ApexLogLevel value) {
        this.visualforce = value;
    }

    public ApexLogLevel getWave() {
        return wave;
    }

    public void setWave(ApexLogLevel value) {
        this.wave = value;
    }

    public ApexLogLevel getWorkflow() {
        return workflow;
    }

    public void setWorkflow(ApexLogLevel value) {
        this.workflow = value;
    }
}
