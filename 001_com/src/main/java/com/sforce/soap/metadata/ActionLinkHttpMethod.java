package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ActionLinkHttpMethod.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ActionLinkHttpMethod">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="HttpDelete"/>
 *     &lt;enumeration value="HttpHead"/>
 *     &lt;enumeration value="HttpGet"/>
 *     &lt;enumeration value="HttpPatch"/>
 *     &lt;enumeration value="HttpPost"/>
 *     &lt;enumeration value="HttpPut"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ActionLinkHttpMethod")
@XmlEnum
public enum ActionLinkHttpMethod {

    /**
     * The XML carries literals such as "HttpGet", not the constant names and not plain verbs like
     * "GET".
     */
    @XmlEnumValue("HttpDelete")
    HTTP_DELETE("HttpDelete"),
    @XmlEnumValue("HttpHead")
    HTTP_HEAD("HttpHead"),
    @XmlEnumValue("HttpGet")
    HTTP_GET("HttpGet"),
    @XmlEnumValue("HttpPatch")
    HTTP_PATCH("HttpPatch"),
    @XmlEnumValue("HttpPost")
    HTTP_POST("HttpPost"),
    @XmlEnumValue("HttpPut")
    HTTP_PUT("HttpPut");
    private final String value;

    ActionLinkHttpMethod(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Case-sensitive scan over the six literals. Anything else, null included, throws
     * IllegalArgumentException with the input as the message.
     */
    public static ActionLinkHttpMethod fromValue(String v) {
        for (ActionLinkHttpMethod c: ActionLinkHttpMethod.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
