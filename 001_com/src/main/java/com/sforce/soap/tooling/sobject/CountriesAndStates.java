/*
 * Maps a CountriesAndStates record to XML through JAXB, holding a Country object, its id as a
 * string and a durable id as plain fields with getters and setters. The Country object and
 * countryId are set separately, and this class never keeps them in step.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CountriesAndStates", propOrder = {"country", "countryId", "durableId"})
public class CountriesAndStates
    extends SObject
{

    @XmlElement(name = "Country", nillable = true)
    protected Country country;
    @XmlElement(name = "CountryId", nillable = true)
    protected String countryId;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country value) {
        this.country = value;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String value) {
        this.countryId = value;
    }

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

}
