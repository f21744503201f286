// Stand-in for the Realm Java library: creates rows.
package io.realm.internal;

/**
 * Adds rows to this in-memory Table directly instead of creating them through native calls.
 */
public class OsObject {

  public static long createRow(final Table table) {
    return table.addRow(table.newRow());
  }

  public static long createRowWithPrimaryKey(final Table table, final long primaryKeyColumnIndex,
      final Object primaryKeyValue) {
    final Object[] cells = table.newRow();
    cells[(int) primaryKeyColumnIndex] = primaryKeyValue;
    return table.addRow(cells);
  }
}
