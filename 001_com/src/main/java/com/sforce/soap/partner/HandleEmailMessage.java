/*
 * JAXB root element for the handleEmailMessage request, whose only content is a list of
 * HandledEmailMessage entries written as repeated messages elements.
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
	"messages"
})
@XmlRootElement(name = "handleEmailMessage")
public class HandleEmailMessage {

	protected List<HandledEmailMessage> messages;

	// Creates the list on first call and returns the live list; callers add messages to it since
	// no setter exists.
	public List<HandledEmailMessage> getMessages() {
		if (messages == null) {
			messages = new ArrayList<HandledEmailMessage>();
		}
		return this.messages;
	}
}
