/*
 * JAXB-bound wrapper holding a repeated skill element as a list of strings.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupervisorAgentConfigSkills", propOrder = { "skill" })
public class SupervisorAgentConfigSkills {

	protected List<String> skill;

	public List<String> getSkill() {
		// Created lazily and returned as the live list; with no setter, entries are added here.
		if (this.skill == null) {
			this.skill = new ArrayList<>();
		}
		return this.skill;
	}
}
