/*
 * Four edition names as constants; declaration order fixes each ordinal.
 */
package com.raldevo.intellij.sfdx;

public enum SfdxEdition {

    Developer,
    Enterprise,
    Group,
    Professional
}
