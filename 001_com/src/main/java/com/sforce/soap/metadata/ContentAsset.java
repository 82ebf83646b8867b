/*
 * Content asset metadata that extends MetadataWithContent, with an optional format, a required
 * language, master label and versions wrapper, an optional origin network and optional
 * relationships. ContentAssetRelationships points to an organization ContentAssetLink, and
 * ContentAssetVersions collects the ContentAssetVersion entries. A complete asset is built by
 * setting those nested objects here.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAsset", propOrder = {
    "format",
    "language",
    "masterLabel",
    "originNetwork",
    "relationships",
    "versions"
})
public class ContentAsset extends MetadataWithContent {

    // Optional; when set it is written as the enum's text, either "Original" or "ZippedVersions".
    @XmlSchemaType(name = "string")
    protected ContentAssetFormat format;
    @XmlElement(required = true)
    protected String language;
    @XmlElement(required = true)
    protected String masterLabel;
    protected String originNetwork;
    protected ContentAssetRelationships relationships;
    // Required wrapper object, but unlike the list getters, this getter does not create it, so it
    // returns null until set.
    @XmlElement(required = true)
    protected ContentAssetVersions versions;

    public ContentAssetFormat getFormat() {
        return format;
    }

    public void setFormat(ContentAssetFormat value) {
        this.format = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    public String getOriginNetwork() {
        return originNetwork;
    }

    public void setOriginNetwork(String value) {
        this.originNetwork = value;
    }

    public ContentAssetRelationships getRelationships() {
        return relationships;
    }

    public void setRelationships(ContentAssetRelationships value) {
        this.relationships = value;
    }

    public ContentAssetVersions getVersions() {
        return versions;
    }

    public void setVersions(ContentAssetVersions value) {
        this.versions = value;
    }

}
