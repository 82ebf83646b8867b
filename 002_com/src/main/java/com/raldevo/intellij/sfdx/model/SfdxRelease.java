/*
 * Two release channels, declared with lowercase constant names.
 */
package com.raldevo.intellij.sfdx.model;

public enum SfdxRelease {
	preview,
	previous
}
