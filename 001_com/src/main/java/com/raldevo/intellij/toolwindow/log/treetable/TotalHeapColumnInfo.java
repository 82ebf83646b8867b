/*
 * Heap column titled "Heap (Total)" whose two overrides read the total bytes used from a whole
 * stack frame or from one frame line.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

public class TotalHeapColumnInfo extends AbstractHeapColumnInfo {

    public static final TotalHeapColumnInfo INSTANCE = new TotalHeapColumnInfo();

    /**
     * The private constructor and the public INSTANCE field leave one shared column object.
     */
    private TotalHeapColumnInfo() {
        super("Heap (Total)");
    }

    @Override
    protected long getBytesUsed(@NotNull ApexStackFrame stackFrame) {
        return stackFrame.getTotalBytesUsed();
    }

    @Override
    protected long getBytesUsed(@NotNull ApexStackFrameLine stackFrameLine) {
        return stackFrameLine.getTotalBytesUsed();
    }
}
