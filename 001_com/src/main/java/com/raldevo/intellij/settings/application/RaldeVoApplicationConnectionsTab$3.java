/*
 * Turns list items into display text: a connection config gives its connection name, null gives an
 * empty string, and any other object gives its toString.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.util.containers.Convertor;

class RaldeVoApplicationConnectionsTab$3 implements Convertor<Object, String> {

    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$3(RaldeVoApplicationConnectionsTab tab) {
        this.tab = tab;
    }

    @Override
    public String convert(Object o) {
        if(o instanceof RaldeVoConnectionConfig) {
            return ((RaldeVoConnectionConfig)o).getConnectionName();
        } else {
            return o != null?o.toString():"";
        }
    }
}
