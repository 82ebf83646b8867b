/*
 * JAXB root element for findDuplicatesResponse, carrying FindDuplicatesResult entries, one per
 * result element, kept in document order.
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
@XmlRootElement(name = "findDuplicatesResponse")
public class FindDuplicatesResponse {

	protected List<FindDuplicatesResult> result;

	// Never returns null: an absent result list becomes a new empty ArrayList that stays attached
	// to this object for later calls.
	public List<FindDuplicatesResult> getResult() {
		if (result == null) {
			result = new ArrayList<FindDuplicatesResult>();
		}
		return this.result;
	}

}
