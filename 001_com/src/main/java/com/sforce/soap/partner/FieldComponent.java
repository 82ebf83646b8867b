/*
 * JAXB binding for the FieldComponent schema type, a DescribeLayoutComponent subtype that adds one
 * Field element after the inherited content.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldComponent", propOrder = {
		"field"
})
public class FieldComponent extends DescribeLayoutComponent {
	// Required by the schema; JAXB fills and reads this field directly because access type is
	// FIELD.
	@XmlElement(required = true)
	protected Field field;

	public Field getField() {
		return field;
	}
	public void setField(Field value) {
		this.field = value;
	}
}
