/*
 * Callback that receives the new 'final' recommendation choice whenever the options checkbox is
 * toggled.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

interface ApexControlFlowAnalysisInspectionOptionsPanelListener {
    void recommendFinalSet(boolean recommendFinal);
}
