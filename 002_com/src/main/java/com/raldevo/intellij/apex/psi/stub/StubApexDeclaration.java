package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexDeclaration;

/**
 * Marker type shared by the synthetic stub declarations. It adds no members.
 */
public interface StubApexDeclaration extends ApexDeclaration {
}
