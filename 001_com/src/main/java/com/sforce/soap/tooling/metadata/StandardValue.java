/*
 * JAXB-bound picklist value that adds optional flags and attributes to those it inherits from
 * CustomValue, marshalled after the parent's elements in the listed order. Every field is a
 * wrapper type, so null means not set and its element is left out.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ForecastCategories;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StandardValue", propOrder = { "allowEmail", "closed", "converted", "cssExposed", "forecastCategory",
		"highPriority", "probability", "reverseRole", "reviewed", "won" })
public class StandardValue extends CustomValue {

	// Boolean rather than boolean throughout, so callers must handle null from the is-getters
	// before unboxing.
	protected Boolean allowEmail;

	protected Boolean closed;

	protected Boolean converted;

	protected Boolean cssExposed;

	// Typed as xs:string in the schema; when reading, the text is converted to a
	// ForecastCategories constant.
	@XmlSchemaType(name = "string")
	protected ForecastCategories forecastCategory;

	protected Boolean highPriority;

	// Integer wrapper, so an absent probability stays null; no range is enforced here.
	protected Integer probability;

	protected String reverseRole;

	protected Boolean reviewed;

	protected Boolean won;

	// These getters keep the is- prefix on Boolean, which the JavaBeans introspector only
	// recognizes for primitive boolean.
	public Boolean isAllowEmail() {
		return this.allowEmail;
	}

	public void setAllowEmail(Boolean value) {
		this.allowEmail = value;
	}

	public Boolean isClosed() {
		return this.closed;
	}

	public void setClosed(Boolean value) {
		this.closed = value;
	}

	public Boolean isConverted() {
		return this.converted;
	}

	public void setConverted(Boolean value) {
		this.converted = value;
	}

	public Boolean isCssExposed() {
		return this.cssExposed;
	}

	public void setCssExposed(Boolean value) {
		this.cssExposed = value;
	}

	public ForecastCategories getForecastCategory() {
		return this.forecastCategory;
	}

	public void setForecastCategory(ForecastCategories value) {
		this.forecastCategory = value;
	}

	public Boolean isHighPriority() {
		return this.highPriority;
	}

	public void setHighPriority(Boolean value) {
		this.highPriority = value;
	}

	public Integer getProbability() {
		return this.probability;
	}

	public void setProbability(Integer value) {
		this.probability = value;
	}

	public String getReverseRole() {
		return this.reverseRole;
	}

	public void setReverseRole(String value) {
		this.reverseRole = value;
	}

	public Boolean isReviewed() {
		return this.reviewed;
	}

	public void setReviewed(Boolean value) {
		this.reviewed = value;
	}

	public Boolean isWon() {
		return this.won;
	}

	public void setWon(Boolean value) {
		this.won = value;
	}
}
