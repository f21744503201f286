// Stand-in for the Realm Java library: an in-memory Realm, the host that calls this project's
// module mediator.
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class Realm extends BaseRealm {

  /** The module mediator the project supplies, loaded by name as Realm loads its default module. */
  private static final String MEDIATOR_CLASS = "io.realm.DefaultRealmModuleMediator";

  /** Tables live in memory for as long as the process does, one set per path. */
  private static final Map<String, Store> STORES = new HashMap<>();

  private Realm(final Store store) {
    super(store);
  }

  /**
   * Takes a path in this stub, whereas Realm opens instances from a RealmConfiguration.
   */
  public static Realm getInstance(final String path) {
    synchronized (STORES) {
      Store store = STORES.get(path);
      if (store == null) {
        store = createStore(path);
        STORES.put(path, store);
      }
      return new Realm(store);
    }
  }

  private static Store createStore(final String path) {
    final RealmProxyMediator mediator;
    try {
      mediator = (RealmProxyMediator) Class.forName(MEDIATOR_CLASS).getDeclaredConstructor()
          .newInstance();
    } catch (ReflectiveOperationException e) {
      throw new RealmException("Could not load " + MEDIATOR_CLASS + ": " + e);
    }
    final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> expected =
        mediator.getExpectedObjectSchemaInfoMap();
    final OsSchemaInfo schemaInfo = new OsSchemaInfo(expected.values());
    final Map<Class<? extends RealmModel>, Table> tables = new HashMap<>();
    final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();
    for (final Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : expected.entrySet()) {
      tables.put(entry.getKey(), new Table(entry.getValue()));
      columnInfos.put(entry.getKey(), mediator.createColumnInfo(entry.getKey(), schemaInfo));
    }
    return new Store(path, mediator, tables, columnInfos);
  }

  public void close() {
    closed = true;
  }

  public <E extends RealmModel> E copyToRealm(final E object) {
    return copyOrUpdate(object, false);
  }

  public <E extends RealmModel> E copyToRealmOrUpdate(final E object) {
    return copyOrUpdate(object, true);
  }

  private <E extends RealmModel> E copyOrUpdate(final E object, final boolean update) {
    // Writes here need no write transaction, unlike Realm, which throws IllegalStateException when
    // copyToRealm or insertOrUpdate is called outside one.
    checkIfValid();
    return store.mediator.copyOrUpdate(this, object, update, new HashMap<>(),
        EnumSet.noneOf(ImportFlag.class));
  }

  public void insertOrUpdate(final RealmModel object) {
    checkIfValid();
    store.mediator.insertOrUpdate(this, object, new HashMap<>());
  }

  public void insertOrUpdate(final Collection<? extends RealmModel> objects) {
    checkIfValid();
    store.mediator.insertOrUpdate(this, objects);
  }

  public <E extends RealmModel> E copyFromRealm(final E realmObject) {
    return copyFromRealm(realmObject, Integer.MAX_VALUE);
  }

  public <E extends RealmModel> E copyFromRealm(final E realmObject, final int maxDepth) {
    checkIfValid();
    return store.mediator.createDetachedCopy(realmObject, maxDepth, new HashMap<>());
  }
}
