/*
 * Exposes one shared heap column, labelled "Heap (Total)", that reads each stack frame's or line's
 * total bytes used directly. The private constructor keeps INSTANCE the only instance.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

/**
 * Column for displaying the total heap amount required for the stack frame or line
 */
public class TotalHeapColumnInfo extends AbstractHeapColumnInfo {

    public static final TotalHeapColumnInfo INSTANCE = new TotalHeapColumnInfo();

    private TotalHeapColumnInfo() {
        super("Heap (Total)");
    }

    @Override
    public long getBytesUsed(@NotNull ApexStackFrame stackFrame) {
        return stackFrame.getTotalBytesUsed();
    }

    @Override
    public long getBytesUsed(@NotNull ApexStackFrameLine stackFrameLine) {
        return stackFrameLine.getTotalBytesUsed();
    }
}
