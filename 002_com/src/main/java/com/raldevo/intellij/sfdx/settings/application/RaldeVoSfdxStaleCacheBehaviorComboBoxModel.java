/*
 * Supplies the entries of a stale-cache behavior combo box. By default these are every constant in
 * declaration order; otherwise they are exactly the values the caller passes, in that order.
 */
package com.raldevo.intellij.sfdx.settings.application;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class RaldeVoSfdxStaleCacheBehaviorComboBoxModel extends DefaultComboBoxModel<RaldeVoSfdxStaleCacheBehavior> {
    public RaldeVoSfdxStaleCacheBehaviorComboBoxModel() {
        super(RaldeVoSfdxStaleCacheBehavior.values());
    }

    public RaldeVoSfdxStaleCacheBehaviorComboBoxModel(@NotNull RaldeVoSfdxStaleCacheBehavior... values) {
        super(values);
    }
}
