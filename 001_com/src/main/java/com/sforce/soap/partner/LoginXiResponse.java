/*
 * JAXB root element for loginXiResponse, wrapping one LoginResult in its result element.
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
@XmlRootElement(name = "loginXiResponse")
public class LoginXiResponse {

	// Required by the schema; stays null until set or unmarshalled, and JAXB binds it directly.
	@XmlElement(required = true)
	protected LoginResult result;

	public LoginResult getResult() {
		return result;
	}

	public void setResult(LoginResult value) {
		this.result = value;
	}

}
