/*
 * Tree node that holds one Salesforce function as its user object and compares by that function.
 * Two separate node objects for equal functions are equal and have the same hash code.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;

import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Salesforce function node.
 */
public class SalesforceFunctionNode extends DefaultMutableTreeNode {
    /**
     * Constructor.
     *
     * @param function the function
     */
    public SalesforceFunctionNode(@NotNull SalesforceFunction function) {
        super(function);
    }

    /**
     * Gets the function.
     *
     * @return the function
     */
    public SalesforceFunction getFunction() {
        // The cast assumes the user object is still the function set in the constructor. If it is
        // replaced with another type, this throws ClassCastException.
        return (SalesforceFunction) getUserObject();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the node's position, parent and children. Only the wrapped functions
        // are compared.
        return (obj instanceof SalesforceFunctionNode) && Objects.equals(getFunction(),
            ((SalesforceFunctionNode) obj).getFunction());
    }

    @Override
    public int hashCode() {
        // The hash comes from the function, which keeps it consistent with equals.
        return getFunction().hashCode();
    }

    @Override
    public String toString() {
        return "SalesforceFunctionNode{function=" + getFunction() + "}";
    }
}
