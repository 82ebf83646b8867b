/*
 * JAXB root element for the loginAsSubscriber request, wrapping one LoginAsSubscriberRequest in
 * its loginAs element.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for loginAsSubscriber element declaration.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"loginAs"
})
@XmlRootElement(name = "loginAsSubscriber")
public class LoginAsSubscriber {

	// Required by the schema; null until set or unmarshalled, and JAXB reads and writes it
	// directly as a field.
	@XmlElement(required = true)
	protected LoginAsSubscriberRequest loginAs;

	public LoginAsSubscriberRequest getLoginAs() {
		return loginAs;
	}

	public void setLoginAs(LoginAsSubscriberRequest value) {
		this.loginAs = value;
	}
}
