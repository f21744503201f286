// Stand-in for the Realm Java library: one row of a table, read and written by column index.
package io.realm.internal;

import java.util.Date;

/**
 * A class here; in the library Row is an interface implemented by types such as UncheckedRow,
 * while this one reads and writes every cell through its Table.
 */
public class Row {
  private final Table table;
  private final long index;

  Row(final Table table, final long index) {
    this.table = table;
    this.index = index;
  }

  public Table getTable() {
    return table;
  }

  public long getIndex() {
    return index;
  }

  public boolean isNull(final long columnIndex) {
    return table.get(columnIndex, index) == null;
  }

  public void setNull(final long columnIndex) {
    table.set(columnIndex, index, null);
  }

  public String getString(final long columnIndex) {
    return (String) table.get(columnIndex, index);
  }

  public void setString(final long columnIndex, final String value) {
    table.set(columnIndex, index, value);
  }

  public long getLong(final long columnIndex) {
    return (Long) table.get(columnIndex, index);
  }

  public void setLong(final long columnIndex, final long value) {
    table.set(columnIndex, index, value);
  }

  public Date getDate(final long columnIndex) {
    return new Date((Long) table.get(columnIndex, index));
  }

  public void setDate(final long columnIndex, final Date date) {
    table.set(columnIndex, index, date.getTime());
  }

  public boolean isNullLink(final long columnIndex) {
    return isNull(columnIndex);
  }

  public long getLink(final long columnIndex) {
    return (Long) table.get(columnIndex, index);
  }

  public void setLink(final long columnIndex, final long value) {
    table.set(columnIndex, index, value);
  }

  public void nullifyLink(final long columnIndex) {
    table.set(columnIndex, index, null);
  }

  public OsList getModelList(final long columnIndex) {
    return new OsList(this, columnIndex);
  }
}
