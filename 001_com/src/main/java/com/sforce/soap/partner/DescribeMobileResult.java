package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 *        Java class for DescribeMobileResult complex type.
 *      
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DescribeMobileResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="configured" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="defaultConfiguration" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="emailSyncSettings" type="{urn:partner.soap.sforce.com}DescribeEmailSyncSettings" minOccurs="0"/>
 *         &lt;element name="feedEnabledObjects" type="{urn:partner.soap.sforce.com}DescribeMobileSObject" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="mobileSObject" type="{urn:partner.soap.sforce.com}DescribeMobileSObject" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="mobileSettings" type="{urn:partner.soap.sforce.com}DescribeMobileSettings" minOccurs="0"/>
 *         &lt;element name="mobileView" type="{urn:partner.soap.sforce.com}DescribeMobileView" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="mobileViewDispColumn" type="{urn:partner.soap.sforce.com}DescribeMobileViewDispColumn" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="mobileViewFilter" type="{urn:partner.soap.sforce.com}DescribeMobileViewFilter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="mobileViewSortOrder" type="{urn:partner.soap.sforce.com}DescribeMobileViewSortOrder" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="tabSet" type="{urn:partner.soap.sforce.com}DescribeTabSetResult" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeMobileResult", propOrder = {
    "configured",
    "defaultConfiguration",
    "emailSyncSettings",
    "feedEnabledObjects",
    "mobileSObject",
    "mobileSettings",
    "mobileView",
    "mobileViewDispColumn",
    "mobileViewFilter",
    "mobileViewSortOrder",
    "tabSet"
})
public class DescribeMobileResult {

    // With FIELD access, JAXB reads and writes these fields directly and skips the accessors. Each
    // field name must match its entry in propOrder. That list, not the order of these
    // declarations, sets the element order in the XML, so renaming a field breaks the mapping.
    protected boolean configured;
    // The same primitive rule applies: reading XML without this element leaves false, and it is
    // always written out.
    protected boolean defaultConfiguration;
    // This element is optional (minOccurs 0), so this field and getEmailSyncSettings may be null.
    // A null value marshals to no element.
    protected DescribeEmailSyncSettings emailSyncSettings;
    // The list fields stay null until the XML holds at least one matching element or the getter
    // runs. Read them through their getters, which never return null.
    protected List<DescribeMobileSObject> feedEnabledObjects;
    protected List<DescribeMobileSObject> mobileSObject;
    // This element is optional like emailSyncSettings, so getMobileSettings can return null after
    // reading.
    protected DescribeMobileSettings mobileSettings;
    // mobileView, mobileViewDispColumn, mobileViewFilter and mobileViewSortOrder are four separate
    // lists. Nothing here links an entry in one to an entry in another.
    protected List<DescribeMobileView> mobileView;
    protected List<DescribeMobileViewDispColumn> mobileViewDispColumn;
    protected List<DescribeMobileViewFilter> mobileViewFilter;
    protected List<DescribeMobileViewSortOrder> mobileViewSortOrder;
    protected List<DescribeTabSetResult> tabSet;

    /**
     * Gets the value of the configured property.
     * 
     */
    public boolean isConfigured() {
        return configured;
    }

    /**
     * Sets the value of the configured property.
     * 
     */
    public void setConfigured(boolean value) {
        this.configured = value;
    }

    /**
     * Gets the value of the defaultConfiguration property.
     * 
     */
    public boolean isDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Sets the value of the defaultConfiguration property.
     * 
     */
    public void setDefaultConfiguration(boolean value) {
        this.defaultConfiguration = value;
    }

    /**
     * Gets the value of the emailSyncSettings property.
     * 
     * @return
     *     possible object is
     *     {@link DescribeEmailSyncSettings }
     *     
     */
    public DescribeEmailSyncSettings getEmailSyncSettings() {
        return emailSyncSettings;
    }

    /**
     * Sets the value of the emailSyncSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link DescribeEmailSyncSettings }
     *     
     */
    public void setEmailSyncSettings(DescribeEmailSyncSettings value) {
        this.emailSyncSettings = value;
    }

