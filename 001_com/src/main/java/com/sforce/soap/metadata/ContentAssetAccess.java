/*
 * Enum whose XML text equals each constant's name, so fromValue uses valueOf and rejects lowercase
 * input such as "viewer".
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ContentAssetAccess")
@XmlEnum
public enum ContentAssetAccess {

    VIEWER,
    COLLABORATOR,
    INFERRED;

    public final String value() {
        return name();
    }

    public static ContentAssetAccess fromValue(String v) {
        return valueOf(v);
    }

}
