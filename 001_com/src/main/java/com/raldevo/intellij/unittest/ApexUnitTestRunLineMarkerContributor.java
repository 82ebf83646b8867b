/*
 * Declares a class with no fields or methods, so it adds no behaviour.
 */
package com.raldevo.intellij.unittest;

public class ApexUnitTestRunLineMarkerContributor {
}