    /**
     * Gets the value of the feedEnabledObjects property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the feedEnabledObjects property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFeedEnabledObjects().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DescribeMobileSObject }
     * 
     * 
     */
    public List<DescribeMobileSObject> getFeedEnabledObjects() {
        // The list is created on first call because JAXB leaves the field null when the XML had no
        // feedEnabledObjects element. An empty list marshals to no elements, the same as null, so
        // this does not change the output.
        if (feedEnabledObjects == null) {
            feedEnabledObjects = new ArrayList<DescribeMobileSObject>();
        }
        // This is the stored list itself, not a copy. Adding or removing entries changes what is
        // marshalled, and there is no setter to swap it out.
        return this.feedEnabledObjects;
    }

    /**
     * Gets the value of the mobileSObject property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mobileSObject property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMobileSObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DescribeMobileSObject }
     * 
     * 
     */
    public List<DescribeMobileSObject> getMobileSObject() {
        // The lazy creation works as in getFeedEnabledObjects: the result is never null and is the
        // live field.
        if (mobileSObject == null) {
            mobileSObject = new ArrayList<DescribeMobileSObject>();
        }
        return this.mobileSObject;
    }

    /**
     * Gets the value of the mobileSettings property.
     * 
     * @return
     *     possible object is
     *     {@link DescribeMobileSettings }
     *     
     */
    public DescribeMobileSettings getMobileSettings() {
        return mobileSettings;
    }

    /**
     * Sets the value of the mobileSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link DescribeMobileSettings }
     *     
     */
    public void setMobileSettings(DescribeMobileSettings value) {
        this.mobileSettings = value;
    }

    /**
     * Gets the value of the mobileView property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mobileView property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMobileView().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DescribeMobileView }
     * 
     * 
     */
    public List<DescribeMobileView> getMobileView() {
        // The list is never null, and it is the live field, so edits show up in the next marshal.
        if (mobileView == null) {
            mobileView = new ArrayList<DescribeMobileView>();
        }
        return this.mobileView;
    }

    /**
     * Gets the value of the mobileViewDispColumn property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mobileViewDispColumn property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMobileViewDispColumn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DescribeMobileViewDispColumn }
     * 
     * 
     */
    public List<DescribeMobileViewDispColumn> getMobileViewDispColumn() {
        // An empty list is created on first use. Entries keep the order they were read or added
        // in.
        if (mobileViewDispColumn == null) {
            mobileViewDispColumn = new ArrayList<DescribeMobileViewDispColumn>();
        }
        return this.mobileViewDispColumn;
    }

    /**
     * Gets the value of the mobileViewFilter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mobileViewFilter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMobileViewFilter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DescribeMobileViewFilter }
     * 
     * 
     */
    public List<DescribeMobileViewFilter> getMobileViewFilter() {
        // This is the same lazy, live-list rule as the other list getters here.
        if (mobileViewFilter == null) {
            mobileViewFilter = new ArrayList<DescribeMobileViewFilter>();
        }
        return this.mobileViewFilter;
    }

    /**
     * Gets the value of the mobileViewSortOrder property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mobileViewSortOrder property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMobileViewSortOrder().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DescribeMobileViewSortOrder }
     * 
     * 
     */
    public List<DescribeMobileViewSortOrder> getMobileViewSortOrder() {
        // The list is created empty on first call, and the returned reference is the field itself.
        if (mobileViewSortOrder == null) {
            mobileViewSortOrder = new ArrayList<DescribeMobileViewSortOrder>();
        }
        return this.mobileViewSortOrder;
    }

    /**
     * Gets the value of the tabSet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tabSet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTabSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DescribeTabSetResult }
     * 
     * 
     */
    public List<DescribeTabSetResult> getTabSet() {
        // An absent tabSet sequence and an empty one look the same to callers: an empty list.
        if (tabSet == null) {
            tabSet = new ArrayList<DescribeTabSetResult>();
        }
        return this.tabSet;
    }

}
