/*
 * The code block returned by ApexPropertyAccessor.getPropertyAccessorCodeBlock; it adds nothing to
 * ApexCodeBlock.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexPropertyAccessorCodeBlock extends ApexCodeBlock {

}
