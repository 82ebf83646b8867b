/*
 * Ranks seven data types from INTEGER as 1 up to STRING as 7; any other data type has no entry, so
 * a lookup returns null.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;

import java.util.HashMap;

class ApexExpressionUtil$2 extends HashMap<ApexDataType, Integer> {
    ApexExpressionUtil$2() {
        put(ApexDataType.STRING, 7);
        put(ApexDataType.DATETIME, 6);
        put(ApexDataType.DATE, 5);
        put(ApexDataType.DECIMAL, 4);
        put(ApexDataType.DOUBLE, 3);
        put(ApexDataType.LONG, 2);
        put(ApexDataType.INTEGER, 1);
    }
}
