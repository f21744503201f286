// Stand-in for the Realm Java library: the column info of each model class of a Realm.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.Map;

public class RealmSchema {
  private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos;

  RealmSchema(final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos) {
    this.columnInfos = columnInfos;
  }

  public ColumnInfo getColumnInfo(final Class<? extends RealmModel> clazz) {
    return columnInfos.get(clazz);
  }
}
