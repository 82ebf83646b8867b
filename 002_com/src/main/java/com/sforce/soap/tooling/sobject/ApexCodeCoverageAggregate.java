/*
 * Exposes one aggregate coverage record: a Name reference and ID for the class or trigger, a
 * Coverage value, and covered and uncovered line counts. JAXB sets the five fields directly
 * through field access, and this class declares getters only, so values are read-only from
 * application code.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.Coverage;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexCodeCoverageAggregate", propOrder = { "apexClassOrTrigger", "apexClassOrTriggerId", "coverage", "numLinesCovered", "numLinesUncovered" })
public class ApexCodeCoverageAggregate
    extends SObject
{

    @XmlElement(name = "ApexClassOrTrigger", nillable = true)
    protected Name apexClassOrTrigger;
    @XmlElement(name = "ApexClassOrTriggerId", nillable = true)
    protected String apexClassOrTriggerId;
    @XmlElement(name = "Coverage", nillable = true)
    protected Coverage coverage;
    // Both line counts are boxed Integers, so a getter returns null when its element is missing or
    // nil, and unboxing that into an int throws NullPointerException.
    @XmlElement(name = "NumLinesCovered", nillable = true)
    protected Integer numLinesCovered;
    @XmlElement(name = "NumLinesUncovered", nillable = true)
    protected Integer numLinesUncovered;

    public Name getApexClassOrTrigger() {
        return apexClassOrTrigger;
    }

    public String getApexClassOrTriggerId() {
        return apexClassOrTriggerId;
    }

    public Coverage getCoverage() {
        return coverage;
    }

    public Integer getNumLinesCovered() {
        return numLinesCovered;
    }

    public Integer getNumLinesUncovered() {
        return numLinesUncovered;
    }
}
