/*
 * JAXB-bound Metadata subtype for a synonym dictionary. It adds a list of synonym groups, an
 * optional protection flag and a required label to the inherited elements.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SynonymDictionary", propOrder = { "groups", "isProtected", "label" })
public class SynonymDictionary extends Metadata {

	protected List<SynonymGroup> groups;

	// Null leaves the flag out of the XML.
	protected Boolean isProtected;

	@XmlElement(required = true)
	protected String label;

	public List<SynonymGroup> getGroups() {
		// Lazily created live list; with no setter, groups are added to the returned instance.
		if (this.groups == null) {
			this.groups = new ArrayList<>();
		}
		return this.groups;
	}

	public Boolean isIsProtected() {
		return this.isProtected;
	}

	public void setIsProtected(Boolean value) {
		this.isProtected = value;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String value) {
		this.label = value;
	}
}
