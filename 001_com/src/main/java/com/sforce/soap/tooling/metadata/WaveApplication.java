/*
 * Binds a WaveApplication element as Metadata, with JAXB using the fields and emitting children in
 * the propOrder sequence. folder and masterLabel are marked required and the rest are optional.
 * shares is the only list; it has no setter and is created on first access.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaveApplication", propOrder = {
    "assetIcon",
    "description",
    "folder",
    "masterLabel",
    "shares",
    "templateOrigin",
    "templateVersion"
})
public class WaveApplication extends Metadata {

    protected String assetIcon;
    protected String description;
    // Required only in the schema mapping; the setter accepts a null folder, and a null folder is
    // omitted on output.
    @XmlElement(required = true)
    protected String folder;
    @XmlElement(required = true)
    protected String masterLabel;
    protected List<FolderShare> shares;
    // templateOrigin and templateVersion are optional strings; a null value leaves its element
    // out.
    protected String templateOrigin;
    protected String templateVersion;

    public String getAssetIcon() {
        return assetIcon;
    }

    public void setAssetIcon(String value) {
        this.assetIcon = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String value) {
        this.folder = value;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    // Stores a new empty list when the field is null, so repeated calls return one live list that
    // callers add shares to.
    public List<FolderShare> getShares() {
        if (shares == null) {
            shares = new ArrayList<FolderShare>();
        }
        return this.shares;
    }

    public String getTemplateOrigin() {
        return templateOrigin;
    }

    public void setTemplateOrigin(String value) {
        this.templateOrigin = value;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String value) {
        this.templateVersion = value;
    }

}
