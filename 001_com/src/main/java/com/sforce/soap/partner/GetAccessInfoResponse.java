/*
 * JAXB root element for getAccessInfoResponse, wrapping one GetAccessInfoResult in its result
 * element.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"result"
})
@XmlRootElement(name = "getAccessInfoResponse")
public class GetAccessInfoResponse {

	// Required by the schema; stays null until set or unmarshalled, and JAXB binds it directly as
	// a field.
	@XmlElement(required = true)
	protected GetAccessInfoResult result;

	public GetAccessInfoResult getResult() {
		return result;
	}

	public void setResult(GetAccessInfoResult value) {
		this.result = value;
	}
}
