/*
 * Defines the root element listMetadata, with an anonymous type, that carries a list of
 * ListMetadataQuery entries followed by a required version number. It is built by adding queries
 * through getQueries and calling setAsOfVersion.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "queries", "asOfVersion" })
@XmlRootElement(name = "listMetadata")
public class ListMetadata
{

    protected List<ListMetadataQuery> queries;
    // Marked required, and as a primitive it can never be null. If setAsOfVersion is never called,
    // it is written as 0.0.
    @XmlElement(required = true)
    protected double asOfVersion;

    // Never returns null. The first call creates an empty list, and later calls return the same
    // live list, so queries are added through it.
    public List<ListMetadataQuery> getQueries() {
        if (queries == null) {
            queries = new ArrayList<>();
        }
        return this.queries;
    }

    public double getAsOfVersion() {
        return asOfVersion;
    }

    public void setAsOfVersion(double value) {
        this.asOfVersion = value;
    }
}
