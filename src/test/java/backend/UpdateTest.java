/*
 * Tests copyToRealmOrUpdate. When an object's primary key matches a row, that row is rewritten, so
 * proxies saved earlier read the new values; a new key adds a row. A message's author and lists
 * are replaced, and null clears them. A message without an id is refused, a LogBookItem with a
 * null id is matched like any other key, and RealmInt has no key at all.
 */
package backend;

import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import io.realm.RealmList;
import model.LogBookItem;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** copyToRealmOrUpdate rewrites the row that holds the primary key. */
public class UpdateTest extends Fixtures {

  @Test
  public void updatesDailyActivityOverviewByDay() {
    final DailyActivityOverview saved = realm.copyToRealm(day("d1", "old"));
    final DailyActivityOverview updated = realm.copyToRealmOrUpdate(day("d1", "new"));
    // The returned proxy equals the saved one because both are over the d1 row.
    assertEquals(saved, updated);
    assertEquals("new", saved.realmGet$rawData());
    assertNotEquals(saved, realm.copyToRealmOrUpdate(day("d2", "other")));
  }

  @Test
  public void updatesMessageByIdReplacingLinks() {
    final Message saved = realm.copyToRealm(message("m1", "old"));
    final Message update = message("m1", "new");
    // The update has two extData items, so the saved list grows from 1 to 2.
    update.realmGet$extData().add(extData("second", "2"));
    realm.copyToRealmOrUpdate(update);
    assertEquals("new", saved.realmGet$text());
    assertEquals("author-new", saved.realmGet$author().realmGet$id());
    assertEquals(2, saved.realmGet$extData().size());
    assertEquals("key-new", saved.realmGet$extData().get(0).realmGet$key());
    assertEquals("second", saved.realmGet$extData().get(1).realmGet$key());
    assertEquals("reader-new", saved.realmGet$readBy().get(0).realmGet$value());
    assertEquals("url-new", saved.realmGet$attachments().get(0).realmGet$url());

    final Message cleared = message("m1", "cleared");
    cleared.realmSet$author(null);
    cleared.realmSet$readBy(null);
    realm.copyToRealmOrUpdate(cleared);
    assertNull(saved.realmGet$author());
    // A null list is stored as an empty list, so the managed getter gives size 0 rather than null.
    assertEquals(0, saved.realmGet$readBy().size());
  }

  @Test
  public void newIdMakesNewMessageRow() {
    final Message first = realm.copyToRealm(message("m1", "one"));
    realm.copyToRealmOrUpdate(message("m2", "two"));
    assertEquals("one", first.realmGet$text());
    // m2 is a new row at index 1, after m1 at index 0.
    assertEquals("two", row(Message.class, 1).realmGet$text());
  }

  @Test
  public void messageWithoutIdIsRefused() {
    // A message must have an id, unlike LogBookItem, whose null id is accepted below.
    assertThrows(IllegalArgumentException.class,
        () -> realm.copyToRealmOrUpdate(message(null, "one")));
  }

  @Test
  public void updatesLogBookItemByIdAndByNullId() {
    final LogBookItem saved = realm.copyToRealm(logBookItem("l1", "old", 1, 2));
    assertEquals(saved, realm.copyToRealmOrUpdate(logBookItem("l1", "new", 9)));
    assertEquals("new", saved.realmGet$itemType());
    // The typeKeys are replaced, not appended: [1, 2] becomes [9].
    assertEquals(1, saved.realmGet$typeKeys().size());
    assertEquals(9, saved.realmGet$typeKeys().get(0).realmGet$value());

    final LogBookItem withoutId = realm.copyToRealm(logBookItem(null, "first"));
    // A second item with a null id updates the same row instead of adding one.
    assertEquals(withoutId, realm.copyToRealmOrUpdate(logBookItem(null, "second")));
    assertEquals("second", withoutId.realmGet$itemType());
    final LogBookItem nullList = logBookItem(null, "third");
    nullList.realmSet$typeKeys(null);
    realm.copyToRealmOrUpdate(nullList);
    // The comparison uses AbstractList.equals, which compares items one by one, so this checks the
    // stored list is empty.
    assertEquals(new RealmList<RealmInt>(), withoutId.realmGet$typeKeys());
  }

  @Test
  public void realmIntHasNoKeySoEachCallMakesARow() {
    final RealmInt value = realmInt(5);
    // Each call adds its own row, so the two returned proxies are of different rows.
    assertNotEquals(realm.copyToRealmOrUpdate(value), realm.copyToRealmOrUpdate(value));
  }
}
