/*
 * JAXB root element for matchResponse, carrying MatchResult entries written as repeated result
 * elements.
 */
package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"result"
})
@XmlRootElement(name = "matchResponse")
public class MatchResponse {

	protected List<MatchResult> result;

	// Creates an empty list on first call and returns that live list, so a missing result reads as
	// empty, not null.
	public List<MatchResult> getResult() {
		if (result == null) {
			result = new ArrayList<MatchResult>();
		}
		return this.result;
	}

}
