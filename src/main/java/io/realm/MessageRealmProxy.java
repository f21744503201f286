/*
 * Maps the Message model onto one row of a Realm table: the field accessors check that the owning
 * Realm is still valid, then read or write one column of the bound row through the ProxyState. A
 * proxy gets its Realm, row, column indices and flags only from the thread-local object context,
 * which newProxyInstance and copyOrUpdate fill just before construction and clear afterwards.
 * copyOrUpdate returns a Message already managed at this path unchanged. Otherwise it looks up the
 * id primary key and hands the object either to update, which rewrites an existing row through an
 * OsObjectBuilder, or to copy, which creates a row and then fills the author link and the three
 * lists. insertOrUpdate writes straight to the native table and returns row indices, while
 * createDetachedCopy goes the other way and builds plain Message objects down to a depth limit;
 * MessageColumnInfo holds the column indices all of these use.
 */
package io.realm;

import com.technogym.mywellness.v2.data.messenger.local.model.Message;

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
import model.Attachment;
import model.MessengerExtData;
import model.MessengerRealmString;
import model.User;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A managed Message that overrides the realmGet$/realmSet$ accessors of the eleven schema
 * properties, so reads and writes go to the database row rather than to Java fields. It implements
 * RealmObjectProxy so that other code can reach its ProxyState, and the static methods below use
 * that to read the row index of linked objects.
 */
