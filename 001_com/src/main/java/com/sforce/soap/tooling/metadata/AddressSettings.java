package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so the setter is not called when XML is read. A new field must
 * also be added to propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressSettings", propOrder = {
    "countriesAndStates"
})
public class AddressSettings
    extends MetadataForSettings
{

    // The required flag only describes the schema. A null value here is not rejected and is
    // omitted on output.
    @XmlElement(required = true)
    protected CountriesAndStates countriesAndStates;

    /**
     * Gets the value of the countriesAndStates property.
     * 
     * @return
     *     possible object is
     *     {@link CountriesAndStates }
     *     
     */
    public CountriesAndStates getCountriesAndStates() {
        return countriesAndStates;
    }

    /**
     * Sets the value of the countriesAndStates property.
     * 
     * @param value
     *     allowed object is
     *     {@link CountriesAndStates }
     *     
     */
    public void setCountriesAndStates(CountriesAndStates value) {
        this.countriesAndStates = value;
    }

}
