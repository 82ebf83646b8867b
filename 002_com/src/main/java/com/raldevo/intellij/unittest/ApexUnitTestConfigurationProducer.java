/*
 * Declares an empty public class with no fields or methods.
 */
package com.raldevo.intellij.unittest;

public class ApexUnitTestConfigurationProducer {
}
