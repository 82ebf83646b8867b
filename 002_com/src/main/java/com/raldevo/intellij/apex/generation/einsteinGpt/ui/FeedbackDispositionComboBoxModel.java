/*
 * A combo model holding the two dispositions; "GOOD" comes first, so it is the initial selection.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.ui;

import javax.swing.DefaultComboBoxModel;

public class FeedbackDispositionComboBoxModel
        extends DefaultComboBoxModel<String> {

    public FeedbackDispositionComboBoxModel() {
        super(new String[] {
                "GOOD",
                "BAD",
        });
    }

}
