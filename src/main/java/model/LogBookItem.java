/*
 * Holds one logbook entry: ids, two timestamps each with a text form, an item type, raw data and a
 * list of RealmInt keys. Unmanaged instances keep these values in the fields below, and the
 * constructor binds a proxy instance to its Realm and row. The tests read and write every field
 * through the realmGet$/realmSet$ pairs.
 */
package model;

import database.RealmInt;
import io.realm.LogBookItemRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class LogBookItem implements RealmModel, LogBookItemRealmProxyInterface {
  /**
   * Once the item is managed this id cannot be changed: FieldsTest expects a RealmException and
   * the old value "l1" to remain.
   */
  private String id;
  private String cloudId;
  private long timeStamp;
  private String timeStampText;
  private String itemType;
  private long syncTimeStamp;
  private String syncTimeStampString;
  private String rawData;
  /**
   * Null on a new unmanaged item. On a managed item, setting it to null leaves an empty list, and
   * detaching with maxDepth 0 gives null.
   */
  private RealmList<RealmInt> typeKeys;

  public LogBookItem() {
    // A proxy takes its Realm and row before its own constructor runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String realmGet$id() {
    return id;
  }

  public void realmSet$id(final String id) {
    this.id = id;
  }

  public String realmGet$cloudId() {
    return cloudId;
  }

  public void realmSet$cloudId(final String cloudId) {
    this.cloudId = cloudId;
  }

  public long realmGet$timeStamp() {
    return timeStamp;
  }

  public void realmSet$timeStamp(final long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public String realmGet$timeStampText() {
    return timeStampText;
  }

  public void realmSet$timeStampText(final String timeStampText) {
    this.timeStampText = timeStampText;
  }

  public String realmGet$itemType() {
    return itemType;
  }

  public void realmSet$itemType(final String itemType) {
    this.itemType = itemType;
  }

  public long realmGet$syncTimeStamp() {
    return syncTimeStamp;
  }

  public void realmSet$syncTimeStamp(final long syncTimeStamp) {
    this.syncTimeStamp = syncTimeStamp;
  }

  public String realmGet$syncTimeStampString() {
    return syncTimeStampString;
  }

  public void realmSet$syncTimeStampString(final String syncTimeStampString) {
    this.syncTimeStampString = syncTimeStampString;
  }

  public String realmGet$rawData() {
    return rawData;
  }

  public void realmSet$rawData(final String rawData) {
    this.rawData = rawData;
  }

  public RealmList<RealmInt> realmGet$typeKeys() {
    return typeKeys;
  }

  public void realmSet$typeKeys(final RealmList<RealmInt> typeKeys) {
    this.typeKeys = typeKeys;
  }
}
