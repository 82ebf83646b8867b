/*
 * Sets up a connection combo box so it can be searched from the keyboard by connection name or
 * username. When a handler is given, it runs that handler when a new connection is committed or
 * Enter is pressed.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.ComboboxSpeedSearch;

import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class RaldeVoConnectionConfigComboBoxHelper {
    /**
     * Speed search matches against 'name::username', so typing either part finds the entry. A null
     * entry yields an empty string, which no typed text can match.
     */
    private static final Function<RaldeVoConnectionConfig, String> SPEED_SEARCH_TEXT_GETTER =
            (RaldeVoConnectionConfig connectionConfig) ->
                    (connectionConfig != null ? (connectionConfig.getConnectionName() + "::" + connectionConfig.getUsername()) : "");

    private RaldeVoConnectionConfigComboBoxHelper() {}

    public static void installSpeedSearch(@NotNull final ComboBox<RaldeVoConnectionConfig> connectionComboBox) {
        IcUiUtil.setFiresItemEventOnCommitOnly(connectionComboBox); // fire item events only when the selection is committed
        ComboboxSpeedSearch.installSpeedSearch(connectionComboBox, SPEED_SEARCH_TEXT_GETTER);
    }

    public static void installSpeedSearch(@NotNull final ComboBox<RaldeVoConnectionConfig> connectionComboBox,
                                          @NotNull final Runnable connectionChangeHandler) {
        installSpeedSearch(connectionComboBox);

        connectionComboBox.addItemListener(event -> {
            // While the popup is open, speed search moves the selection as the user types. Those
            // intermediate changes are skipped so the handler runs only on a real selection.
            if (IcExceptionUtil.invokedFrom(ComboboxSpeedSearch.class) && connectionComboBox.isPopupVisible() ) {
                return;
            }

            if (event.getStateChange() == ItemEvent.SELECTED) {
                connectionChangeHandler.run();
            }
        });

        connectionComboBox.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent event) {
                // Enter also runs the handler. Re-confirming the already selected entry raises no
                // SELECTED item event, so without this it would not trigger the handler.
                if ('\n' == event.getKeyChar()) {
                    connectionChangeHandler.run();
                }
            }
        });
    }
}
