// Stand-in for the Realm Java library: what the host asks of a module mediator.
package io.realm.internal;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares only these abstract methods; the library's mediator also requires others, such as
 * getModelClasses.
 */
public abstract class RealmProxyMediator {

  public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

  public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz,
      OsSchemaInfo schemaInfo);

  public abstract <E extends RealmModel> E newInstance(Class<E> clazz, BaseRealm realm, Row row,
      ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

  public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

  public abstract void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache);

  public abstract void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects);

  public abstract <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth,
      Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);
}
