/*
 * Each check copies an object into the Realm with copyToRealm and straight back out with
 * copyFromRealm, then reads the detached fields. The second test passes a maxDepth and checks
 * where linked objects and lists stop being copied.
 */
package backend;

import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import io.realm.RealmObject;
import model.LogBookItem;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** copyFromRealm gives an unmanaged object with the same values. */
public class DetachTest extends Fixtures {

  @Test
  public void detachesEveryModel() {
    final DailyActivityOverview day = realm.copyFromRealm(realm.copyToRealm(day("d1", "raw")));
    assertFalse(RealmObject.isManaged(day));
    assertEquals("d1", day.realmGet$day());
    assertEquals("raw", day.realmGet$rawData());
    assertEquals(3, realm.copyFromRealm(realm.copyToRealm(realmInt(3))).realmGet$value());

    final Message message = realm.copyFromRealm(realm.copyToRealm(message("m1", "hi")));
    assertFalse(RealmObject.isManaged(message));
    assertMessage("m1", "hi", message);
    // Links and lists are detached as well: the author, the extData list and its items, and the
    // attachments all come back unmanaged.
    assertFalse(RealmObject.isManaged(message.realmGet$author()));
    assertFalse(message.realmGet$extData().isManaged());
    assertFalse(RealmObject.isManaged(message.realmGet$extData().get(0)));
    assertFalse(RealmObject.isManaged(message.realmGet$attachments().get(0)));

    final LogBookItem item = realm.copyFromRealm(realm.copyToRealm(logBookItem("l1", "walk", 2)));
    assertEquals("walk", item.realmGet$itemType());
    assertEquals(10L, item.realmGet$timeStamp());
    assertFalse(RealmObject.isManaged(item.realmGet$typeKeys().get(0)));
    assertEquals(2, item.realmGet$typeKeys().get(0).realmGet$value());
  }

  @Test
  public void listsAndLinksStopAtMaxDepth() {
    // maxDepth 0 copies only the message itself. Its links and lists sit at depth 1, past the
    // limit, so each comes back null while text keeps its value.
    final Message message = realm.copyFromRealm(realm.copyToRealm(message("m1", "hi")), 0);
    assertEquals("hi", message.realmGet$text());
    assertNull(message.realmGet$author());
    assertNull(message.realmGet$extData());
    assertNull(message.realmGet$readBy());
    assertNull(message.realmGet$attachments());

    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "walk", 2));
    assertNull(realm.copyFromRealm(item, 0).realmGet$typeKeys());
    // Depth 1 reaches the RealmInt items, so the value 2 given to logBookItem survives.
    assertEquals(2, realm.copyFromRealm(item, 1).realmGet$typeKeys().get(0).realmGet$value());
  }
}
