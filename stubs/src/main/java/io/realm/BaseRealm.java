// Stand-in for the Realm Java library: what a Realm instance shares with its proxies.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.List;
import java.util.Map;

public abstract class BaseRealm {

  /** Hands a proxy its Realm, row and column info while its constructor runs. */
  public static final ThreadLocal<RealmObjectContext> objectContext =
      ThreadLocal.withInitial(RealmObjectContext::new);

  public final long threadId;
  final Store store;
  boolean closed;

  BaseRealm(final Store store) {
    this.store = store;
    this.threadId = Thread.currentThread().getId();
  }

  public String getPath() {
    return store.path;
  }

  /** Throws once this instance is closed, or when it is used on another thread. */
  public void checkIfValid() {
    if (closed) {
      throw new IllegalStateException("This Realm instance has already been closed.");
    }
    if (Thread.currentThread().getId() != threadId) {
      throw new IllegalStateException("Realm access from incorrect thread.");
    }
  }

  public RealmSchema getSchema() {
    return store.schema;
  }

  public Table getTable(final Class<? extends RealmModel> clazz) {
    return store.tables.get(clazz);
  }

  /** A proxy of the given row, built by the mediator. */
  public <E extends RealmModel> E get(final Class<E> clazz, final long rowIndex,
      final boolean acceptDefaultValue, final List<String> excludeFields) {
    return store.mediator.newInstance(clazz, this, getTable(clazz).getUncheckedRow(rowIndex),
        getSchema().getColumnInfo(clazz), acceptDefaultValue, excludeFields);
  }

  /** The tables, column info and mediator of one path, shared by all its instances. */
  static final class Store {
    final String path;
    final RealmProxyMediator mediator;
    final Map<Class<? extends RealmModel>, Table> tables;
    final RealmSchema schema;

    Store(final String path, final RealmProxyMediator mediator,
        final Map<Class<? extends RealmModel>, Table> tables,
        final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos) {
      this.path = path;
      this.mediator = mediator;
      this.tables = tables;
      this.schema = new RealmSchema(columnInfos);
    }
  }

  public static final class RealmObjectContext {
    private BaseRealm realm;
    private Row row;
    private ColumnInfo columnInfo;
    private boolean acceptDefaultValue;
    private List<String> excludedFields;

    public void set(final BaseRealm realm, final Row row, final ColumnInfo columnInfo,
        final boolean acceptDefaultValue, final List<String> excludedFields) {
      this.realm = realm;
      this.row = row;
      this.columnInfo = columnInfo;
      this.acceptDefaultValue = acceptDefaultValue;
      this.excludedFields = excludedFields;
    }

    public BaseRealm getRealm() {
      return realm;
    }

    public Row getRow() {
      return row;
    }

    public ColumnInfo getColumnInfo() {
      return columnInfo;
    }

    public boolean getAcceptDefaultValue() {
      return acceptDefaultValue;
    }

    public List<String> getExcludedFields() {
      return excludedFields;
    }

    public void clear() {
      set(null, null, null, false, null);
    }
  }
}
