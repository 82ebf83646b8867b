/*
 * Models a custom object and its fields as name records. Each record carries its name under two
 * namespaces, an official one and an organisation one, and derives full names and upper-case key
 * forms from them. An object collects fields through addField and can return them keyed by their
 * organisation key form. Objects compare by official key form and fields by bare name ignoring
 * case, so namespaces play no part in field equality. Field metadata such as label and
 * relationship data is filled in after construction through setters.
 */
package com.raldevo.symtab;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Equality and hash both come from getOfficialKeyForm, so the organisation namespace and the field
 * set play no part in identity.
 */
public class ApexCustomObject {
	private final String officialNamespace;
	private final String organizationNamespace;
	private final String name;
	/**
	 * Holds fields under the field's own equals, which compares bare names ignoring case.
	 */
	private final Set<ApexCustomObjectField> fields = new HashSet<>();
	
	public ApexCustomObject(String officialNamespace, String organizationNamespace, String name) {
		this.officialNamespace = officialNamespace;
		this.organizationNamespace = organizationNamespace;
		this.name = name;
	}
	
	public String getOfficialNamespace() {
		return officialNamespace;
	}
	
	public String getOrganizationNamespace() {
		return organizationNamespace;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Adds the namespace and "__" only when the namespace is non-empty, so namespace "abc" with
	 * name "Invoice__c" gives "abc__Invoice__c", while a null or empty namespace gives just
	 * "Invoice__c".
	 */
	public String getOfficialFullName() {
		String fullName = "";
		if (StringUtil.isNotEmpty(officialNamespace)) {
			fullName += officialNamespace + "__";
		}
		fullName += name;
		return fullName;
	}
	
	public String getOrganizationFullName() {
		String fullName = "";
		if (StringUtil.isNotEmpty(organizationNamespace)) {
			fullName += organizationNamespace + "__";
		}
		fullName += name;
		return fullName;
	}
	
	/**
	 * If a field with the same name ignoring case is already present, the set keeps the earlier
	 * one and the returned object is not stored.
	 */
	public ApexCustomObjectField addField(String officialNamespace, String organizationNamespace, String name, String type) {
		ApexCustomObjectField field = new ApexCustomObjectField(officialNamespace, organizationNamespace, name, type);
		fields.add(field);
		return field;
	}
	
	/**
	 * Builds a new map on each call, keyed by the upper-case organisation full name, so namespace
	 * "ns" with name "Amount__c" gives key "NS__AMOUNT__C"; when two fields share a key, only the
	 * one iterated last remains.
	 */
	public Map<String, ApexCustomObjectField> getFieldsByOrganizationName() {
		Map<String, ApexCustomObjectField> fieldsByName = new HashMap<>();
		for(ApexCustomObjectField field : fields) {
			fieldsByName.put(field.getOrganizationFullNameKeyForm(), field);
		}
		return fieldsByName;
	}
	
	@Override
	public int hashCode() {
		return getOfficialKeyForm().hashCode();
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) { return true; }
		if (other == null) { return false; }
		if (!other.getClass().equals(getClass())) { return false; }
		ApexCustomObject otherObject = (ApexCustomObject) other;
		return getOfficialKeyForm().equals(otherObject.getOfficialKeyForm());
	}
	
	@Override
	public String toString() {
		return getOfficialFullName();
	}
	
	/**
	 * Upper-cases the official full name so lookups ignore case; "abc__Invoice__c" becomes
	 * "ABC__INVOICE__C".
	 */
	public String getOfficialKeyForm() {
		return getOfficialFullName().toUpperCase();
	}
	
	public String getOrganizationKeyForm() {
		return getOrganizationFullName().toUpperCase();
	}
	
	/**
	 * Unlike the object, only the namespaces, name and type are fixed at construction; the other
	 * properties stay null until their setters run.
	 */
	public static class ApexCustomObjectField {
		private final String officialNamespace;
		private final String organizationNamespace;
		private final String name;
		private final String type;
		private String label;
		private String description;
		private String inlineHelpText;
		private String referenceTo;
		private String relationshipName;
		private String relationshipOrder;
		
