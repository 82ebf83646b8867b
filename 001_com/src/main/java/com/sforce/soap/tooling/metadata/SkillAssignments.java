/*
 * JAXB-bound holder that pairs a profile-assignment object with a user-assignment object for the
 * SkillAssignments XML type. Both are plain references set through setters and may stay null, in
 * which case JAXB omits their elements.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SkillAssignments", propOrder = { "profiles", "users" })
public class SkillAssignments {

	protected SkillProfileAssignments profiles;
	protected SkillUserAssignments users;

	public SkillProfileAssignments getProfiles() {
		return this.profiles;
	}

	public void setProfiles(SkillProfileAssignments value) {
		this.profiles = value;
	}

	public SkillUserAssignments getUsers() {
		return this.users;
	}

	public void setUsers(SkillUserAssignments value) {
		this.users = value;
	}
}
