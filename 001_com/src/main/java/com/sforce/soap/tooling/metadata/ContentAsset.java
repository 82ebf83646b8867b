/*
 * Binds a content asset to XML through JAXB: a format enum, a required language and master label,
 * an optional origin network, an optional relationships block and a required versions block.
 * Nested values are stored by reference, so marshalling walks from this object into
 * ContentAssetRelationships and on into its ContentAssetLink. Elements are written in the
 * propOrder sequence.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ContentAssetFormat;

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
public class ContentAsset
    extends Metadata
{

    // Optional; written as its string value and omitted when null.
    @XmlSchemaType(name = "string")
    protected ContentAssetFormat format;
    @XmlElement(required = true)
    protected String language;
    @XmlElement(required = true)
    protected String masterLabel;
    protected String originNetwork;
    // Optional nested block; through ContentAssetRelationships it carries at most one organization
    // link.
    protected ContentAssetRelationships relationships;
    // Required nested block; setVersions stores the given object by reference, so later changes to
    // that object show up here.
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
