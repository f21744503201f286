// Stand-in for the Realm Java library: an in-memory table, a list of rows of cells. A STRING cell
// holds a String, INTEGER a Long, DATE its milliseconds, OBJECT a row index or null, LIST a list
// of row indices.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Table {
  public static final long NO_MATCH = -1;

  /** Every table made, at the index its getNativePtr() gives, for the static native calls. */
  private static final List<Table> TABLES = new ArrayList<>();

  private final OsObjectSchemaInfo schemaInfo;
  private final List<Object[]> rows = new ArrayList<>();
  private final long nativePtr;

  public Table(final OsObjectSchemaInfo schemaInfo) {
    this.schemaInfo = schemaInfo;
    synchronized (TABLES) {
      nativePtr = TABLES.size();
      TABLES.add(this);
    }
  }

  private static Table of(final long nativePtr) {
    synchronized (TABLES) {
      return TABLES.get((int) nativePtr);
    }
  }

  /**
   * Gives the bare class name, while the library's table name carries the "class_" prefix.
   */
  public String getName() {
    return schemaInfo.getClassName();
  }

  public long getNativePtr() {
    return nativePtr;
  }

  public Row getUncheckedRow(final long rowIndex) {
    return new Row(this, rowIndex);
  }

  public int getPrimaryKeyIndex() {
    return schemaInfo.getPrimaryKeyIndex();
  }

  public long findFirstNull(final long columnIndex) {
    return findFirst(columnIndex, null);
  }

  public long findFirstString(final long columnIndex, final String value) {
    return findFirst(columnIndex, value);
  }

  public long findFirst(final long columnIndex, final Object cell) {
    for (int i = 0; i < rows.size(); i++) {
      if (Objects.equals(rows.get(i)[(int) columnIndex], cell)) {
        return i;
      }
    }
    return NO_MATCH;
  }

  /**
   * The cells of a new row: 0 in INTEGER columns, "" in required STRING columns, an empty list in
   * LIST columns, else null.
   */
  public Object[] newRow() {
    final Object[] cells = new Object[(int) schemaInfo.getMaxColumnIndex() + 1];
    for (int i = 0; i < cells.length; i++) {
      final RealmFieldType type = schemaInfo.getColumnType(i);
      if (type == RealmFieldType.INTEGER) {
        cells[i] = 0L;
      } else if (type == RealmFieldType.STRING && schemaInfo.isRequired(i)) {
        cells[i] = "";
      } else if (type == RealmFieldType.LIST) {
        cells[i] = new ArrayList<Long>();
      }
    }
    return cells;
  }

  /** Adds a row, refusing null in a required column and a primary key value a row holds. */
  public long addRow(final Object[] cells) {
    for (int i = 0; i < cells.length; i++) {
      checkNullable(i, cells[i]);
    }
    final int primaryKeyIndex = getPrimaryKeyIndex();
    // A duplicate key throws a plain RealmException here, where the library throws
    // RealmPrimaryKeyConstraintException.
    if (primaryKeyIndex >= 0 && findFirst(primaryKeyIndex, cells[primaryKeyIndex]) != NO_MATCH) {
      throw new RealmException("Primary key value already exists: " + cells[primaryKeyIndex]);
    }
    rows.add(cells);
    return rows.size() - 1;
  }

  Object get(final long columnIndex, final long rowIndex) {
    return rows.get((int) rowIndex)[(int) columnIndex];
  }

  private void checkNullable(final long columnIndex, final Object cell) {
    if (cell == null && schemaInfo.isRequired((int) columnIndex)) {
      throw new IllegalArgumentException("Trying to set non-nullable field '"
          + schemaInfo.getColumnName((int) columnIndex) + "' to null.");
    }
  }

  public void set(final long columnIndex, final long rowIndex, final Object cell) {
    checkNullable(columnIndex, cell);
    rows.get((int) rowIndex)[(int) columnIndex] = cell;
  }

  /**
   * isDefault is ignored by these setters and the native ones below, while the library passes it
   * on to mark the write as a default value.
   */
  public void setNull(final long columnIndex, final long rowIndex, final boolean isDefault) {
    set(columnIndex, rowIndex, null);
  }

  public void setString(final long columnIndex, final long rowIndex, final String value,
      final boolean isDefault) {
    set(columnIndex, rowIndex, value);
  }

  public void setLong(final long columnIndex, final long rowIndex, final long value,
      final boolean isDefault) {
    set(columnIndex, rowIndex, value);
  }

  public void setDate(final long columnIndex, final long rowIndex, final Date date,
      final boolean isDefault) {
    set(columnIndex, rowIndex, date.getTime());
  }

  public void setLink(final long columnIndex, final long rowIndex, final long value,
      final boolean isDefault) {
    set(columnIndex, rowIndex, value);
  }

  public static long nativeFindFirstNull(final long nativePtr, final long columnIndex) {
    return of(nativePtr).findFirstNull(columnIndex);
  }

  public static long nativeFindFirstString(final long nativePtr, final long columnIndex,
      final String value) {
    return of(nativePtr).findFirstString(columnIndex, value);
  }

  public static void nativeSetNull(final long nativePtr, final long columnIndex,
      final long rowIndex, final boolean isDefault) {
    of(nativePtr).set(columnIndex, rowIndex, null);
  }

  public static void nativeSetString(final long nativePtr, final long columnIndex,
      final long rowIndex, final String value, final boolean isDefault) {
    of(nativePtr).set(columnIndex, rowIndex, value);
  }

  public static void nativeSetLong(final long nativePtr, final long columnIndex,
      final long rowIndex, final long value, final boolean isDefault) {
    of(nativePtr).set(columnIndex, rowIndex, value);
  }

  public static void nativeSetTimestamp(final long nativePtr, final long columnIndex,
      final long rowIndex, final long milliseconds, final boolean isDefault) {
    of(nativePtr).set(columnIndex, rowIndex, milliseconds);
  }

  public static void nativeSetLink(final long nativePtr, final long columnIndex,
      final long rowIndex, final long value, final boolean isDefault) {
    of(nativePtr).set(columnIndex, rowIndex, value);
  }

  public static void nativeNullifyLink(final long nativePtr, final long columnIndex,
      final long rowIndex) {
    of(nativePtr).set(columnIndex, rowIndex, null);
  }
}
