/*
 * Maps User objects onto rows of the "User" table, whose single column holds a nullable string id.
 * Construction runs in a fixed order: newProxyInstance fills BaseRealm.objectContext, the User
 * constructor makes the proxy pull that context into proxyState and columnInfo, and the proxy
 * constructor then ends the construction phase. The static methods move data both ways: copy,
 * copyOrUpdate and insertOrUpdate write a User into the Realm, and createDetachedCopy reads one
 * back as a plain User.
 */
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

  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  private UserColumnInfo columnInfo;
  /**
   * Null when the User constructor starts, then filled by realm$injectObjectContext before this
   * class's constructor body uses it.
   */
  private ProxyState<User> proxyState;

  UserRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Keeps a proxy that is already bound from having its Realm and row replaced by a second
    // injection.
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (UserColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<User>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludedFields());
  }

  @Override
  public String realmGet$id() {
    // An invalid Realm stops the read here, before the row is touched.
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(String value) {
    // The construction-phase branch writes through the Table with an extra true argument; outside
    // construction the Row setters further down are used.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      // A null id is allowed because the column is declared nullable, and it is stored as a null
      // cell.
      if (value == null) {
        row.getTable().setNull(columnInfo.idIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.idIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.idIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.idIndex, value);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("User", 1, 0);
    // With no primary-key flag, copy never looks up an existing row by id, so each copy of an
    // unmanaged User adds a fresh row.
    builder.addPersistedProperty("id", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static UserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new UserColumnInfo(schemaInfo);
  }

  private static UserRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The column info comes from the Realm's own schema, not from the caller, so the proxy uses
    // the keys of the Realm it is bound to.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(User.class), false, Collections.<String>emptyList());
    UserRealmProxy proxy = new UserRealmProxy();
    objectContext.clear();
    return proxy;
  }

  public static User copy(Realm realm, UserColumnInfo columnInfo, User newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A cache hit returns the managed User made earlier in the same copy, so shared references end
    // up pointing at one row.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (User) cachedRealmObject;
    }

    Table table = realm.getTable(User.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    // The id is read through realmGet$id, so a managed source from another Realm is read from its
    // own row.
    builder.addString(columnInfo.idIndex, newObject.realmGet$id());

    // The row, the proxy and the cache entry are made in that order; the returned User is the
    // managed proxy, not newObject.
    UserRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, managedCopy);
    return managedCopy;
  }

  /**
   * Returns a managed User for the given object: thread check, same-Realm shortcut, cache, then a
   * new row.
   */
  public static User copyOrUpdate(Realm realm, UserColumnInfo columnInfo, User object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // An unmanaged proxy skips both checks below.
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Paths are compared as strings; equal paths count as the same Realm, and no copy is made.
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
    UserColumnInfo columnInfo = (UserColumnInfo) realm.getSchema().getColumnInfo(User.class);
    // createRow adds an empty row, and the id is filled in just after, either as a string or as
    // null.
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$id = object.realmGet$id();
    if (realmGet$id != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex, false);
    }
    return rowIndex;
  }

  public static User createDetachedCopy(User realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Example: with maxDepth 0, a call at currentDepth 0 still copies the top User; only depth 1
    // and deeper return null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    User unmanagedObject;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    // On the first visit the plain User is cached with its depth before its field is set.
    if (cachedObject == null) {
      unmanagedObject = new User();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // The object was already seen at this depth or a shallower one, so the earlier copy is
        // returned untouched.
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
    return proxyState;
  }

  /**
   * Holds the column keys of the User table.
   */
  static final class UserColumnInfo extends ColumnInfo {
    long idIndex;
    long maxColumnIndexValue;

    UserColumnInfo(OsSchemaInfo schemaInfo) {
      super(1);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("User");
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Overwrites dst with the keys of src; both arguments must be UserColumnInfo or the casts
      // throw.
      final UserColumnInfo src = (UserColumnInfo) rawSrc;
      final UserColumnInfo dst = (UserColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }
}
