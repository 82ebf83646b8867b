/*
 * JAXB bean holding two lists of line numbers, covered and uncovered. JAXB fills them element by
 * element through field access.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coverage", propOrder = { "coveredLines", "uncoveredLines" })
public class Coverage
{

    protected List<Integer> coveredLines;
    protected List<Integer> uncoveredLines;

    // Lazily creates the list, so an absent element reads as an empty list rather than null;
    // callers mutate the returned list in place.
    public List<Integer> getCoveredLines() {
        if (coveredLines == null) {
            coveredLines = new ArrayList<>();
        }
        return this.coveredLines;
    }

    public List<Integer> getUncoveredLines() {
        if (uncoveredLines == null) {
            uncoveredLines = new ArrayList<>();
        }
        return this.uncoveredLines;
    }
}
