/*
 * Table listener that runs on every change to the connection-modules table. It first lets the
 * configurable reconcile connection–module relationships from the event, then sets the shared
 * modified flag.
 */
package com.raldevo.intellij.settings.project;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ConnectionModulesTableListener implements TableModelListener {

    private final RaldeVoProjectConfigurable configurable;

    ConnectionModulesTableListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void tableChanged(TableModelEvent e) {
        this.configurable.reconcileConnectionModuleRelationships(e);
        this.configurable.modified = true;
    }
}
