package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassNameIdentifier;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Base of class name identifiers: a name identifier whose text may also be a contextual keyword.
 */
public abstract class ApexClassNameIdentifierMixin extends ApexNameIdentifierImpl implements ApexClassNameIdentifier {

    public ApexClassNameIdentifierMixin(@NotNull ASTNode node) {
        super(node);
    }
}
