/*
 * Each test copies objects into the Realm, then sets fields on the managed copies and reads them
 * back, covering plain values, nulls, primary keys, required fields, links and lists. Refused
 * writes are checked by exception type and by the stored value staying as it was.
 */
package backend;

import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import io.realm.RealmList;
import io.realm.exceptions.RealmException;
import model.Attachment;
import model.LogBookItem;
import model.MessengerExtData;
import model.MessengerRealmString;
import model.User;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** A managed object's fields read back what was written to them. */
public class FieldsTest extends Fixtures {

  @Test
  public void everyFieldReadsBackWhatWasWritten() {
    // The managed copy writes to its row, so both the new value and then null are read back from
    // the Realm.
    final DailyActivityOverview day = realm.copyToRealm(day("d1", "raw"));
    day.realmSet$rawData("changed");
    assertEquals("changed", day.realmGet$rawData());
    day.realmSet$rawData(null);
    assertNull(day.realmGet$rawData());

    final RealmInt value = realm.copyToRealm(realmInt(1));
    // A negative int round-trips unchanged.
    value.realmSet$value(-12);
    assertEquals(-12, value.realmGet$value());

    final Message message = realm.copyToRealm(message("m1", "hi"));
    message.realmSet$text("text");
    message.realmSet$sentOn(new Date(5L));
    message.realmSet$conversationId("c2");
    message.realmSet$state(9);
    message.realmSet$type("image");
    message.realmSet$localId("local");
    assertEquals("text", message.realmGet$text());
    assertEquals(new Date(5L), message.realmGet$sentOn());
    assertEquals("c2", message.realmGet$conversationId());
    assertEquals(9, message.realmGet$state());
    assertEquals("image", message.realmGet$type());
    assertEquals("local", message.realmGet$localId());
    // sentOn takes null, although text and the other required strings refuse it in
    // messageRequiredFieldsRefuseNull.
    message.realmSet$sentOn(null);
    assertNull(message.realmGet$sentOn());

    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "walk"));
    item.realmSet$cloudId("cloud");
    item.realmSet$timeStamp(100L);
    item.realmSet$timeStampText("100");
    item.realmSet$itemType("run");
    item.realmSet$syncTimeStamp(200L);
    item.realmSet$syncTimeStampString("200");
    item.realmSet$rawData("data");
    assertEquals("cloud", item.realmGet$cloudId());
    assertEquals(100L, item.realmGet$timeStamp());
    assertEquals("100", item.realmGet$timeStampText());
    assertEquals("run", item.realmGet$itemType());
    assertEquals(200L, item.realmGet$syncTimeStamp());
    assertEquals("200", item.realmGet$syncTimeStampString());
    assertEquals("data", item.realmGet$rawData());
    // Every string field of LogBookItem except id is cleared in one pass, and each is then checked
    // to read back null.
    item.realmSet$cloudId(null);
    item.realmSet$timeStampText(null);
    item.realmSet$itemType(null);
    item.realmSet$syncTimeStampString(null);
    item.realmSet$rawData(null);
    assertNull(item.realmGet$cloudId());
    assertNull(item.realmGet$timeStampText());
    assertNull(item.realmGet$itemType());
    assertNull(item.realmGet$syncTimeStampString());
    assertNull(item.realmGet$rawData());
  }

  @Test
  public void primaryKeysCannotBeChanged() {
    final DailyActivityOverview day = realm.copyToRealm(day("d1", "raw"));
    // Each model's key is checked: changing it on a managed object throws a RealmException.
    assertThrows(RealmException.class, () -> day.realmSet$day("d2"));
    final Message message = realm.copyToRealm(message("m1", "hi"));
    assertThrows(RealmException.class, () -> message.realmSet$id("m2"));
    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "walk"));
    assertThrows(RealmException.class, () -> item.realmSet$id("l2"));
    // The failed writes leave the stored keys in place, so the original values d1, m1 and l1 are
    // still read.
    assertEquals("d1", day.realmGet$day());
    assertEquals("m1", message.realmGet$id());
    assertEquals("l1", item.realmGet$id());
  }

  @Test
  public void messageRequiredFieldsRefuseNull() {
    final Message message = realm.copyToRealm(message("m1", "hi"));
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$text(null));
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$conversationId(null));
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$type(null));
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$localId(null));
    // After four refused nulls the text still reads "hi", so a refused write leaves the row as it
    // was.
    assertEquals("hi", message.realmGet$text());
  }

  @Test
  public void linksAndListsTakeOtherManagedObjects() {
    final Message message = realm.copyToRealm(message("m1", "hi"));
    final Message other = realm.copyToRealm(message("m2", "other"));
    // Linking to another message's author works because that User is already managed in this
    // Realm.
    message.realmSet$author(other.realmGet$author());
    assertEquals("author-other", message.realmGet$author().realmGet$id());
    // Null unlinks the author instead of throwing.
    message.realmSet$author(null);
    assertNull(message.realmGet$author());

    // One item: same size, written in place; two items: the list is rebuilt.
    message.realmSet$extData(list(other.realmGet$extData().get(0)));
    // The item is the other message's managed MessengerExtData, so "key-other" is read through
    // this message's list.
    assertEquals("key-other", message.realmGet$extData().get(0).realmGet$key());
    message.realmSet$readBy(list(other.realmGet$readBy().get(0), message.realmGet$readBy().get(0)));
    assertEquals("reader-other", message.realmGet$readBy().get(0).realmGet$value());
    assertEquals("reader-hi", message.realmGet$readBy().get(1).realmGet$value());
    // A managed RealmList taken from another message is accepted as the new content.
    message.realmSet$attachments(other.realmGet$attachments());
    assertEquals("url-other", message.realmGet$attachments().get(0).realmGet$url());
    // Setting a list field to null empties it: the getter then returns a list of size 0, not null.
    message.realmSet$attachments(null);
    assertEquals(0, message.realmGet$attachments().size());

    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "walk", 1));
    final RealmInt seven = realm.copyToRealm(realmInt(7));
    // The same managed RealmInt appears twice and both entries are kept, so the size is 2 and
    // index 1 reads 7.
    item.realmSet$typeKeys(list(seven, seven));
    assertEquals(2, item.realmGet$typeKeys().size());
    assertEquals(7, item.realmGet$typeKeys().get(1).realmGet$value());
    item.realmSet$typeKeys(null);
    assertEquals(0, item.realmGet$typeKeys().size());
  }

  @Test
  public void linksAndListsRefuseUnmanagedObjects() {
    final Message message = realm.copyToRealm(message("m1", "hi"));
    // user("u") is unmanaged, so the link is refused with an IllegalArgumentException; each list
    // below is refused the same way because it holds an unmanaged item.
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$author(user("u")));
    final RealmList<MessengerExtData> extData = list(extData("k", "v"));
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$extData(extData));
    final RealmList<MessengerRealmString> readBy = list(readBy("r"));
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$readBy(readBy));
    final RealmList<Attachment> attachments = list(attachment("a"));
    assertThrows(IllegalArgumentException.class, () -> message.realmSet$attachments(attachments));
    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "walk", 1));
    final RealmList<RealmInt> typeKeys = list(realmInt(2));
    assertThrows(IllegalArgumentException.class, () -> item.realmSet$typeKeys(typeKeys));
    // After the refused writes, the author from message("m1", "hi") is still linked and reads
    // "author-hi".
    final User author = message.realmGet$author();
    assertEquals("author-hi", author.realmGet$id());
  }
}
