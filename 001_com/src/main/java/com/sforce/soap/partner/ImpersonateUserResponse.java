/*
 * JAXB root element for impersonateUserResponse, carrying ImpersonateUserResult entries written as
 * repeated result elements.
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
@XmlRootElement(name = "impersonateUserResponse")
public class ImpersonateUserResponse {

	protected List<ImpersonateUserResult> result;

	// Creates an empty list on first call and returns that live list, so an absent result reads as
	// empty rather than null; there is no setter.
	public List<ImpersonateUserResult> getResult() {
		if (result == null) {
			result = new ArrayList<ImpersonateUserResult>();
		}
		return this.result;
	}
}
