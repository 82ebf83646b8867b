package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.FormFactor;
import com.sforce.soap.tooling.NavType;
import com.sforce.soap.tooling.UiType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields, not these accessors, so logic added to a getter or setter is
 * bypassed during marshalling and unmarshalling. propOrder must name every field once, in output
 * order. A missing or extra name makes JAXB reject the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomApplication", propOrder = {
    "actionOverrides",
    "brand",
    "customApplicationComponents",
    "defaultLandingTab",
    "description",
    "detailPageRefreshMethod",
    "domainWhitelist",
    "enableCustomizeMyTabs",
    "enableKeyboardShortcuts",
    "enableListViewHover",
    "enableListViewReskin",
    "enableMultiMonitorComponents",
    "enablePinTabs",
    "enableTabHover",
    "enableTabLimits",
    "formFactors",
    "isServiceCloudConsole",
    "keyboardShortcuts",
    "label",
    "listPlacement",
    "listRefreshMethod",
    "liveAgentConfig",
    "navType",
    "primaryTabColor",
    "pushNotifications",
    "saveUserSessions",
    "tab",
    "tabLimitConfig",
    "tabSetType",
    "uiType",
    "utilityBar",
    "workspaceMappings"
})
public class CustomApplication extends com.sforce.soap.tooling.metadata.Metadata {

    // Each list entry is written as its own actionOverrides element, in list order. Like
    // formFactors and tab, this list has no setter.
    protected List<com.sforce.soap.tooling.metadata.AppActionOverride> actionOverrides;
    // Single-valued references. Null means the element is absent from the XML.
    protected com.sforce.soap.tooling.metadata.AppBrand brand;
    protected CustomApplicationComponents customApplicationComponents;
    // Tab and refresh settings are free text here. No value is checked against a fixed set in this
    // class.
    protected String defaultLandingTab;
    protected String description;
    protected String detailPageRefreshMethod;
    // Nested complex elements. Null leaves them out, while a non-null instance with no values set
    // still writes an empty element.
    protected DomainWhitelist domainWhitelist;
    // Boolean wrappers keep three states: null when the element was absent, and true or false when
    // present. Unboxing a null one into boolean throws NullPointerException.
    protected Boolean enableCustomizeMyTabs;
    protected Boolean enableKeyboardShortcuts;
    protected Boolean enableListViewHover;
    protected Boolean enableListViewReskin;
    protected Boolean enableMultiMonitorComponents;
    protected Boolean enablePinTabs;
    protected Boolean enableTabHover;
    protected Boolean enableTabLimits;
    // Each enum entry is written as its own formFactors element holding text, typed as xs:string
    // in the schema.
    @XmlSchemaType(name = "string")
    protected List<FormFactor> formFactors;
    // The field name starts with "is", so the element name keeps that prefix too.
    protected Boolean isServiceCloudConsole;
    protected KeyboardShortcuts keyboardShortcuts;
    // Nothing marks label as required in this type, so it may stay null and is then not written.
    protected String label;
    protected com.sforce.soap.tooling.metadata.ListPlacement listPlacement;
    protected String listRefreshMethod;
    protected LiveAgentConfig liveAgentConfig;
    // navType and uiType are enums written as text. Null leaves the element out.
    @XmlSchemaType(name = "string")
    protected NavType navType;
    // Stored exactly as given. No format check happens here.
    protected String primaryTabColor;
    protected PushNotifications pushNotifications;
    protected Boolean saveUserSessions;
    // Tab names are plain strings. Duplicates and order are kept exactly as added and written in
    // that order.
    protected List<String> tab;
    protected TabLimitConfig tabLimitConfig;
    protected String tabSetType;
    @XmlSchemaType(name = "string")
    protected UiType uiType;
    protected String utilityBar;
    // Last in propOrder, so this element is written after every other element declared in this
    // class.
    protected WorkspaceMappings workspaceMappings;

