/*
 * Holds one CustomApplication record for XML binding, with fields for the owner and editor, the
 * timestamps, the navigation and UI settings, and the utility bar. JAXB fills and writes the
 * annotated fields directly. The getters and setters are plain pass-throughs with no checks,
 * conversion or copying, so any rule linking two fields, such as a reference and its Id, has to be
 * kept by the caller. A null in any field becomes an element marked nil on output.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ManageableState;
import com.sforce.soap.tooling.NavType;
import com.sforce.soap.tooling.TabSetType;
import com.sforce.soap.tooling.UiType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Each name here must match a Java field exactly, and the sequence sets element order on output.
 * If a field is renamed without updating this list, building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomApplication", propOrder = {
    "brandId",
    "createdBy",
    "createdById",
    "createdDate",
    "defaultTabEnumOrId",
    "description",
    "developerName",
    "documentId",
    "formFactors",
    "fullName",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "manageableState",
    "masterLabel",
    "metadata",
    "namespacePrefix",
    "navType",
    "tabSetType",
    "uiType",
    "utilityBar",
    "utilityBarId"
})
public class CustomApplication
    extends SObject
{

    @XmlElement(name = "BrandId", nillable = true)
    protected String brandId;
    // createdBy holds a nested User object, and createdById holds a separate string. Nothing in
    // this class derives one from the other, so either can be null while the other is set.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // The dateTime schema type makes the calendar marshal as xs:dateTime text, so a value with
    // time fields left undefined produces incomplete output.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "DefaultTabEnumOrId", nillable = true)
    protected String defaultTabEnumOrId;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DocumentId", nillable = true)
    protected String documentId;
    @XmlElement(name = "FormFactors", nillable = true)
    protected String formFactors;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // ManageableState is written as xs:string. The text sent and received is the enum's XML value,
    // not its Java constant name.
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // The type is fully qualified because the simple name CustomApplication already refers to this
    // class. An import of the metadata-package class would clash with it.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CustomApplication metadata;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    // navType, tabSetType and uiType are three independent enums, and nothing here checks that
    // their combination is consistent.
    @XmlElement(name = "NavType", nillable = true)
    @XmlSchemaType(name = "string")
    protected NavType navType;
    @XmlElement(name = "TabSetType", nillable = true)
    @XmlSchemaType(name = "string")
    protected TabSetType tabSetType;
    @XmlElement(name = "UiType", nillable = true)
    @XmlSchemaType(name = "string")
    protected UiType uiType;
    // utilityBar and utilityBarId follow the same unlinked pairing as createdBy and createdById:
    // either may be set alone.
    @XmlElement(name = "UtilityBar", nillable = true)
    protected FlexiPage utilityBar;
    @XmlElement(name = "UtilityBarId", nillable = true)
    protected String utilityBarId;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String value) {
        this.brandId = value;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String value) {
        this.createdById = value;
    }

    // The setter stores the calendar reference as given and the getter returns that same instance.
    // Changing a calendar after passing it in therefore also changes this record.
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    // The value is an opaque string that this class never parses or checks.
    public String getDefaultTabEnumOrId() {
        return defaultTabEnumOrId;
    }

    public void setDefaultTabEnumOrId(String value) {
        this.defaultTabEnumOrId = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String value) {
        this.documentId = value;
    }

    public String getFormFactors() {
        return formFactors;
    }

    public void setFormFactors(String value) {
        this.formFactors = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    public String getLastModifiedById() {
        return lastModifiedById;
    }

    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    public ManageableState getManageableState() {
        return manageableState;
    }

    public void setManageableState(ManageableState value) {
        this.manageableState = value;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    // Returns the metadata-package CustomApplication, not an instance of this class. The two share
    // a name but are distinct types.
    public com.sforce.soap.tooling.metadata.CustomApplication getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.CustomApplication value) {
        this.metadata = value;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    public NavType getNavType() {
        return navType;
    }

    public void setNavType(NavType value) {
        this.navType = value;
    }

    public TabSetType getTabSetType() {
        return tabSetType;
    }

    public void setTabSetType(TabSetType value) {
        this.tabSetType = value;
    }

    public UiType getUiType() {
        return uiType;
    }

    public void setUiType(UiType value) {
        this.uiType = value;
    }

    public FlexiPage getUtilityBar() {
        return utilityBar;
    }

    public void setUtilityBar(FlexiPage value) {
        this.utilityBar = value;
    }

    public String getUtilityBarId() {
        return utilityBarId;
    }

    public void setUtilityBarId(String value) {
        this.utilityBarId = value;
    }

}
