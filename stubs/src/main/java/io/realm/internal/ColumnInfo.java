// Stand-in for the Realm Java library: the column indices a proxy reads its fields at.
package io.realm.internal;

public abstract class ColumnInfo {

  protected ColumnInfo(final int mapSize) {
  }

  /** The index of the column internalName in the given class's schema. */
  protected final long addColumnDetails(final String javaName, final String internalName,
      final OsObjectSchemaInfo objectSchemaInfo) {
    return objectSchemaInfo.getColumnIndex(internalName);
  }

  protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
