/*
 * Describes one report column as the ReportColumn XML type: a required field name, a list of
 * summary types and two optional flags, serialized in the propOrder sequence.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ReportSummaryType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReportColumn", propOrder = {
    "aggregateTypes",
    "field",
    "reverseColors",
    "showChanges"
})
public class ReportColumn {

    // Each ReportSummaryType in the list is written as its own repeated element whose schema type
    // is xs:string.
    @XmlSchemaType(name = "string")
    protected List<ReportSummaryType> aggregateTypes;
    @XmlElement(required = true)
    protected String field;
    // Boxed Booleans: null leaves the element out of the XML, and the is-getters can then return
    // null.
    protected Boolean reverseColors;
    protected Boolean showChanges;

    // Never returns null, because the list is created on first call; callers add summary types to
    // the returned live list, since there is no setter.
    public List<ReportSummaryType> getAggregateTypes() {
        if (aggregateTypes == null) {
            aggregateTypes = new ArrayList<ReportSummaryType>();
        }
        return this.aggregateTypes;
    }

    public String getField() {
        return field;
    }

    public void setField(String value) {
        this.field = value;
    }

    public Boolean isReverseColors() {
        return reverseColors;
    }

    public void setReverseColors(Boolean value) {
        this.reverseColors = value;
    }

    public Boolean isShowChanges() {
        return showChanges;
    }

    public void setShowChanges(Boolean value) {
        this.showChanges = value;
    }

}
