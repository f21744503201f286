// Stand-in for the Realm Java library: collects a row's values by column, then creates the row or
// writes them into the row that holds the same primary key.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class OsObjectBuilder {
  private final Table table;
  private final Object[] cells;
  private final boolean[] given;

  /**
   * The import flags are ignored here, so checks such as CHECK_SAME_VALUES_BEFORE_SET have no
   * effect.
   */
  public OsObjectBuilder(final Table table, final long maxColumnIndex, final Set<ImportFlag> flags) {
    this.table = table;
    this.cells = new Object[(int) maxColumnIndex + 1];
    this.given = new boolean[cells.length];
  }

  private void add(final long columnIndex, final Object cell) {
    cells[(int) columnIndex] = cell;
    given[(int) columnIndex] = true;
  }

  private static long rowIndexOf(final RealmModel object) {
    return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
  }

  public void addString(final long columnIndex, final String value) {
    add(columnIndex, value);
  }

  public void addInteger(final long columnIndex, final long value) {
    add(columnIndex, value);
  }

  public void addDate(final long columnIndex, final Date value) {
    add(columnIndex, value == null ? null : value.getTime());
  }

  public void addNull(final long columnIndex) {
    add(columnIndex, null);
  }

  public void addObject(final long columnIndex, final RealmModel value) {
    add(columnIndex, rowIndexOf(value));
  }

  public <T extends RealmModel> void addObjectList(final long columnIndex, final RealmList<T> list) {
    final List<Long> rowIndices = new ArrayList<>();
    for (final T item : list) {
      rowIndices.add(rowIndexOf(item));
    }
    add(columnIndex, rowIndices);
  }

  public Row createNewObject() {
    final Object[] row = table.newRow();
    for (int i = 0; i < cells.length; i++) {
      if (given[i]) {
        row[i] = cells[i];
      }
    }
    return table.getUncheckedRow(table.addRow(row));
  }

  /**
   * Writes only into a row that already holds the primary key; unlike the library, it never
   * creates a row when none matches.
   */
  public void updateExistingObject() {
    final int primaryKeyIndex = table.getPrimaryKeyIndex();
    final long rowIndex = table.findFirst(primaryKeyIndex, cells[primaryKeyIndex]);
    for (int i = 0; i < cells.length; i++) {
      if (given[i]) {
        table.set(i, rowIndex, cells[i]);
      }
    }
  }
}
