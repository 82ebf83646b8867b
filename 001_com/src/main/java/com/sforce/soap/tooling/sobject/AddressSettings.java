package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <pre>
 * Describes the AddressSettings Metadata component.
 * </pre>
 * 
 * 
 * <p>Java class for AddressSettings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AddressSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:tooling.soap.sforce.com}sObject">
 *       &lt;sequence>
 *         &lt;element name="CountriesAndStates" type="{urn:tooling.soap.sforce.com}CountriesAndStates" minOccurs="0"/>
 *         &lt;element name="CountriesAndStatesId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DurableId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Metadata" type="{http://soap.sforce.com/2006/04/metadata}AddressSettings" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressSettings", propOrder = {"countriesAndStates", "countriesAndStatesId", "durableId", "fullName", "metadata"})
public class AddressSettings extends SObject {
    // This CountriesAndStates is the type in this sobject package, unqualified. The Metadata field
    // below names the metadata package type explicitly.
    @XmlElement(name = "CountriesAndStates", nillable = true)
    protected CountriesAndStates countriesAndStates;
    // The Id string is a separate field from the nested object above. Nothing in this class keeps
    // the two in step, so either can be set or null on its own.
    @XmlElement(name = "CountriesAndStatesId", nillable = true)
    protected String countriesAndStatesId;
    // Nillable like every element here. A null field is written as xsi:nil, and a missing or nil
    // element reads back as null.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Fully qualified because this class shares the simple name AddressSettings with the metadata
    // type it holds.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.AddressSettings metadata;

    /**
     * Gets the value of the countriesAndStates property.
     * 
     * @return possible object is
     * {@link CountriesAndStates }
     */
    public CountriesAndStates getCountriesAndStates() {
        // Returns the nested object itself. Changes made through it show in the next marshal of
        // this object.
        return countriesAndStates;
    }

    /**
     * Sets the value of the countriesAndStates property.
     * 
     * @param value allowed object is
     * {@link CountriesAndStates }
     */
    public void setCountriesAndStates(CountriesAndStates value) {
        // Stores the reference given, with no copy. Null is accepted and sent as a nil element,
        // which leaves countriesAndStatesId unchanged.
        this.countriesAndStates = value;
    }

    /**
     * Gets the value of the countriesAndStatesId property.
     * 
     * @return possible object is
     * {@link String }
     */
    public String getCountriesAndStatesId() {
        return countriesAndStatesId;
    }

    /**
     * Sets the value of the countriesAndStatesId property.
     * 
     * @param value allowed object is
     * {@link String }
     */
    public void setCountriesAndStatesId(String value) {
        this.countriesAndStatesId = value;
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
     * <pre>
     * The constituent parts of a particular Metadata component as they would appear in a package manifest.
     * </pre>
     * 
     * @return possible object is
     * {@link com.sforce.soap.tooling.metadata.AddressSettings }
     */
    public com.sforce.soap.tooling.metadata.AddressSettings getMetadata() {
        // Null when the element was absent or nil. Callers must check before reading its contents.
        return metadata;
    }

    /**
     * <pre>
     * The constituent parts of a particular Metadata component as they would appear in a package manifest.
     * </pre>
     * 
     * @param value allowed object is
     * {@link com.sforce.soap.tooling.metadata.AddressSettings }
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.AddressSettings value) {
        this.metadata = value;
    }

}
