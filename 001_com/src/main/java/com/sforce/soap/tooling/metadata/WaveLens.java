/*
 * Binds a WaveLens element as Metadata, with fields read and written directly by JAXB in propOrder
 * sequence. application, masterLabel and visualizationType are marked required. datasets is a
 * repeated string element held in a list that has no setter and is created on first access.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaveLens", propOrder = {
    "application",
    "datasets",
    "description",
    "masterLabel",
    "templateAssetSourceName",
    "visualizationType"
})
public class WaveLens extends Metadata {

    @XmlElement(required = true)
    protected String application;
    // Each dataset becomes its own repeated element in the XML; the field stays null until
    // getDatasets or unmarshalling fills it.
    protected List<String> datasets;
    protected String description;
    @XmlElement(required = true)
    protected String masterLabel;
    protected String templateAssetSourceName;
    @XmlElement(required = true)
    protected String visualizationType;

    public String getApplication() {
        return application;
    }

    public void setApplication(String value) {
        this.application = value;
    }

    // Returns the same live list on every call after the first, so adding to that list is how
    // datasets are set.
    public List<String> getDatasets() {
        if (datasets == null) {
            datasets = new ArrayList<String>();
        }
        return this.datasets;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    public String getTemplateAssetSourceName() {
        return templateAssetSourceName;
    }

    public void setTemplateAssetSourceName(String value) {
        this.templateAssetSourceName = value;
    }

    public String getVisualizationType() {
        return visualizationType;
    }

    public void setVisualizationType(String value) {
        this.visualizationType = value;
    }

}
