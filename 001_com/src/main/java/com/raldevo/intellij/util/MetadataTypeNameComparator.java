/*
 * Sorts metadata type XML names so that a type comes after the type the describe index gives as
 * its parent, compared ignoring case. Every other pair falls back to a case-sensitive string
 * comparison.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class MetadataTypeNameComparator implements Comparator<String> {

    private final MetadataDescribeIndex metadataDescribeIndex;

    public MetadataTypeNameComparator(@NotNull MetadataDescribeIndex metadataDescribeIndex) {
        this.metadataDescribeIndex = metadataDescribeIndex;
    }

    @Override
    public int compare(String xmlName1, String xmlName2) {
        // For example, if the index gives "X" as the parent of a name, then comparing that name
        // with "x" returns 1, so the name sorts after "x".
        DescribeMetadataObject childMetadata1 = metadataDescribeIndex.getParentByChildXmlName(xmlName1);
        if (childMetadata1 != null && StringUtil.equalsIgnoreCase(xmlName2, childMetadata1.getXmlName())) {
            return 1;
        }

        DescribeMetadataObject childMetadata2 = metadataDescribeIndex.getParentByChildXmlName(xmlName2);
        if (childMetadata2 != null && StringUtil.equalsIgnoreCase(xmlName1, childMetadata2.getXmlName())) {
            return -1;
        }

        return StringUtil.compare(xmlName1, xmlName2, false);
    }
}
