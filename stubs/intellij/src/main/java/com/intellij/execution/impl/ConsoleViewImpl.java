// Stand-in for the IntelliJ Platform: a working text console component.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class ConsoleViewImpl extends JPanel implements ConsoleView, com.intellij.execution.ui.ObservableConsoleView {
    private final JTextArea textArea = new JTextArea();
    private final List<ChangeListener> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Filter> filters = new ArrayList<>();

    public ConsoleViewImpl(@NotNull Project project, boolean viewer) {
        super(new BorderLayout());
        textArea.setEditable(!viewer);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    /**
     * Appends the text at once and drops the content type, where the platform's console buffers
     * output and colours it by type.
     */
    @Override
    public void print(@NotNull String text, @NotNull ConsoleViewContentType contentType) {
        textArea.append(text);
        for (ChangeListener listener : changeListeners) listener.textAdded(text, contentType);
    }

    @Override
    public void addChangeListener(@NotNull ChangeListener listener, @NotNull com.intellij.openapi.Disposable parent) { changeListeners.add(listener); }

    public @NotNull String getText() { return textArea.getText(); }

    public void printHyperlink(@NotNull String text, com.intellij.execution.filters.HyperlinkInfo info) { textArea.append(text); }

    // An editor over a snapshot of the console text.
    public com.intellij.openapi.editor.Editor getEditor() { return new com.intellij.openapi.editor.impl.EditorImpl(new com.intellij.openapi.editor.impl.DocumentImpl(textArea.getText()), null); }

    public com.intellij.openapi.actionSystem.AnAction @NotNull [] createConsoleActions() { return new com.intellij.openapi.actionSystem.AnAction[0]; }

    @Override
    public void clear() { textArea.setText(""); }

    @Override
    public void scrollTo(int offset) { textArea.setCaretPosition(Math.min(offset, textArea.getDocument().getLength())); }

    public void scrollToEnd() { scrollTo(textArea.getDocument().getLength()); }

    /**
     * Does nothing here, so no process output reaches this console; the platform's console prints
     * the handler's output.
     */
    @Override
    public void attachToProcess(@NotNull ProcessHandler processHandler) {}

    /**
     * Filters are kept but never run on printed text.
     */
    @Override
    public void addMessageFilter(@NotNull Filter filter) { filters.add(filter); }

    @Override
    public @NotNull JComponent getComponent() { return this; }

    @Override
    public void dispose() {}
}
