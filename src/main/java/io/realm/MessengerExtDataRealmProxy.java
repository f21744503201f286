/*
 * Maps the MessengerExtData model onto a table with two nullable string columns, key and value. A
 * static schema description and a column-info holder give each accessor its column keys. Instances
 * come only from newProxyInstance, which fills a thread-local object context; the constructor
 * needs proxyState already set from that context by realm$injectObjectContext. Accessors read and
 * write the bound row after a validity check. copyOrUpdate, copy and insertOrUpdate turn objects
 * into rows, and createDetachedCopy turns a row back into a plain object, each keyed by an
 * identity cache so one source object gives one result.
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
import model.MessengerExtData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Proxy of MessengerExtData, a row of the "MessengerExtData" table. The table has no primary
 * key, so every copy or insert makes a new row.
 */
public class MessengerExtDataRealmProxy extends MessengerExtData
    implements RealmObjectProxy {

  /**
   * Built once when the class loads and shared by every instance.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column keys for this table, set only by realm$injectObjectContext.
   */
  private MessengerExtDataColumnInfo columnInfo;
  /**
   * Null until realm$injectObjectContext runs; every accessor and the constructor dereference it.
   */
  private ProxyState<MessengerExtData> proxyState;

  MessengerExtDataRealmProxy() {
    // Relies on proxyState having been injected first; without it this line throws
    // NullPointerException.
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // The early return keeps the first realm and row if injection is attempted again.
    if (this.proxyState != null) {
      return;
    }
    // Reads the context that newProxyInstance set on this same thread just before constructing.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (MessengerExtDataColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<MessengerExtData>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludedFields());
  }

  @Override
  public String realmGet$key() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.keyIndex);
  }

  @Override
  public void realmSet$key(String value) {
    // While the object is being built, a write reaches the table only if the context accepts
    // default values. newProxyInstance passes false, so such writes are dropped.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      // Null becomes a null cell, which the schema allows because the column is not required.
      if (value == null) {
        row.getTable().setNull(columnInfo.keyIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.keyIndex, row.getIndex(), value, true);
      return;
    }
    // Once construction is finished, every write first checks that the realm is still open and
    // valid.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.keyIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.keyIndex, value);
  }

  @Override
  public String realmGet$value() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.valueIndex);
  }

  @Override
  public void realmSet$value(String value) {
    // Same construction rule as the key setter: writes during building are kept only when default
    // values are accepted.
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
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MessengerExtData", 2, 0);
    // The three flags are primary key, indexed and required, all false, so both strings may be
    // null and no key identifies a row.
    builder.addPersistedProperty("key", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("value", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves column keys against the schema actually opened, not the expected one above.
   */
  public static MessengerExtDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new MessengerExtDataColumnInfo(schemaInfo);
  }

  private static MessengerExtDataRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // Fills the thread-local context the constructor reads, with default values refused and no
    // excluded fields.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(MessengerExtData.class), false, Collections.<String>emptyList());
    MessengerExtDataRealmProxy proxy = new MessengerExtDataRealmProxy();
    // Cleared straight away so a later proxy on this thread cannot pick up this row.
    objectContext.clear();
    return proxy;
  }

  public static MessengerExtData copy(Realm realm, MessengerExtDataColumnInfo columnInfo, MessengerExtData newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A hit returns the copy already made in this pass, so an object reached twice maps to one
    // row.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (MessengerExtData) cachedRealmObject;
    }

    Table table = realm.getTable(MessengerExtData.class);
    // The builder is sized by maxColumnIndexValue and carries the caller's import flags.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    builder.addString(columnInfo.keyIndex, newObject.realmGet$key());
    builder.addString(columnInfo.valueIndex, newObject.realmGet$value());

    // createNewObject inserts the row with both strings; the proxy then wraps it.
    MessengerExtDataRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
    // Cached before returning so later references to the same object reuse this copy.
    cache.put(newObject, managedCopy);
    return managedCopy;
  }

  /**
   * Returns a managed MessengerExtData for the given object: thread check, same-Realm shortcut, cache, then a
   * new row.
   */
  public static MessengerExtData copyOrUpdate(Realm realm, MessengerExtDataColumnInfo columnInfo, MessengerExtData object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check comes before the path check, so a foreign-thread object throws even if
        // it lives in the same file.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same file means the object is already managed here and is returned unchanged.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (MessengerExtData) cachedRealmObject;
    }
    // With no primary key there is no row to update, so update is only passed on.
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Returns the row index; an object already managed by this Realm's file yields its existing
   * index with no write.
   */
  public static long insertOrUpdate(Realm realm, MessengerExtData object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(MessengerExtData.class);
    long tableNativePtr = table.getNativePtr();
    MessengerExtDataColumnInfo columnInfo = (MessengerExtDataColumnInfo) realm.getSchema().getColumnInfo(MessengerExtData.class);
    // The row is created and cached before its fields are written, and each write passes false for
    // the default-value flag.
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$key = object.realmGet$key();
    // Each column gets either the string or an explicit null, so no cell is left unset.
    if (realmGet$key != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.keyIndex, rowIndex, realmGet$key, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.keyIndex, rowIndex, false);
    }
    String realmGet$value = object.realmGet$value();
    if (realmGet$value != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$value, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
    }
    return rowIndex;
  }

  public static MessengerExtData createDetachedCopy(MessengerExtData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // A null source or a depth past maxDepth yields null; with maxDepth 0, only the object at
    // depth 0 is copied.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    MessengerExtData unmanagedObject;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    if (cachedObject == null) {
      unmanagedObject = new MessengerExtData();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (MessengerExtData) cachedObject.object;
      } else {
        // The object is reused, its recorded depth lowered, and its fields refilled below.
        unmanagedObject = (MessengerExtData) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    // Values are copied through the accessors, so the result holds plain strings with no tie to
    // the row.
    unmanagedObject.realmSet$key(realmObject.realmGet$key());
    unmanagedObject.realmSet$value(realmObject.realmGet$value());
    return unmanagedObject;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Holds the column keys of the MessengerExtData table.
   */
  static final class MessengerExtDataColumnInfo extends ColumnInfo {
    long keyIndex;
    long valueIndex;
    long maxColumnIndexValue;

    MessengerExtDataColumnInfo(OsSchemaInfo schemaInfo) {
      // Reserves room for exactly the two columns added below.
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MessengerExtData");
      this.keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
      this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
      // Later sizes the OsObjectBuilder in copy.
      this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final MessengerExtDataColumnInfo src = (MessengerExtDataColumnInfo) rawSrc;
      final MessengerExtDataColumnInfo dst = (MessengerExtDataColumnInfo) rawDst;
      dst.keyIndex = src.keyIndex;
      dst.valueIndex = src.valueIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }
}
