/*
 * Base class for the backend tests. Before each test it opens a Realm on a new random path, and
 * closes it after. The static factories build unmanaged model objects by setting fields through
 * their realmSet$ accessors. message() and assertMessage() are a pair: every value message() sets
 * comes from its id and text, so a test can check a stored row against the arguments it was built
 * from. row() reads a row back by its index as a fresh proxy.
 */
package backend;

import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import model.Attachment;
import model.LogBookItem;
import model.MessengerExtData;
import model.MessengerRealmString;
import model.User;
import org.junit.After;
import org.junit.Before;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;

/** Opens a Realm on a fresh path for each test, and builds unmanaged objects. */
public abstract class Fixtures {
  protected Realm realm;

  @Before
  public void openRealm() {
    // The stub Realm keeps one store per path for the whole process, so a new path gives each test
    // empty tables. Reusing a path would expose rows left by earlier tests.
    realm = Realm.getInstance(newPath());
  }

  @After
  public void closeRealm() {
    // Closing marks only this instance as closed. The path's store and its rows stay, but the
    // random path is never opened again.
    realm.close();
  }

  protected static String newPath() {
    // Gives a name such as "test-" followed by a random UUID and ".realm", so two calls
    // practically never collide.
    return "test-" + UUID.randomUUID() + ".realm";
  }

  /** The proxy of a row, as the host builds it. */
  protected <E extends RealmModel> E row(final Class<E> clazz, final long rowIndex) {
    // Builds a proxy over the row at this zero-based index with acceptDefaultValue false and no
    // excluded fields, as the stub RealmList.get does. Reading through the proxy shows later
    // writes to the same row.
    return realm.get(clazz, rowIndex, false, Collections.<String>emptyList());
  }

  protected static DailyActivityOverview day(final String day, final String rawData) {
    final DailyActivityOverview overview = new DailyActivityOverview();
    overview.realmSet$day(day);
    overview.realmSet$rawData(rawData);
    return overview;
  }

  protected static RealmInt realmInt(final int value) {
    final RealmInt realmInt = new RealmInt();
    realmInt.realmSet$value(value);
    return realmInt;
  }

  protected static User user(final String id) {
    final User user = new User();
    user.realmSet$id(id);
    return user;
  }

  protected static MessengerExtData extData(final String key, final String value) {
    final MessengerExtData extData = new MessengerExtData();
    extData.realmSet$key(key);
    extData.realmSet$value(value);
    return extData;
  }

  protected static MessengerRealmString readBy(final String value) {
    final MessengerRealmString readBy = new MessengerRealmString();
    readBy.realmSet$value(value);
    return readBy;
  }

  protected static Attachment attachment(final String url) {
    final Attachment attachment = new Attachment();
    attachment.realmSet$url(url);
    return attachment;
  }

  @SafeVarargs
  protected static <E extends RealmModel> RealmList<E> list(final E... items) {
    final RealmList<E> list = new RealmList<E>();
    // Collections.addAll goes through RealmList.add, which appends to the backing ArrayList while
    // the list is unmanaged. No items give an empty list.
    Collections.addAll(list, items);
    return list;
  }

  /** A Message with all required fields, an author and one item in each list. */
  protected static Message message(final String id, final String text) {
    final Message message = new Message();
    message.realmSet$id(id);
    message.realmSet$text(text);
    // A fixed date, one second after the epoch, that assertMessage compares against.
    message.realmSet$sentOn(new Date(1000L));
    message.realmSet$conversationId("conversation");
    message.realmSet$state(2);
    message.realmSet$type("text");
    message.realmSet$localId("local-" + id);
    // The author id and list items come from text, not id. Two messages with the same id but
    // different text can then be told apart after an update, as in "author-new" versus
    // "author-old".
    message.realmSet$author(user("author-" + text));
    message.realmSet$extData(list(extData("key-" + text, "value-" + text)));
    message.realmSet$readBy(list(readBy("reader-" + text)));
    message.realmSet$attachments(list(attachment("url-" + text)));
    return message;
  }

  /** Checks the values that message(id, text) was built with. */
  protected static void assertMessage(final String id, final String text, final Message message) {
    // Only the first item of each list is checked. Tests that add extra items assert those
    // themselves.
    assertEquals(id, message.realmGet$id());
    assertEquals(text, message.realmGet$text());
    assertEquals(new Date(1000L), message.realmGet$sentOn());
    assertEquals("conversation", message.realmGet$conversationId());
    assertEquals(2, message.realmGet$state());
    assertEquals("text", message.realmGet$type());
    assertEquals("local-" + id, message.realmGet$localId());
    assertEquals("author-" + text, message.realmGet$author().realmGet$id());
    assertEquals("key-" + text, message.realmGet$extData().get(0).realmGet$key());
    assertEquals("value-" + text, message.realmGet$extData().get(0).realmGet$value());
    assertEquals("reader-" + text, message.realmGet$readBy().get(0).realmGet$value());
    assertEquals("url-" + text, message.realmGet$attachments().get(0).realmGet$url());
  }

  protected static LogBookItem logBookItem(final String id, final String itemType,
      final int... typeKeys) {
    final LogBookItem item = new LogBookItem();
    item.realmSet$id(id);
    item.realmSet$itemType(itemType);
    // A fixed timeStamp of 10, which the printed form in ObjectMethodsTest expects.
    item.realmSet$timeStamp(10L);
    // The list is set before the loop so that an item with no typeKeys has an empty list rather
    // than null. For example, logBookItem("l1", "walk", 1, 2) gives typeKeys [1, 2].
    item.realmSet$typeKeys(new RealmList<RealmInt>());
    for (final int typeKey : typeKeys) {
      item.realmGet$typeKeys().add(realmInt(typeKey));
    }
    return item;
  }
}
