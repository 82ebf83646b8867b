/*
 * Metadata subtype whose only content is an optional fiscalYear element of type
 * FiscalYearSettings. The getter returns null until the setter or unmarshalling assigns it.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanySettings", propOrder = {
    "fiscalYear"
})
public class CompanySettings extends Metadata {

    protected FiscalYearSettings fiscalYear;

    public FiscalYearSettings getFiscalYear() {
        return fiscalYear;
    }

    public void setFiscalYear(FiscalYearSettings value) {
        this.fiscalYear = value;
    }

}
