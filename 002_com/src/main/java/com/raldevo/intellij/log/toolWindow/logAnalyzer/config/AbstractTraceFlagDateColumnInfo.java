/*
 * Base for table columns that show a date read from a TraceFlag row. Subclasses supply only
 * getDate, and valueOf returns null for a null row, so getDate is never called with null.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTraceFlagDateColumnInfo extends ColumnInfo<TraceFlag, XMLGregorianCalendar> {

  public AbstractTraceFlagDateColumnInfo(String name) {
    super(name);
  }

  @Override
  public Class<?> getColumnClass() {
    return XMLGregorianCalendar.class;
  }

  @Nullable
  @Override
  public XMLGregorianCalendar valueOf(TraceFlag traceFlag) {
    return traceFlag != null ? getDate(traceFlag) : null;
  }

  /**
   * Called only with a non-null row. It may return null when the flag has no such date.
   */
  @Nullable
  protected abstract XMLGregorianCalendar getDate(@NotNull TraceFlag traceFlag);
}
