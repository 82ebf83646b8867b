/*
 * JAXB-bound group of terms together with the languages it applies to. Both lists are created on
 * first access and edited in place.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.Language;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SynonymGroup", propOrder = { "languages", "terms" })
public class SynonymGroup {

	// Each Language constant is written as an xs:string value.
	@XmlSchemaType(name = "string")
	protected List<Language> languages;

	protected List<String> terms;

	public List<Language> getLanguages() {
		if (this.languages == null) {
			this.languages = new ArrayList<>();
		}
		return this.languages;
	}

	public List<String> getTerms() {
		// Same lazy pattern; an untouched list marshals as no elements.
		if (this.terms == null) {
			this.terms = new ArrayList<>();
		}
		return this.terms;
	}
}