    /**
     * Gets the value of the actionOverrides property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the actionOverrides property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getActionOverrides().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.sforce.soap.tooling.metadata.AppActionOverride }
     * 
     * 
     */
    public List<com.sforce.soap.tooling.metadata.AppActionOverride> getActionOverrides() {
        // The getter never returns null, and it returns the stored list, so edits are marshalled.
        // Calling it on an object with no overrides stores an empty list, which writes nothing, so
        // the output does not change.
        if (actionOverrides == null) {
            actionOverrides = new ArrayList<com.sforce.soap.tooling.metadata.AppActionOverride>();
        }
        return this.actionOverrides;
    }

    /**
     * Gets the value of the brand property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.AppBrand }
     *     
     */
    public com.sforce.soap.tooling.metadata.AppBrand getBrand() {
        return brand;
    }

    /**
     * Sets the value of the brand property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.AppBrand }
     *     
     */
    public void setBrand(com.sforce.soap.tooling.metadata.AppBrand value) {
        // Stores the reference as given, not a copy. Later changes to the passed AppBrand show up
        // in this object.
        this.brand = value;
    }

    /**
     * Gets the value of the customApplicationComponents property.
     * 
     * @return
     *     possible object is
     *     {@link CustomApplicationComponents }
     *     
     */
    public CustomApplicationComponents getCustomApplicationComponents() {
        return customApplicationComponents;
    }

    /**
     * Sets the value of the customApplicationComponents property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomApplicationComponents }
     *     
     */
    public void setCustomApplicationComponents(CustomApplicationComponents value) {
        this.customApplicationComponents = value;
    }

    /**
     * Gets the value of the defaultLandingTab property.
     * 
     */
    public String getDefaultLandingTab() {
        return defaultLandingTab;
    }

    /**
     * Sets the value of the defaultLandingTab property.
     * 
     */
    public void setDefaultLandingTab(String value) {
        this.defaultLandingTab = value;
    }

    /**
     * Gets the value of the description property.
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the detailPageRefreshMethod property.
     * 
     */
    public String getDetailPageRefreshMethod() {
        return detailPageRefreshMethod;
    }

    /**
     * Sets the value of the detailPageRefreshMethod property.
     * 
     */
    public void setDetailPageRefreshMethod(String value) {
        this.detailPageRefreshMethod = value;
    }

    /**
     * Gets the value of the domainWhitelist property.
     * 
     * @return
     *     possible object is
     *     {@link DomainWhitelist }
     *     
     */
    public DomainWhitelist getDomainWhitelist() {
        return domainWhitelist;
    }

    /**
     * Sets the value of the domainWhitelist property.
     * 
     * @param value
     *     allowed object is
     *     {@link DomainWhitelist }
     *     
     */
    public void setDomainWhitelist(DomainWhitelist value) {
        this.domainWhitelist = value;
    }

    /**
     * Gets the value of the enableCustomizeMyTabs property.
     * 
     */
    public Boolean isEnableCustomizeMyTabs() {
        // Returns the wrapper as stored. Callers needing a primitive must handle null, for example
        // with Boolean.TRUE.equals(...).
        return enableCustomizeMyTabs;
    }

    /**
     * Sets the value of the enableCustomizeMyTabs property.
     * 
     */
    public void setEnableCustomizeMyTabs(Boolean value) {
        // Passing null removes the element from the output rather than writing false.
        this.enableCustomizeMyTabs = value;
    }

    /**
     * Gets the value of the enableKeyboardShortcuts property.
     * 
     */
    public Boolean isEnableKeyboardShortcuts() {
        return enableKeyboardShortcuts;
    }

    /**
     * Sets the value of the enableKeyboardShortcuts property.
     * 
     */
    public void setEnableKeyboardShortcuts(Boolean value) {
        this.enableKeyboardShortcuts = value;
    }

    /**
     * Gets the value of the enableListViewHover property.
     * 
     */
    public Boolean isEnableListViewHover() {
        return enableListViewHover;
    }

    /**
     * Sets the value of the enableListViewHover property.
     * 
     */
    public void setEnableListViewHover(Boolean value) {
        this.enableListViewHover = value;
    }

