package com.raldevo.intellij.metadata.util;

import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Recognizes Salesforce record IDs: 15 or 18 alphanumeric characters whose first three characters
 * are the key prefix of the record's type.
 */
public final class SalesforceIdUtil {
    public static final Pattern SALESFORCE_ID_PATTERN = Pattern.compile("\\b[a-zA-Z0-9]{15}(?:[a-zA-Z0-9]{3})?\\b");
    public static final Pattern SALESFORCE_18_CHARACTER_ID_PATTERN = Pattern.compile("[a-zA-Z0-9]{18}");

    /**
     * Key prefixes of the standard and setup types an ID is most likely to belong to.
     */
    public static final Set<String> SALESFORCE_ID_PREFIXES = Set.of(
        "001", "003", "005", "006", "00D", "00E", "00G", "00N", "00O", "00Q", "00T", "00U", "00X", "00e",
        "015", "01I", "01Z", "01p", "01q", "01s", "01t", "066", "068", "069", "07L", "081", "099", "0Af",
        "0PS", "500", "701", "707", "7dl", "7tf", "800", "801");

    private SalesforceIdUtil() {
    }

    public static boolean isSalesforceId(@Nullable String value) {
        return value != null && SALESFORCE_ID_PATTERN.matcher(value).matches()
            && SALESFORCE_ID_PREFIXES.contains(value.substring(0, 3));
    }
}
