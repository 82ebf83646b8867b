/*
 * Maps each collection processor kind to the exact string used in XML, such as the
 * collectionProcessorType element of FlowCollectionProcessor. JAXB reads the @XmlEnumValue names,
 * while value() and fromValue() convert by hand.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowCollectionProcessorType")
@XmlEnum
public enum FlowCollectionProcessorType {

    @XmlEnumValue("SortCollectionProcessor")
    SORT_COLLECTION_PROCESSOR("SortCollectionProcessor"),
    @XmlEnumValue("RecommendationMapCollectionProcessor")
    RECOMMENDATION_MAP_COLLECTION_PROCESSOR("RecommendationMapCollectionProcessor"),
    @XmlEnumValue("FilterCollectionProcessor")
    FILTER_COLLECTION_PROCESSOR("FilterCollectionProcessor");
    private final String value;

    FlowCollectionProcessorType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order with a case-sensitive match, so
     * "filterCollectionProcessor" or null throws IllegalArgumentException.
     */
    public static FlowCollectionProcessorType fromValue(String v) {
        for (FlowCollectionProcessorType c: FlowCollectionProcessorType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
