/*
 * Registers the Apex language with the IntelliJ platform through one shared instance and collects
 * the string constants used to build and split Apex names. Derived constants are joined from
 * smaller ones. For example, the qualifier is "this." and the runAs name is "System.runAs". The
 * Object member names join ApexDataType.OBJECT's full form, ".", and the member name.
 */
package com.raldevo.intellij.apex.lang;

import com.intellij.lang.Language;

public class ApexLanguage extends Language {

    public static final String APEX_NAME_DELIMITER = ".";

    public static final char APEX_NAME_DELIMITER_CHAR = APEX_NAME_DELIMITER.charAt(0);

    /**
     * Backslash-escaped delimiter, so the dot matches literally when used as a regular expression,
     * for example with String.split.
     */
    public static final String ESCAPED_APEX_NAME_DELIMITER = "\\" + APEX_NAME_DELIMITER;

    public static final String STATEMENT_TERMINATOR = ";";

    public static final String THIS_INSTANCE_NAME = "this";

    public static final String THIS_INSTANCE_QUALIFIER = THIS_INSTANCE_NAME + APEX_NAME_DELIMITER;

    public static final String PROPERTY_VALUE_INSTANCE_NAME = "value";

    public static final String SYSTEM_DOT_RUNAS_SYSTEM_TYPE_NAME = "System";

    public static final String SYSTEM_DOT_RUNAS_TYPE_QUALIFICATION = SYSTEM_DOT_RUNAS_SYSTEM_TYPE_NAME + APEX_NAME_DELIMITER;

    public static final String SYSTEM_DOT_RUNAS_RUNAS_METHOD_NAME = "runAs";

    public static final String SYSTEM_DOT_RUNAS_QUALIFIED_METHOD_NAME = SYSTEM_DOT_RUNAS_TYPE_QUALIFICATION + SYSTEM_DOT_RUNAS_RUNAS_METHOD_NAME;

    /**
     * This is read while ApexLanguage is being initialized, so ApexDataType gets initialized
     * first.
     */
    private static final String SYSTEM_OBJECT_FULL_NAME = ApexDataType.OBJECT.getFullForm();

    public static final String SYSTEM_OBJECT_HASHCODE_FULL_NAME = SYSTEM_OBJECT_FULL_NAME + APEX_NAME_DELIMITER + "hashCode";

    public static final String SYSTEM_OBJECT_EQUALS_FULL_NAME = SYSTEM_OBJECT_FULL_NAME + APEX_NAME_DELIMITER + "equals";

    /**
     * Declared after all the constants above, so they are already assigned when the instance is
     * built.
     */
    public static final ApexLanguage INSTANCE = new ApexLanguage();

    /**
     * Creates the Apex language instance.
     */
    private ApexLanguage() {
        super("Apex");
    }

}
