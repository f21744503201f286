/*
 * Checks toString, equals and hashCode on managed proxies of three models. The string form names
 * the proxy and each field's value, and prints a list only as its element type and size. Equality
 * and hash follow the row, not the Java instance. Once the Realm instance is closed, toString
 * gives "Invalid object".
 */
package backend;

import activity.DailyActivityOverview;
import database.RealmInt;
import model.LogBookItem;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** toString, equals and hashCode of managed objects. */
public class ObjectMethodsTest extends Fixtures {

  @Test
  public void printsManagedObjects() {
    assertEquals("DailyActivityOverviewRealm = proxy[{day:d1},{rawData:null}]",
        realm.copyToRealm(day("d1", null)).toString());
    assertEquals("RealmInt = proxy[{value:4}]", realm.copyToRealm(realmInt(4)).toString());
    // Unset fields print as null or 0. The typeKeys list shows only its element type and a size of
    // 2.
    assertEquals("LogBookItemRealm = proxy[{id:l1},{cloudId:null},{timeStamp:10},"
        + "{timeStampText:null},{itemType:walk},{syncTimeStamp:0},{syncTimeStampString:null},"
        + "{rawData:null},{typeKeys:RealmList<RealmInteger>[2]}]",
        realm.copyToRealm(logBookItem("l1", "walk", 1, 2)).toString());
  }

  @Test
  public void proxiesOfOneRowAreEqual() {
    final DailyActivityOverview day = realm.copyToRealm(day("d1", "raw"));
    // A second proxy built over the same row is equal and has the same hash.
    assertEquals(day, row(DailyActivityOverview.class, 0));
    assertEquals(day.hashCode(), row(DailyActivityOverview.class, 0).hashCode());
    assertNotEquals(day, realm.copyToRealm(day("d2", "raw")));
    // An unmanaged object with the same values is not equal to a proxy.
    assertNotEquals(day, day("d1", "raw"));

    final RealmInt value = realm.copyToRealm(realmInt(1));
    assertEquals(value, row(RealmInt.class, 0));
    assertEquals(value.hashCode(), row(RealmInt.class, 0).hashCode());
    // RealmInt has no key, so equal values in two rows still give unequal proxies.
    assertNotEquals(value, realm.copyToRealm(realmInt(1)));
    assertNotEquals(value, realmInt(1));

    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "walk"));
    assertEquals(item, row(LogBookItem.class, 0));
    assertEquals(item.hashCode(), row(LogBookItem.class, 0).hashCode());
    assertNotEquals(item, realm.copyToRealm(logBookItem("l2", "walk")));
    assertNotEquals(item, logBookItem("l1", "walk"));
  }

  @Test
  public void closedObjectsPrintAsInvalid() {
    final DailyActivityOverview day = realm.copyToRealm(day("d1", "raw"));
    final RealmInt value = realm.copyToRealm(realmInt(1));
    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "walk"));
    // All three proxies share this instance, so marking it closed makes each of them print as
    // invalid.
    realm.close();
    assertEquals("Invalid object", day.toString());
    assertEquals("Invalid object", value.toString());
    assertEquals("Invalid object", item.toString());
  }
}
