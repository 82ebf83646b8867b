/*
 * JAXB-bound wrapper for a repeated user element, exposed only as a live list.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SkillUserAssignments", propOrder = { "user" })
public class SkillUserAssignments {

	protected List<String> user;

	public List<String> getUser() {
		// The list is created on first access and that same list is returned; with no setter,
		// entries are added to it directly.
		if (this.user == null) {
			this.user = new ArrayList<>();
		}
		return this.user;
	}
}
