/*
 * One version of a content asset as three strings: a required number and pathOnClient, and an
 * optional zipEntry. They are written in that order, and ContentAssetVersions collects these
 * objects into a list.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentAssetVersion", propOrder = {
    "number",
    "pathOnClient",
    "zipEntry"
})
public class ContentAssetVersion {

    // Kept as a String rather than a numeric type, so the value is written as given, with no
    // parsing or range check.
    @XmlElement(required = true)
    protected String number;
    @XmlElement(required = true)
    protected String pathOnClient;
    protected String zipEntry;

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public String getPathOnClient() {
        return pathOnClient;
    }

    public void setPathOnClient(String value) {
        this.pathOnClient = value;
    }

    public String getZipEntry() {
        return zipEntry;
    }

    public void setZipEntry(String value) {
        this.zipEntry = value;
    }

}
