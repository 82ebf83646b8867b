// Stand-in for the IntelliJ Platform: a check box that can also be in a "don't care" state.
package com.intellij.util.ui;

import javax.swing.JCheckBox;

public class ThreeStateCheckBox extends JCheckBox {
    public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

    private State state = State.NOT_SELECTED;

    public ThreeStateCheckBox() {}

    public ThreeStateCheckBox(String text) { super(text); }

    public State getState() { return state; }

    public void setState(State state) {
        this.state = state;
        setSelected(state == State.SELECTED);
    }
}
