package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Constants run from least to most sensitive, so ordinal() and compareTo follow sensitivity.
 * Reordering them changes both.
 */
@XmlType(name = "SecurityClassification")
@XmlEnum
public enum SecurityClassification 
{

    /**
     * Available to the general public, or might already be available. For example, product brochures, press releases, or information on a public
     * website. There is no impact to the company's brand, operations, reputation, regulatory compliance, and competitive advantages.
     *
     */
    @XmlEnumValue("Public")
    PUBLIC("Public"),
    /**
     * Information limited to employees and contract resources with a legitimate business need. For example, most communications between employees. Unauthorized disclosure would have no significant impact on the company's brand, operations, reputation, regulatory compliance, and competitive advantages.
     *
     */
    @XmlEnumValue("Internal")
    INTERNAL("Internal"),
    /**
     * Potentially damaging if disclosed. For example, business contact information (such as an email address), employment contracts, or a limited distribution of an unreleased product. Information could damage the company's operations, brand, reputation, or competitive advantages, or regulatory compliance.
     *
     */
    @XmlEnumValue("Confidential")
    CONFIDENTIAL("Confidential"),
    /**
     * Available only to those with approved business needs. For example, trade secrets, personal financial data, wire transfer information, or contracts with partners and clients. The information could damage the company's operations, brand, reputation, or competitive advantages, or could be a privacy or regulatory compliance issue; could have a financial impact.
     *
     */
    @XmlEnumValue("Restricted")
    RESTRICTED("Restricted"),
    /**
     * Extremely damaging if disclosed. For example, customer personally identifiable information (PII), detailed corporate financial information, partner contracts that have been digitally signed, or information potentially causing legal action against the company. Information must be highly protected by strict regulations. Unauthorized disclosure would very likely be catastrophic to the company’s operations, brand, reputation, or competitive advantages, or would be a privacy or regulatory compliance issue; could have a severe financial impact.
     *
     */
    @XmlEnumValue("MissionCritical")
    MISSION_CRITICAL("MissionCritical");
    private final String value;

    SecurityClassification(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * The lookup is an exact, case-sensitive match on the XML string. "MissionCritical" resolves,
     * but "MISSION_CRITICAL" or "public" do not. Null or any unlisted value reaches the throw
     * below.
     */
    public static SecurityClassification fromValue(String v) {
        for (SecurityClassification c: SecurityClassification.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input itself, or "null".
        throw new IllegalArgumentException(v);
    }

}
