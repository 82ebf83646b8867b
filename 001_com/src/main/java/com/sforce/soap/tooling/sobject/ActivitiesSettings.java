package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * Describes the ActivitiesSettings Metadata component.
 * </pre>
 * 
 * 
 * <p>Java class for ActivitiesSettings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ActivitiesSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:tooling.soap.sforce.com}sObject">
 *       &lt;sequence>
 *         &lt;element name="AllowUsersToRelateMultipleContactsToTasksAndEvents" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IsActivityRemindersEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsClickCreateEventsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsDragAndDropSchedulingEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsEmailTrackingEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsGroupTasksEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsListViewSchedulingEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsLogNoteEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsMultidayEventsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsRecurringEventsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsRecurringTasksEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsSidebarCalendarShortcutEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsSimpleTaskCreateUiEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsUnsTaskDelegatedToNotificationsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="MeetingRequestsLogo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{http://soap.sforce.com/2006/04/metadata}ActivitiesSettings" minOccurs="0"/>
 *         &lt;element name="ShowCustomLogoMeetingRequests" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="ShowEventDetailsMultiUserCalendar" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="ShowHomePageHoverLinksForEvents" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="ShowMyTasksHoverLinks" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="ShowRequestedMeetingsOnHomePage" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivitiesSettings", propOrder = {"allowUsersToRelateMultipleContactsToTasksAndEvents", "durableId", "fullName", "isActivityRemindersEnabled", "isClickCreateEventsEnabled", "isDragAndDropSchedulingEnabled", "isEmailTrackingEnabled", "isGroupTasksEnabled", "isListViewSchedulingEnabled", "isLogNoteEnabled", "isMultidayEventsEnabled", "isRecurringEventsEnabled", "isRecurringTasksEnabled", "isSidebarCalendarShortcutEnabled", "isSimpleTaskCreateUiEnabled", "isUnsTaskDelegatedToNotificationsEnabled", "meetingRequestsLogo", "metadata", "showCustomLogoMeetingRequests", "showEventDetailsMultiUserCalendar", "showHomePageHoverLinksForEvents", "showMyTasksHoverLinks", "showRequestedMeetingsOnHomePage"})
