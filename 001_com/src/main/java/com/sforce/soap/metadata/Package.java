/*
 * Describes a package as a Metadata subclass. It holds strings for the description, namespace
 * prefix, type, install and uninstall class names and version, an API access level enum, and two
 * lists, one of object permissions and one of type members. JAXB binds the fields directly and
 * writes them in the alphabetical propOrder given on the class. Only version is marked required,
 * and the two lists have no setters, so they are filled through their getters.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Package", propOrder = {
    "apiAccessLevel",
    "description",
    "namespacePrefix",
    "objectPermissions",
    "packageType",
    "postInstallClass",
    "setupWeblink",
    "types",
    "uninstallClass",
    "version"
})
public class Package
    extends Metadata
{

    // Written as xs:string, and a null value leaves the element out.
    @XmlSchemaType(name = "string")
    protected APIAccessLevel apiAccessLevel;
    protected String description;
    protected String namespacePrefix;
    // Null until getObjectPermissions or unmarshalling creates it.
    protected List<ProfileObjectPermissions> objectPermissions;
    protected String packageType;
    protected String postInstallClass;
    protected String setupWeblink;
    protected List<PackageTypeMembers> types;
    protected String uninstallClass;
    // Required in the schema mapping, though the field starts null and setVersion accepts null.
    @XmlElement(required = true)
    protected String version;

    public APIAccessLevel getApiAccessLevel() {
        return apiAccessLevel;
    }

    public void setApiAccessLevel(APIAccessLevel apiAccessLevel) {
        this.apiAccessLevel = apiAccessLevel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    public void setNamespacePrefix(String namespacePrefix) {
        this.namespacePrefix = namespacePrefix;
    }

    // On the first call replaces the null field with an empty ArrayList, then returns that same
    // list on every later call.
    public List<ProfileObjectPermissions> getObjectPermissions() {
        if (objectPermissions == null) {
            objectPermissions = new ArrayList<ProfileObjectPermissions>();
        }
        return this.objectPermissions;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPostInstallClass() {
        return postInstallClass;
    }

    public void setPostInstallClass(String postInstallClass) {
        this.postInstallClass = postInstallClass;
    }

    public String getSetupWeblink() {
        return setupWeblink;
    }

    public void setSetupWeblink(String setupWeblink) {
        this.setupWeblink = setupWeblink;
    }

    // Uses the same lazy pattern as getObjectPermissions: the returned list is the field itself,
    // so adding to it changes what is marshalled.
    public List<PackageTypeMembers> getTypes() {
        if (types == null) {
            types = new ArrayList<PackageTypeMembers>();
        }
        return this.types;
    }

    public String getUninstallClass() {
        return uninstallClass;
    }

    public void setUninstallClass(String uninstallClass) {
        this.uninstallClass = uninstallClass;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
