package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a package manifest's types and members upper-cased, so every lookup ignores case;
 * "ApexClass"/"MyClass" is stored as "APEXCLASS"/"MYCLASS".
 */
public class ModuleContentsFilter {
    private final MultiMap<String, String> packageContents;
    private final MetadataDescribeIndex metadataDescribeIndex;

    public ModuleContentsFilter(@NotNull com.sforce.soap.metadata.Package metadataPackage, @NotNull MetadataDescribeIndex metadataDescribeIndex) {
        this.packageContents = MultiMap.createLinkedSet();

        List<PackageTypeMembers> types = metadataPackage.getTypes();
        if (!ContainerUtil.isEmpty(types)) {
            for (PackageTypeMembers type : types) {
                String name = type.getName();
                List<String> members = type.getMembers();
                // Types with an empty name or no members are dropped entirely, so they can never
                // match.
                if (StringUtil.isNotEmpty(name) && !ContainerUtil.isEmpty(members)) {
                    // A "*" member makes the whole type a wildcard; the other members of that type
                    // are not stored.
                    if (members.contains("*")) {
                        packageContents.putValue(name.toUpperCase(), "*");
                    } else {
                        for (String member : members) {
                            // Empty member names are skipped rather than stored as matchable
                            // entries.
                            if (StringUtil.isNotEmpty(member)) {
                                packageContents.putValue(name.toUpperCase(), member.toUpperCase());
                            }
                        }
                    }
                }
            }
        }

        this.metadataDescribeIndex = metadataDescribeIndex;
    }

    /**
     * Decides whether the component with this metadata type and name should be included in the Package represented by this filter.  The goal of this method is to first see
     * if the exact component type and name are listed in the manifest or if the component's parent metadata type and name are listed in the manifest (in case of deploying a child component).
     */
    public boolean accept(@Nullable String metadataXmlName, @Nullable String memberName) {
        // null members will not be accepted since they can not be deployed or retrieved.
        if (metadataXmlName == null) {
            return false;
        }
        if (memberName == null) {
            return false;
        }

        // unrecognized types not accepted since they can not be deployed or retrieved
        if (metadataDescribeIndex.getByXmlName(metadataXmlName) == null) {
            return false;
        }

        // check for an exact match in the package resources

        Collection<String> strings = packageContents.get(metadataXmlName.toUpperCase());
        if (strings != null && (strings.contains("*") || strings.contains(memberName.toUpperCase()))) {
            return true;
        }

        // custom label is a bit of a weird case
        if (StringUtil.equalsIgnoreCase("CustomLabel", metadataXmlName)) { // custom label in builder is specical case
            // Any CustomLabels entry, whatever its members, admits every CustomLabel.
            Collection<String> customLabels = packageContents.get("CustomLabels".toUpperCase());
            if (!ContainerUtil.isEmpty(customLabels)) {
                return true;
            }
        }

        // check if the parent object is in the package and component itself is a child
        // account field
        DescribeMetadataObject fieldParent = metadataDescribeIndex.getParentByChildXmlName(metadataXmlName);
        if (fieldParent != null) {
            String fieldParentXmlName = fieldParent.getXmlName();
            Collection<String> fieldParentContent = packageContents.get(fieldParentXmlName.toUpperCase());

            if (!ContainerUtil.isEmpty(fieldParentContent)) {
                // When no parent name can be derived from the member name, only a "*" on the
                // parent type admits the child.
                String fieldParentName = IcMetadataUtil.getParentMetadataName(memberName);

                if (fieldParentContent.contains("*")) {
                    return true;
                } else if (StringUtil.isNotEmpty(fieldParentName)) {
                    if (fieldParentContent.contains(fieldParentName.toUpperCase())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
