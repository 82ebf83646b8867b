/*
 * Holds either a successful query outcome, meaning a count with its records, or an error message;
 * errorMessage is null on success.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.sforce.soap.partner.sobject.SObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class SoqlQueryResults {

    public final int count;
    public final List<SObject> sobjects;
    public final String errorMessage;

    SoqlQueryResults(int count, @NotNull List<SObject> sobjects) {

        this.count = count;
        this.sobjects = sobjects;
        this.errorMessage = null;
    }

    SoqlQueryResults(@NotNull String errorMessage) {

        // An error result reports count 0 and an empty list, so callers can read both fields
        // without null checks.
        this.count = 0;
        this.sobjects = Collections.emptyList();
        this.errorMessage = errorMessage;
    }

}
