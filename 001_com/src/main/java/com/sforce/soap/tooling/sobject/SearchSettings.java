/*
 * Holds one search-settings record as a JAXB-bound data object that extends SObject, with one
 * nullable field for each XML element and a plain getter and setter for each field. Because of
 * field access, JAXB reads and writes the fields directly and emits the elements in the propOrder
 * sequence, so the accessors take no part in marshalling. No method validates, copies or links
 * values, and a nested record and its matching Id string are stored separately.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB bind the protected fields themselves. Each name in propOrder must match
 * a field name exactly, so adding or renaming a field without updating this list makes JAXB reject
 * the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchSettings", propOrder = {"documentContentSearchEnabled", "durableId", "fullName", "metadata", "optimizeSearchForCjkEnabled", "recentlyViewedUsersForBlankLookupEnabled", "searchSettingsByObject", "searchSettingsByObjectId", "sidebarAutoCompleteEnabled", "sidebarDropDownListEnabled", "sidebarLimitToItemsIownCheckboxEnabled", "singleSearchResultShortcutEnabled", "spellCorrectKnowledgeSearchEnabled"})
public class SearchSettings
    extends SObject
{

    // A Boolean wrapper rather than boolean lets the value be null. Because the element is
    // nillable, null is written as an element marked nil instead of being treated as false, and
    // the same holds for every Boolean flag below.
    @XmlElement(name = "DocumentContentSearchEnabled", nillable = true)
    protected Boolean documentContentSearchEnabled;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.SearchSettings metadata;
    @XmlElement(name = "OptimizeSearchForCjkEnabled", nillable = true)
    protected Boolean optimizeSearchForCjkEnabled;
    @XmlElement(name = "RecentlyViewedUsersForBlankLookupEnabled", nillable = true)
    protected Boolean recentlyViewedUsersForBlankLookupEnabled;
    @XmlElement(name = "SearchSettingsByObject", nillable = true)
    protected SearchSettingsByObject searchSettingsByObject;
    @XmlElement(name = "SearchSettingsByObjectId", nillable = true)
    protected String searchSettingsByObjectId;
    @XmlElement(name = "SidebarAutoCompleteEnabled", nillable = true)
    protected Boolean sidebarAutoCompleteEnabled;
    @XmlElement(name = "SidebarDropDownListEnabled", nillable = true)
    protected Boolean sidebarDropDownListEnabled;
    @XmlElement(name = "SidebarLimitToItemsIownCheckboxEnabled", nillable = true)
    protected Boolean sidebarLimitToItemsIownCheckboxEnabled;
    @XmlElement(name = "SingleSearchResultShortcutEnabled", nillable = true)
    protected Boolean singleSearchResultShortcutEnabled;
    @XmlElement(name = "SpellCorrectKnowledgeSearchEnabled", nillable = true)
    protected Boolean spellCorrectKnowledgeSearchEnabled;

    // Returns the wrapper as stored, so the result may be null, and unboxing a null result into a
    // boolean throws NullPointerException.
    public Boolean isDocumentContentSearchEnabled() {
        return this.documentContentSearchEnabled;
    }

    public void setDocumentContentSearchEnabled(Boolean documentContentSearchEnabled) {
        this.documentContentSearchEnabled = documentContentSearchEnabled;
    }

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String durableId) {
        this.durableId = durableId;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public com.sforce.soap.tooling.metadata.SearchSettings getMetadata() {
        return this.metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.SearchSettings metadata) {
        this.metadata = metadata;
    }

    public Boolean isOptimizeSearchForCjkEnabled() {
        return this.optimizeSearchForCjkEnabled;
    }

    public void setOptimizeSearchForCjkEnabled(Boolean optimizeSearchForCjkEnabled) {
        this.optimizeSearchForCjkEnabled = optimizeSearchForCjkEnabled;
    }

    public Boolean isRecentlyViewedUsersForBlankLookupEnabled() {
        return this.recentlyViewedUsersForBlankLookupEnabled;
    }

    public void setRecentlyViewedUsersForBlankLookupEnabled(Boolean recentlyViewedUsersForBlankLookupEnabled) {
        this.recentlyViewedUsersForBlankLookupEnabled = recentlyViewedUsersForBlankLookupEnabled;
    }

    public SearchSettingsByObject getSearchSettingsByObject() {
        return this.searchSettingsByObject;
    }

    // Stores the given reference without copying it, so later changes to that object show through
    // this record.
    public void setSearchSettingsByObject(SearchSettingsByObject searchSettingsByObject) {
        this.searchSettingsByObject = searchSettingsByObject;
    }

    public String getSearchSettingsByObjectId() {
        return this.searchSettingsByObjectId;
    }

    // Stores the Id as given, without checking it against the nested record held in
    // searchSettingsByObject.
    public void setSearchSettingsByObjectId(String searchSettingsByObjectId) {
        this.searchSettingsByObjectId = searchSettingsByObjectId;
    }

    public Boolean isSidebarAutoCompleteEnabled() {
        return this.sidebarAutoCompleteEnabled;
    }

    public void setSidebarAutoCompleteEnabled(Boolean sidebarAutoCompleteEnabled) {
        this.sidebarAutoCompleteEnabled = sidebarAutoCompleteEnabled;
    }

    public Boolean isSidebarDropDownListEnabled() {
        return this.sidebarDropDownListEnabled;
    }

    public void setSidebarDropDownListEnabled(Boolean sidebarDropDownListEnabled) {
        this.sidebarDropDownListEnabled = sidebarDropDownListEnabled;
    }

    // As with the other flags, null here means the element was absent or nil in the XML, which is
    // not the same as false.
    public Boolean isSidebarLimitToItemsIownCheckboxEnabled() {
        return this.sidebarLimitToItemsIownCheckboxEnabled;
    }

    public void setSidebarLimitToItemsIownCheckboxEnabled(Boolean sidebarLimitToItemsIownCheckboxEnabled) {
        this.sidebarLimitToItemsIownCheckboxEnabled = sidebarLimitToItemsIownCheckboxEnabled;
    }

    public Boolean isSingleSearchResultShortcutEnabled() {
        return this.singleSearchResultShortcutEnabled;
    }

    public void setSingleSearchResultShortcutEnabled(Boolean singleSearchResultShortcutEnabled) {
        this.singleSearchResultShortcutEnabled = singleSearchResultShortcutEnabled;
    }

    public Boolean isSpellCorrectKnowledgeSearchEnabled() {
        return this.spellCorrectKnowledgeSearchEnabled;
    }

    public void setSpellCorrectKnowledgeSearchEnabled(Boolean spellCorrectKnowledgeSearchEnabled) {
        this.spellCorrectKnowledgeSearchEnabled = spellCorrectKnowledgeSearchEnabled;
    }

}
