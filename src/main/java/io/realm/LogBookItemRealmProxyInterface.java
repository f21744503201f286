/*
 * Defines nine getter and setter pairs, one per stored field, with two long-valued time stamps and
 * one list field.
 */
package io.realm;

import database.RealmInt;

/** The fields of LogBookItem that its proxy reads and writes in a row. */
public interface LogBookItemRealmProxyInterface {
  String realmGet$id();

  void realmSet$id(String value);

  String realmGet$cloudId();

  void realmSet$cloudId(String value);

  long realmGet$timeStamp();

  void realmSet$timeStamp(long value);

  String realmGet$timeStampText();

  void realmSet$timeStampText(String value);

  String realmGet$itemType();

  void realmSet$itemType(String value);

  long realmGet$syncTimeStamp();

  void realmSet$syncTimeStamp(long value);

  String realmGet$syncTimeStampString();

  void realmSet$syncTimeStampString(String value);

  String realmGet$rawData();

  void realmSet$rawData(String value);

  /**
   * typeKeys is the only collection field, and it is typed as a RealmList of RealmInt rather than
   * as a plain Java list.
   */
  RealmList<RealmInt> realmGet$typeKeys();

  void realmSet$typeKeys(RealmList<RealmInt> value);
}
