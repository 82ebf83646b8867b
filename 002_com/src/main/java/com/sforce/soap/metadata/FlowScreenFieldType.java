/*
 * Lists screen field kinds with their XML spellings. value() returns the string that JAXB also
 * writes.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowScreenFieldType")
@XmlEnum
public enum FlowScreenFieldType {

    @XmlEnumValue("DisplayText")
    DISPLAY_TEXT("DisplayText"),
    @XmlEnumValue("InputField")
    INPUT_FIELD("InputField"),
    @XmlEnumValue("LargeTextArea")
    LARGE_TEXT_AREA("LargeTextArea"),
    @XmlEnumValue("PasswordField")
    PASSWORD_FIELD("PasswordField"),
    @XmlEnumValue("RadioButtons")
    RADIO_BUTTONS("RadioButtons"),
    @XmlEnumValue("DropdownBox")
    DROPDOWN_BOX("DropdownBox"),
    @XmlEnumValue("MultiSelectCheckboxes")
    MULTI_SELECT_CHECKBOXES("MultiSelectCheckboxes"),
    @XmlEnumValue("MultiSelectPicklist")
    MULTI_SELECT_PICKLIST("MultiSelectPicklist"),
    @XmlEnumValue("ComponentInstance")
    COMPONENT_INSTANCE("ComponentInstance"),
    @XmlEnumValue("RegionContainer")
    REGION_CONTAINER("RegionContainer"),
    @XmlEnumValue("Region")
    REGION("Region");

    /**
     * Returned by value(). For example, MULTI_SELECT_PICKLIST gives "MultiSelectPicklist". No
     * reverse lookup method is declared.
     */
    private final String value;

    FlowScreenFieldType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
