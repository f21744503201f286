/*
 * Plain model of one day's stored data: a day string, which the update in Example matches rows by,
 * and a raw text payload. Its accessors only read and write fields, and the constructor lets a
 * proxy subclass bind itself to a row.
 */
package activity;

import io.realm.DailyActivityOverviewRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class DailyActivityOverview implements RealmModel, DailyActivityOverviewRealmProxyInterface {
  private String day;
  private String rawData;

  public DailyActivityOverview() {
    // A proxy takes its Realm and row before its own constructor runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String realmGet$day() {
    return day;
  }

  public void realmSet$day(final String day) {
    this.day = day;
  }

  public String realmGet$rawData() {
    return rawData;
  }

  public void realmSet$rawData(final String rawData) {
    this.rawData = rawData;
  }
}
