package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Specifies countries and country-specific state picklist values.
 * 
 * <p>Java class for AddressSettings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AddressSettings">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="countriesAndStates" type="{http://soap.sforce.com/2006/04/metadata}CountriesAndStates"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressSettings", propOrder = {
    "countriesAndStates"
})
public class AddressSettings
    extends Metadata
{

    // This is the only element of the type, and the schema requires it. It starts as null. JAXB
    // does not enforce required while marshalling, so nothing is written for it until it is set.
    // Inherited Metadata fields come before it in the output.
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
