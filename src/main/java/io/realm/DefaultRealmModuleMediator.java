/*
 * Routes Realm's per-class work to the proxy of each model class: expected schemas, column info,
 * new proxy instances, copying into a Realm, bulk inserts and detached copies. Each method finds
 * the model class with modelClass, compares it with the eight model classes in turn and calls the
 * matching proxy's static method. A class not among them ends in a RealmException from
 * missingProxy. The Realm, cache and flags pass through unchanged, so every object reached in one
 * operation shares the same cache.
 */
package io.realm;

import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import model.Attachment;
import model.LogBookItem;
import model.MessengerExtData;
import model.MessengerRealmString;
import model.User;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The module mediator: Realm loads it by this name when a Realm opens, and it hands each call to
 * the proxy of the object's model class.
 */
@SuppressWarnings("unchecked")
class DefaultRealmModuleMediator extends RealmProxyMediator {

  /**
   * A new map on every call, with one entry for each of the eight model classes, each taken from
   * its proxy's prebuilt schema.
   */
  @Override
  public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
    final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>();
    infoMap.put(DailyActivityOverview.class, DailyActivityOverviewRealmProxy.getExpectedObjectSchemaInfo());
    infoMap.put(RealmInt.class, RealmIntProxy.getExpectedObjectSchemaInfo());
    infoMap.put(Message.class, MessageRealmProxy.getExpectedObjectSchemaInfo());
    infoMap.put(LogBookItem.class, LogBookItemRealmProxy.getExpectedObjectSchemaInfo());
    infoMap.put(User.class, UserRealmProxy.getExpectedObjectSchemaInfo());
    infoMap.put(MessengerExtData.class, MessengerExtDataRealmProxy.getExpectedObjectSchemaInfo());
    infoMap.put(MessengerRealmString.class,
        MessengerRealmStringRealmProxy.getExpectedObjectSchemaInfo());
    infoMap.put(Attachment.class, AttachmentRealmProxy.getExpectedObjectSchemaInfo());
    return infoMap;
  }

  @Override
  public ColumnInfo createColumnInfo(final Class<? extends RealmModel> clazz,
      final OsSchemaInfo schemaInfo) {
    if (clazz.equals(DailyActivityOverview.class)) {
      return DailyActivityOverviewRealmProxy.createColumnInfo(schemaInfo);
    }
    if (clazz.equals(RealmInt.class)) {
      return RealmIntProxy.createColumnInfo(schemaInfo);
    }
    if (clazz.equals(Message.class)) {
      return MessageRealmProxy.createColumnInfo(schemaInfo);
    }
    if (clazz.equals(LogBookItem.class)) {
      return LogBookItemRealmProxy.createColumnInfo(schemaInfo);
    }
    if (clazz.equals(User.class)) {
      return UserRealmProxy.createColumnInfo(schemaInfo);
    }
    if (clazz.equals(MessengerExtData.class)) {
      return MessengerExtDataRealmProxy.createColumnInfo(schemaInfo);
    }
    if (clazz.equals(MessengerRealmString.class)) {
      return MessengerRealmStringRealmProxy.createColumnInfo(schemaInfo);
    }
    if (clazz.equals(Attachment.class)) {
      return AttachmentRealmProxy.createColumnInfo(schemaInfo);
    }
    // Reached for any class outside the eight, including a proxy class passed in place of its
    // model class.
    throw missingProxy(clazz);
  }

  /**
   * Builds a proxy for an existing row; the branch order does not matter, since only one class can
   * equal clazz.
   */
  @Override
  public <E extends RealmModel> E newInstance(final Class<E> clazz, final BaseRealm realm,
      final Row row, final ColumnInfo columnInfo, final boolean acceptDefaultValue,
      final List<String> excludeFields) {
    // The context belongs to this thread, so proxies built on other threads do not see it.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    try {
      // The proxy reads its state from the context while its constructor runs.
      objectContext.set(realm, row, columnInfo, acceptDefaultValue, excludeFields);
      if (clazz.equals(DailyActivityOverview.class)) {
        return (E) new DailyActivityOverviewRealmProxy();
      }
      if (clazz.equals(RealmInt.class)) {
        return (E) new RealmIntProxy();
      }
      if (clazz.equals(Message.class)) {
        return (E) new MessageRealmProxy();
      }
      if (clazz.equals(LogBookItem.class)) {
        return (E) new LogBookItemRealmProxy();
      }
      if (clazz.equals(User.class)) {
        return (E) new UserRealmProxy();
      }
      if (clazz.equals(MessengerExtData.class)) {
        return (E) new MessengerExtDataRealmProxy();
      }
      if (clazz.equals(MessengerRealmString.class)) {
        return (E) new MessengerRealmStringRealmProxy();
      }
      if (clazz.equals(Attachment.class)) {
        return (E) new AttachmentRealmProxy();
      }
      throw missingProxy(clazz);
    } finally {
      // Cleared in finally, so even when missingProxy is thrown after set, the next construction
      // on this thread starts clean.
      objectContext.clear();
    }
  }

  @Override
  public <E extends RealmModel> E copyOrUpdate(final Realm realm, final E object,
      final boolean update, final Map<RealmModel, RealmObjectProxy> cache,
      final Set<ImportFlag> flags) {
    // For a managed object this is the proxy's superclass, so managed and unmanaged objects reach
    // the same branch.
    final Class<?> clazz = modelClass(object);
    // The column info is fetched once as the base type and cast to the proxy's own ColumnInfo
    // class in the matching branch.
    final ColumnInfo columnInfo = realm.getSchema().getColumnInfo((Class<? extends RealmModel>) clazz);
    if (clazz.equals(DailyActivityOverview.class)) {
      return (E) DailyActivityOverviewRealmProxy.copyOrUpdate(realm,
          (DailyActivityOverviewRealmProxy.DailyActivityOverviewColumnInfo) columnInfo,
          (DailyActivityOverview) object, update, cache, flags);
    }
    if (clazz.equals(RealmInt.class)) {
      return (E) RealmIntProxy.copyOrUpdate(realm, (RealmIntProxy.RealmIntColumnInfo) columnInfo,
          (RealmInt) object, update, cache, flags);
    }
    if (clazz.equals(Message.class)) {
      return (E) MessageRealmProxy.copyOrUpdate(realm,
          (MessageRealmProxy.MessageColumnInfo) columnInfo, (Message) object, update, cache, flags);
    }
    // Its column info type is LogBookItemRealmColumnInfo, matching its table name LogBookItemRealm
    // rather than the model class.
    if (clazz.equals(LogBookItem.class)) {
      return (E) LogBookItemRealmProxy.copyOrUpdate(realm,
          (LogBookItemRealmProxy.LogBookItemRealmColumnInfo) columnInfo,
          (LogBookItem) object, update, cache, flags);
    }
    if (clazz.equals(User.class)) {
      return (E) UserRealmProxy.copyOrUpdate(realm, (UserRealmProxy.UserColumnInfo) columnInfo,
          (User) object, update, cache, flags);
    }
    if (clazz.equals(MessengerExtData.class)) {
      return (E) MessengerExtDataRealmProxy.copyOrUpdate(realm,
          (MessengerExtDataRealmProxy.MessengerExtDataColumnInfo) columnInfo,
          (MessengerExtData) object, update, cache, flags);
    }
    if (clazz.equals(MessengerRealmString.class)) {
      return (E) MessengerRealmStringRealmProxy.copyOrUpdate(realm,
          (MessengerRealmStringRealmProxy.MessengerRealmStringColumnInfo) columnInfo,
          (MessengerRealmString) object, update, cache, flags);
    }
    if (clazz.equals(Attachment.class)) {
      return (E) AttachmentRealmProxy.copyOrUpdate(realm,
          (AttachmentRealmProxy.AttachmentColumnInfo) columnInfo, (Attachment) object, update,
          cache, flags);
    }
    throw missingProxy(clazz);
  }

  @Override
  public void insertOrUpdate(final Realm realm, final RealmModel object,
      final Map<RealmModel, Long> cache) {
    // Unlike copyOrUpdate this passes no column info; the Attachment and LogBookItem proxies look
    // it up themselves from the Realm's schema.
    final Class<?> clazz = modelClass(object);
    if (clazz.equals(DailyActivityOverview.class)) {
      DailyActivityOverviewRealmProxy.insertOrUpdate(realm, (DailyActivityOverview) object, cache);
    } else if (clazz.equals(RealmInt.class)) {
      RealmIntProxy.insertOrUpdate(realm, (RealmInt) object, cache);
    } else if (clazz.equals(Message.class)) {
      MessageRealmProxy.insertOrUpdate(realm, (Message) object, cache);
    } else if (clazz.equals(LogBookItem.class)) {
      LogBookItemRealmProxy.insertOrUpdate(realm, (LogBookItem) object, cache);
    } else if (clazz.equals(User.class)) {
      UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
    } else if (clazz.equals(MessengerExtData.class)) {
      MessengerExtDataRealmProxy.insertOrUpdate(realm, (MessengerExtData) object, cache);
    } else if (clazz.equals(MessengerRealmString.class)) {
      MessengerRealmStringRealmProxy.insertOrUpdate(realm, (MessengerRealmString) object, cache);
    } else if (clazz.equals(Attachment.class)) {
      AttachmentRealmProxy.insertOrUpdate(realm, (Attachment) object, cache);
    } else {
      throw missingProxy(clazz);
    }
  }

  @Override
  public void insertOrUpdate(final Realm realm, final Collection<? extends RealmModel> objects) {
    final Iterator<? extends RealmModel> iterator = objects.iterator();
    // An empty collection writes nothing and builds no cache.
    if (!iterator.hasNext()) {
      return;
    }
    // One cache for the whole collection, so an object listed twice is written once.
    final Map<RealmModel, Long> cache = new HashMap<>();
    final RealmModel first = iterator.next();
    // The first object goes through the single-object call, which also gives its class for
    // choosing the bulk call.
    insertOrUpdate(realm, first, cache);
    final Class<?> clazz = modelClass(first);
    // The bulk calls take the rest of the collection to have the first object's class, and
    // LogBookItemRealmProxy's casts each object to LogBookItem, so a mixed list fails there. For
    // Example's list of day and next, day goes through the single call and next through
    // DailyActivityOverviewRealmProxy's bulk call.
    if (clazz.equals(DailyActivityOverview.class)) {
      DailyActivityOverviewRealmProxy.insertOrUpdate(realm, iterator, cache);
    } else if (clazz.equals(RealmInt.class)) {
      RealmIntProxy.insertOrUpdate(realm, iterator, cache);
    } else if (clazz.equals(Message.class)) {
      MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
    } else if (clazz.equals(LogBookItem.class)) {
      LogBookItemRealmProxy.insertOrUpdate(realm, iterator, cache);
    } else {
      // The linked classes have no call for many objects: each goes through the single call.
      while (iterator.hasNext()) {
        final RealmModel object = iterator.next();
        // Skipping cached objects writes a repeated object once; Attachment makes a new row on
        // each call, so a repeat would otherwise add a second row.
        if (!cache.containsKey(object)) {
          insertOrUpdate(realm, object, cache);
        }
      }
    }
  }

  /**
   * Every detached copy starts at depth 0, so maxDepth counts links followed from this object; for
   * LogBookItem, maxDepth 0 copies its fields and leaves typeKeys null.
   */
  @Override
  public <E extends RealmModel> E createDetachedCopy(final E realmObject, final int maxDepth,
      final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    final Class<?> clazz = modelClass(realmObject);
    if (clazz.equals(DailyActivityOverview.class)) {
      return (E) DailyActivityOverviewRealmProxy.createDetachedCopy(
          (DailyActivityOverview) realmObject, 0, maxDepth, cache);
    }
    if (clazz.equals(RealmInt.class)) {
      return (E) RealmIntProxy.createDetachedCopy((RealmInt) realmObject, 0, maxDepth, cache);
    }
    if (clazz.equals(Message.class)) {
      return (E) MessageRealmProxy.createDetachedCopy((Message) realmObject, 0, maxDepth, cache);
    }
    if (clazz.equals(LogBookItem.class)) {
      return (E) LogBookItemRealmProxy.createDetachedCopy((LogBookItem) realmObject, 0, maxDepth,
          cache);
    }
    if (clazz.equals(User.class)) {
      return (E) UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache);
    }
    if (clazz.equals(MessengerExtData.class)) {
      return (E) MessengerExtDataRealmProxy.createDetachedCopy((MessengerExtData) realmObject, 0,
          maxDepth, cache);
    }
    if (clazz.equals(MessengerRealmString.class)) {
      return (E) MessengerRealmStringRealmProxy.createDetachedCopy(
          (MessengerRealmString) realmObject, 0, maxDepth, cache);
    }
    if (clazz.equals(Attachment.class)) {
      return (E) AttachmentRealmProxy.createDetachedCopy((Attachment) realmObject, 0, maxDepth,
          cache);
    }
    throw missingProxy(clazz);
  }

  /** A managed object's model class is its proxy's superclass. */
  private static Class<?> modelClass(final RealmModel object) {
    // For example, a LogBookItemRealmProxy gives LogBookItem, while an unmanaged LogBookItem gives
    // its own class; this holds because each shown proxy directly extends its model class.
    return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
  }

  /**
   * Only builds the exception, and every caller throws it.
   */
  private static RealmException missingProxy(final Class<?> clazz) {
    return new RealmException(clazz + " is not part of the schema for this Realm.");
  }
}
