/*
 * Describes a metadata type nested under a parent type by extending the metadata API describe
 * object with a parent link and an element name. The constructor fills the inherited fields
 * directly and always marks the type as having no separate meta file. setParentMetadataDescribe
 * must be called before the parent getter or the inFolder flag are used. isDecomposed derives its
 * answer from the directory name and suffix.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChildDescribeMetadataObject extends DescribeMetadataObject
{
    private DescribeMetadataObject parentMetadataDescribe;
    private String elementName;

    public ChildDescribeMetadataObject(@NotNull String xmlName, @NotNull String elementName, @Nullable String directoryName, @Nullable String suffix)
    {
        this.xmlName = xmlName;
        this.elementName = elementName;
        this.directoryName = directoryName;
        this.suffix = suffix;
        this.metaFile = false;
    }

    public void setParentMetadataDescribe(@NotNull DescribeMetadataObject parentMetadataDescribe)
    {
        this.parentMetadataDescribe = parentMetadataDescribe;
        // Copies the parent's inFolder value at the time of the call. Later changes on the parent
        // are not picked up.
        this.setInFolder(parentMetadataDescribe.isInFolder());
    }

    @NotNull
    public DescribeMetadataObject getParentMetadataDescribe()
    {
        return this.parentMetadataDescribe;
    }

    @NotNull
    public String getElementName()
    {
        return this.elementName;
    }

    public boolean isDecomposed()
    {
        // True only when both values are non-empty. For example, a directory name with a null or
        // empty suffix yields false.
        return StringUtil.isNotEmpty(directoryName) && StringUtil.isNotEmpty(suffix);
    }
}
