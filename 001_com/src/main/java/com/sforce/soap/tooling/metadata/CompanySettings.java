/*
 * Settings type for JAXB binding that carries one optional fiscal year block on top of
 * MetadataForSettings.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanySettings", propOrder = {
    "fiscalYear"
})
public class CompanySettings
    extends MetadataForSettings
{

    // Stays null when no fiscalYear element is present; a null value leaves the element out of the
    // marshalled XML.
    protected FiscalYearSettings fiscalYear;
    public FiscalYearSettings getFiscalYear() {
        return fiscalYear;
    }

    public void setFiscalYear(FiscalYearSettings value) {
        this.fiscalYear = value;
    }

}
