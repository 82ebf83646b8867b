/*
 * JAXB root element for the findDuplicates request, an anonymous type whose only content is a list
 * of SObject records written as repeated sObjects elements.
 */
package com.sforce.soap.partner;

import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"sObjects"
})
@XmlRootElement(name = "findDuplicates")
public class FindDuplicates {

	protected List<SObject> sObjects;

	// Creates an empty list on first call and returns that live list; callers build the request by
	// adding records to it, since no setter exists.
	public List<SObject> getSObjects() {
		if (sObjects == null) {
			sObjects = new ArrayList<SObject>();
		}
		return this.sObjects;
	}
}