public class MessageRealmProxy extends Message
    implements RealmObjectProxy {

  /**
   * Built once when the class is initialised and then handed out unchanged by
   * getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column indices for this proxy's table, taken from the object context in
   * realm$injectObjectContext; every accessor reads its column index from here.
   */
  private MessageColumnInfo columnInfo;
  /**
   * Holds the Realm, row, default-value flag and excluded fields. It is null until
   * realm$injectObjectContext runs, and it must already be set when the constructor body runs,
   * since that body dereferences it.
   */
  private ProxyState<Message> proxyState;
  /**
   * Lazily built RealmList wrappers over the row's three link-list columns; each is created on its
   * first read and then returned by every later read, so callers get the same list object each
   * time.
   */
  private RealmList<MessengerExtData> extDataRealmList;
  private RealmList<MessengerRealmString> readByRealmList;
  private RealmList<Attachment> attachmentsRealmList;

  /**
   * Package-private. In this class, both newProxyInstance and copyOrUpdate fill the object context
   * before calling it. Marking construction finished is what sends later setter calls down the
   * normal write path instead of the under-construction branch.
   */
  MessageRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // A second call does nothing, so the context is read only once, by the first call, and a proxy
    // cannot be rebound to another row this way.
    if (this.proxyState != null) {
      return;
    }
    // The thread-local context carries the Realm, row, column info, default-value flag and
    // excluded fields that were set just before construction; here they are copied into a fresh
    // ProxyState.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (MessageColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<Message>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludedFields());
  }

  @Override
  public String realmGet$id() {
    // Every getter runs this validity check before touching the row.
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(String value) {
    // During construction any write to id is dropped. Once the object is built, every write
    // throws, so the id of a managed Message cannot change.
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key is always ignored.
      return;
    }

    // The validity check runs first, so a closed or invalid Realm reports that problem instead of
    // the primary-key error.
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public java.util.Date realmGet$sentOn() {
    proxyState.getRealm$realm().checkIfValid();
    // sentOn is the only plain property the schema leaves optional, so a null cell comes back as a
    // Java null instead of going through getDate.
    if (proxyState.getRow$realm().isNull(columnInfo.sentOnIndex)) {
      return null;
    }
    return proxyState.getRow$realm().getDate(columnInfo.sentOnIndex);
  }

  @Override
  public void realmSet$sentOn(java.util.Date value) {
    // During construction a value is written only when default values are accepted. It goes
    // through the Table setters with a trailing true, which is the default-value variant, whereas
    // the built object writes through the Row setters.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.sentOnIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setDate(columnInfo.sentOnIndex, row.getIndex(), value, true);
      return;
    }
    // Normal path after construction: check that the Realm is valid, then write null or the date
    // to the row.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.sentOnIndex);
      return;
    }
    proxyState.getRow$realm().setDate(columnInfo.sentOnIndex, value);
  }

  @Override
  public User realmGet$author() {
    proxyState.getRealm$realm().checkIfValid();
    // A null link reads as null. Otherwise the linked row index is turned into a User through the
    // Realm, with no excluded fields.
    if (proxyState.getRow$realm().isNullLink(columnInfo.authorIndex)) {
      return null;
    }
    return proxyState.getRealm$realm().get(User.class, proxyState.getRow$realm().getLink(columnInfo.authorIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$author(User value) {
    // During construction the author is skipped when default values are not accepted or when
    // "author" is in the excluded fields. An unmanaged User is first copied into this Realm so
    // that a row exists to link to.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("author")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.authorIndex);
        return;
      }
      // The value is checked with checkValidObject before its row index is read from its own
      // ProxyState and stored as the link.
      proxyState.checkValidObject(value);
      row.getTable().setLink(columnInfo.authorIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    // Null clears the link. Any other value must pass the same checkValidObject test as in the
    // construction branch.
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.authorIndex);
      return;
    }
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.authorIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @Override
  public RealmList<MessengerExtData> realmGet$extData() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (extDataRealmList != null) {
      return extDataRealmList;
    } else {
      // On the first read, the row's list column is wrapped in an OsList and a managed RealmList;
      // later reads return that same object.
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.extDataIndex);
      extDataRealmList = new RealmList<MessengerExtData>(MessengerExtData.class, osList, proxyState.getRealm$realm());
      return extDataRealmList;
    }
  }

  @Override
  public void realmSet$extData(RealmList<MessengerExtData> value) {
    // During construction an unmanaged list is rebuilt: each unmanaged element is copied into this
    // Realm, and null or already-managed elements are added as they are. Unlike the plain-field
    // setters, this branch does not return, so the shared write below serves both paths.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("extData")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<MessengerExtData> original = value;
        value = new RealmList<MessengerExtData>();
        for (MessengerExtData item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    // Both paths end here and write to the row's link list.
    proxyState.getRealm$realm().checkIfValid();
    OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.extDataIndex);
    if (value != null && value.size() == modelList.size()) {
      // lists of equal length are overwritten element by element
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        MessengerExtData linkedObject = value.get(i);
        // Each element is checked with checkValidObject before its row index is taken from its own
        // ProxyState.
        proxyState.checkValidObject(linkedObject);
        modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      // Different lengths or a null value: the stored list is emptied first, so null leaves an
      // empty list, never a missing one. Example: with 3 stored links, a new list of 3 gives three
      // setRow calls, while a new list of 2 gives removeAll and then two addRow calls.
      modelList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        MessengerExtData linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Reads the required text column as a String.
   */
  @Override
  public String realmGet$text() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.textIndex);
  }

  @Override
  public void realmSet$text(String value) {
    // text is required, so null is refused on both the construction path and the normal path
    // before anything is written.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'text' to null.");
      }
      row.getTable().setString(columnInfo.textIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'text' to null.");
    }
    proxyState.getRow$realm().setString(columnInfo.textIndex, value);
  }

  /**
   * Same caching as realmGet$extData, over the column that the schema names _readBy.
   */
  @Override
  public RealmList<MessengerRealmString> realmGet$readBy() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (readByRealmList != null) {
      return readByRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.readByIndex);
      readByRealmList = new RealmList<MessengerRealmString>(MessengerRealmString.class, osList, proxyState.getRealm$realm());
      return readByRealmList;
    }
  }

  /**
   * Same steps as realmSet$extData over the readBy list. Note that the excluded-field check uses
   * the schema name "_readBy" and not the Java accessor name.
   */
  @Override
  public void realmSet$readBy(RealmList<MessengerRealmString> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("_readBy")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<MessengerRealmString> original = value;
        value = new RealmList<MessengerRealmString>();
        for (MessengerRealmString item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.readByIndex);
    if (value != null && value.size() == modelList.size()) {
      // lists of equal length are overwritten element by element
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        MessengerRealmString linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      modelList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        MessengerRealmString linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Reads the required conversationId column.
   */
  @Override
  public String realmGet$conversationId() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.conversationIdIndex);
  }

  /**
   * conversationId is required, so null throws on both paths, as it does for text.
   */
  @Override
  public void realmSet$conversationId(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'conversationId' to null.");
      }
      row.getTable().setString(columnInfo.conversationIdIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'conversationId' to null.");
    }
    proxyState.getRow$realm().setString(columnInfo.conversationIdIndex, value);
  }

  /**
   * Same caching as realmGet$extData, over the attachments column.
   */
  @Override
  public RealmList<Attachment> realmGet$attachments() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (attachmentsRealmList != null) {
      return attachmentsRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.attachmentsIndex);
      attachmentsRealmList = new RealmList<Attachment>(Attachment.class, osList, proxyState.getRealm$realm());
      return attachmentsRealmList;
    }
  }

  /**
   * Same steps as realmSet$extData; here the excluded-field name and the schema name are both
   * "attachments".
   */
  @Override
  public void realmSet$attachments(RealmList<Attachment> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("attachments")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Attachment> original = value;
        value = new RealmList<Attachment>();
        for (Attachment item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.attachmentsIndex);
    if (value != null && value.size() == modelList.size()) {
      // lists of equal length are overwritten element by element
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Attachment linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    } else {
      modelList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Attachment linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * The _state column is stored as a 64-bit integer and narrowed back to int. Values written
   * through these setters or insertOrUpdate start as int, so the cast returns them exactly.
   */
  @Override
  public int realmGet$state() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.stateIndex);
  }

  /**
   * The value is a primitive int, so unlike the String setters there is no null case to refuse.
   */
  @Override
  public void realmSet$state(int value) {
    // During construction the value is written only when default values are accepted, as for the
    // other fields.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.stateIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.stateIndex, value);
  }

  /**
   * Reads the required type column.
   */
  @Override
  public String realmGet$type() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.typeIndex);
  }

  /**
   * type is required, so null throws on both paths.
   */
  @Override
  public void realmSet$type(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
      }
      row.getTable().setString(columnInfo.typeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
    }
    proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
  }

  /**
   * Reads the required localId column.
   */
  @Override
  public String realmGet$localId() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.localIdIndex);
  }

  /**
   * localId is required, so null throws on both paths, just as for the other required strings.
   */
  @Override
  public void realmSet$localId(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'localId' to null.");
      }
      row.getTable().setString(columnInfo.localIdIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'localId' to null.");
    }
    proxyState.getRow$realm().setString(columnInfo.localIdIndex, value);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Declares 11 persisted properties and no computed ones. The count, the MessageColumnInfo
    // constructor and its copy method must all change together.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Message", 11, 0);
    // The three flags after the type are primary key, indexed and required. id is all three, and
    // sentOn is the only plain property with all three false, which is why only it may be null.
    builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, true);
    builder.addPersistedProperty("text", RealmFieldType.STRING, false, false, true);
    builder.addPersistedProperty("sentOn", RealmFieldType.DATE, false, false, false);
    // Link properties name their target table: "author" is a single object link, while extData,
    // _readBy and attachments are link lists.
    builder.addPersistedLinkProperty("author", RealmFieldType.OBJECT, "User");
    builder.addPersistedLinkProperty("extData", RealmFieldType.LIST, "MessengerExtData");
    // The schema names _readBy and _state differ from the Java accessors readBy and state.
    // MessageColumnInfo and the excluded-field checks use these schema names.
    builder.addPersistedLinkProperty("_readBy", RealmFieldType.LIST, "MessengerRealmString");
    builder.addPersistedProperty("conversationId", RealmFieldType.STRING, false, false, true);
    builder.addPersistedLinkProperty("attachments", RealmFieldType.LIST, "Attachment");
    builder.addPersistedProperty("_state", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, true);
    // localId is indexed and required but is not the primary key; copyOrUpdate and insertOrUpdate
    // look rows up by id only.
    builder.addPersistedProperty("localId", RealmFieldType.STRING, false, true, true);
    return builder.build();
  }

  /**
   * Returns the single instance built at class initialisation.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Returns a fresh MessageColumnInfo on each call, with indices resolved by name from the given
   * schema.
   */
  public static MessageColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new MessageColumnInfo(schemaInfo);
  }

  // Creates a proxy bound to the given row.
  private static MessageRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // The context is filled right before construction so that the new proxy binds to this row, and
    // cleared right after so that later constructions on this thread do not inherit it.
    // acceptDefaultValue is false, so any setter calls made while the proxy is under construction
    // write nothing.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(Message.class), false, Collections.<String>emptyList());
    MessageRealmProxy proxy = new MessageRealmProxy();
    objectContext.clear();
    return proxy;
  }

  /**
   * Creates a new row for an object that has none. Plain columns are written in one builder pass;
   * the author link and the lists are then set through the new proxy's own setters.
   */
  public static Message copy(Realm realm, MessageColumnInfo columnInfo, Message newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // An object already met in the same copy operation maps to its existing managed copy, so
    // shared or cyclic references end up pointing at one row.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Message) cachedRealmObject;
    }

    Table table = realm.getTable(Message.class);
    // All plain columns, including the id key, are collected before createNewObject makes the row,
    // so the row exists with every plain value set before any link is written.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    builder.addString(columnInfo.idIndex, newObject.realmGet$id());
    builder.addString(columnInfo.textIndex, newObject.realmGet$text());
    builder.addDate(columnInfo.sentOnIndex, newObject.realmGet$sentOn());
    builder.addString(columnInfo.conversationIdIndex, newObject.realmGet$conversationId());
    builder.addInteger(columnInfo.stateIndex, newObject.realmGet$state());
    builder.addString(columnInfo.typeIndex, newObject.realmGet$type());
    builder.addString(columnInfo.localIdIndex, newObject.realmGet$localId());

    MessageRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
    // The new copy is recorded before links are followed, so a child that refers back to this
    // Message resolves to managedCopy instead of being copied again.
    cache.put(newObject, managedCopy);

    User authorObj = newObject.realmGet$author();
    if (authorObj == null) {
      managedCopy.realmSet$author(null);
    } else {
      User cacheauthor = (User) cache.get(authorObj);
      if (cacheauthor != null) {
        managedCopy.realmSet$author(cacheauthor);
      } else {
        // An uncached author is copied or updated recursively, with the caller's update flag,
        // cache and flags passed along.
        managedCopy.realmSet$author(UserRealmProxy.copyOrUpdate(realm, (UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), authorObj, update, cache, flags));
      }
    }

    // A null source list leaves the new row's list untouched. A non-null one is cleared and
    // refilled in source order, each element taken from the cache or copied recursively; readBy
    // and attachments below follow the same steps.
    RealmList<MessengerExtData> extDataList = newObject.realmGet$extData();
    if (extDataList != null) {
      RealmList<MessengerExtData> extDataRealmList = managedCopy.realmGet$extData();
      extDataRealmList.clear();
      for (int i = 0; i < extDataList.size(); i++) {
        MessengerExtData extDataItem = extDataList.get(i);
        MessengerExtData cacheextData = (MessengerExtData) cache.get(extDataItem);
        if (cacheextData != null) {
          extDataRealmList.add(cacheextData);
        } else {
          extDataRealmList.add(MessengerExtDataRealmProxy.copyOrUpdate(realm, (MessengerExtDataRealmProxy.MessengerExtDataColumnInfo) realm.getSchema().getColumnInfo(MessengerExtData.class), extDataItem, update, cache, flags));
        }
      }
    }

    RealmList<MessengerRealmString> readByList = newObject.realmGet$readBy();
    if (readByList != null) {
      RealmList<MessengerRealmString> readByRealmList = managedCopy.realmGet$readBy();
      readByRealmList.clear();
      for (int i = 0; i < readByList.size(); i++) {
        MessengerRealmString readByItem = readByList.get(i);
        MessengerRealmString cachereadBy = (MessengerRealmString) cache.get(readByItem);
        if (cachereadBy != null) {
          readByRealmList.add(cachereadBy);
        } else {
          readByRealmList.add(MessengerRealmStringRealmProxy.copyOrUpdate(realm, (MessengerRealmStringRealmProxy.MessengerRealmStringColumnInfo) realm.getSchema().getColumnInfo(MessengerRealmString.class), readByItem, update, cache, flags));
        }
      }
    }

    RealmList<Attachment> attachmentsList = newObject.realmGet$attachments();
    if (attachmentsList != null) {
      RealmList<Attachment> attachmentsRealmList = managedCopy.realmGet$attachments();
      attachmentsRealmList.clear();
      for (int i = 0; i < attachmentsList.size(); i++) {
        Attachment attachmentsItem = attachmentsList.get(i);
        Attachment cacheattachments = (Attachment) cache.get(attachmentsItem);
        if (cacheattachments != null) {
          attachmentsRealmList.add(cacheattachments);
        } else {
          attachmentsRealmList.add(AttachmentRealmProxy.copyOrUpdate(realm, (AttachmentRealmProxy.AttachmentColumnInfo) realm.getSchema().getColumnInfo(Attachment.class), attachmentsItem, update, cache, flags));
        }
      }
    }

    // The returned object is the managed proxy, not the caller's object; callers must use this
    // return value to reach the stored row.
    return managedCopy;
  }

  /**
   * Entry point for bringing a Message into this Realm. Example: a proxy managed on another thread
   * throws, and one managed at the same path on this thread comes back unchanged. An unmanaged
   * object with update true and a stored id is bound to that row and sent to update; every other
   * case goes to copy.
   */
  public static Message copyOrUpdate(Realm realm, MessageColumnInfo columnInfo, Message object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // Objects of a Realm open on another thread are refused before any lookup or write
        // happens.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Already managed by a Realm at this path, so there is nothing to copy. A proxy from
        // another path on the same thread falls through and is copied like an unmanaged object.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // A repeat visit within one operation returns the managed object already produced for it.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Message) cachedRealmObject;
    }

    MessageRealmProxy realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(Message.class);
      // The lookup uses the id column. When there is no match, the call becomes a plain copy even
      // though update was requested.
      long rowIndex = table.findFirstString(columnInfo.idIndex, object.realmGet$id());
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          // The proxy for the found row is built from the context and put in the cache before
          // update runs, so nested references back to this object reuse it.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
          realmObject = new MessageRealmProxy();
          cache.put(object, realmObject);
        } finally {
          // Cleared in finally, so the context is not left set on this thread even if construction
          // throws.
          objectContext.clear();
        }
      }
    }

    // update receives the bound proxy found above; copy receives the original update flag so that
    // nested objects can still be updated.
    return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Writes one object straight through native table calls and returns its row index; no proxy is
   * created for the object itself. Linked objects are written recursively through the same cache.
   */
  public static long insertOrUpdate(Realm realm, Message object, Map<RealmModel, Long> cache) {
    // An object already managed by a Realm at this path is not written again; its own row index is
    // returned as it is.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(Message.class);
    // The native table pointer is reused by every write below.
    long tableNativePtr = table.getNativePtr();
    MessageColumnInfo columnInfo = (MessageColumnInfo) realm.getSchema().getColumnInfo(Message.class);
    long pkColumnIndex = columnInfo.idIndex;
    String primaryKeyValue = object.realmGet$id();
    long rowIndex = Table.NO_MATCH;
    // A null id skips the lookup, and the row it would create is refused, as id is required.
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // No row holds this id, so a row is created with it as the primary key and the fields below
    // fill it in.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    }
    // The row index is recorded before links are written. The insertOrUpdate of many objects skips
    // any object already in the cache, so each object is written at most once for a given cache.
    cache.put(object, rowIndex);
    // Each plain field is written with a trailing false, which is the non-default variant of these
    // setters.
    String realmGet$text = object.realmGet$text();
    if (realmGet$text != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.textIndex, rowIndex, false);
    }
    java.util.Date realmGet$sentOn = object.realmGet$sentOn();
    if (realmGet$sentOn != null) {
      // Dates are stored as the millisecond value from Date.getTime.
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.sentOnIndex, rowIndex, realmGet$sentOn.getTime(), false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.sentOnIndex, rowIndex, false);
    }

    // An author already written through this cache is linked by its recorded row index. Otherwise
    // it is written first, recursively, and the index it returns is linked; null clears the link.
    User authorObj = object.realmGet$author();
    if (authorObj != null) {
      Long cacheAuthorIndex = cache.get(authorObj);
      if (cacheAuthorIndex == null) {
        cacheAuthorIndex = UserRealmProxy.insertOrUpdate(realm, authorObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.authorIndex, rowIndex, cacheAuthorIndex, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.authorIndex, rowIndex);
    }

    // The list is opened over the row's column. Equal length means positions are overwritten in
    // place; otherwise the list is emptied and rebuilt. Example: 2 stored and 2 given gives
    // setRow(0) and setRow(1), while 2 stored and 3 given gives removeAll and then three addRow
    // calls.
    OsList extDataOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.extDataIndex);
    RealmList<MessengerExtData> extDataList = object.realmGet$extData();
    if (extDataList != null && extDataList.size() == extDataOsList.size()) {
      int objectCount = extDataList.size();
      for (int i = 0; i < objectCount; i++) {
        MessengerExtData extDataItem = extDataList.get(i);
        Long cacheItemIndexextData = cache.get(extDataItem);
        if (cacheItemIndexextData == null) {
          cacheItemIndexextData = MessengerExtDataRealmProxy.insertOrUpdate(realm, extDataItem, cache);
        }
        extDataOsList.setRow(i, cacheItemIndexextData);
      }
    } else {
      // A null source list leaves the stored list empty after removeAll.
      extDataOsList.removeAll();
      if (extDataList != null) {
        for (MessengerExtData extDataItem : extDataList) {
          Long cacheItemIndexextData = cache.get(extDataItem);
          if (cacheItemIndexextData == null) {
            cacheItemIndexextData = MessengerExtDataRealmProxy.insertOrUpdate(realm, extDataItem, cache);
          }
          extDataOsList.addRow(cacheItemIndexextData);
        }
      }
    }

    // Same list rule as extData, applied to the _readBy column.
    OsList readByOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.readByIndex);
    RealmList<MessengerRealmString> readByList = object.realmGet$readBy();
    if (readByList != null && readByList.size() == readByOsList.size()) {
      int objectCount = readByList.size();
      for (int i = 0; i < objectCount; i++) {
        MessengerRealmString readByItem = readByList.get(i);
        Long cacheItemIndexreadBy = cache.get(readByItem);
        if (cacheItemIndexreadBy == null) {
          cacheItemIndexreadBy = MessengerRealmStringRealmProxy.insertOrUpdate(realm, readByItem, cache);
        }
        readByOsList.setRow(i, cacheItemIndexreadBy);
      }
    } else {
      readByOsList.removeAll();
      if (readByList != null) {
        for (MessengerRealmString readByItem : readByList) {
          Long cacheItemIndexreadBy = cache.get(readByItem);
          if (cacheItemIndexreadBy == null) {
            cacheItemIndexreadBy = MessengerRealmStringRealmProxy.insertOrUpdate(realm, readByItem, cache);
          }
          readByOsList.addRow(cacheItemIndexreadBy);
        }
      }
    }

    // Written between the lists in the same order the schema declares the properties; the order
    // has no effect on the result.
    String realmGet$conversationId = object.realmGet$conversationId();
    if (realmGet$conversationId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.conversationIdIndex, rowIndex, realmGet$conversationId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.conversationIdIndex, rowIndex, false);
    }

    // Same list rule as extData, applied to the attachments column.
    OsList attachmentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.attachmentsIndex);
    RealmList<Attachment> attachmentsList = object.realmGet$attachments();
    if (attachmentsList != null && attachmentsList.size() == attachmentsOsList.size()) {
      int objectCount = attachmentsList.size();
      for (int i = 0; i < objectCount; i++) {
        Attachment attachmentsItem = attachmentsList.get(i);
        Long cacheItemIndexattachments = cache.get(attachmentsItem);
        if (cacheItemIndexattachments == null) {
          cacheItemIndexattachments = AttachmentRealmProxy.insertOrUpdate(realm, attachmentsItem, cache);
        }
        attachmentsOsList.setRow(i, cacheItemIndexattachments);
      }
    } else {
      attachmentsOsList.removeAll();
      if (attachmentsList != null) {
        for (Attachment attachmentsItem : attachmentsList) {
          Long cacheItemIndexattachments = cache.get(attachmentsItem);
          if (cacheItemIndexattachments == null) {
            cacheItemIndexattachments = AttachmentRealmProxy.insertOrUpdate(realm, attachmentsItem, cache);
          }
          attachmentsOsList.addRow(cacheItemIndexattachments);
        }
      }
    }

    // The int state is widened and written into the _state integer column.
    Table.nativeSetLong(tableNativePtr, columnInfo.stateIndex, rowIndex, object.realmGet$state(), false);
    String realmGet$type = object.realmGet$type();
    if (realmGet$type != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
    }
    String realmGet$localId = object.realmGet$localId();
    if (realmGet$localId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.localIdIndex, rowIndex, realmGet$localId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.localIdIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Writes each object in the same way as the insertOrUpdate of one object, sharing one cache
   * across the whole iteration.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    // The table, native pointer and column info are fetched once for the whole iteration rather
    // than once per object.
    Table table = realm.getTable(Message.class);
    long tableNativePtr = table.getNativePtr();
    MessageColumnInfo columnInfo = (MessageColumnInfo) realm.getSchema().getColumnInfo(Message.class);
    long pkColumnIndex = columnInfo.idIndex;
    Message object = null;
    while (objects.hasNext()) {
      object = (Message) objects.next();
      // Objects already in the cache are skipped, whether they were written earlier in this loop
      // or reached as a link of an earlier object.
      if(cache.containsKey(object)) {
        continue;
      }
      // A managed object at this path is only recorded with its own row index; none of its fields
      // are written.
      if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
        continue;
      }
      // From here on each object goes through the same key lookup, row creation and field writes
      // as the single-object insertOrUpdate.
      String primaryKeyValue = object.realmGet$id();
      long rowIndex = Table.NO_MATCH;
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
      }
      // As in the single-object version, the row index is recorded before any link is followed.
      cache.put(object, rowIndex);
      String realmGet$text = object.realmGet$text();
      if (realmGet$text != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowIndex, realmGet$text, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.textIndex, rowIndex, false);
      }
      java.util.Date realmGet$sentOn = object.realmGet$sentOn();
      if (realmGet$sentOn != null) {
        Table.nativeSetTimestamp(tableNativePtr, columnInfo.sentOnIndex, rowIndex, realmGet$sentOn.getTime(), false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.sentOnIndex, rowIndex, false);
      }

      // Authors are resolved through the shared cache, so an author used by several messages in
      // one batch is written only once.
      User authorObj = object.realmGet$author();
      if (authorObj != null) {
        Long cacheAuthorIndex = cache.get(authorObj);
        if (cacheAuthorIndex == null) {
          cacheAuthorIndex = UserRealmProxy.insertOrUpdate(realm, authorObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.authorIndex, rowIndex, cacheAuthorIndex, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.authorIndex, rowIndex);
      }

      // Same equal-length overwrite or clear-and-rebuild rule for each of the three lists.
      OsList extDataOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.extDataIndex);
      RealmList<MessengerExtData> extDataList = object.realmGet$extData();
      if (extDataList != null && extDataList.size() == extDataOsList.size()) {
        int objectCount = extDataList.size();
        for (int i = 0; i < objectCount; i++) {
          MessengerExtData extDataItem = extDataList.get(i);
          Long cacheItemIndexextData = cache.get(extDataItem);
          if (cacheItemIndexextData == null) {
            cacheItemIndexextData = MessengerExtDataRealmProxy.insertOrUpdate(realm, extDataItem, cache);
          }
          extDataOsList.setRow(i, cacheItemIndexextData);
        }
      } else {
        extDataOsList.removeAll();
        if (extDataList != null) {
          for (MessengerExtData extDataItem : extDataList) {
            Long cacheItemIndexextData = cache.get(extDataItem);
            if (cacheItemIndexextData == null) {
              cacheItemIndexextData = MessengerExtDataRealmProxy.insertOrUpdate(realm, extDataItem, cache);
            }
            extDataOsList.addRow(cacheItemIndexextData);
          }
        }
      }

      OsList readByOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.readByIndex);
      RealmList<MessengerRealmString> readByList = object.realmGet$readBy();
      if (readByList != null && readByList.size() == readByOsList.size()) {
        int objectCount = readByList.size();
        for (int i = 0; i < objectCount; i++) {
          MessengerRealmString readByItem = readByList.get(i);
          Long cacheItemIndexreadBy = cache.get(readByItem);
          if (cacheItemIndexreadBy == null) {
            cacheItemIndexreadBy = MessengerRealmStringRealmProxy.insertOrUpdate(realm, readByItem, cache);
          }
          readByOsList.setRow(i, cacheItemIndexreadBy);
        }
      } else {
        readByOsList.removeAll();
        if (readByList != null) {
          for (MessengerRealmString readByItem : readByList) {
            Long cacheItemIndexreadBy = cache.get(readByItem);
            if (cacheItemIndexreadBy == null) {
              cacheItemIndexreadBy = MessengerRealmStringRealmProxy.insertOrUpdate(realm, readByItem, cache);
            }
            readByOsList.addRow(cacheItemIndexreadBy);
          }
        }
      }

      String realmGet$conversationId = object.realmGet$conversationId();
      if (realmGet$conversationId != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.conversationIdIndex, rowIndex, realmGet$conversationId, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.conversationIdIndex, rowIndex, false);
      }

      OsList attachmentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.attachmentsIndex);
      RealmList<Attachment> attachmentsList = object.realmGet$attachments();
      if (attachmentsList != null && attachmentsList.size() == attachmentsOsList.size()) {
        int objectCount = attachmentsList.size();
        for (int i = 0; i < objectCount; i++) {
          Attachment attachmentsItem = attachmentsList.get(i);
          Long cacheItemIndexattachments = cache.get(attachmentsItem);
          if (cacheItemIndexattachments == null) {
            cacheItemIndexattachments = AttachmentRealmProxy.insertOrUpdate(realm, attachmentsItem, cache);
          }
          attachmentsOsList.setRow(i, cacheItemIndexattachments);
        }
      } else {
        attachmentsOsList.removeAll();
        if (attachmentsList != null) {
          for (Attachment attachmentsItem : attachmentsList) {
            Long cacheItemIndexattachments = cache.get(attachmentsItem);
            if (cacheItemIndexattachments == null) {
              cacheItemIndexattachments = AttachmentRealmProxy.insertOrUpdate(realm, attachmentsItem, cache);
            }
            attachmentsOsList.addRow(cacheItemIndexattachments);
          }
        }
      }

      // The remaining plain fields are written last, just as in the single-object version.
      Table.nativeSetLong(tableNativePtr, columnInfo.stateIndex, rowIndex, object.realmGet$state(), false);
      String realmGet$type = object.realmGet$type();
      if (realmGet$type != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
      }
      String realmGet$localId = object.realmGet$localId();
      if (realmGet$localId != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.localIdIndex, rowIndex, realmGet$localId, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.localIdIndex, rowIndex, false);
      }
    }
  }

  /**
   * Builds an unmanaged Message that mirrors a managed one, following links down to maxDepth.
   * Example with maxDepth 0: the plain fields are copied, the three lists are set to null, and the
   * author is requested at depth 1.
   */
  public static Message createDetachedCopy(Message realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Beyond the depth limit, or for a null input, the result is null, and the caller stores that
    // null in place of the link.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    Message unmanagedObject;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    // First visit: the empty Message is cached with its depth before any field is filled, so a
    // cycle back to this object returns this same instance.
    if (cachedObject == null) {
      unmanagedObject = new Message();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // Seen before at this depth or shallower, so the earlier copy is already as deep as this
        // visit could make it and is returned as it is.
        return (Message) cachedObject.object;
      } else {
        // First seen deeper than now. Example: first met at depth 2 and now at depth 1, the same
        // instance is refilled with minDepth 1 so that its links can reach one level further.
        unmanagedObject = (Message) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    // Plain fields are copied through the unmanaged object's setters.
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    unmanagedObject.realmSet$text(realmObject.realmGet$text());
    unmanagedObject.realmSet$sentOn(realmObject.realmGet$sentOn());

    // Deep copy of author
    unmanagedObject.realmSet$author(UserRealmProxy.createDetachedCopy(realmObject.realmGet$author(), currentDepth + 1, maxDepth, cache));

    // Deep copy of extData
    if (currentDepth == maxDepth) {
      // At the depth limit the list is set to null, not to an empty list.
      unmanagedObject.realmSet$extData(null);
    } else {
      RealmList<MessengerExtData> managedextDataList = realmObject.realmGet$extData();
      RealmList<MessengerExtData> unmanagedextDataList = new RealmList<MessengerExtData>();
      // The new list is attached first and then filled in source order, each element detached at
      // the next depth with the same cache.
      unmanagedObject.realmSet$extData(unmanagedextDataList);
      int nextDepth = currentDepth + 1;
      int size = managedextDataList.size();
      for (int i = 0; i < size; i++) {
        MessengerExtData item = MessengerExtDataRealmProxy.createDetachedCopy(managedextDataList.get(i), nextDepth, maxDepth, cache);
        unmanagedextDataList.add(item);
      }
    }

    // Deep copy of readBy
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$readBy(null);
    } else {
      RealmList<MessengerRealmString> managedreadByList = realmObject.realmGet$readBy();
      RealmList<MessengerRealmString> unmanagedreadByList = new RealmList<MessengerRealmString>();
      unmanagedObject.realmSet$readBy(unmanagedreadByList);
      int nextDepth = currentDepth + 1;
      int size = managedreadByList.size();
      for (int i = 0; i < size; i++) {
        MessengerRealmString item = MessengerRealmStringRealmProxy.createDetachedCopy(managedreadByList.get(i), nextDepth, maxDepth, cache);
        unmanagedreadByList.add(item);
      }
    }
    // conversationId is copied between the lists, following the schema order.
    unmanagedObject.realmSet$conversationId(realmObject.realmGet$conversationId());

    // Deep copy of attachments
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$attachments(null);
    } else {
      RealmList<Attachment> managedattachmentsList = realmObject.realmGet$attachments();
      RealmList<Attachment> unmanagedattachmentsList = new RealmList<Attachment>();
      unmanagedObject.realmSet$attachments(unmanagedattachmentsList);
      int nextDepth = currentDepth + 1;
      int size = managedattachmentsList.size();
      for (int i = 0; i < size; i++) {
        Attachment item = AttachmentRealmProxy.createDetachedCopy(managedattachmentsList.get(i), nextDepth, maxDepth, cache);
        unmanagedattachmentsList.add(item);
      }
    }
    // The remaining plain fields close the copy; the returned object has no link to the Realm.
    unmanagedObject.realmSet$state(realmObject.realmGet$state());
    unmanagedObject.realmSet$type(realmObject.realmGet$type());
    unmanagedObject.realmSet$localId(realmObject.realmGet$localId());
    return unmanagedObject;
  }

  /**
   * Rewrites every column of an existing row from newObject and returns the same realmObject proxy
   * it was given. Values are collected in a builder and applied in one call at the end.
   */
  static Message update(Realm realm, MessageColumnInfo columnInfo, Message realmObject, Message newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.getTable(Message.class);
    // The builder starts with the id from newObject, which copyOrUpdate already matched to this
    // row.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    builder.addString(columnInfo.idIndex, newObject.realmGet$id());
    builder.addString(columnInfo.textIndex, newObject.realmGet$text());
    builder.addDate(columnInfo.sentOnIndex, newObject.realmGet$sentOn());

    User authorObj = newObject.realmGet$author();
    if (authorObj == null) {
      // A null author is written as a null link.
      builder.addNull(columnInfo.authorIndex);
    } else {
      User cachedauthor = (User) cache.get(authorObj);
      if (cachedauthor != null) {
        builder.addObject(columnInfo.authorIndex, cachedauthor);
      } else {
        UserRealmProxy.UserColumnInfo userColumnInfo = (UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class);
        // An uncached author goes through copyOrUpdate with update forced to true, whatever update
        // value the original caller passed.
        User userObj = UserRealmProxy.copyOrUpdate(realm, userColumnInfo, authorObj, true, cache, flags);
        builder.addObject(columnInfo.authorIndex, userObj);
      }
    }

    // Each element is taken from the cache or copied or updated recursively with update true, and
    // the resulting managed objects replace the row's whole list.
    RealmList<MessengerExtData> extDataList = newObject.realmGet$extData();
    if (extDataList != null) {
      RealmList<MessengerExtData> extDataManagedCopy = new RealmList<MessengerExtData>();
      for (int i = 0; i < extDataList.size(); i++) {
        MessengerExtData extDataItem = extDataList.get(i);
        MessengerExtData cacheextData = (MessengerExtData) cache.get(extDataItem);
        if(cacheextData != null) {
          extDataManagedCopy.add(cacheextData);
        } else {
          MessengerExtDataRealmProxy.MessengerExtDataColumnInfo messengerExtDataColumnInfo = (MessengerExtDataRealmProxy.MessengerExtDataColumnInfo) realm.getSchema().getColumnInfo(MessengerExtData.class);
          MessengerExtData messengerExtDataObj = MessengerExtDataRealmProxy.copyOrUpdate(realm, messengerExtDataColumnInfo, extDataItem, true, cache, flags);
          extDataManagedCopy.add(messengerExtDataObj);
        }
      }
      builder.addObjectList(columnInfo.extDataIndex, extDataManagedCopy);
    } else {
      // A null source list is written as an empty list, so no old entries are kept after an
      // update.
      builder.addObjectList(columnInfo.extDataIndex, new RealmList<MessengerExtData>());
    }

    // Same handling as extData, applied to the readBy column.
    RealmList<MessengerRealmString> readByList = newObject.realmGet$readBy();
    if (readByList != null) {
      RealmList<MessengerRealmString> readByManagedCopy = new RealmList<MessengerRealmString>();
      for (int i = 0; i < readByList.size(); i++) {
        MessengerRealmString readByItem = readByList.get(i);
        MessengerRealmString cachereadBy = (MessengerRealmString) cache.get(readByItem);
        if(cachereadBy != null) {
          readByManagedCopy.add(cachereadBy);
        } else {
          MessengerRealmStringRealmProxy.MessengerRealmStringColumnInfo messengerRealmStringColumnInfo = (MessengerRealmStringRealmProxy.MessengerRealmStringColumnInfo) realm.getSchema().getColumnInfo(MessengerRealmString.class);
          MessengerRealmString messengerRealmStringObj = MessengerRealmStringRealmProxy.copyOrUpdate(realm, messengerRealmStringColumnInfo, readByItem, true, cache, flags);
          readByManagedCopy.add(messengerRealmStringObj);
        }
      }
      builder.addObjectList(columnInfo.readByIndex, readByManagedCopy);
    } else {
      builder.addObjectList(columnInfo.readByIndex, new RealmList<MessengerRealmString>());
    }
    builder.addString(columnInfo.conversationIdIndex, newObject.realmGet$conversationId());

    // Same handling as extData, applied to the attachments column.
    RealmList<Attachment> attachmentsList = newObject.realmGet$attachments();
    if (attachmentsList != null) {
      RealmList<Attachment> attachmentsManagedCopy = new RealmList<Attachment>();
      for (int i = 0; i < attachmentsList.size(); i++) {
        Attachment attachmentsItem = attachmentsList.get(i);
        Attachment cacheattachments = (Attachment) cache.get(attachmentsItem);
        if(cacheattachments != null) {
          attachmentsManagedCopy.add(cacheattachments);
        } else {
          AttachmentRealmProxy.AttachmentColumnInfo attachmentColumnInfo = (AttachmentRealmProxy.AttachmentColumnInfo) realm.getSchema().getColumnInfo(Attachment.class);
          Attachment attachmentObj = AttachmentRealmProxy.copyOrUpdate(realm, attachmentColumnInfo, attachmentsItem, true, cache, flags);
          attachmentsManagedCopy.add(attachmentObj);
        }
      }
      builder.addObjectList(columnInfo.attachmentsIndex, attachmentsManagedCopy);
    } else {
      builder.addObjectList(columnInfo.attachmentsIndex, new RealmList<Attachment>());
    }
    builder.addInteger(columnInfo.stateIndex, newObject.realmGet$state());
    builder.addString(columnInfo.typeIndex, newObject.realmGet$type());
    builder.addString(columnInfo.localIdIndex, newObject.realmGet$localId());
    // Nothing is written to the row until this call applies all the collected values together.
    builder.updateExistingObject();
    return realmObject;
  }

  /**
   * Returns the state set by realm$injectObjectContext; it is null before that method has run.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Column indices of the Message table, looked up by schema property name. Every accessor and
   * write path in this class addresses its columns through these fields.
   */
  static final class MessageColumnInfo extends ColumnInfo {
    long idIndex;
    long textIndex;
    long sentOnIndex;
    long authorIndex;
    long extDataIndex;
    long readByIndex;
    long conversationIdIndex;
    long attachmentsIndex;
    long stateIndex;
    long typeIndex;
    long localIdIndex;
    /**
     * Taken from the object schema and passed to each OsObjectBuilder created in copy and update.
     */
    long maxColumnIndexValue;

    MessageColumnInfo(OsSchemaInfo schemaInfo) {
      // The argument 11 matches the eleven addColumnDetails calls below and the property count in
      // createExpectedObjectSchemaInfo.
      super(11);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Message");
      // Each call is given the property name twice; for readBy and state that name is the
      // underscored one from the schema.
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      this.textIndex = addColumnDetails("text", "text", objectSchemaInfo);
      this.sentOnIndex = addColumnDetails("sentOn", "sentOn", objectSchemaInfo);
      this.authorIndex = addColumnDetails("author", "author", objectSchemaInfo);
      this.extDataIndex = addColumnDetails("extData", "extData", objectSchemaInfo);
      this.readByIndex = addColumnDetails("_readBy", "_readBy", objectSchemaInfo);
      this.conversationIdIndex = addColumnDetails("conversationId", "conversationId", objectSchemaInfo);
      this.attachmentsIndex = addColumnDetails("attachments", "attachments", objectSchemaInfo);
      this.stateIndex = addColumnDetails("_state", "_state", objectSchemaInfo);
      this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
      this.localIdIndex = addColumnDetails("localId", "localId", objectSchemaInfo);
      // Read after all indices are registered, straight from the object schema.
      this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final MessageColumnInfo src = (MessageColumnInfo) rawSrc;
      final MessageColumnInfo dst = (MessageColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.textIndex = src.textIndex;
      dst.sentOnIndex = src.sentOnIndex;
      dst.authorIndex = src.authorIndex;
      dst.extDataIndex = src.extDataIndex;
      dst.readByIndex = src.readByIndex;
      dst.conversationIdIndex = src.conversationIdIndex;
      dst.attachmentsIndex = src.attachmentsIndex;
      dst.stateIndex = src.stateIndex;
      dst.typeIndex = src.typeIndex;
      dst.localIdIndex = src.localIdIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }
}
