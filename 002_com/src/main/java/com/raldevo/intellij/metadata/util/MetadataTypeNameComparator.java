package com.raldevo.intellij.metadata.util;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * {@code Comparator<String>} for sorting metadata describe type names
 *
 * If the two type names are hierarchical related, then the parent gets sorted before its child. Otherwise, the type
 * name string comparison is used to determine sort order.
 *
 */
public class MetadataTypeNameComparator implements Comparator<String> {

    private final MetadataDescribeIndex metadataDescribeIndex;

    public MetadataTypeNameComparator(@NotNull MetadataDescribeIndex metadataDescribeIndex) {
        this.metadataDescribeIndex = metadataDescribeIndex;
    }

    @Override
    public int compare(String o1, String o2) {
        // If o2 is the direct parent of o1, o1 sorts after it. Parent and child names are matched
        // ignoring case. Only one level is checked, so a grandparent is ordered by name only.
        DescribeMetadataObject parent = metadataDescribeIndex.getParentByChildXmlName(o1);
        if (parent != null && StringUtil.equalsIgnoreCase(o2, parent.getXmlName())) {
            return 1;
        }

        parent = metadataDescribeIndex.getParentByChildXmlName(o2);
        if (parent != null && StringUtil.equalsIgnoreCase(o1, parent.getXmlName())) {
            return -1;
        }

        // Pairs that are not parent and child fall back to plain string order of the type names.
        return StringUtil.compare(o1, o2, false);
    }

}
