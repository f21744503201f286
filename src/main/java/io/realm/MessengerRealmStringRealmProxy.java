/*
 * Binds MessengerRealmString objects to rows of the "MessengerRealmString" table, which has one
 * string column. newProxyInstance stores a Realm, a row and column info in
 * BaseRealm.objectContext, and the MessengerRealmString constructor then has the proxy read that
 * context into proxyState and columnInfo, before the proxy's own constructor ends the construction
 * phase. copyOrUpdate and copy write an object into the Realm through OsObjectBuilder, and
 * insertOrUpdate writes a row through the native table. createDetachedCopy goes the other way,
 * producing a plain MessengerRealmString, and MessengerRealmStringColumnInfo supplies the column
 * key that every read and write uses.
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
import model.MessengerRealmString;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Proxy of MessengerRealmString, a row of the "MessengerRealmString" table. The table has no primary
 * key, so every copy or insert makes a new row.
 */
public class MessengerRealmStringRealmProxy extends MessengerRealmString
    implements RealmObjectProxy {

  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  private MessengerRealmStringColumnInfo columnInfo;
  /**
   * Filled in by realm$injectObjectContext while super() runs. It has no initializer, so that
   * value is not reset afterwards; an "= null" initializer here would wipe it and make the
   * constructor throw a NullPointerException.
   */
  private ProxyState<MessengerRealmString> proxyState;

  /**
   * Depends on the context set by newProxyInstance: when this body starts, the
   * MessengerRealmString constructor has already run realm$injectObjectContext, so proxyState is
   * non-null.
   */
  MessengerRealmStringRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // A second call, or one made after construction, returns here and keeps the Realm and row that
    // were bound first.
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (MessengerRealmStringColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<MessengerRealmString>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludedFields());
  }

  @Override
  public String realmGet$value() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.valueIndex);
  }

  @Override
  public void realmSet$value(String value) {
    // During construction a write only lands if acceptDefaultValue is set. newProxyInstance passes
    // false, so writes made while the proxy is being built are dropped.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.valueIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.valueIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.valueIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.valueIndex, value);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The 1 and 0 declare one persisted and no computed property; the 1 has to match the single
    // addPersistedProperty call below.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MessengerRealmString", 1, 0);
    // The three false flags leave "value" without a primary key or index and allow null, which is
    // why both setters and insertOrUpdate handle null.
    builder.addPersistedProperty("value", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static MessengerRealmStringColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new MessengerRealmStringColumnInfo(schemaInfo);
  }

  private static MessengerRealmStringRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(MessengerRealmString.class), false, Collections.<String>emptyList());
    MessengerRealmStringRealmProxy proxy = new MessengerRealmStringRealmProxy();
    // Cleared right after construction so that a later proxy construction cannot pick up this
    // Realm and row.
    objectContext.clear();
    return proxy;
  }

  public static MessengerRealmString copy(Realm realm, MessengerRealmStringColumnInfo columnInfo, MessengerRealmString newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // The cache maps source objects to managed copies made in the same operation, so an object
    // reached twice yields one row, not two.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (MessengerRealmString) cachedRealmObject;
    }

    Table table = realm.getTable(MessengerRealmString.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    builder.addString(columnInfo.valueIndex, newObject.realmGet$value());

    MessengerRealmStringRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, managedCopy);
    return managedCopy;
  }

  /**
   * Returns a managed MessengerRealmString for the given object: thread check, same-Realm shortcut, cache, then a
   * new row.
   */
  public static MessengerRealmString copyOrUpdate(Realm realm, MessengerRealmStringColumnInfo columnInfo, MessengerRealmString object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Only proxies already bound to a Realm can skip the copy; a proxy with no Realm falls through
    // to the cache and copy like a plain object.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check comes before the path check, so an object from the same file but
        // another thread still throws.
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
      return (MessengerRealmString) cachedRealmObject;
    }
    // With no primary key there is no row to update, so update is only passed on.
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  public static long insertOrUpdate(Realm realm, MessengerRealmString object, Map<RealmModel, Long> cache) {
    // An object already managed by a Realm at this path is not written again; its current row
    // index is returned instead.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(MessengerRealmString.class);
    long tableNativePtr = table.getNativePtr();
    MessengerRealmStringColumnInfo columnInfo = (MessengerRealmStringColumnInfo) realm.getSchema().getColumnInfo(MessengerRealmString.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$value = object.realmGet$value();
    if (realmGet$value != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$value, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
    }
    return rowIndex;
  }

  public static MessengerRealmString createDetachedCopy(MessengerRealmString realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // A source deeper than maxDepth, or a null source, yields null, and this is how deep copies
    // are cut off.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    MessengerRealmString unmanagedObject;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    if (cachedObject == null) {
      unmanagedObject = new MessengerRealmString();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (MessengerRealmString) cachedObject.object;
      } else {
        // Example: the object is first reached at depth 2 and then at depth 1. Since 1 < 2, the
        // same unmanaged instance is refilled below and minDepth drops to 1, while a later visit
        // at depth 3 returns it at once.
        unmanagedObject = (MessengerRealmString) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    unmanagedObject.realmSet$value(realmObject.realmGet$value());
    return unmanagedObject;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Holds the column keys of the MessengerRealmString table.
   */
  static final class MessengerRealmStringColumnInfo extends ColumnInfo {
    long valueIndex;
    long maxColumnIndexValue;

    MessengerRealmStringColumnInfo(OsSchemaInfo schemaInfo) {
      // The 1 matches the single addColumnDetails call below.
      super(1);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MessengerRealmString");
      this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
      this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both arguments must be MessengerRealmStringColumnInfo or the casts throw
      // ClassCastException; every field set in the constructor has to be copied here too.
      final MessengerRealmStringColumnInfo src = (MessengerRealmStringColumnInfo) rawSrc;
      final MessengerRealmStringColumnInfo dst = (MessengerRealmStringColumnInfo) rawDst;
      dst.valueIndex = src.valueIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }
}
