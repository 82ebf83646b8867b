/*
 * Result of describeMetadata: a list of DescribeMetadataObject entries, one per metadata kind,
 * plus a partialSaveAllowed flag.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeMetadataResult", propOrder = { "metadataObjects", "partialSaveAllowed" })
public class DescribeMetadataResult
{

    protected List<DescribeMetadataObject> metadataObjects;
    protected boolean partialSaveAllowed;

    // Lazily creates the list and returns it live; it is empty when no metadataObjects elements
    // were present.
    public List<DescribeMetadataObject> getMetadataObjects() {
        if (metadataObjects == null) {
            metadataObjects = new ArrayList<>();
        }
        return this.metadataObjects;
    }

    // partialSaveAllowed is a primitive, so a missing element reads as false.
    public boolean isPartialSaveAllowed() {
        return partialSaveAllowed;
    }
}
