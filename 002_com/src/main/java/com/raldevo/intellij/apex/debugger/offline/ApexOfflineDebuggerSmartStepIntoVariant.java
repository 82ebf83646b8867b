/*
 * Represents one smart step-into choice: the pending stack-frame push event it steps into, which
 * is shown as its label, and the source reference that is highlighted in the editor while the
 * choice is offered.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerSmartStepIntoVariant extends XSmartStepIntoVariant {

    private final ApexStackFrameEvent stackFramePushEvent;
    private final ApexDeclarationReference declarationReference;

    @Nullable
    @Override
    public Icon getIcon() {
        return AllIcons.Nodes.Method;
    }

    @Override
    public String getText() {
        // Falls back to the event's variable type when the variable name is null or empty.
        return StringUtil.isNotEmpty(this.stackFramePushEvent.getVariableName()) ?
                this.stackFramePushEvent.getVariableName() : this.stackFramePushEvent.getVariableType();
    }

    @Nullable
    @Override
    public TextRange getHighlightRange() {
        final TextRange offsetRange = this.declarationReference.getRangeInElement();

        // The reference range is relative to its element, so the element's start offset is added;
        // for example, an element at 120 with range 4 to 7 gives a highlight from 124 to 127.
        final int highlightStartOffset = this.declarationReference.getElement().getTextRange().getStartOffset() + offsetRange.getStartOffset();
        return TextRange.create(highlightStartOffset, highlightStartOffset + offsetRange.getLength());
    }

    ApexOfflineDebuggerSmartStepIntoVariant(
            @NotNull final ApexStackFrameEvent stackFramePushEvent, @NotNull final ApexDeclarationReference declarationReference) {
        this.stackFramePushEvent = stackFramePushEvent;
        this.declarationReference = declarationReference;
    }

    @NotNull
    public ApexStackFrameEvent getStackFramePushEvent() {
        return stackFramePushEvent;
    }
}