    /**
     * Gets the value of the enableListViewReskin property.
     * 
     */
    public Boolean isEnableListViewReskin() {
        return enableListViewReskin;
    }

    /**
     * Sets the value of the enableListViewReskin property.
     * 
     */
    public void setEnableListViewReskin(Boolean value) {
        this.enableListViewReskin = value;
    }

    /**
     * Gets the value of the enableMultiMonitorComponents property.
     * 
     */
    public Boolean isEnableMultiMonitorComponents() {
        return enableMultiMonitorComponents;
    }

    /**
     * Sets the value of the enableMultiMonitorComponents property.
     * 
     */
    public void setEnableMultiMonitorComponents(Boolean value) {
        this.enableMultiMonitorComponents = value;
    }

    /**
     * Gets the value of the enablePinTabs property.
     * 
     */
    public Boolean isEnablePinTabs() {
        return enablePinTabs;
    }

    /**
     * Sets the value of the enablePinTabs property.
     * 
     */
    public void setEnablePinTabs(Boolean value) {
        this.enablePinTabs = value;
    }

    /**
     * Gets the value of the enableTabHover property.
     * 
     */
    public Boolean isEnableTabHover() {
        return enableTabHover;
    }

    /**
     * Sets the value of the enableTabHover property.
     * 
     */
    public void setEnableTabHover(Boolean value) {
        this.enableTabHover = value;
    }

    /**
     * Gets the value of the enableTabLimits property.
     * 
     */
    public Boolean isEnableTabLimits() {
        return enableTabLimits;
    }

    /**
     * Sets the value of the enableTabLimits property.
     * 
     */
    public void setEnableTabLimits(Boolean value) {
        this.enableTabLimits = value;
    }

    /**
     * Gets the value of the formFactors property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the formFactors property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFormFactors().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FormFactor }
     * 
     * 
     */
    public List<FormFactor> getFormFactors() {
        // Same lazy pattern as getActionOverrides. An empty list produces no formFactors elements.
        if (formFactors == null) {
            formFactors = new ArrayList<FormFactor>();
        }
        return this.formFactors;
    }

    /**
     * Gets the value of the isServiceCloudConsole property.
     * 
     */
    public Boolean isIsServiceCloudConsole() {
        // The accessor name doubles the "is" prefix because the field itself starts with "is". The
        // field name, not this method, fixes the XML element name.
        return isServiceCloudConsole;
    }

    /**
     * Sets the value of the isServiceCloudConsole property.
     * 
     */
    public void setIsServiceCloudConsole(Boolean value) {
        this.isServiceCloudConsole = value;
    }

    /**
     * Gets the value of the keyboardShortcuts property.
     * 
     * @return
     *     possible object is
     *     {@link KeyboardShortcuts }
     *     
     */
    public KeyboardShortcuts getKeyboardShortcuts() {
        return keyboardShortcuts;
    }

