/*
 * Marker type for System.runAs arguments that adds nothing to the general argument node.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexSystemRunAsArguments extends ApexArguments {

}