		public ApexCustomObjectField(String officialNamespace, String organizationNamespace, String name, String type) {
			this.officialNamespace = officialNamespace;
			this.organizationNamespace = organizationNamespace;
			this.name = name;
			this.type = type;
		}

		public String getOfficialNamespace() {
			return officialNamespace;
		}
		
		public String getOrganizationNamespace() {
			return organizationNamespace;
		}
		
		public String getOfficialFullName() {
			String fullName = "";
			String namespace = getOfficialNamespace();
			if (StringUtil.isNotEmpty(namespace)) {
				fullName += namespace + "__";
			}
			fullName += getName();
			return fullName;
		}
		
		public String getOrganizationFullName() {
			String fullName = "";
			String namespace = getOrganizationNamespace();
			if (StringUtil.isNotEmpty(namespace)) {
				fullName += namespace + "__";
			}
			fullName += getName();
			return fullName;
		}

		public String getOfficialFullNameKeyForm() {
			return getOfficialFullName().toUpperCase();
		}
		
		public String getOrganizationFullNameKeyForm() {
			return getOrganizationFullName().toUpperCase();
		}
		
		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getInlineHelpText() {
			return inlineHelpText;
		}

		public void setInlineHelpText(String inlineHelpText) {
			this.inlineHelpText = inlineHelpText;
		}

		public String getReferenceTo() {
			return referenceTo;
		}

		public void setReferenceTo(String referenceTo) {
			this.referenceTo = referenceTo;
		}
		
		/**
		 * Builds the name of the relationship that a reference field points through.
		 */
		public String getFullReferenceName() {
			String fullReferenceName = "";
			if (StringUtil.isNotEmpty(getOfficialNamespace())) {
				fullReferenceName += getOfficialNamespace() + "__";
			}
			// When ApexLanguage treats the name as custom, the optional official namespace prefix
			// is followed by the name with its suffix replaced by "__r", so "Owner__c" under "abc"
			// gives "abc__Owner__r".
			if (ApexLanguage.isCustomSObjectFieldName(getName())) {
				fullReferenceName += getName().replaceAll(ApexDataType.CUSTOM_OBJECT_FIELD_SUFFIX_PATTERN, ApexDataType.CUSTOM_RELATIONSHIP_SUFFIX);
			} else {
				// Otherwise the result is the name with a trailing "Id" removed in any case, so
				// "AccountId" gives "Account".
				fullReferenceName = getName().replaceAll("[iI][dD]$",  "");
			}
			return fullReferenceName;
		}

		public String getRelationshipName() {
			return relationshipName;
		}

		public void setRelationshipName(String relationshipName) {
			this.relationshipName = relationshipName;
		}
		
		/**
		 * Returns an empty string when no relationship name is set; relationship name "Parent"
		 * under official namespace "abc" gives "abc__Parent__r".
		 */
		public String getFullRelationshipName() {
			String fullRelationshipName = "";
			if (StringUtil.isNotEmpty(getRelationshipName())) {
				if (StringUtil.isNotEmpty(getOfficialNamespace())) {
					fullRelationshipName += getOfficialNamespace() + "__";
				}
				fullRelationshipName += getRelationshipName() + ApexDataType.CUSTOM_RELATIONSHIP_SUFFIX;
			}
			return fullRelationshipName;
		}

		public String getRelationshipOrder() {
			return relationshipOrder;
		}

		public void setRelationshipOrder(String relationshipOrder) {
			this.relationshipOrder = relationshipOrder;
		}
		
		@Override
		public int hashCode() {
			return getKeyForm().hashCode();
		}
		
		@Override
		public boolean equals(Object other) {
			if (this == other) { return true; }
			if (other == null) { return false; }
			if (!other.getClass().equals(getClass())) { return false; }
			ApexCustomObjectField otherField = (ApexCustomObjectField) other;
			// getKeyForm is already upper case, so equalsIgnoreCase gives the same answer as
			// equals here and stays consistent with hashCode.
			return getKeyForm().equalsIgnoreCase(otherField.getKeyForm());
		}
		
		@Override
		public String toString() {
			return getName();
		}
		
		public String getKeyForm() {
			return getName().toUpperCase();
		}
	}
}
