/*
 * Gson type token that captures Map<String, List<String>> for generic deserialization.
 */
package com.raldevo.intellij.apex.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ApexExpressionUtil$22 extends TypeToken<Map<String, List<String>>> {
}
