/*
 * Describe entry for a child metadata type, built from explicit values rather than read from a
 * response. It links to its parent describe, copies the parent's in-folder flag when the parent is
 * set, and treats a non-empty suffix as meaning the child is stored decomposed.
 */
package com.raldevo.intellij.metadata.util;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChildDescribeMetadataObject extends DescribeMetadataObject {

    private DescribeMetadataObject parentMetadataDescribe;

    private final String elementName;

    /**
     * Assigns the inherited fields directly; metaFile is always false for a child type.
     */
    public ChildDescribeMetadataObject(@NotNull String xmlName, @Nullable String elementName, @Nullable String directoryName, @Nullable String suffix) {
        this.xmlName = xmlName;
        this.elementName = elementName;
        this.directoryName = directoryName;
        this.suffix = suffix;
        this.metaFile = false;
    }

    /**
     * Call this before getParentMetadataDescribe, since the parent field is null until then. The
     * in-folder flag is copied once here, so later changes on the parent are not seen.
     */
    public void setParentMetadataDescribe(@NotNull DescribeMetadataObject parentMetadataDescribe) {
        this.parentMetadataDescribe = parentMetadataDescribe;
        this.setInFolder(parentMetadataDescribe.isInFolder());
    }

    @NotNull
    public DescribeMetadataObject getParentMetadataDescribe() {
        return this.parentMetadataDescribe;
    }

    @Nullable
    public String getElementName() {
        return this.elementName;
    }

    public boolean isDecomposed() {
        return StringUtil.isNotEmpty(suffix);
    }

}
