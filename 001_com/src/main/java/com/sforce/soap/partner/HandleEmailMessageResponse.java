/*
 * JAXB root element for handleEmailMessageResponse, carrying SaveResult entries, one per result
 * element, in document order.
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
@XmlRootElement(name = "handleEmailMessageResponse")
public class HandleEmailMessageResponse {

	protected List<SaveResult> result;

	// Never returns null: a missing list is replaced by a new empty ArrayList that later calls
	// return again.
	public List<SaveResult> getResult() {
		if (result == null) {
			result = new ArrayList<SaveResult>();
		}
		return this.result;
	}
}
