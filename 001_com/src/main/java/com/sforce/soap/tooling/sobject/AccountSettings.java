package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * Describes the AccountSettings Metadata component.
 * </pre>
 * 
 * 
 * <p>Java class for AccountSettings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AccountSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:tooling.soap.sforce.com}sObject">
 *       &lt;sequence>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IsAccountOwnerReportEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IsAccountTeamsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{http://soap.sforce.com/2006/04/metadata}AccountSettings" minOccurs="0"/>
 *         &lt;element name="ShowViewHierarchyLink" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountSettings", propOrder = {"durableId", "fullName", "isAccountOwnerReportEnabled", "isAccountTeamsEnabled", "metadata", "showViewHierarchyLink"})
public class AccountSettings extends SObject {
    // Every element in this type is nillable. When marshalled, a null field becomes an element
    // marked xsi:nil instead of being omitted. When unmarshalled, both a missing element and an
    // xsi:nil one leave the field null. Field names must stay equal to the propOrder entries, and
    // that list must follow the schema sequence.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Uses the Boolean wrapper, not boolean, so the field can hold null as a third state beside
    // true and false.
    @XmlElement(name = "IsAccountOwnerReportEnabled", nillable = true)
    protected Boolean isAccountOwnerReportEnabled;
    @XmlElement(name = "IsAccountTeamsEnabled", nillable = true)
    protected Boolean isAccountTeamsEnabled;
    // Fully qualified because this class has the same simple name, AccountSettings, as the
    // metadata type it holds, so an import would clash.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.AccountSettings metadata;
    @XmlElement(name = "ShowViewHierarchyLink", nillable = true)
    protected Boolean showViewHierarchyLink;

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
     * Gets the value of the isAccountOwnerReportEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsAccountOwnerReportEnabled() {
        // Returns the wrapper unchanged. Unboxing it into a boolean throws NullPointerException
        // when the element was absent or nil.
        return isAccountOwnerReportEnabled;
    }

    /**
     * Sets the value of the isAccountOwnerReportEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsAccountOwnerReportEnabled(Boolean value) {
        this.isAccountOwnerReportEnabled = value;
    }

    /**
     * Gets the value of the isAccountTeamsEnabled property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsAccountTeamsEnabled() {
        return isAccountTeamsEnabled;
    }

    /**
     * Sets the value of the isAccountTeamsEnabled property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setIsAccountTeamsEnabled(Boolean value) {
        this.isAccountTeamsEnabled = value;
    }

    /**
     * <pre>
     * The constituent parts of a particular Metadata component as they would appear in a package manifest.
     * </pre>
     * 
     * @return possible object is
     * {@link com.sforce.soap.tooling.metadata.AccountSettings }
     */
    public com.sforce.soap.tooling.metadata.AccountSettings getMetadata() {
        return metadata;
    }

    /**
     * <pre>
     * The constituent parts of a particular Metadata component as they would appear in a package manifest.
     * </pre>
     * 
     * @param value allowed object is
     * {@link com.sforce.soap.tooling.metadata.AccountSettings }
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.AccountSettings value) {
        // Keeps the given reference without copying it. Null is accepted and is marshalled as a
        // nil Metadata element.
        this.metadata = value;
    }

    /**
     * Gets the value of the showViewHierarchyLink property.
     * 
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isShowViewHierarchyLink() {
        return showViewHierarchyLink;
    }

    /**
     * Sets the value of the showViewHierarchyLink property.
     * 
     * @param value allowed object is
     * {@link Boolean }
     */
    public void setShowViewHierarchyLink(Boolean value) {
        this.showViewHierarchyLink = value;
    }
}
