package com.raldevo.intellij.toolwindow.soql;
