/*
 * Binds an autogen__Dashboard record to ten fields for JAXB: eight strings, one Integer and a
 * nested Dashboard metadata object. JAXB reads and writes the fields themselves. The accessors
 * only pass values in and out unchanged, so the object holds whatever the last unmarshal or setter
 * call put there. No field depends on another, and no setter triggers anything else.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Dashboard;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets all ten elements in alphabetical order from DashboardResultRefreshedDate to
 * TitleSize. Dropping a name from this list while keeping its field makes JAXB reject the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Dashboard", propOrder =
{
    "dashboardResultRefreshedDate",
    "dashboardResultRunningUser",
    "description",
    "durableId",
    "fullName",
    "metadata",
    "textColor",
    "title",
    "titleColor",
    "titleSize"
})
public class AutogenDashboard
    extends SObject
{

    // The refresh date is held as a String, so no date parsing or format check happens and the
    // element text is kept verbatim; converting it is left to the caller.
    @XmlElement(name = "DashboardResultRefreshedDate", nillable = true)
    protected java.lang.String dashboardResultRefreshedDate;
    @XmlElement(name = "DashboardResultRunningUser", nillable = true)
    protected java.lang.String dashboardResultRunningUser;
    @XmlElement(name = "Description", nillable = true)
    protected java.lang.String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected java.lang.String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected java.lang.String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected Dashboard metadata;
    // Both colour fields are unchecked strings, and any text, including an empty one, is stored
    // and sent back as given.
    @XmlElement(name = "TextColor", nillable = true)
    protected java.lang.String textColor;
    @XmlElement(name = "Title", nillable = true)
    protected java.lang.String title;
    @XmlElement(name = "TitleColor", nillable = true)
    protected java.lang.String titleColor;
    // titleSize is an Integer wrapper, so an absent or nil TitleSize element leaves it null.
    // Unboxing that null into an int throws NullPointerException. There is no range check, so any
    // int value, negative ones included, is kept.
    @XmlElement(name = "TitleSize", nillable = true)
    protected java.lang.Integer titleSize;

    public java.lang.String getDashboardResultRefreshedDate() {
        return dashboardResultRefreshedDate;
    }

    public void setDashboardResultRefreshedDate(java.lang.String dashboardResultRefreshedDate) {
        this.dashboardResultRefreshedDate = dashboardResultRefreshedDate;
    }

    public java.lang.String getDashboardResultRunningUser() {
        return dashboardResultRunningUser;
    }

    public void setDashboardResultRunningUser(java.lang.String dashboardResultRunningUser) {
        this.dashboardResultRunningUser = dashboardResultRunningUser;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getDurableId() {
        return durableId;
    }

    public void setDurableId(java.lang.String durableId) {
        this.durableId = durableId;
    }

    public java.lang.String getFullName() {
        return fullName;
    }

    public void setFullName(java.lang.String fullName) {
        this.fullName = fullName;
    }

    public Dashboard getMetadata() {
        return metadata;
    }

    // The Dashboard object is shared by reference rather than copied, so edits made to it
    // elsewhere change what this record marshals.
    public void setMetadata(Dashboard metadata) {
        this.metadata = metadata;
    }

    public java.lang.String getTextColor() {
        return textColor;
    }

    public void setTextColor(java.lang.String textColor) {
        this.textColor = textColor;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    public java.lang.String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(java.lang.String titleColor) {
        this.titleColor = titleColor;
    }

    public java.lang.Integer getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(java.lang.Integer titleSize) {
        this.titleSize = titleSize;
    }

}
