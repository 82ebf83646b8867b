/*
 * Describes one selected metadata item: its describe object, an optional child type, a member
 * name, an optional folder subdirectory, and an optional source file. All fields are final and set
 * once in the constructor. getCustomSelectionUrl in BuildOptions reads these parts to build a
 * selection URL.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildSelection {

    private final DescribeMetadataObject metadataDescribe;
    private final ChildMetadataType childMetadataType;
    private final String name;
    private final String subDirName;
    private final VirtualFile virtualFile;

    /**
     * No equals or hashCode is defined, so the linked-set multimaps in BuildOptions tell
     * selections apart by identity.
     */
    public BuildSelection(@NotNull final DescribeMetadataObject metadataDescribe,
                          @Nullable final ChildMetadataType childMetadataType,
                          @Nullable final String name,
                          @Nullable final String subDirName,
                          @Nullable final VirtualFile virtualFile) {
        this.metadataDescribe = metadataDescribe;
        this.childMetadataType = childMetadataType;
        this.name = name;
        this.subDirName = subDirName;
        this.virtualFile = virtualFile;
    }

    @NotNull
    public DescribeMetadataObject getMetadataDescribe() {
        return metadataDescribe;
    }

    @Nullable
    public ChildMetadataType getChildMetadataType() {
        return childMetadataType;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getSubDirName() {
        return subDirName;
    }

    @Nullable
    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    /**
     * XML name "T", child "C", subdir "d" and name "n" give "T>C[d/n]"; with no child type and no
     * subdir it gives "T[n]", and a null name prints as "null".
     */
    @Override
    public String toString() {
        return metadataDescribe.getXmlName() +
                (childMetadataType != null ? ">" + childMetadataType.getName() : "") +
                "[" + (StringUtil.isNotEmpty(subDirName) ? subDirName + "/" : "") + name + "]";
    }
}
