package com.raldevo.intellij.builder.subscription.settings.project;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The metadata types of an org and the members of each, as stored in the settings. Getters and
 * setters let the settings serializer read and write it.
 */
public class MetadataContents {
    private List<RootMetadataType> metadataTypes = new ArrayList<>();

    public List<RootMetadataType> getMetadataTypes() {
        return metadataTypes;
    }

    public void setMetadataTypes(List<RootMetadataType> metadataTypes) {
        this.metadataTypes = metadataTypes;
    }

    public void addMetadataType(RootMetadataType metadataType) {
        metadataTypes.add(metadataType);
    }

    /**
     * One top-level metadata type, for example ApexClass, and the names of its members.
     */
    public static class RootMetadataType {
        private String name;
        private Set<String> members = new LinkedHashSet<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Set<String> getMembers() {
            return members;
        }

        public void setMembers(Set<String> members) {
            this.members = members;
        }
    }
}
