/*
 * Marker interface that adds no members to the Apex declaration contract.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexDeclaration;

public interface StubApexDeclaration extends ApexDeclaration {

}
