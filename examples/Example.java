/*
 * Runs one session against a Realm file and prints what it stores. It saves a day overview, a
 * number, a message with its author and three linked lists, and a log item linked to the saved
 * number. It then rewrites day rows by key, writes two days in one call, makes a detached copy of
 * the message and closes the Realm. Each save returns a managed copy, and the printed values are
 * read from those copies, while the objects built here stay unmanaged.
 */
import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import io.realm.Realm;
import io.realm.RealmList;
import model.Attachment;
import model.LogBookItem;
import model.MessengerExtData;
import model.MessengerRealmString;
import model.User;

import java.util.Arrays;
import java.util.Date;

/** The host's part: open a Realm, save, update and insert objects, print them, close it. */
public class Example {
  public static void main(final String[] args) {
    final Realm realm = Realm.getInstance("example.realm");

    final DailyActivityOverview day = new DailyActivityOverview();
    day.realmSet$day("2026-12-16");
    day.realmSet$rawData("{\"steps\":4200}");
    System.out.println(realm.copyToRealm(day));

    final RealmInt number = new RealmInt();
    number.realmSet$value(7);
    // The managed copy is kept because the log item links to it later, so that list holds an
    // object already in this Realm rather than a second unmanaged one.
    final RealmInt managedNumber = realm.copyToRealm(number);
    System.out.println(managedNumber);

    final Message message = new Message();
    message.realmSet$id("m1");
    message.realmSet$text("Hello");
    message.realmSet$sentOn(new Date());
    message.realmSet$conversationId("c1");
    message.realmSet$type("text");
    message.realmSet$localId("local-1");
    final User author = new User();
    author.realmSet$id("u1");
    message.realmSet$author(author);
    final MessengerExtData extData = new MessengerExtData();
    extData.realmSet$key("lang");
    extData.realmSet$value("en");
    message.realmSet$extData(new RealmList<MessengerExtData>());
    message.realmGet$extData().add(extData);
    final MessengerRealmString reader = new MessengerRealmString();
    reader.realmSet$value("u2");
    message.realmSet$readBy(new RealmList<MessengerRealmString>());
    message.realmGet$readBy().add(reader);
    final Attachment attachment = new Attachment();
    attachment.realmSet$url("https://example.invalid/a.png");
    message.realmSet$attachments(new RealmList<Attachment>());
    message.realmGet$attachments().add(attachment);
    // Copying the message also copies what it links to, and each Attachment gets a new row, since
    // AttachmentRealmProxy.copy creates one for every object not already in the cache.
    final Message managedMessage = realm.copyToRealm(message);
    System.out.println("Message " + managedMessage.realmGet$id() + " by "
        + managedMessage.realmGet$author().realmGet$id() + ": " + managedMessage.realmGet$text()
        + ", " + managedMessage.realmGet$extData().size() + " extData, "
        + managedMessage.realmGet$readBy().size() + " readBy, "
        + managedMessage.realmGet$attachments().size() + " attachments");

    final LogBookItem item = new LogBookItem();
    item.realmSet$id("log-1");
    item.realmSet$itemType("workout");
    item.realmSet$timeStamp(1765900000000L);
    item.realmSet$typeKeys(new RealmList<RealmInt>());
    item.realmGet$typeKeys().add(managedNumber);
    System.out.println(realm.copyToRealm(item));

    // Update by primary key: the row of "2026-12-16" is rewritten.
    day.realmSet$rawData("{\"steps\":9100}");
    // day was never swapped for its managed copy, so it is still unmanaged and its new rawData is
    // copied onto the stored row.
    System.out.println(realm.copyToRealmOrUpdate(day));

    final DailyActivityOverview next = new DailyActivityOverview();
    next.realmSet$day("2026-12-17");
    // The mediator writes day through the single-object call and next through the day overview
    // proxy's call for the rest of the list.
    realm.insertOrUpdate(Arrays.asList(day, next));
    System.out.println(realm.copyToRealmOrUpdate(next));

    final Message detached = realm.copyFromRealm(managedMessage);
    System.out.println("Detached copy of " + detached.realmGet$id() + " by "
        + detached.realmGet$author().realmGet$id() + ", first extData "
        + detached.realmGet$extData().get(0).realmGet$key() + "="
        + detached.realmGet$extData().get(0).realmGet$value());

    // After close, getters on the managed copies fail their checkIfValid call, while the detached
    // copy can still be read.
    realm.close();
  }
}
