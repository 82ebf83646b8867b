/*
 * Holds every string from the trigger list method set, then the map method set, in insertion
 * order.
 */
package com.raldevo.intellij.apex.util;

import java.util.LinkedHashSet;

class ApexExpressionUtil$1 extends LinkedHashSet<String> {
    ApexExpressionUtil$1() {
        addAll(ApexExpressionUtil.TRIGGER_LIST_COLLECTION_METHODS);
        addAll(ApexExpressionUtil.TRIGGER_MAP_COLLECTION_METHODS);
    }
}
