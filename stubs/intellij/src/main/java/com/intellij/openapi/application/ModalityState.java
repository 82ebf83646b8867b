// Stand-in for the IntelliJ Platform: which modal dialogs an invokeLater runnable may run under.
package com.intellij.openapi.application;

public final class ModalityState {
    public static final ModalityState NON_MODAL = new ModalityState();
    private static final ModalityState ANY = new ModalityState();

    private ModalityState() {}

    public static ModalityState any() { return ANY; }

    public static ModalityState defaultModalityState() { return NON_MODAL; }
}
