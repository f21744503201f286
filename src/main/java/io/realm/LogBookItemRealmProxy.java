/*
 * Maps a LogBookItem onto one row of the "LogBookItemRealm" table in a Realm database, and also
 * serves as the managed object that reads and writes that row field by field. The static
 * insertOrUpdate, copyOrUpdate, copy and update methods move whole objects into the table, keyed
 * by the nullable string primary key id. They recurse into RealmIntProxy for the typeKeys link
 * list. Each uses an identity cache map so that an object reached twice is written once. A proxy
 * instance gets its Realm, row and options from the thread's BaseRealm.objectContext, which
 * callers must fill just before construction and clear afterwards. Every accessor then checks the
 * Realm and goes through the row's column indexes held in LogBookItemRealmColumnInfo.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import model.LogBookItem;
import database.RealmInt;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Instances are the managed form of a LogBookItem bound to one row, while the static members
 * handle whole-object transfer between plain objects and the table.
 */
public class LogBookItemRealmProxy extends LogBookItem
    implements RealmObjectProxy {

  /**
   * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every caller
   * sees the same expected schema object.
   */
  private static final OsObjectSchemaInfo SCHEMA_INFO = createExpectedObjectSchemaInfo();

  /**
   * Writes every field of object into the row whose id matches, creating the row when none does,
   * and returns that row index. Link targets are written through RealmIntProxy with the same
   * cache. An object already managed by a Realm at the same path is not written at all, and its
   * current row index is returned unchanged.
   */
  public static long insertOrUpdate(
      final Realm realm, final LogBookItem object, final Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      final RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      // Comparing paths, not instances, treats a managed object from another Realm instance on the
      // same file as already stored.
      if (objectProxy.realmGet$proxyState().getRealm$realm() != null
          && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
      }
    }
    // Column indexes are looked up through the schema on each call, so they match the open file
    // rather than the order declared in createExpectedObjectSchemaInfo.
    final Table table = realm.getTable(LogBookItem.class);
    final long tableNativePtr = table.getNativePtr();
    final LogBookItemRealmColumnInfo columnInfo =
        (LogBookItemRealmColumnInfo) realm.getSchema().getColumnInfo(LogBookItem.class);
    final long idIndex = columnInfo.idIndex;
    final String primaryKeyValue = object.realmGet$id();
    long rowIndex;
    // A null key is a legal primary key here (id is declared nullable), so at most one row can
    // have a null id, and it is found with a null search rather than a string search.
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, idIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, idIndex, primaryKeyValue);
    }
    // NO_MATCH means no row has this key, so a new row is created with the key set. Otherwise the
    // existing row is overwritten, which makes this an upsert.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, idIndex, primaryKeyValue);
    }
    // The row is cached before the link list is written, so a RealmInt reached again later through
    // the cache maps to this row without being inserted twice.
    cache.put(object, rowIndex);
    // Each nullable string column gets either the value or an explicit null. This overwrites
    // whatever an existing row held, so a null in the object clears the stored value. The trailing
    // false means the write is not a default value.
    final String realmGet$cloudId = object.realmGet$cloudId();
    if (realmGet$cloudId != null) {
      Table.nativeSetString(
          tableNativePtr, columnInfo.cloudIdIndex, rowIndex, realmGet$cloudId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.cloudIdIndex, rowIndex, false);
    }
    // timeStamp is a primitive long and a required column, so it is written directly with no null
    // branch.
    Table.nativeSetLong(
        tableNativePtr, columnInfo.timeStampIndex, rowIndex, object.realmGet$timeStamp(), false);
    final String realmGet$timeStampText = object.realmGet$timeStampText();
    if (realmGet$timeStampText != null) {
      Table.nativeSetString(
          tableNativePtr, columnInfo.timeStampTextIndex, rowIndex, realmGet$timeStampText, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.timeStampTextIndex, rowIndex, false);
    }
    final String realmGet$itemType = object.realmGet$itemType();
    if (realmGet$itemType != null) {
      Table.nativeSetString(
          tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
    }
    Table.nativeSetLong(
        tableNativePtr, columnInfo.syncTimeStampIndex, rowIndex, object.realmGet$syncTimeStamp(), false);
    final String realmGet$syncTimeStampString = object.realmGet$syncTimeStampString();
    if (realmGet$syncTimeStampString != null) {
      Table.nativeSetString(
          tableNativePtr,
          columnInfo.syncTimeStampStringIndex,
          rowIndex,
          realmGet$syncTimeStampString,
          false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.syncTimeStampStringIndex, rowIndex, false);
    }
    final String realmGet$rawData = object.realmGet$rawData();
    if (realmGet$rawData != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.rawDataIndex, rowIndex, realmGet$rawData,
          false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.rawDataIndex, rowIndex, false);
    }

    // The OsList is a view of the typeKeys link column of this row, so changes made through it go
    // straight to the stored list.
    final OsList typeKeysOsList =
        new OsList(table.getUncheckedRow(rowIndex), columnInfo.typeKeysIndex);
    final RealmList<RealmInt> typeKeysList = object.realmGet$typeKeys();
    // When the stored list and the new list have equal length, each slot is overwritten with
    // setRow. For example, 3 stored links and 3 new items give three setRow calls and no removals.
    if (typeKeysList != null && typeKeysList.size() == typeKeysOsList.size()) {
      // Same size: replace the entries in place.
      final int objectCount = typeKeysList.size();
      for (int i = 0; i < objectCount; i++) {
        final RealmInt typeKeysItem = typeKeysList.get(i);
        // The cache maps each already written RealmInt to its row index. A RealmInt appearing
        // twice in the list is inserted once and linked twice.
        Long cacheItemIndexTypeKeys = cache.get(typeKeysItem);
        if (cacheItemIndexTypeKeys == null) {
          cacheItemIndexTypeKeys = RealmIntProxy.insertOrUpdate(realm, typeKeysItem, cache);
        }
        typeKeysOsList.setRow(i, cacheItemIndexTypeKeys);
      }
    } else {
      // On a length mismatch, or when the object's list is null, the stored list is emptied first.
      // For example, 2 stored links and 3 new items end as exactly the 3 new links. A null list
      // leaves the stored list empty.
      typeKeysOsList.removeAll();
      if (typeKeysList != null) {
        for (final RealmInt typeKeysItem : typeKeysList) {
          Long cacheItemIndexTypeKeys = cache.get(typeKeysItem);
          if (cacheItemIndexTypeKeys == null) {
            cacheItemIndexTypeKeys = RealmIntProxy.insertOrUpdate(realm, typeKeysItem, cache);
          }
          typeKeysOsList.addRow(cacheItemIndexTypeKeys);
        }
      }
    }

    // This is the row of the upserted object, either newly created or reused from the key match.
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate: the same per-object steps run in a loop, with the table and
   * column lookups done once for the whole iterator. Every element must be a LogBookItem or the
   * cast throws ClassCastException.
   */
  public static void insertOrUpdate(final Realm realm, final Iterator<? extends RealmModel> objects,
      final Map<RealmModel, Long> cache) {
    final Table table = realm.getTable(LogBookItem.class);
    final long tableNativePtr = table.getNativePtr();
    final LogBookItemRealmColumnInfo columnInfo =
        (LogBookItemRealmColumnInfo) realm.getSchema().getColumnInfo(LogBookItem.class);
    final long idIndex = columnInfo.idIndex;
    while (objects.hasNext()) {
      final LogBookItem object = (LogBookItem) objects.next();
      // Objects already in the cache were written earlier in this batch or by a recursive call, so
      // they are skipped entirely. This also makes a repeated element cost nothing.
      if (!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          final RealmObjectProxy objectProxy = (RealmObjectProxy) object;
          if (objectProxy.realmGet$proxyState().getRealm$realm() != null
              && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(
              realm.getPath())) {
            // A managed object from the same file is only recorded with its existing row index.
            // None of its fields are rewritten.
            cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
            continue;
          }
        }
        // From here on, each object follows the same key lookup, row creation and column writes as
        // the single-object insertOrUpdate above.
        final String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, idIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, idIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, idIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        final String realmGet$cloudId = object.realmGet$cloudId();
        if (realmGet$cloudId != null) {
          Table.nativeSetString(
              tableNativePtr, columnInfo.cloudIdIndex, rowIndex, realmGet$cloudId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.cloudIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(
            tableNativePtr, columnInfo.timeStampIndex, rowIndex, object.realmGet$timeStamp(), false);
        final String realmGet$timeStampText = object.realmGet$timeStampText();
        if (realmGet$timeStampText != null) {
          Table.nativeSetString(
              tableNativePtr, columnInfo.timeStampTextIndex, rowIndex, realmGet$timeStampText,
              false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.timeStampTextIndex, rowIndex, false);
        }
        final String realmGet$itemType = object.realmGet$itemType();
        if (realmGet$itemType != null) {
          Table.nativeSetString(
              tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
        }
        Table.nativeSetLong(
            tableNativePtr, columnInfo.syncTimeStampIndex, rowIndex, object.realmGet$syncTimeStamp(),
            false);
        final String realmGet$syncTimeStampString = object.realmGet$syncTimeStampString();
        if (realmGet$syncTimeStampString != null) {
          Table.nativeSetString(
              tableNativePtr,
              columnInfo.syncTimeStampStringIndex,
              rowIndex,
              realmGet$syncTimeStampString,
              false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.syncTimeStampStringIndex, rowIndex, false);
        }
        final String realmGet$rawData = object.realmGet$rawData();
        if (realmGet$rawData != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.rawDataIndex, rowIndex, realmGet$rawData,
              false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.rawDataIndex, rowIndex, false);
        }

        // The typeKeys list uses the same in-place or clear-and-append rule as the single-object
        // method, sharing the batch-wide cache.
        final OsList typeKeysOsList = new OsList(
            table.getUncheckedRow(rowIndex),
            columnInfo.typeKeysIndex
        );
        final RealmList<RealmInt> typeKeysList = object.realmGet$typeKeys();
        if (typeKeysList != null && typeKeysList.size() == typeKeysOsList.size()) {
          // Same size: replace the entries in place.
          final int objectCount = typeKeysList.size();
          for (int i = 0; i < objectCount; i++) {
            final RealmInt typeKeysItem = typeKeysList.get(i);
            Long cacheItemIndexTypeKeys = cache.get(typeKeysItem);
            if (cacheItemIndexTypeKeys == null) {
              cacheItemIndexTypeKeys = RealmIntProxy.insertOrUpdate(realm, typeKeysItem, cache);
            }
            typeKeysOsList.setRow(i, cacheItemIndexTypeKeys);
          }
        } else {
          typeKeysOsList.removeAll();
          if (typeKeysList != null) {
            for (final RealmInt typeKeysItem : typeKeysList) {
              Long cacheItemIndexTypeKeys = cache.get(typeKeysItem);
              if (cacheItemIndexTypeKeys == null) {
                cacheItemIndexTypeKeys = RealmIntProxy.insertOrUpdate(realm, typeKeysItem, cache);
              }
              typeKeysOsList.addRow(cacheItemIndexTypeKeys);
            }
          }
        }
      }
    }
  }

  /**
   * Holds the column indexes of the schema this proxy was created from. It is set once by
   * realm$injectObjectContext and read by every accessor.
   */
  private LogBookItemRealmColumnInfo columnInfo;
  /**
   * Holds the Realm, the row and the construction flags. It stays null until
   * realm$injectObjectContext runs.
   */
  private ProxyState<LogBookItem> proxyState;
  /**
   * The RealmList wrapping the typeKeys column, created on first read and then reused.
   */
  private RealmList<RealmInt> modelListCache;

  /**
   * proxyState must already exist when this body runs, so the thread's object context has to be
   * set before new is called, as newProxyInstance and copyOrUpdate do. Marking construction
   * finished switches the setters from construction mode to checked writes.
   */
  LogBookItemRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Copies the Realm, the row, the default-value flag and the excluded field names from the
   * thread-local context into a new ProxyState.
   */
  @Override
  public void realm$injectObjectContext() {
    // The context is injected only once.
    if (this.proxyState != null) {
      return;
    }
    // The context is thread-local and filled by the code that is constructing this proxy, which is
    // why callers clear it right after construction.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (LogBookItemRealmColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<LogBookItem>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludedFields());
  }

  /**
   * checkIfValid confirms the Realm can still be used from this thread before the row is read. A
   * null return means the stored id is null.
   */
  @Override
  public String realmGet$id() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.idIndex);
  }

  /**
   * While under construction the call is ignored without error, because the key is written by
   * createRowWithPrimaryKey or the object builder rather than through this setter. After
   * construction any call throws, even when the value is unchanged.
   */
  @Override
  public void realmSet$id(final String value) {
    // The primary key can only be set while the object is under construction.
    if (!proxyState.isUnderConstruction()) {
      proxyState.getRealm$realm().checkIfValid();
      throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }
  }

  @Override
  public String realmGet$rawData() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.rawDataIndex);
  }

  /**
   * This is the pattern shared by the scalar setters. During construction the value is dropped
   * unless the context accepts default values, and if accepted it is stored flagged as a default
   * (the trailing true). After construction the Realm is checked and the row is written directly,
   * with null stored as a null cell.
   */
  @Override
  public void realmSet$rawData(final String value) {
    // Construction mode skips checkIfValid because the row was just handed in by the Realm code
    // that is building this proxy.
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
    // From here on this is a normal write on a constructed object. It needs a usable Realm, which
    // for writes also means an open transaction.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.rawDataIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.rawDataIndex, value);
  }

  @Override
  public String realmGet$cloudId() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.cloudIdIndex);
  }

  @Override
  public void realmSet$cloudId(final String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.cloudIdIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.cloudIdIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.cloudIdIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.cloudIdIndex, value);
  }

  @Override
  public long realmGet$timeStamp() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getLong(columnInfo.timeStampIndex);
  }

  /**
   * Same construction and default-value rules as the string setters. The column is required, so
   * there is no null branch.
   */
  @Override
  public void realmSet$timeStamp(final long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.timeStampIndex, row.getIndex(),  value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.timeStampIndex, value);
  }

  @Override
  public String realmGet$timeStampText() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.timeStampTextIndex);
  }

  @Override
  public void realmSet$timeStampText(final String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.timeStampTextIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.timeStampTextIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.timeStampTextIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.timeStampTextIndex, value);
  }

  @Override
  public String realmGet$itemType() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.itemTypeIndex);
  }

  @Override
  public void realmSet$itemType(final String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.itemTypeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.itemTypeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.itemTypeIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.itemTypeIndex, value);
  }

  @Override
  public long realmGet$syncTimeStamp() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getLong(columnInfo.syncTimeStampIndex);
  }

  @Override
  public void realmSet$syncTimeStamp(final long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.syncTimeStampIndex, row.getIndex(),  value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.syncTimeStampIndex, value);
  }

  /**
   * Returns the same RealmList instance on every call after the first. Because it wraps the row's
   * OsList, it still reflects later changes to the stored list.
   */
  @Override
  public RealmList<RealmInt> realmGet$typeKeys() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (modelListCache != null) {
      return modelListCache;
    } else {
      final OsList osList = proxyState.getRow$realm().getModelList(columnInfo.typeKeysIndex);
      modelListCache = new RealmList<RealmInt>(RealmInt.class, osList, proxyState.getRealm$realm());
      return modelListCache;
    }
  }

  /**
   * Replaces the stored typeKeys links with the given list. A null value leaves the stored list
   * empty. Unlike the scalar setters, construction mode does not return after preparing the value.
   * It falls through to the normal write below.
   */
  @Override
  public void realmSet$typeKeys(RealmList<RealmInt> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // A field listed as excluded in the object context is left untouched during construction.
      if (proxyState.getExcludeFields$realm().contains("typeKeys")) {
        return;
      }
      // An unmanaged list cannot be linked directly, so a new list is built. Null and managed
      // items are kept as they are, and unmanaged items are copied into this Realm with
      // copyToRealm.
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<RealmInt> original = value;
        value = new RealmList<RealmInt>();
        for (final RealmInt item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    // Shared write path for both modes. The links are written by row index, so every element must
    // already be a managed object.
    proxyState.getRealm$realm().checkIfValid();
    final OsList osList = proxyState.getRow$realm().getModelList(columnInfo.typeKeysIndex);
    // When the lengths are equal, each slot is overwritten in place. checkValidObject vets each
    // element before the cast to RealmObjectProxy reads its row index.
    if (value != null && value.size() == osList.size()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        final RealmModel linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      // On a length mismatch or a null value, the stored list is cleared first. For example, 4
      // stored links and 2 new items leave exactly those 2.
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        final RealmModel linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  @Override
  public String realmGet$syncTimeStampString() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.syncTimeStampStringIndex);
  }

  @Override
  public void realmSet$syncTimeStampString(final String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.syncTimeStampStringIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.syncTimeStampStringIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.syncTimeStampStringIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.syncTimeStampStringIndex, value);
  }

  /**
   * Declares the expected table layout: 9 persisted properties (8 scalar columns plus one link
   * list) and no computed ones. The boolean flags after the type mark whether the property is the
   * primary key, indexed, and required.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LogBookItemRealm", 9, 0);
    // id is the primary key and indexed but not required, which is what allows the null-key
    // lookups elsewhere in this class.
    builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
    builder.addPersistedProperty("cloudId", RealmFieldType.STRING, false, false, false);
    // The two long fields are the only required columns, matching their primitive type.
    builder.addPersistedProperty("timeStamp", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("timeStampText", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("itemType", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("syncTimeStamp", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("syncTimeStampString", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("rawData", RealmFieldType.STRING, false, false, false);

    // typeKeys is a list of links into the RealmInt table.
    builder.addPersistedLinkProperty("typeKeys", RealmFieldType.LIST, "RealmInt");
    return builder.build();
  }

  /**
   * Returns the single instance built at class load, not a fresh copy.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return SCHEMA_INFO;
  }

  /**
   * Resolves column indexes against the actual schema of an opened Realm.
   */
  public static LogBookItemRealmColumnInfo createColumnInfo(final OsSchemaInfo schemaInfo) {
    return new LogBookItemRealmColumnInfo(schemaInfo);
  }

  /**
   * Returns a managed LogBookItem for object. If object is already managed by a Realm on the same
   * file, it comes back as is. Otherwise, when update is true and a row with the same id exists,
   * that row is overwritten through update. In every other case a new row is made through copy.
   * The cache makes repeated or cyclic references resolve to one managed object.
   */
  public static LogBookItem copyOrUpdate(final Realm realm, final LogBookItemRealmColumnInfo columnInfo,
      final LogBookItem object, final boolean update, final Map<RealmModel, RealmObjectProxy> cache,
      final Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      final RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
      if (otherRealm != null) {
        // Objects of a Realm open on another thread are refused before any write.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException(
              "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object from another instance on the same file is returned itself rather than copied.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // An object already converted earlier in this operation is returned from the cache, which
    // keeps shared and cyclic references pointing to one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (LogBookItem) cachedRealmObject;
    }

    LogBookItem realmObject = null;
    boolean canUpdate = update;
    // Only with update set is the primary key looked up. Without it, control goes straight to
    // copy, and a duplicate key is left to copy's builder to handle.
    if (canUpdate) {
      final Table table = realm.getTable(LogBookItem.class);
      final long pkColumnIndex = columnInfo.idIndex;
      final String value = object.realmGet$id();
      long rowIndex = Table.NO_MATCH;
      if (value == null) {
        rowIndex = table.findFirstNull(pkColumnIndex);
      } else {
        rowIndex = table.findFirstString(pkColumnIndex, value);
      }
      // No row with this key exists, so the call falls back to creating a new row through copy.
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        // The existing row is wrapped in a proxy through the thread-local context and cached
        // before update runs, so nested references back to this object reuse it.
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new LogBookItemRealmProxy();
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          // Clearing in finally keeps this row out of the context for any later construction, even
          // if the proxy constructor throws.
          objectContext.clear();
        }
      }
    }

    // canUpdate is true only when update was requested and a matching row was found.
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row from all fields of newObject and returns its proxy. Links to RealmInt
   * objects are copied or reused through the cache. A cache hit returns the earlier copy without
   * creating anything.
   */
  public static LogBookItem copy(final Realm realm, final LogBookItemRealmColumnInfo columnInfo,
      final LogBookItem newObject, final boolean update, final Map<RealmModel, RealmObjectProxy> cache,
      final Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (LogBookItem) cachedRealmObject;
    }

    final Table table = realm.getTable(LogBookItem.class);
    // The builder collects the values by column index and writes the row in one step.
    // maxColumnIndex sizes its storage.
    final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

    // Add all non-"object reference" fields
    builder.addString(columnInfo.idIndex, newObject.realmGet$id());
    builder.addString(columnInfo.cloudIdIndex, newObject.realmGet$cloudId());
    builder.addInteger(columnInfo.timeStampIndex, newObject.realmGet$timeStamp());
    builder.addString(columnInfo.timeStampTextIndex, newObject.realmGet$timeStampText());
    builder.addString(columnInfo.itemTypeIndex, newObject.realmGet$itemType());
    builder.addInteger(columnInfo.syncTimeStampIndex, newObject.realmGet$syncTimeStamp());
    builder.addString(columnInfo.syncTimeStampStringIndex, newObject.realmGet$syncTimeStampString());
    builder.addString(columnInfo.rawDataIndex, newObject.realmGet$rawData());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    final LogBookItemRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, realmObjectCopy);

    // Finally add all fields that reference other Realm Objects, either directly or through a list
    final RealmList<RealmInt> typeKeysList = newObject.realmGet$typeKeys();
    // A null typeKeys list is skipped, so the new row keeps its empty list.
    if (typeKeysList != null) {
      final RealmList<RealmInt> typeKeysRealmList = realmObjectCopy.realmGet$typeKeys();
      typeKeysRealmList.clear();
      for (int i = 0; i < typeKeysList.size(); i++) {
        final RealmInt typeKeysItem = typeKeysList.get(i);
        // A RealmInt already converted in this operation is linked again rather than copied twice.
        // Otherwise it goes through RealmIntProxy.copyOrUpdate with the same update flag.
        final RealmInt cachetypeKeys = (RealmInt) cache.get(typeKeysItem);
        if (cachetypeKeys != null) {
          typeKeysRealmList.add(cachetypeKeys);
        } else {
          typeKeysRealmList.add(
              RealmIntProxy.copyOrUpdate(realm, (RealmIntProxy.RealmIntColumnInfo) realm.getSchema().getColumnInfo(RealmInt.class), typeKeysItem, update, cache, flags));
        }
      }
    }
    return realmObjectCopy;
  }

  /**
   * Wraps an existing row in a proxy. The context must hold the row while the constructor runs,
   * and it is cleared right after so later constructions do not pick it up.
   */
  private static LogBookItemRealmProxy newProxyInstance(final BaseRealm realm, final Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(LogBookItem.class), false,
        Collections.<String> emptyList());
    final LogBookItemRealmProxy obj = new LogBookItemRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Builds an unmanaged LogBookItem from a managed one, following typeKeys links down to maxDepth.
   * It returns null for a null input or when currentDepth is past maxDepth. For example, with
   * maxDepth 1 a call at depth 0 copies the fields and the RealmInt items at depth 1, while a call
   * at depth 1 copies the fields and sets typeKeys to null.
   */
  public static LogBookItem createDetachedCopy(final LogBookItem realmObject,
      final int currentDepth, final int maxDepth,
      final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // The cache records each source object with the smallest depth at which it was copied, so that
    // references to the same object share one unmanaged copy.
    final RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    final LogBookItem unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new LogBookItem();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Already copied at this depth or a shallower one: that copy already reaches at least as
      // deep, so it is reused unchanged.
      if (currentDepth >= cachedObject.minDepth) {
        return (LogBookItem) cachedObject.object;
      } else {
        // Reached now at a shallower depth than before, so the existing copy is filled again with
        // more levels and its recorded depth is lowered.
        unmanagedObject = (LogBookItem) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    unmanagedObject.realmSet$cloudId(realmObject.realmGet$cloudId());
    unmanagedObject.realmSet$timeStamp(realmObject.realmGet$timeStamp());
    unmanagedObject.realmSet$timeStampText(realmObject.realmGet$timeStampText());
    unmanagedObject.realmSet$itemType(realmObject.realmGet$itemType());
    unmanagedObject.realmSet$syncTimeStamp(realmObject.realmGet$syncTimeStamp());
    unmanagedObject.realmSet$syncTimeStampString(realmObject.realmGet$syncTimeStampString());
    unmanagedObject.realmSet$rawData(realmObject.realmGet$rawData());

    // Deep copy of typeKeys
    if (currentDepth == maxDepth) {
      // At the depth limit the list is set to null, not to an empty list, to show it was cut off.
      unmanagedObject.realmSet$typeKeys(null);
    } else {
      final RealmList<RealmInt> managedtypeKeysList = realmObject.realmGet$typeKeys();
      final RealmList<RealmInt> unmanagedtypeKeysList = new RealmList<RealmInt>();
      unmanagedObject.realmSet$typeKeys(unmanagedtypeKeysList);
      final int nextDepth = currentDepth + 1;
      final int size = managedtypeKeysList.size();
      for (int i = 0; i < size; i++) {
        final RealmInt item = RealmIntProxy.createDetachedCopy(managedtypeKeysList.get(i), nextDepth, maxDepth, cache);
        unmanagedtypeKeysList.add(item);
      }
    }

    return unmanagedObject;
  }

  /**
   * Overwrites the existing row behind realmObject with every field of newObject and returns
   * realmObject itself. It assumes realmObject is the managed row found by newObject's id, as
   * copyOrUpdate arranges.
   */
  static LogBookItem update(final Realm realm, final LogBookItemRealmColumnInfo columnInfo,
      final LogBookItem realmObject, final LogBookItem newObject,
      final Map<RealmModel, RealmObjectProxy> cache,
      final Set<ImportFlag> flags) {
    final Table table = realm.getTable(LogBookItem.class);
    final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
    // The primary key is passed again. The builder uses it to locate the row that
    // updateExistingObject rewrites.
    builder.addString(columnInfo.idIndex, newObject.realmGet$id());
    builder.addString(columnInfo.cloudIdIndex, newObject.realmGet$cloudId());
    builder.addInteger(columnInfo.timeStampIndex, newObject.realmGet$timeStamp());
    builder.addString(columnInfo.timeStampTextIndex, newObject.realmGet$timeStampText());
    builder.addString(columnInfo.itemTypeIndex, newObject.realmGet$itemType());
    builder.addInteger(columnInfo.syncTimeStampIndex, newObject.realmGet$syncTimeStamp());
    builder.addString(columnInfo.syncTimeStampStringIndex, newObject.realmGet$syncTimeStampString());
    builder.addString(columnInfo.rawDataIndex, newObject.realmGet$rawData());

    // Finally add all fields that reference other Realm Objects, either directly or through a
    // list
    final RealmList<RealmInt> typeKeysList = newObject.realmGet$typeKeys();
    // A null list on newObject still writes an empty list, so the stored links are cleared.
    if (typeKeysList != null) {
      final RealmList<RealmInt> typeKeysManagedCopy = new RealmList<RealmInt>();
      for (int i = 0; i < typeKeysList.size(); i++) {
        final RealmInt typeKeys = typeKeysList.get(i);
        final RealmInt cachetypeKeys = (RealmInt) cache.get(typeKeys);
        if (cachetypeKeys != null) {
          typeKeysManagedCopy.add(cachetypeKeys);
        } else {
          // Items not yet converted are always copied with update set to true here, so RealmInt
          // rows sharing a key are overwritten rather than duplicated.
          typeKeysManagedCopy.add(RealmIntProxy.copyOrUpdate(realm, (RealmIntProxy.RealmIntColumnInfo) realm.getSchema().getColumnInfo(RealmInt.class), typeKeys, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.typeKeysIndex, typeKeysManagedCopy);
    } else {
      builder.addObjectList(columnInfo.typeKeysIndex, new RealmList<RealmInt>());
    }

    // All collected columns, including the whole typeKeys list, are written to the matching row in
    // one step.
    builder.updateExistingObject();
    return realmObject;
  }

  /**
   * Renders every field with its name. Null strings print as "null", and typeKeys shows only its
   * length.
   */
  @Override
  public String toString() {
    // A deleted object or closed Realm gives a fixed text instead of reading the row, which would
    // throw.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    final StringBuilder stringBuilder = new StringBuilder("LogBookItemRealm = proxy[");
    stringBuilder.append("{").append("id").append(":");
    stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("cloudId").append(":");
    stringBuilder.append(realmGet$cloudId() != null ? realmGet$cloudId() : "null");
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("timeStamp").append(":");
    stringBuilder.append(realmGet$timeStamp());
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("timeStampText").append(":");
    stringBuilder.append(realmGet$timeStampText() != null ? realmGet$timeStampText() : "null");
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("itemType").append(":");
    stringBuilder.append(realmGet$itemType() != null ? realmGet$itemType() : "null");
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("syncTimeStamp").append(":");
    stringBuilder.append(realmGet$syncTimeStamp());
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("syncTimeStampString").append(":");
    stringBuilder.append(realmGet$syncTimeStampString() != null ? realmGet$syncTimeStampString() : "null");
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("rawData").append(":");
    stringBuilder.append(realmGet$rawData() != null ? realmGet$rawData() : "null");
    stringBuilder.append("}").append(",");
    stringBuilder.append("{").append("typeKeys").append(":");
    // Reading the list length goes through realmGet$typeKeys, so it creates the cached RealmList
    // if none exists yet.
    stringBuilder.append("RealmList<RealmInteger>[").append(realmGet$typeKeys().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * The hash is built from the Realm path, the table name and the row index, the same three values
   * that equals compares. Two proxies of the same row therefore hash alike.
   */
  @Override
  public int hashCode() {
    final String realmName = proxyState.getRealm$realm().getPath();
    final String tableName = proxyState.getRow$realm().getTable().getName();
    final long rowIndex = proxyState.getRow$realm().getIndex();

    // Standard 17/31 combination. A null path or table name adds 0.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into an int by XORing its halves. Row 5 adds 5, and row 2^32 adds 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they point at the same row index of the same table in a Realm at
   * the same path. Field values are never compared.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Only an exact LogBookItemRealmProxy matches. A plain LogBookItem or another subclass is never
    // equal to this proxy.
    if (o == null || o.getClass() != LogBookItemRealmProxy.class) return false;

    final LogBookItemRealmProxy aLogBookItem = (LogBookItemRealmProxy) o;

    final String path = proxyState.getRealm$realm().getPath();
    final String otherPath = aLogBookItem.proxyState.getRealm$realm().getPath();
    // Paths are compared null-safely, so two null paths count as equal.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    final String tableName = proxyState.getRow$realm().getTable().getName();
    final String otherTableName = aLogBookItem.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // A row index can change when rows are removed, so equality holds only for the current
    // positions of both rows.
    if (proxyState.getRow$realm().getIndex() != aLogBookItem.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

  /**
   * Holds the column index of each LogBookItemRealm property in an opened Realm, and the highest
   * column index used to size the object builder.
   */
  static final class LogBookItemRealmColumnInfo extends ColumnInfo {
    long idIndex;
    long cloudIdIndex;
    long timeStampIndex;
    long timeStampTextIndex;
    long itemTypeIndex;
    long syncTimeStampIndex;
    long syncTimeStampStringIndex;
    long rawDataIndex;
    long typeKeysIndex;
    long maxColumnIndex;

    LogBookItemRealmColumnInfo(final OsSchemaInfo schemaInfo) {
      // 9 matches the number of properties declared in createExpectedObjectSchemaInfo.
      super(9);
      final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LogBookItemRealm");
      idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      cloudIdIndex = addColumnDetails("cloudId", "cloudId", objectSchemaInfo);
      timeStampIndex = addColumnDetails("timeStamp", "timeStamp", objectSchemaInfo);
      timeStampTextIndex = addColumnDetails("timeStampText", "timeStampText", objectSchemaInfo);
      itemTypeIndex = addColumnDetails("itemType", "itemType", objectSchemaInfo);
      syncTimeStampIndex = addColumnDetails("syncTimeStamp", "syncTimeStamp", objectSchemaInfo);
      syncTimeStampStringIndex = addColumnDetails("syncTimeStampString", "syncTimeStampString", objectSchemaInfo);
      rawDataIndex = addColumnDetails("rawData", "rawData", objectSchemaInfo);
      typeKeysIndex = addColumnDetails("typeKeys", "typeKeys", objectSchemaInfo);
      // Stored so that the builders in copy and update can allocate storage for every column
      // index.
      maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
    }

    /**
     * Copies every index from one column info to another. Both arguments must be of this type, or
     * the casts throw.
     */
    @Override
    protected final void copy(final ColumnInfo rawSrc, final ColumnInfo rawDst) {
      final LogBookItemRealmColumnInfo src = (LogBookItemRealmColumnInfo) rawSrc;
      final LogBookItemRealmColumnInfo dst = (LogBookItemRealmColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.cloudIdIndex = src.cloudIdIndex;
      dst.timeStampIndex = src.timeStampIndex;
      dst.timeStampTextIndex = src.timeStampTextIndex;
      dst.itemTypeIndex = src.itemTypeIndex;
      dst.syncTimeStampIndex = src.syncTimeStampIndex;
      dst.syncTimeStampStringIndex = src.syncTimeStampStringIndex;
      dst.rawDataIndex = src.rawDataIndex;
      dst.typeKeysIndex = src.typeKeysIndex;
      dst.maxColumnIndex = src.maxColumnIndex;
    }
  }
}
