/*
 * JAXB enum of two asset formats whose XML text, "Original" and "ZippedVersions", is mixed case
 * and differs from the constant names.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ContentAssetFormat")
@XmlEnum
public enum ContentAssetFormat {

    @XmlEnumValue("Original")
    ORIGINAL("Original"),
    @XmlEnumValue("ZippedVersions")
    ZIPPED_VERSIONS("ZippedVersions");
    private final String value;

    ContentAssetFormat(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Matches the XML text exactly, so passing the constant name "ZIPPED_VERSIONS" throws
     * IllegalArgumentException.
     */
    public static ContentAssetFormat fromValue(String v) {
        for (ContentAssetFormat c: ContentAssetFormat.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