public class ActivitiesSettings extends SObject {
    // Same binding rules as the other settings types. With FIELD access the fields are the XML
    // mapping, every element is nillable, and propOrder holds 23 names for the 23 fields here, in
    // schema sequence order. A new field needs a matching propOrder entry at its schema position,
    // or JAXB reports an annotation error. JAXB also needs a no-argument constructor to build
    // instances, and the class relies on the implicit one.
    @XmlElement(name = "AllowUsersToRelateMultipleContactsToTasksAndEvents", nillable = true)
    protected Boolean allowUsersToRelateMultipleContactsToTasksAndEvents;
    // DurableId and FullName are plain strings. Nothing here checks their content or length, and
    // null is sent as nil.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The field name begins with "is", so the getter becomes isIsActivityRemindersEnabled, and the
    // same doubling runs through the other Is* properties. JAXB binds the field rather than the
    // getter, so renaming a getter does not change the XML. Renaming the field does, and it also
    // breaks propOrder.
    @XmlElement(name = "IsActivityRemindersEnabled", nillable = true)
    protected Boolean isActivityRemindersEnabled;
    @XmlElement(name = "IsClickCreateEventsEnabled", nillable = true)
    protected Boolean isClickCreateEventsEnabled;
    @XmlElement(name = "IsDragAndDropSchedulingEnabled", nillable = true)
    protected Boolean isDragAndDropSchedulingEnabled;
    @XmlElement(name = "IsEmailTrackingEnabled", nillable = true)
    protected Boolean isEmailTrackingEnabled;
    @XmlElement(name = "IsGroupTasksEnabled", nillable = true)
    protected Boolean isGroupTasksEnabled;
    @XmlElement(name = "IsListViewSchedulingEnabled", nillable = true)
    protected Boolean isListViewSchedulingEnabled;
    @XmlElement(name = "IsLogNoteEnabled", nillable = true)
    protected Boolean isLogNoteEnabled;
    @XmlElement(name = "IsMultidayEventsEnabled", nillable = true)
    protected Boolean isMultidayEventsEnabled;
    @XmlElement(name = "IsRecurringEventsEnabled", nillable = true)
    protected Boolean isRecurringEventsEnabled;
    @XmlElement(name = "IsRecurringTasksEnabled", nillable = true)
    protected Boolean isRecurringTasksEnabled;
    @XmlElement(name = "IsSidebarCalendarShortcutEnabled", nillable = true)
    protected Boolean isSidebarCalendarShortcutEnabled;
    @XmlElement(name = "IsSimpleTaskCreateUiEnabled", nillable = true)
    protected Boolean isSimpleTaskCreateUiEnabled;
    @XmlElement(name = "IsUnsTaskDelegatedToNotificationsEnabled", nillable = true)
    protected Boolean isUnsTaskDelegatedToNotificationsEnabled;
    // The only String among the display options. It is bound like the others and kept exactly as
    // received, with no format check.
    @XmlElement(name = "MeetingRequestsLogo", nillable = true)
    protected String meetingRequestsLogo;
    // Fully qualified for the same reason as in the other settings types: this class and the
    // metadata type share the simple name ActivitiesSettings.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ActivitiesSettings metadata;
    // The Show* fields do not begin with "is", so their getters take a single "is" prefix. Each is
    // still a nullable Boolean.
    @XmlElement(name = "ShowCustomLogoMeetingRequests", nillable = true)
    protected Boolean showCustomLogoMeetingRequests;
    @XmlElement(name = "ShowEventDetailsMultiUserCalendar", nillable = true)
    protected Boolean showEventDetailsMultiUserCalendar;
    @XmlElement(name = "ShowHomePageHoverLinksForEvents", nillable = true)
    protected Boolean showHomePageHoverLinksForEvents;
    @XmlElement(name = "ShowMyTasksHoverLinks", nillable = true)
    protected Boolean showMyTasksHoverLinks;
    @XmlElement(name = "ShowRequestedMeetingsOnHomePage", nillable = true)
    protected Boolean showRequestedMeetingsOnHomePage;

