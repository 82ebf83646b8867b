/*
 * JAXB binding for the MatchRecord schema type: additional information entries, field diffs, a
 * confidence number and the matched SObject, written in that order.
 */
package com.sforce.soap.partner;

import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MatchRecord", propOrder = {
	"additionalInformation",
	"fieldDiffs",
	"matchConfidence",
	"record"
})
public class MatchRecord {

	protected List<AdditionalInformationMap> additionalInformation;
	protected List<FieldDiff> fieldDiffs;
	// Primitive double, so an unset value reads and marshals as 0.0 rather than being omitted.
	protected double matchConfidence;
	// Required by the schema; null until set or unmarshalled.
	@XmlElement(required = true)
	protected SObject record;

	// Creates the list on first call and returns the live list; there is no setter, so entries are
	// added through it.
	public List<AdditionalInformationMap> getAdditionalInformation() {
		if (additionalInformation == null) {
			additionalInformation = new ArrayList<AdditionalInformationMap>();
		}
		return this.additionalInformation;
	}

	// Same lazy creation as getAdditionalInformation: never returns null, and the returned list
	// stays attached to this record.
	public List<FieldDiff> getFieldDiffs() {
		if (fieldDiffs == null) {
			fieldDiffs = new ArrayList<FieldDiff>();
		}
		return this.fieldDiffs;
	}

	public double getMatchConfidence() {
		return matchConfidence;
	}

	public void setMatchConfidence(double value) {
		this.matchConfidence = value;
	}

	public SObject getRecord() {
		return record;
	}

	public void setRecord(SObject value) {
		this.record = value;
	}
}
