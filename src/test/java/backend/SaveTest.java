/*
 * Tests copyToRealm. An unmanaged object comes back as a managed proxy whose getters read the
 * stored values, and its author and list items become managed rows too. A message missing a
 * required value is refused. An object this instance already manages comes back as the same
 * instance. An object from an instance on another thread is refused, while one from another path
 * is copied.
 */
package backend;

import activity.DailyActivityOverview;
import com.technogym.mywellness.v2.data.messenger.local.model.Message;
import database.RealmInt;
import io.realm.Realm;
import io.realm.RealmObject;
import model.LogBookItem;
import org.junit.Test;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** copyToRealm gives a managed copy whose getters read what was saved. */
public class SaveTest extends Fixtures {

  @Test
  public void savesEveryModel() {
    final DailyActivityOverview day = realm.copyToRealm(day("2026-12-16", "raw"));
    assertTrue(RealmObject.isManaged(day));
    assertEquals("2026-12-16", day.realmGet$day());
    assertEquals("raw", day.realmGet$rawData());

    assertEquals(7, realm.copyToRealm(realmInt(7)).realmGet$value());

    final Message message = realm.copyToRealm(message("m1", "hi"));
    assertTrue(RealmObject.isManaged(message));
    assertMessage("m1", "hi", message);
    // Linked objects and list items are managed too, so they were written as their own rows.
    assertTrue(RealmObject.isManaged(message.realmGet$author()));
    assertTrue(RealmObject.isManaged(message.realmGet$extData().get(0)));
    assertTrue(RealmObject.isManaged(message.realmGet$readBy().get(0)));
    assertTrue(RealmObject.isManaged(message.realmGet$attachments().get(0)));

    final LogBookItem item = realm.copyToRealm(logBookItem("l1", "workout", 3, 4));
    assertEquals("l1", item.realmGet$id());
    assertEquals("workout", item.realmGet$itemType());
    assertEquals(10L, item.realmGet$timeStamp());
    assertEquals(2, item.realmGet$typeKeys().size());
    // Index 1 holds 4, so the list keeps its order.
    assertTrue(RealmObject.isManaged(item.realmGet$typeKeys().get(1)));
    assertEquals(4, item.realmGet$typeKeys().get(1).realmGet$value());
  }

  @Test
  public void messageWithoutARequiredValueIsRefused() {
    // A null text is refused just as a null id or type is in the other tests.
    final Message withoutText = message("m1", null);
    assertThrows(IllegalArgumentException.class, () -> realm.copyToRealm(withoutText));
  }

  @Test
  public void managedObjectOfThisRealmComesBackAsItIs() {
    final RealmInt managed = realm.copyToRealm(realmInt(1));
    // assertSame checks that the very instance is returned, not just an equal proxy.
    assertSame(managed, realm.copyToRealm(managed));
    final Message message = realm.copyToRealm(message("m1", "hi"));
    assertSame(message, realm.copyToRealm(message));
  }

  @Test(expected = IllegalArgumentException.class)
  public void objectOfRealmOnAnotherThreadIsRefused() throws Exception {
    // The same path shares one store, so only the thread differs. The expected
    // IllegalArgumentException must come from the last line: failures inside the task would
    // surface from get() as an ExecutionException.
    final String path = realm.getPath();
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    final DailyActivityOverview other;
    try {
      other = executor.submit(() -> Realm.getInstance(path).copyToRealm(day("d", "raw"))).get();
    } finally {
      // Shutdown runs in finally so the worker thread is released even if get() throws.
      executor.shutdown();
    }
    realm.copyToRealm(other);
  }

  @Test
  public void objectOfRealmWithAnotherPathIsCopied() {
    // A new path gets a separate store with its own tables.
    final Realm other = Realm.getInstance(newPath());
    final LogBookItem elsewhere = other.copyToRealm(logBookItem("l1", "walk", 5));
    final LogBookItem copied = realm.copyToRealm(elsewhere);
    other.close();
    // The copy lives in this Realm: it stays readable once the other one is closed.
    assertNotSame(elsewhere, copied);
    assertEquals("walk", copied.realmGet$itemType());
    assertEquals(5, copied.realmGet$typeKeys().get(0).realmGet$value());
  }
}
