package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import model.User;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Proxy of User, a row of the "User" table. The table has no primary
 * key, so every copy or insert makes a new row.
 */
public class UserRealmProxy extends User
    implements RealmObjectProxy {

  private static final OsObjectSchemaInfo n = createExpectedObjectSchemaInfo();

  private a_2 l;
  private ProxyState<User> m;

  UserRealmProxy() {
    m.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    if (this.m != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.l = (a_2) context.getColumnInfo();
    this.m = new ProxyState<User>(this);
    m.setRealm$realm(context.getRealm());
    m.setRow$realm(context.getRow());
    m.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    m.setExcludeFields$realm(context.getExcludedFields());
  }

  @Override
  public String realmGet$id() {
    m.getRealm$realm().checkIfValid();
    return (java.lang.String) m.getRow$realm().getString(l.f);
  }

  @Override
  public void realmSet$id(String value) {
    if (m.isUnderConstruction()) {
      if (!m.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = m.getRow$realm();
      if (value == null) {
        row.getTable().setNull(l.f, row.getIndex(), true);
        return;
      }
      row.getTable().setString(l.f, row.getIndex(), value, true);
      return;
    }
    m.getRealm$realm().checkIfValid();
    if (value == null) {
      m.getRow$realm().setNull(l.f);
      return;
    }
    m.getRow$realm().setString(l.f, (java.lang.String) value);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("User", 1, 0);
    builder.addPersistedProperty("id", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return n;
  }

  public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  private static UserRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(User.class), false, Collections.<String>emptyList());
    UserRealmProxy proxy = new UserRealmProxy();
    objectContext.clear();
    return proxy;
  }

  public static User copy(Realm realm, a_2 columnInfo, User newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (User) cachedRealmObject;
    }

    Table table = realm.getTable(User.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
    builder.addString(columnInfo.f, newObject.realmGet$id());

    UserRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, managedCopy);
    return managedCopy;
  }

  /**
   * Returns a managed User for the given object: thread check, same-Realm shortcut, cache, then a
   * new row.
   */
  public static User copyOrUpdate(Realm realm, a_2 columnInfo, User object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (User) cachedRealmObject;
    }
    // With no primary key there is no row to update, so update is only passed on.
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  public static long insertOrUpdate(Realm realm, User object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(User.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(User.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$id = object.realmGet$id();
    if (realmGet$id != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$id, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
    }
    return rowIndex;
  }

  public static User createDetachedCopy(User realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    User unmanagedObject;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    if (cachedObject == null) {
      unmanagedObject = new User();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (User) cachedObject.object;
      } else {
        unmanagedObject = (User) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    return unmanagedObject;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return m;
  }

  /**
   * Holds the column keys of the User table.
   */
  static final class a_2 extends ColumnInfo {
    long f;
    long e;

    a_2(OsSchemaInfo schemaInfo) {
      super(1);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("User");
      this.f = addColumnDetails("id", "id", objectSchemaInfo);
      this.e = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      final a_2 src1 = (a_2) src;
      final a_2 dst1 = (a_2) dst;
      dst1.f = src1.f;
      dst1.e = src1.e;
    }
  }
}
