// Stand-in for the IntelliJ Platform: marker annotations for localizable UI texts.
package com.intellij.openapi.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class NlsContexts {
    private NlsContexts() {
    }

    @Retention(RetentionPolicy.CLASS) public @interface Button { }
    @Retention(RetentionPolicy.CLASS) public @interface DialogMessage { }
    @Retention(RetentionPolicy.CLASS) public @interface DialogTitle { }
    @Retention(RetentionPolicy.CLASS) public @interface HintText { }
    @Retention(RetentionPolicy.CLASS) public @interface Label { }
    @Retention(RetentionPolicy.CLASS) public @interface ListItem { }
}
