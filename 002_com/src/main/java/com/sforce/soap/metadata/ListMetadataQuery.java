/*
 * Describes one query by a folder and a type string, written in that order. JAXB reads the fields
 * directly, so marshalling works without getters, and a null field is left out of the XML.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListMetadataQuery", propOrder = { "folder", "type" })
public class ListMetadataQuery
{

    protected String folder;
    protected String type;

    public void setFolder(String value) {
        this.folder = value;
    }

    public void setType(String value) {
        this.type = value;
    }
}
