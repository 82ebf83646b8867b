/*
 * Lists the four operations a build can perform.
 */
package com.raldevo.intellij.builder;

public enum BuildOperation {

    DEPLOY,

    RETRIEVE,

    REFRESH,

    DELETE
}
