// Stand-in for the Realm Java library: the schemas of all classes of a Realm, by class name.
package io.realm.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class OsSchemaInfo {
  private final Map<String, OsObjectSchemaInfo> objectSchemaInfos = new HashMap<>();

  public OsSchemaInfo(final Collection<OsObjectSchemaInfo> objectSchemaInfos) {
    for (final OsObjectSchemaInfo info : objectSchemaInfos) {
      this.objectSchemaInfos.put(info.getClassName(), info);
    }
  }

  public OsObjectSchemaInfo getObjectSchemaInfo(final String className) {
    return objectSchemaInfos.get(className);
  }
}
