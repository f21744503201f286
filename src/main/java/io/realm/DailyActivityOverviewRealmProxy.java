/*
 * Maps the DailyActivityOverview model onto a storage table named DailyActivityOverviewRealm, with
 * a string primary key day and a string rawData that may be null. DailyActivityOverviewColumnInfo
 * resolves the column indexes from the schema, and each proxy keeps the ColumnInfo handed to it
 * and reads or writes its row through proxyState. A proxy gets that state from the thread-local
 * object context, so proxies are built only while a caller holds the context between set and
 * clear. copyOrUpdate, copy and update bring unmanaged objects in through OsObjectBuilder,
 * insertOrUpdate writes straight through native table calls matched on day, and createDetachedCopy
 * turns a managed object back into a plain one.
 */
package io.realm;

import activity.DailyActivityOverview;
import io.realm.exceptions.RealmException;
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

public class DailyActivityOverviewRealmProxy extends DailyActivityOverview
    implements RealmObjectProxy {

    /**
     * Holds the column indexes of the two persisted fields plus the highest column index, which is
     * passed to OsObjectBuilder. super(2) matches the two columns registered below, so adding a
     * field means raising that count and copying the new index in copy too.
     */
    static final class DailyActivityOverviewColumnInfo extends ColumnInfo {
        long dayIndex;
        long rawDataIndex;
        long maxColumnIndexValue;

        DailyActivityOverviewColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DailyActivityOverviewRealm");
            this.dayIndex = addColumnDetails("day", "day", objectSchemaInfo);
            this.rawDataIndex = addColumnDetails("rawData", "rawData", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Overwrites every index in dst with the one in src; any field left out here would keep
         * its old value in dst.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DailyActivityOverviewColumnInfo src = (DailyActivityOverviewColumnInfo) rawSrc;
            final DailyActivityOverviewColumnInfo dst = (DailyActivityOverviewColumnInfo) rawDst;
            dst.dayIndex = src.dayIndex;
            dst.rawDataIndex = src.rawDataIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private DailyActivityOverviewColumnInfo columnInfo;
    private ProxyState<DailyActivityOverview> proxyState;

    DailyActivityOverviewRealmProxy() {
        // proxyState is assigned only in realm$injectObjectContext, so that method must already
        // have run against a populated context before this body, or this call throws
        // NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check makes injection happen once; a second call keeps the first realm, row and
        // flags.
        if (this.proxyState != null) {
          return;
        }
        // Every value comes from the thread-local context, so this must run while a caller holds
        // that context between set(...) and clear().
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (DailyActivityOverviewColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<DailyActivityOverview>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludedFields());
    }

    @Override
    public String realmGet$day() {
      // checkIfValid runs before the row is touched, so a closed or invalid realm fails here
      // first.
      proxyState.getRealm$realm().checkIfValid();
      return proxyState.getRow$realm().getString(columnInfo.dayIndex);
    }

    @Override
    public void realmSet$day(String value) {
        // the primary key may only be written while the object is under construction
        if (!proxyState.isUnderConstruction()) {
            // During construction this setter is a no-op, so the key reaches the row only through
            // OsObjectBuilder.addString or createRowWithPrimaryKey. After construction, the
            // validity check runs before the key error is thrown.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'day' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$rawData() {
      proxyState.getRealm$realm().checkIfValid();
      return proxyState.getRow$realm().getString(columnInfo.rawDataIndex);
    }

    @Override
    public void realmSet$rawData(String value) {
        // While under construction, the write goes to the table with the final flag true. It is
        // dropped entirely when default values are not accepted.
        if (proxyState.isUnderConstruction()) {
          if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
          }
          final Row row = proxyState.getRow$realm();
          if (value == null) {
            row.getTable().setNull(columnInfo.rawDataIndex, row.getIndex(), true);
            return;
          }
          row.getTable().setString(columnInfo.rawDataIndex, row.getIndex(), value, true);
          return;
        }
        // Outside construction the realm is checked first, and null must go through setNull
        // because setString takes a real string.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
          proxyState.getRow$realm().setNull(columnInfo.rawDataIndex);
          return;
        }
        proxyState.getRow$realm().setString(columnInfo.rawDataIndex, value);
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object prints a fixed marker instead of reading columns, because those reads
        // call checkIfValid and would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: with day "d1" and rawData null the result is DailyActivityOverviewRealm =
        // proxy[{day:d1},{rawData:null}].
        StringBuilder stringBuilder = new StringBuilder("DailyActivityOverviewRealm = proxy[");
        stringBuilder.append("{day:");
        stringBuilder.append(realmGet$day() != null ? realmGet$day() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rawData:");
        stringBuilder.append(realmGet$rawData() != null ? realmGet$rawData() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity comes from realm path, table name and row index, not from field values, which
     * matches equals, so two separately created proxies for one row hash alike. The 64-bit index
     * is folded by xoring its halves; index 5 contributes 5 ^ 0 = 5.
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
     * Compares the same three parts as hashCode. The class must match exactly, so an unmanaged
     * DailyActivityOverview or a subclass is never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        Class clazz = o.getClass();
        if (DailyActivityOverviewRealmProxy.class != clazz) return false;

        DailyActivityOverviewRealmProxy other = (DailyActivityOverviewRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = other.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
    }

    public static DailyActivityOverviewColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DailyActivityOverviewColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * An object already managed by a realm with the same path is returned unchanged. One whose
     * realm differs in threadId is rejected as coming from another thread. Anything else is either
     * found by primary key and updated, or copied into a new row.
     */
    public static DailyActivityOverview copyOrUpdate(Realm realm, DailyActivityOverviewColumnInfo columnInfo, DailyActivityOverview object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
        // Fetched before the cache check because the update branch below fills it around proxy
        // creation.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects already handled in this operation to their managed
        // proxies, so one unmanaged instance reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DailyActivityOverview) cachedRealmObject;
        } else {
            DailyActivityOverview realmObject = null;
            boolean canUpdate = update;
            // With update set, an existing row is searched by the "day" primary key: findFirstNull
            // for a null key, findFirstString otherwise. With no match, a plain copy follows.
            if (canUpdate) {
                Table table = realm.getTable(DailyActivityOverview.class);
                long pkColumnIndex = columnInfo.dayIndex;
                String value = object.realmGet$day();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // acceptDefaultValue is false, so setters run during construction write
                        // nothing to the existing row. The finally block clears the context even
                        // if construction throws.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new DailyActivityOverviewRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row has this key, so control falls through to copy, which creates a new
                    // row carrying the key.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // update overwrites the matched row's fields from object and returns the proxy
                // made above, not object itself.
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Stages both fields, primary key included, in OsObjectBuilder, creates the row, wraps it in a
     * proxy and caches that proxy under the source object before returning it.
     */
    public static DailyActivityOverview copy(Realm realm, DailyActivityOverviewColumnInfo columnInfo, DailyActivityOverview newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DailyActivityOverview) cachedRealmObject;
        } else {
            OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(DailyActivityOverview.class), columnInfo.maxColumnIndexValue, flags);

            // Add all non-"object reference" fields
            builder.addString(columnInfo.dayIndex, newObject.realmGet$day());
            builder.addString(columnInfo.rawDataIndex, newObject.realmGet$rawData());

            // The row is created only after both values are staged, so the key goes in together
            // with the row.
            Row row = builder.createNewObject();
            DailyActivityOverviewRealmProxy realmObjectCopy = newProxyFromRow(realm, row);
            cache.put(newObject, realmObjectCopy);

            return realmObjectCopy;
        }
    }

    /**
     * Returns a row index rather than a proxy. An object already managed by a realm at this path
     * returns its own row index and nothing is written; unlike copyOrUpdate there is no thread
     * check. Otherwise the row with the same day is reused or created with that key, and rawData
     * on it is overwritten, including with null.
     */
    public static long insertOrUpdate(Realm realm, DailyActivityOverview object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DailyActivityOverview.class);
        long tableNativePtr = table.getNativePtr();
        DailyActivityOverviewColumnInfo columnInfo = (DailyActivityOverviewColumnInfo) realm.getSchema().getColumnInfo(DailyActivityOverview.class);
        long pkColumnIndex = columnInfo.dayIndex;
        String primaryKeyValue = object.realmGet$day();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$rawData = object.realmGet$rawData();
        if (realmGet$rawData != null) {
            // Passes false where the construction path in realmSet$rawData passes true.
            Table.nativeSetString(tableNativePtr, columnInfo.rawDataIndex, rowIndex, realmGet$rawData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rawDataIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Resolves table, native pointer and column info once for the whole batch. An object already
     * in cache is skipped, so a repeated object is written once, and managed objects from the same
     * path only record their row index. Every element must be a DailyActivityOverview or the cast
     * throws ClassCastException.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DailyActivityOverview.class);
        long tableNativePtr = table.getNativePtr();
        DailyActivityOverviewColumnInfo columnInfo = (DailyActivityOverviewColumnInfo) realm.getSchema().getColumnInfo(DailyActivityOverview.class);
        long pkColumnIndex = columnInfo.dayIndex;
        DailyActivityOverview object = null;
        while (objects.hasNext()) {
            object = (DailyActivityOverview) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = object.realmGet$day();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$rawData = object.realmGet$rawData();
                if (realmGet$rawData != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rawDataIndex, rowIndex, realmGet$rawData, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rawDataIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input. The cache is keyed by the managed object and
     * records the shallowest depth at which it was seen.
     */
    public static DailyActivityOverview createDetachedCopy(DailyActivityOverview realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DailyActivityOverview unmanagedObject;
        if (cachedObject == null) {
            // The copy is cached before its fields are filled, so a later visit to the same object
            // finds it.
            unmanagedObject = new DailyActivityOverview();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (DailyActivityOverview) cachedObject.object;
            }
            // Example: with minDepth 2, a visit at depth 3 returned above, while a visit at depth
            // 1 reaches here, refills the copy and lowers minDepth to 1.
            unmanagedObject = (DailyActivityOverview) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Copy of day.
        unmanagedObject.realmSet$day(realmObject.realmGet$day());
        // Copy of rawData.
        unmanagedObject.realmSet$rawData(realmObject.realmGet$rawData());
        return unmanagedObject;
    }

    /**
     * Stages both fields, including the unchanged primary key, and writes them into the existing
     * row with updateExistingObject. The return value is the realmObject passed in, not newObject.
     */
    static DailyActivityOverview update(Realm realm, DailyActivityOverviewColumnInfo columnInfo, DailyActivityOverview realmObject, DailyActivityOverview newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(DailyActivityOverview.class), columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.dayIndex, newObject.realmGet$day());
        builder.addString(columnInfo.rawDataIndex, newObject.realmGet$rawData());

        builder.updateExistingObject();
        return realmObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The name must match the one DailyActivityOverviewColumnInfo looks up, and the count 2
        // must match the properties added below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DailyActivityOverviewRealm", 2, 0);
        builder.addPersistedProperty("day", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("rawData", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    private static DailyActivityOverviewRealmProxy newProxyFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false and no fields are excluded, so setters called during
        // construction leave the row as the builder wrote it.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(DailyActivityOverview.class), false, Collections.<String> emptyList());
        DailyActivityOverviewRealmProxy obj = new DailyActivityOverviewRealmProxy();
        objectContext.clear();
        return obj;
    }
}
