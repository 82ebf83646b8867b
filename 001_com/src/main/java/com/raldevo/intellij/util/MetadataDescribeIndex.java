/*
 * Indexes a set of metadata describe objects so each can be found by directory name, XML name or
 * file suffix. It also keeps a sorted copy for listing. The constructor fills all three maps once
 * and nothing here changes them afterwards, so lookups and the list reflect the collection as it
 * was passed in.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetadataDescribeIndex {

    /**
     * Copy of the input sorted by XML name; getMetadataDescribes exposes it read-only.
     */
    private final List<DescribeMetadataObject> metadataDescribes;
    private final Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName;
    private final Map<String, DescribeMetadataObject> metadataDescribesByXmlName;
    private final Map<String, DescribeMetadataObject> metadataDescribesBySuffix;

    public MetadataDescribeIndex(@NotNull Collection<DescribeMetadataObject> metadataDescribes) {
        metadataDescribesByDirectoryName = new HashMap<>();
        metadataDescribesByXmlName = new HashMap<>();
        metadataDescribesBySuffix = new HashMap<>();

        this.metadataDescribes = new ArrayList<>(metadataDescribes);
        this.metadataDescribes.sort(
                new Comparator<DescribeMetadataObject>() {
                    @Override
                    public int compare(DescribeMetadataObject o1,
                                       DescribeMetadataObject o2) {
                        // The ignore-case flag is false, so this ordering is case-sensitive.
                        return StringUtil.compare(o1.getXmlName(), o2.getXmlName(), false);
                    }
                });
        // The maps are filled from the constructor argument in its own order, not from the sorted
        // copy; when two describes share a key, the later one overwrites the earlier.
        for (DescribeMetadataObject metadataDescribe : metadataDescribes) {
            String directoryName;
            // Null or empty keys are skipped, so a describe without a suffix can be reached only
            // through its other keys or through the list.
            if (StringUtil.isNotEmpty(directoryName = metadataDescribe.getDirectoryName())) {
                metadataDescribesByDirectoryName.put(directoryName, metadataDescribe);
            }
            String xmlName;
            if (StringUtil.isNotEmpty(xmlName = metadataDescribe.getXmlName())) {
                metadataDescribesByXmlName.put(xmlName, metadataDescribe);
            }
            String suffix;
            if (StringUtil.isNotEmpty(suffix = metadataDescribe.getSuffix())) {
                metadataDescribesBySuffix.put(suffix, metadataDescribe);
            }
        }
    }

    public @NotNull List<DescribeMetadataObject> getMetadataDescribes() {
        // The view cannot be modified by callers, and it reflects the internal list, which this
        // class never changes after construction.
        return Collections.unmodifiableList(metadataDescribes);
    }

    public @Nullable DescribeMetadataObject getByDirectoryName(@Nullable String directoryName) {
        // A null or empty key returns null at once, which matches the rule that such keys are
        // never stored.
        if (!StringUtil.isNotEmpty(directoryName)) {
            return null;
        } else {
            return metadataDescribesByDirectoryName.get(directoryName);
        }
    }

    public @Nullable DescribeMetadataObject getByXmlName(@Nullable String xmlName) {
        if (!StringUtil.isNotEmpty(xmlName)) {
            return null;
        } else {
            return metadataDescribesByXmlName.get(xmlName);
        }
    }

    public @Nullable DescribeMetadataObject getBySuffix(@Nullable String suffix) {
        if (!StringUtil.isNotEmpty(suffix)) {
            return null;
        } else {
            return metadataDescribesBySuffix.get(suffix);
        }
    }
}
