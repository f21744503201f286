/*
 * Maps the RealmInt model onto a table named RealmInt with a single int column, value, and no
 * primary key. RealmIntColumnInfo holds that column's index, and each proxy reads and writes its
 * row through proxyState, which it sets once from the thread-local object context while
 * newProxyFromRow holds that context. With no key to match, copyOrUpdate never updates, and
 * insertOrUpdate creates a new row for each object that is not already managed by a realm at the
 * same path. Saving the same unmanaged value in separate calls therefore gives separate rows.
 */
package io.realm;

import database.RealmInt;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RealmIntProxy extends RealmInt
    implements RealmObjectProxy {

    /**
     * super(1) matches the single column registered below, and maxColumnIndexValue is passed to
     * OsObjectBuilder in copy.
     */
    static final class RealmIntColumnInfo extends ColumnInfo {
        long valueIndex;
        long maxColumnIndexValue;

        RealmIntColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmInt");
            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Overwrites both indexes in dst with the values from src.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmIntColumnInfo src = (RealmIntColumnInfo) rawSrc;
            final RealmIntColumnInfo dst = (RealmIntColumnInfo) rawDst;
            dst.valueIndex = src.valueIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RealmIntColumnInfo columnInfo;
    private ProxyState<RealmInt> proxyState;

    RealmIntProxy() {
        // proxyState is assigned only in realm$injectObjectContext, so that method must already
        // have run before this body, or this call throws NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Builds state only once, and only while a caller holds the thread-local context between
        // set(...) and clear().
        if (this.proxyState != null) {
          return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (RealmIntColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<RealmInt>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludedFields());
    }

    @Override
    public int realmGet$value() {
      proxyState.getRealm$realm().checkIfValid();
      // The stored value is a long, and the cast keeps only its low 32 bits, so a stored
      // 4294967297 reads back as 1.
      return (int) proxyState.getRow$realm().getLong(columnInfo.valueIndex);
    }

    @Override
    public void realmSet$value(int value) {
        // While under construction, the write goes to the table with the final flag true, and is
        // dropped when default values are not accepted. No null branch: the column is required.
        if (proxyState.isUnderConstruction()) {
          if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
          }
          final Row row = proxyState.getRow$realm();
          row.getTable().setLong(columnInfo.valueIndex, row.getIndex(), value, true);
          return;
        }
        // Outside construction the realm is checked first, then the int is widened to long for
        // setLong.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.valueIndex, value);
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: a stored value of 7 prints RealmInt = proxy[{value:7}].
        StringBuilder stringBuilder = new StringBuilder("RealmInt = proxy[");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Uses realm path, table name and row index, as equals does, so separate proxies of one row
     * match and the stored value plays no part.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Only an exact RealmIntProxy can compare equal, so an unmanaged RealmInt never does.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        Class clazz = o.getClass();
        if (RealmIntProxy.class != clazz) return false;

        RealmIntProxy other = (RealmIntProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = other.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
    }

    public static RealmIntColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmIntColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RealmInt copyOrUpdate(Realm realm, RealmIntColumnInfo columnInfo, RealmInt object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object of a realm with the same path is returned as is, and a differing threadId is
        // rejected as another thread's object. With no primary key there is nothing to match, so
        // the update flag never leads to an update and every other object is copied.
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Within one operation the same source object still maps to the single copy made first.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmInt) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Stages the int through addInteger, creates the row, and caches the new proxy under the
     * source object before returning it.
     */
    public static RealmInt copy(Realm realm, RealmIntColumnInfo columnInfo, RealmInt newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmInt) cachedRealmObject;
        } else {
            OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RealmInt.class), columnInfo.maxColumnIndexValue, flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.valueIndex, newObject.realmGet$value());

            Row row = builder.createNewObject();
            RealmIntProxy realmObjectCopy = newProxyFromRow(realm, row);
            cache.put(newObject, realmObjectCopy);

            return realmObjectCopy;
        }
    }

    /**
     * Nothing is looked up here. An object already managed by a realm at this path returns its row
     * index with no writes; any other object always gets a fresh row. The false flag contrasts
     * with the true used by realmSet$value during construction.
     */
    public static long insertOrUpdate(Realm realm, RealmInt object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmInt.class);
        long tableNativePtr = table.getNativePtr();
        RealmIntColumnInfo columnInfo = (RealmIntColumnInfo) realm.getSchema().getColumnInfo(RealmInt.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, object.realmGet$value(), false);
        return rowIndex;
    }

    /**
     * Resolves the table once and walks every object. Any object already in cache is skipped, each
     * one not managed at this path gets a fresh row, and an element that is not a RealmInt makes
     * the cast throw.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmInt.class);
        long tableNativePtr = table.getNativePtr();
        RealmIntColumnInfo columnInfo = (RealmIntColumnInfo) realm.getSchema().getColumnInfo(RealmInt.class);
        RealmInt object = null;
        while (objects.hasNext()) {
            object = (RealmInt) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, object.realmGet$value(), false);
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input; otherwise returns an unmanaged RealmInt
     * holding the current value, cached by the managed object with its shallowest depth.
     */
    public static RealmInt createDetachedCopy(RealmInt realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmInt unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmInt();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmInt) cachedObject.object;
            }
            // Example: with minDepth 2, a visit at depth 1 reaches here, refills the copy and
            // lowers minDepth to 1.
            unmanagedObject = (RealmInt) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Copy of value.
        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The name must match the one RealmIntColumnInfo looks up, and the count 1 must match the
        // property added below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmInt", 1, 0);
        builder.addPersistedProperty("value", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    private static RealmIntProxy newProxyFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false, so realmSet$value calls during construction are dropped and
        // the row keeps the value the builder wrote.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmInt.class), false, Collections.<String> emptyList());
        RealmIntProxy obj = new RealmIntProxy();
        objectContext.clear();
        return obj;
    }
}
