/*
 * Managed view of an Attachment: the proxy reads and writes its one url column in a Realm row, and
 * its static methods save or copy Attachment objects for the mediator. A proxy is built only while
 * the thread-local object context holds a Realm, row and column info, which
 * realm$injectObjectContext copies into proxyState. copyOrUpdate, insertOrUpdate and
 * createDetachedCopy all key a cache on the source object, so an object reached twice in one
 * operation maps to one row or one copy.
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
import model.Attachment;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Proxy of Attachment, a row of the "Attachment" table. The table has no primary
 * key, so every copy or insert makes a new row.
 */
public class AttachmentRealmProxy extends Attachment
    implements RealmObjectProxy {

  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  private AttachmentColumnInfo columnInfo;
  private ProxyState<Attachment> proxyState;

  /**
   * proxyState must already exist here, filled from the thread-local context before this body
   * runs, as newProxyInstance and the mediator's newInstance arrange.
   */
  AttachmentRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // A second call keeps the state from the first, so a proxy stays bound to the row it was built
    // for.
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (AttachmentColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<Attachment>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludedFields());
  }

  @Override
  public String realmGet$url() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.urlIndex);
  }

  @Override
  public void realmSet$url(String value) {
    // During construction the value is written only if default values are accepted, and the true
    // flag marks that write as a default value.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.urlIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
      return;
    }
    // Outside construction the Realm must still be open and on its thread before the row changes;
    // null clears the column, which the schema allows.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.urlIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.urlIndex, value);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Attachment", 1, 0);
    // The three flags are primary key, indexed and required, all false, so url is an unindexed,
    // nullable string and the table has no key to match rows by.
    builder.addPersistedProperty("url", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static AttachmentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new AttachmentColumnInfo(schemaInfo);
  }

  /**
   * The context is set only around the constructor call, so the proxy takes this realm and row and
   * the next proxy on this thread starts from a cleared context.
   */
  private static AttachmentRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(Attachment.class), false, Collections.<String>emptyList());
    AttachmentRealmProxy proxy = new AttachmentRealmProxy();
    objectContext.clear();
    return proxy;
  }

  public static Attachment copy(Realm realm, AttachmentColumnInfo columnInfo, Attachment newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A source object already copied in this operation returns its earlier copy instead of making
    // a second row.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Attachment) cachedRealmObject;
    }

    Table table = realm.getTable(Attachment.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    builder.addString(columnInfo.urlIndex, newObject.realmGet$url());

    AttachmentRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
    // Caching the new copy maps the source object to it for the rest of this operation.
    cache.put(newObject, managedCopy);
    return managedCopy;
  }

  /**
   * Returns a managed Attachment for the given object: thread check, same-Realm shortcut, cache, then a
   * new row.
   */
  public static Attachment copyOrUpdate(Realm realm, AttachmentColumnInfo columnInfo, Attachment object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check comes first, so an object of another thread is refused even when its
        // Realm has the same path.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm at the same path is returned as it is, while one
        // from a Realm at another path falls through and is copied.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Attachment) cachedRealmObject;
    }
    // With no primary key there is no row to update, so update is only passed on.
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  public static long insertOrUpdate(Realm realm, Attachment object, Map<RealmModel, Long> cache) {
    // A managed object of a Realm at the same path keeps its row, and its row index is returned
    // with nothing written.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(Attachment.class);
    long tableNativePtr = table.getNativePtr();
    AttachmentColumnInfo columnInfo = (AttachmentColumnInfo) realm.getSchema().getColumnInfo(Attachment.class);
    // Each call makes a new row: the same unmanaged object saved in two separate calls gives two
    // rows, while the cache filled here lets the mediator skip it within one call.
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$url = object.realmGet$url();
    if (realmGet$url != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
    }
    return rowIndex;
  }

  public static Attachment createDetachedCopy(Attachment realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Past maxDepth, or for a null link, null is returned; for example, with maxDepth 1 an
    // attachment reached at depth 2 comes back null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    Attachment unmanagedObject;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    if (cachedObject == null) {
      unmanagedObject = new Attachment();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (Attachment) cachedObject.object;
      } else {
        unmanagedObject = (Attachment) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    unmanagedObject.realmSet$url(realmObject.realmGet$url());
    return unmanagedObject;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Holds the column keys of the Attachment table.
   */
  static final class AttachmentColumnInfo extends ColumnInfo {
    long urlIndex;
    long maxColumnIndexValue;

    AttachmentColumnInfo(OsSchemaInfo schemaInfo) {
      super(1);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Attachment");
      this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
      this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final AttachmentColumnInfo src = (AttachmentColumnInfo) rawSrc;
      final AttachmentColumnInfo dst = (AttachmentColumnInfo) rawDst;
      dst.urlIndex = src.urlIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }
}
