/*
 * JAXB binding for the FieldCriteria schema type, holding FieldCriterion entries written as
 * repeated criteria elements in list order.
 */
package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldCriteria", propOrder = {
	"criteria"
})
public class FieldCriteria {

	protected List<FieldCriterion> criteria;

	// Creates the list on first call and returns the live list, so callers add criteria to it
	// directly; there is no setter.
	public List<FieldCriterion> getCriteria() {
		if (criteria == null) {
			criteria = new ArrayList<FieldCriterion>();
		}
		return this.criteria;
	}
}
