// Stand-in for the Realm Java library: the column types this project's schemas use.
package io.realm;

public enum RealmFieldType {
  STRING,
  INTEGER,
  DATE,
  OBJECT,
  LIST
}