    /**
     * Gets the value of the allowUsersToRelateMultipleContactsToTasksAndEvents property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isAllowUsersToRelateMultipleContactsToTasksAndEvents() {
        // May return null when the element was missing or nil. Assigning the result to a boolean
        // throws NullPointerException in that case, so callers should test for null or compare
        // with Boolean.TRUE.
        return allowUsersToRelateMultipleContactsToTasksAndEvents;
    }

    /**
     * Sets the value of the allowUsersToRelateMultipleContactsToTasksAndEvents property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setAllowUsersToRelateMultipleContactsToTasksAndEvents(Boolean value) {
        // Null is accepted and produces an xsi:nil element on output. It does not leave the
        // element out, so setting null is not the same as never including the element in the XML.
        this.allowUsersToRelateMultipleContactsToTasksAndEvents = value;
    }

    /**
     * <pre>
     * The ID of any Metadata object that is not deployable.
     * For custom fields, the name of associated setting.
     * </pre>
     * 
     * @return possible object is
     * {@link String }
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * <pre>
     * The ID of any Metadata object that is not deployable.
     * For custom fields, the name of associated setting.
     * </pre>
     * 
     * @param value allowed object is
     * {@link String }
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * <pre>
     * The Developer Name used to refer to a particular Metadata component. Matches the xml file name, for example, 'Foo' in Foo.layout.
     * </pre>
     * 
     * @return possible object is
     * {@link String }
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * <pre>
     * The Developer Name used to refer to a particular Metadata component. Matches the xml file name, for example, 'Foo' in Foo.layout.
     * </pre>
     * 
     * @param value allowed object is
     * {@link String }
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isActivityRemindersEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsActivityRemindersEnabled() {
        // Three states are possible: true, false, or null for no value. Treating null as false is
        // the caller's choice; this class does not make it.
        return isActivityRemindersEnabled;
    }

    /**
     * Sets the value of the isActivityRemindersEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsActivityRemindersEnabled(Boolean value) {
        // No validation or side effect. The value is stored as given, and each Boolean field is
        // independent of the others.
        this.isActivityRemindersEnabled = value;
    }

    /**
     * Gets the value of the isClickCreateEventsEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsClickCreateEventsEnabled() {
        return isClickCreateEventsEnabled;
    }

    /**
     * Sets the value of the isClickCreateEventsEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsClickCreateEventsEnabled(Boolean value) {
        this.isClickCreateEventsEnabled = value;
    }

    /**
     * Gets the value of the isDragAndDropSchedulingEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsDragAndDropSchedulingEnabled() {
        return isDragAndDropSchedulingEnabled;
    }

    /**
     * Sets the value of the isDragAndDropSchedulingEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsDragAndDropSchedulingEnabled(Boolean value) {
        this.isDragAndDropSchedulingEnabled = value;
    }

    /**
     * Gets the value of the isEmailTrackingEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsEmailTrackingEnabled() {
        return isEmailTrackingEnabled;
    }

    /**
     * Sets the value of the isEmailTrackingEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsEmailTrackingEnabled(Boolean value) {
        this.isEmailTrackingEnabled = value;
    }

    /**
     * Gets the value of the isGroupTasksEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsGroupTasksEnabled() {
        return isGroupTasksEnabled;
    }

    /**
     * Sets the value of the isGroupTasksEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsGroupTasksEnabled(Boolean value) {
        this.isGroupTasksEnabled = value;
    }

    /**
     * Gets the value of the isListViewSchedulingEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsListViewSchedulingEnabled() {
        return isListViewSchedulingEnabled;
    }

    /**
     * Sets the value of the isListViewSchedulingEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsListViewSchedulingEnabled(Boolean value) {
        this.isListViewSchedulingEnabled = value;
    }

    /**
     * Gets the value of the isLogNoteEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsLogNoteEnabled() {
        return isLogNoteEnabled;
    }

    /**
     * Sets the value of the isLogNoteEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsLogNoteEnabled(Boolean value) {
        this.isLogNoteEnabled = value;
    }

    /**
     * Gets the value of the isMultidayEventsEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsMultidayEventsEnabled() {
        return isMultidayEventsEnabled;
    }

    /**
     * Sets the value of the isMultidayEventsEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsMultidayEventsEnabled(Boolean value) {
        this.isMultidayEventsEnabled = value;
    }

    /**
     * Gets the value of the isRecurringEventsEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsRecurringEventsEnabled() {
        return isRecurringEventsEnabled;
    }

    /**
     * Sets the value of the isRecurringEventsEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsRecurringEventsEnabled(Boolean value) {
        this.isRecurringEventsEnabled = value;
    }

    /**
     * Gets the value of the isRecurringTasksEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsRecurringTasksEnabled() {
        return isRecurringTasksEnabled;
    }

    /**
     * Sets the value of the isRecurringTasksEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsRecurringTasksEnabled(Boolean value) {
        this.isRecurringTasksEnabled = value;
    }

    /**
     * Gets the value of the isSidebarCalendarShortcutEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsSidebarCalendarShortcutEnabled() {
        return isSidebarCalendarShortcutEnabled;
    }

    /**
     * Sets the value of the isSidebarCalendarShortcutEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsSidebarCalendarShortcutEnabled(Boolean value) {
        this.isSidebarCalendarShortcutEnabled = value;
    }

    /**
     * Gets the value of the isSimpleTaskCreateUiEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsSimpleTaskCreateUiEnabled() {
        return isSimpleTaskCreateUiEnabled;
    }

    /**
     * Sets the value of the isSimpleTaskCreateUiEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsSimpleTaskCreateUiEnabled(Boolean value) {
        this.isSimpleTaskCreateUiEnabled = value;
    }

    /**
     * Gets the value of the isUnsTaskDelegatedToNotificationsEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsUnsTaskDelegatedToNotificationsEnabled() {
        return isUnsTaskDelegatedToNotificationsEnabled;
    }

    /**
     * Sets the value of the isUnsTaskDelegatedToNotificationsEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsUnsTaskDelegatedToNotificationsEnabled(Boolean value) {
        this.isUnsTaskDelegatedToNotificationsEnabled = value;
    }

    /**
     * Gets the value of the meetingRequestsLogo property.
     * 
     * @return possible object is
     * {@link String }
     */
    public String getMeetingRequestsLogo() {
        // Returns the stored string as is. An empty string and null are kept apart, and only null
        // is marshalled as nil.
        return meetingRequestsLogo;
    }

