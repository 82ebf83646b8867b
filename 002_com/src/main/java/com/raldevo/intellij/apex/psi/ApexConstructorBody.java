/*
 * A constructor body is a code block that adds no members of its own.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexConstructorBody extends ApexCodeBlock {


}
