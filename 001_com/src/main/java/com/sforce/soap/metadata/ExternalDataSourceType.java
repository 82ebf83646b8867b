/*
 * Enum of external data source types; each constant stores the exact XML text it maps to, which
 * often differs from the Java constant name in case and separators. JAXB reads the XmlEnumValue
 * annotations, while value() and fromValue() give the same mapping for code that converts strings
 * directly.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExternalDataSourceType.</p>
 */
@XmlType(name = "ExternalDataSourceType")
@XmlEnum
public enum ExternalDataSourceType {

    /**
     * This is the only XML value that starts lowercase; matching in fromValue is case-sensitive,
     * so "ContentHubItem" would not resolve to this constant.
     */
    @XmlEnumValue("contentHubItem")
    CONTENT_HUB_ITEM("contentHubItem"),
    @XmlEnumValue("Datacloud")
    DATACLOUD("Datacloud"),
    @XmlEnumValue("Datajourney")
    DATAJOURNEY("Datajourney"),
    @XmlEnumValue("OpenSearch")
    OPEN_SEARCH("OpenSearch"),
    @XmlEnumValue("ContentHubBox")
    CONTENT_HUB_BOX("ContentHubBox"),
    @XmlEnumValue("ContentHubGDrive")
    CONTENT_HUB_G_DRIVE("ContentHubGDrive"),
    @XmlEnumValue("ContentHubSharepointOneDrive")
    CONTENT_HUB_SHAREPOINT_ONE_DRIVE("ContentHubSharepointOneDrive"),
    @XmlEnumValue("ContentHubSharepoint")
    CONTENT_HUB_SHAREPOINT("ContentHubSharepoint"),
    @XmlEnumValue("ContentHubSharepointOffice365")
    CONTENT_HUB_SHAREPOINT_OFFICE_365("ContentHubSharepointOffice365"),
    @XmlEnumValue("ContentHubMock")
    CONTENT_HUB_MOCK("ContentHubMock"),
    @XmlEnumValue("ContentHubPerf")
    CONTENT_HUB_PERF("ContentHubPerf"),
    @XmlEnumValue("Ftest")
    FTEST("Ftest"),
    @XmlEnumValue("Identity")
    IDENTITY("Identity"),
    @XmlEnumValue("Jigsaw")
    JIGSAW("Jigsaw"),
    @XmlEnumValue("Salesforce")
    SALESFORCE("Salesforce"),
    @XmlEnumValue("SfdcOrg")
    SFDC_ORG("SfdcOrg"),
    @XmlEnumValue("OData")
    O_DATA("OData"),
    @XmlEnumValue("OData4")
    O_DATA_4("OData4"),
    @XmlEnumValue("Sharepoint")
    SHAREPOINT("Sharepoint"),
    @XmlEnumValue("SharepointOnline")
    SHAREPOINT_ONLINE("SharepointOnline"),
    @XmlEnumValue("SimpleURL")
    SIMPLE_URL("SimpleURL"),
    @XmlEnumValue("Wrapper")
    WRAPPER("Wrapper");
    private final String value;

    ExternalDataSourceType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Scans every constant in declaration order and compares its stored XML text with equals. For
     * example, "OData4" returns O_DATA_4, while the constant name "O_DATA_4" matches nothing and
     * reaches the throw. A null argument also reaches the throw, because equals(null) is false.
     */
    public static ExternalDataSourceType fromValue(String v) {
        for (ExternalDataSourceType c: ExternalDataSourceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The exception message is the rejected input string.
        throw new IllegalArgumentException(v);
    }

}