    /**
     * Sets the value of the meetingRequestsLogo property.
     * 
     * @param value allowed object is
     * {@link String }
     */
    public void setMeetingRequestsLogo(String value) {
        this.meetingRequestsLogo = value;
    }

    /**
     * <pre>
     * The constituent parts of a particular Metadata component as they would appear in a package manifest.
     * </pre>
     * 
     * @return possible object is
     * {@link com.sforce.soap.tooling.metadata.ActivitiesSettings }
     */
    public com.sforce.soap.tooling.metadata.ActivitiesSettings getMetadata() {
        // Returns the live nested object, not a copy. Changes made through it affect what this
        // object marshals.
        return metadata;
    }

    /**
     * <pre>
     * The constituent parts of a particular Metadata component as they would appear in a package manifest.
     * </pre>
     * 
     * @param value allowed object is
     * {@link com.sforce.soap.tooling.metadata.ActivitiesSettings }
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.ActivitiesSettings value) {
        // Stores the reference without copying. Two settings objects given the same instance share
        // it, and null is sent as a nil Metadata element.
        this.metadata = value;
    }

    /**
     * Gets the value of the showCustomLogoMeetingRequests property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isShowCustomLogoMeetingRequests() {
        // Like the Is* getters, this can return null, so unboxing needs a null check first.
        return showCustomLogoMeetingRequests;
    }

    /**
     * Sets the value of the showCustomLogoMeetingRequests property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setShowCustomLogoMeetingRequests(Boolean value) {
        this.showCustomLogoMeetingRequests = value;
    }

    /**
     * Gets the value of the showEventDetailsMultiUserCalendar property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isShowEventDetailsMultiUserCalendar() {
        return showEventDetailsMultiUserCalendar;
    }

    /**
     * Sets the value of the showEventDetailsMultiUserCalendar property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setShowEventDetailsMultiUserCalendar(Boolean value) {
        this.showEventDetailsMultiUserCalendar = value;
    }

    /**
     * Gets the value of the showHomePageHoverLinksForEvents property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isShowHomePageHoverLinksForEvents() {
        return showHomePageHoverLinksForEvents;
    }

    /**
     * Sets the value of the showHomePageHoverLinksForEvents property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setShowHomePageHoverLinksForEvents(Boolean value) {
        this.showHomePageHoverLinksForEvents = value;
    }

    /**
     * Gets the value of the showMyTasksHoverLinks property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isShowMyTasksHoverLinks() {
        return showMyTasksHoverLinks;
    }

    /**
     * Sets the value of the showMyTasksHoverLinks property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setShowMyTasksHoverLinks(Boolean value) {
        this.showMyTasksHoverLinks = value;
    }

    /**
     * Gets the value of the showRequestedMeetingsOnHomePage property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isShowRequestedMeetingsOnHomePage() {
        return showRequestedMeetingsOnHomePage;
    }

    /**
     * Sets the value of the showRequestedMeetingsOnHomePage property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setShowRequestedMeetingsOnHomePage(Boolean value) {
        // The last element in propOrder. A field added after it must also be appended to
        // propOrder, or the class no longer binds.
        this.showRequestedMeetingsOnHomePage = value;
    }

}
