// Stand-in for the Realm Java library: the columns of one class, in the order they were added.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public final class OsObjectSchemaInfo {
  private final String className;
  private final List<String> columnNames;
  private final List<RealmFieldType> columnTypes;
  private final List<Boolean> columnRequired;
  private final int primaryKeyIndex;

  private OsObjectSchemaInfo(final Builder builder) {
    this.className = builder.className;
    this.columnNames = builder.columnNames;
    this.columnTypes = builder.columnTypes;
    this.columnRequired = builder.columnRequired;
    this.primaryKeyIndex = builder.primaryKeyIndex;
  }

  public String getClassName() {
    return className;
  }

  public long getMaxColumnIndex() {
    return columnNames.size() - 1;
  }

  long getColumnIndex(final String columnName) {
    return columnNames.indexOf(columnName);
  }

  String getColumnName(final int columnIndex) {
    return columnNames.get(columnIndex);
  }

  RealmFieldType getColumnType(final int columnIndex) {
    return columnTypes.get(columnIndex);
  }

  boolean isRequired(final int columnIndex) {
    return columnRequired.get(columnIndex);
  }

  /** -1 when the class has no primary key. */
  int getPrimaryKeyIndex() {
    return primaryKeyIndex;
  }

  public static final class Builder {
    private final String className;
    private final List<String> columnNames = new ArrayList<>();
    private final List<RealmFieldType> columnTypes = new ArrayList<>();
    private final List<Boolean> columnRequired = new ArrayList<>();
    private int primaryKeyIndex = -1;

    public Builder(final String className, final int persistedPropertyCount,
        final int computedPropertyCount) {
      this.className = className;
    }

    /**
     * isIndexed is ignored here, so no search index is recorded, unlike the library, which builds
     * one for each indexed property.
     */
    public Builder addPersistedProperty(final String name, final RealmFieldType type,
        final boolean isPrimaryKey, final boolean isIndexed, final boolean isRequired) {
      if (isPrimaryKey) {
        primaryKeyIndex = columnNames.size();
      }
      columnNames.add(name);
      columnTypes.add(type);
      columnRequired.add(isRequired);
      return this;
    }

    /**
     * linkedClassName is dropped here, so the schema does not know which class a link points to,
     * unlike the library, which records the target class.
     */
    public Builder addPersistedLinkProperty(final String name, final RealmFieldType type,
        final String linkedClassName) {
      columnNames.add(name);
      columnTypes.add(type);
      columnRequired.add(false);
      return this;
    }

    public OsObjectSchemaInfo build() {
      return new OsObjectSchemaInfo(this);
    }
  }
}
