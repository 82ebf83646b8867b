package com.raldevo.intellij.plugin.settings.project;

/**
 * A development package of the organization (from the MetadataPackage records) and the module it
 * is assigned to, if any.
 */
public class DevelopmentPackageExt {
    private String name;
    private String description;
    private String namespace;
    private boolean managed;
    private String moduleName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public boolean isManaged() {
        return managed;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