    /**
     * Sets the value of the keyboardShortcuts property.
     * 
     * @param value
     *     allowed object is
     *     {@link KeyboardShortcuts }
     *     
     */
    public void setKeyboardShortcuts(KeyboardShortcuts value) {
        this.keyboardShortcuts = value;
    }

    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the listPlacement property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.ListPlacement }
     *     
     */
    public com.sforce.soap.tooling.metadata.ListPlacement getListPlacement() {
        return listPlacement;
    }

    /**
     * Sets the value of the listPlacement property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.ListPlacement }
     *     
     */
    public void setListPlacement(com.sforce.soap.tooling.metadata.ListPlacement value) {
        this.listPlacement = value;
    }

    /**
     * Gets the value of the listRefreshMethod property.
     * 
     */
    public String getListRefreshMethod() {
        return listRefreshMethod;
    }

    /**
     * Sets the value of the listRefreshMethod property.
     * 
     */
    public void setListRefreshMethod(String value) {
        this.listRefreshMethod = value;
    }

    /**
     * Gets the value of the liveAgentConfig property.
     * 
     * @return
     *     possible object is
     *     {@link LiveAgentConfig }
     *     
     */
    public LiveAgentConfig getLiveAgentConfig() {
        return liveAgentConfig;
    }

    /**
     * Sets the value of the liveAgentConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link LiveAgentConfig }
     *     
     */
    public void setLiveAgentConfig(LiveAgentConfig value) {
        this.liveAgentConfig = value;
    }

    /**
     * Gets the value of the navType property.
     * 
     * @return
     *     possible object is
     *     {@link NavType }
     *     
     */
    public NavType getNavType() {
        return navType;
    }

    /**
     * Sets the value of the navType property.
     * 
     * @param value
     *     allowed object is
     *     {@link NavType }
     *     
     */
    public void setNavType(NavType value) {
        this.navType = value;
    }

    /**
     * Gets the value of the primaryTabColor property.
     * 
     */
    public String getPrimaryTabColor() {
        return primaryTabColor;
    }

    /**
     * Sets the value of the primaryTabColor property.
     * 
     */
    public void setPrimaryTabColor(String value) {
        this.primaryTabColor = value;
    }

    /**
     * Gets the value of the pushNotifications property.
     * 
     * @return
     *     possible object is
     *     {@link PushNotifications }
     *     
     */
    public PushNotifications getPushNotifications() {
        return pushNotifications;
    }

    /**
     * Sets the value of the pushNotifications property.
     * 
     * @param value
     *     allowed object is
     *     {@link PushNotifications }
     *     
     */
    public void setPushNotifications(PushNotifications value) {
        this.pushNotifications = value;
    }

    /**
     * Gets the value of the saveUserSessions property.
     * 
     */
    public Boolean isSaveUserSessions() {
        return saveUserSessions;
    }

    /**
     * Sets the value of the saveUserSessions property.
     * 
     */
    public void setSaveUserSessions(Boolean value) {
        this.saveUserSessions = value;
    }

    /**
     * Gets the value of the tab property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tab property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTab().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTab() {
        // There is no setter. To replace all tabs, clear this list and add the new entries.
        if (tab == null) {
            tab = new ArrayList<String>();
        }
        return this.tab;
    }

    /**
     * Gets the value of the tabLimitConfig property.
     * 
     * @return
     *     possible object is
     *     {@link TabLimitConfig }
     *     
     */
    public TabLimitConfig getTabLimitConfig() {
        return tabLimitConfig;
    }

    /**
     * Sets the value of the tabLimitConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link TabLimitConfig }
     *     
     */
    public void setTabLimitConfig(TabLimitConfig value) {
        this.tabLimitConfig = value;
    }

    /**
     * Gets the value of the tabSetType property.
     * 
     */
    public String getTabSetType() {
        return tabSetType;
    }

    /**
     * Sets the value of the tabSetType property.
     * 
     */
    public void setTabSetType(String value) {
        this.tabSetType = value;
    }

    /**
     * Gets the value of the uiType property.
     * 
     * @return
     *     possible object is
     *     {@link UiType }
     *     
     */
    public UiType getUiType() {
        return uiType;
    }

    /**
     * Sets the value of the uiType property.
     * 
     * @param value
     *     allowed object is
     *     {@link UiType }
     *     
     */
    public void setUiType(UiType value) {
        this.uiType = value;
    }

    /**
     * Gets the value of the utilityBar property.
     * 
     */
    public String getUtilityBar() {
        return utilityBar;
    }

    /**
     * Sets the value of the utilityBar property.
     * 
     */
    public void setUtilityBar(String value) {
        this.utilityBar = value;
    }

    /**
     * Gets the value of the workspaceMappings property.
     * 
     * @return
     *     possible object is
     *     {@link WorkspaceMappings }
     *     
     */
    public WorkspaceMappings getWorkspaceMappings() {
        return workspaceMappings;
    }

    /**
     * Sets the value of the workspaceMappings property.
     * 
     * @param value
     *     allowed object is
     *     {@link WorkspaceMappings }
     *     
     */
    public void setWorkspaceMappings(WorkspaceMappings value) {
        this.workspaceMappings = value;
    }
}
