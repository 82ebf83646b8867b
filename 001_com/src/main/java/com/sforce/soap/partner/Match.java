/*
 * JAXB root element for the match request, an anonymous type holding a list of SObject records
 * followed by one MatchOptions element.
 */
package com.sforce.soap.partner;

import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"sObjects",
	"matchOptions"
})
@XmlRootElement(name = "match")
public class Match {

	// Has no setter; filled only through the live list that getSObjects returns.
	protected List<SObject> sObjects;
	// Required by the schema and written after all sObjects elements, as propOrder fixes.
	@XmlElement(required = true)
	protected MatchOptions matchOptions;

	// Creates the list on first call and returns the live list, so records added to it become part
	// of the request.
	public List<SObject> getSObjects() {
		if (sObjects == null) {
			sObjects = new ArrayList<SObject>();
		}
		return this.sObjects;
	}

	public MatchOptions getMatchOptions() {
		return matchOptions;
	}

	public void setMatchOptions(MatchOptions value) {
		this.matchOptions = value;
	}
}
