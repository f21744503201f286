/*
 * Tests insertOrUpdate in its single-object and collection forms. It writes unmanaged objects and
 * returns nothing, so each test reads the results back through row() proxies by index. The cases
 * cover every model, overwriting rows whose primary key already exists, refusing messages that
 * lack a required value, one object listed twice, and replacing a message's link and lists.
 */
package backend;

import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import model.LogBookItem;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** insertOrUpdate writes rows without handing back managed objects. */
public class InsertOrUpdateTest extends Fixtures {

  @Test
  public void insertsEveryModel() {
    realm.insertOrUpdate(day("d1", "raw"));
    // Index 0, because this is the first row in a fresh Realm.
    assertEquals("raw", row(DailyActivityOverview.class, 0).realmGet$rawData());
    realm.insertOrUpdate(realmInt(8));
    // Each model has its own table, so the first RealmInt is also at index 0.
    assertEquals(8, row(RealmInt.class, 0).realmGet$value());

    realm.insertOrUpdate(message("m1", "hi"));
    // assertMessage also reads the author and list items, so this shows the linked objects were
    // written.
    assertMessage("m1", "hi", row(Message.class, 0));

    realm.insertOrUpdate(logBookItem("l1", "walk", 6));
    final LogBookItem item = row(LogBookItem.class, 0);
    assertEquals("walk", item.realmGet$itemType());
    assertEquals(6, item.realmGet$typeKeys().get(0).realmGet$value());
  }

  @Test
  public void insertsListsOverwritingExistingKeys() {
    realm.insertOrUpdate(Arrays.asList(day("d1", "one"), day("d2", "two")));
    // Both keys exist already, so both rows are rewritten in place. d1 stays at index 0 even
    // though it comes second here.
    realm.insertOrUpdate(Arrays.asList(day("d2", "new two"), day("d1", "new one")));
    assertEquals("new one", row(DailyActivityOverview.class, 0).realmGet$rawData());
    assertEquals("new two", row(DailyActivityOverview.class, 1).realmGet$rawData());
    // d3 lands at index 2, which shows the second call added no rows.
    assertEquals(row(DailyActivityOverview.class, 2), realm.copyToRealm(day("d3", null)));

    realm.insertOrUpdate(Arrays.asList(logBookItem("l1", "a"), logBookItem(null, "b")));
    // Trace: the first call makes row 0 (l1) and row 1 (null id). Here l0 is new and becomes row
    // 2, while the null-id item rewrites row 1 as "d" with typeKeys [4]. The next new item, l4,
    // therefore lands at index 3.
    realm.insertOrUpdate(Arrays.asList(logBookItem("l0", "c"), logBookItem(null, "d", 4)));
    assertEquals("d", row(LogBookItem.class, 1).realmGet$itemType());
    assertEquals(4, row(LogBookItem.class, 1).realmGet$typeKeys().get(0).realmGet$value());
    assertEquals(row(LogBookItem.class, 3), realm.copyToRealm(logBookItem("l4", "e")));
  }

  @Test
  public void messageWithoutARequiredValueIsRefused() {
    final Message withoutType = message("m1", "hi");
    withoutType.realmSet$type(null);
    assertThrows(IllegalArgumentException.class, () -> realm.insertOrUpdate(withoutType));
    final Message withoutId = message(null, "hi");
    // The second message has no id, so the call fails even though the first message is complete.
    assertThrows(IllegalArgumentException.class,
        () -> realm.insertOrUpdate(Arrays.asList(message("m2", "hi"), withoutId)));
  }

  @Test
  public void writesAnObjectTwiceInOneListOnce() {
    final RealmInt value = realmInt(1);
    // The list holds two distinct objects, so only two rows are written, at indexes 0 and 1. That
    // is why realmInt(3) lands at index 2.
    realm.insertOrUpdate(Arrays.asList(value, realmInt(2), value));
    assertEquals(row(RealmInt.class, 2), realm.copyToRealm(realmInt(3)));
  }

  @Test
  public void replacesMessageListsAtEqualAndOtherSizes() {
    realm.insertOrUpdate(Arrays.asList(message("m0", "zero"), message("m1", "old")));
    // A proxy of m1's row, kept across both updates. It always reads the row's current contents.
    final Message message = row(Message.class, 1);
    final Message sameSizes = message("m1", "new");
    sameSizes.realmSet$author(null);
    realm.insertOrUpdate(sameSizes);
    assertNull(message.realmGet$author());
    // The lists keep size 1, but their contents now come from the new message.
    assertEquals(1, message.realmGet$extData().size());
    assertEquals("key-new", message.realmGet$extData().get(0).realmGet$key());

    final Message otherSizes = message("m1", "newer");
    // Here readBy grows from one item to two, attachments is set to null and so becomes empty, and
    // the author is set again after being cleared.
    otherSizes.realmGet$readBy().add(readBy("second"));
    otherSizes.realmSet$attachments(null);
    realm.insertOrUpdate(Arrays.asList(message("m0", "zero"), otherSizes));
    assertEquals(2, message.realmGet$readBy().size());
    assertEquals("second", message.realmGet$readBy().get(1).realmGet$value());
    assertEquals(0, message.realmGet$attachments().size());
    assertEquals("author-newer", message.realmGet$author().realmGet$id());
  }
}
