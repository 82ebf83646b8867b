/*
 * Groups functions into four lists by language. Each list is copied and sorted with
 * SalesforceFunctionComparator when the object is constructed. getAllFunctions builds a fresh list
 * from the four groups in Java, JavaScript, TypeScript, Python order. Equality compares the sorted
 * lists, so the order in which the caller supplied the functions mostly does not matter.
 */
package com.raldevo.intellij.functions;

import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctions {

    @NotNull
    private final List<SalesforceFunction> javaFunctions;
    @NotNull
    private final List<SalesforceFunction> javaScriptFunctions;
    @NotNull
    private final List<SalesforceFunction> typeScriptFunctions;
    @NotNull
    private final List<SalesforceFunction> pythonFunctions;

    public SalesforceFunctions(@NotNull final List<SalesforceFunction> javaFunctions,
                               @NotNull final List<SalesforceFunction> javaScriptFunctions,
                               @NotNull final List<SalesforceFunction> typeScriptFunctions,
                               @NotNull final List<SalesforceFunction> pythonFunctions) {
        // Copying means sorting never reorders the caller's lists, and later changes to those
        // lists do not reach this object.
        this.javaFunctions = new ArrayList<>(javaFunctions);
        this.javaScriptFunctions = new ArrayList<>(javaScriptFunctions);
        this.typeScriptFunctions = new ArrayList<>(typeScriptFunctions);
        this.pythonFunctions = new ArrayList<>(pythonFunctions);

        // List.sort is stable. Entries that compare as 0 (same language and name, different root
        // directories) keep their input order, so equality can still depend on that order.
        this.javaFunctions.sort(SalesforceFunctionComparator.INSTANCE);
        this.javaScriptFunctions.sort(SalesforceFunctionComparator.INSTANCE);
        this.typeScriptFunctions.sort(SalesforceFunctionComparator.INSTANCE);
        this.pythonFunctions.sort(SalesforceFunctionComparator.INSTANCE);
    }

    @NotNull
    public List<SalesforceFunction> getJavaFunctions() {
        // This returns the internal list itself. Changes made through it alter this object,
        // including its equals and hashCode results.
        return this.javaFunctions;
    }

    @NotNull
    public List<SalesforceFunction> getJavaScriptFunctions() {
        return this.javaScriptFunctions;
    }

    @NotNull
    public List<SalesforceFunction> getTypeScriptFunctions() {
        return this.typeScriptFunctions;
    }

    @NotNull
    public List<SalesforceFunction> getPythonFunctions() {
        return this.pythonFunctions;
    }

    @NotNull
    public List<SalesforceFunction> getAllFunctions() {
        // The capacity is the sum of the four sizes. It is an upper bound, because null elements
        // are dropped below.
        final List<SalesforceFunction> allFunctions = new ArrayList<>(this.javaFunctions.size() +
                this.javaScriptFunctions.size() +
                this.typeScriptFunctions.size() +
                this.pythonFunctions.size());
        // addAllNotNull skips null entries. The result is not re-sorted as a whole; it is ordered
        // by group, then by the order within each list.
        ContainerUtil.addAllNotNull(allFunctions, this.javaFunctions);
        ContainerUtil.addAllNotNull(allFunctions, this.javaScriptFunctions);
        ContainerUtil.addAllNotNull(allFunctions, this.typeScriptFunctions);
        ContainerUtil.addAllNotNull(allFunctions, this.pythonFunctions);
        return allFunctions;
    }

    @Override
    public boolean equals(final Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        if (otherObj == null || this.getClass() != otherObj.getClass()) {
            return false;
        }
        final SalesforceFunctions that = (SalesforceFunctions) otherObj;
        // The lists are compared element by element in order, which relies on the sorting done in
        // the constructor.
        return this.javaFunctions.equals(that.javaFunctions) &&
                this.javaScriptFunctions.equals(that.javaScriptFunctions) &&
                this.typeScriptFunctions.equals(that.typeScriptFunctions) &&
                this.pythonFunctions.equals(that.pythonFunctions);
    }

    @Override
    public int hashCode() {
        // This hashes the same four lists that equals compares, which keeps the two consistent.
        return Objects.hash(this.javaFunctions, this.javaScriptFunctions, this.typeScriptFunctions, this.pythonFunctions);
    }
}
