/*
 * Plain model of a chat message: text fields, a send time, a linked author, and three lists of
 * linked objects for extra data, readers and attachments. Its realmGet$ and realmSet$ pairs only
 * read and write fields, so an unmanaged Message is ordinary Java data. The constructor's check
 * lets a proxy subclass bind itself to a Realm row.
 */
package com.technogym.mywellness.v2.data.messenger.local.model;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import model.Attachment;
import model.MessengerExtData;
import model.MessengerRealmString;
import model.User;

import java.util.Date;

public class Message implements RealmModel {
  private String id;
  private String text;
  private Date sentOn;
  private User author;
  /**
   * The three lists are null until set; Example assigns a new RealmList and then adds through the
   * getter, which returns this same list.
   */
  private RealmList<MessengerExtData> extData;
  private RealmList<MessengerRealmString> readBy;
  private String conversationId;
  private RealmList<Attachment> attachments;
  /**
   * state is an int, so it starts at 0 rather than null when never set.
   */
  private int state;
  private String type;
  private String localId;

  public Message() {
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

  public String realmGet$text() {
    return text;
  }

  public void realmSet$text(final String text) {
    this.text = text;
  }

  public Date realmGet$sentOn() {
    return sentOn;
  }

  public void realmSet$sentOn(final Date sentOn) {
    this.sentOn = sentOn;
  }

  /**
   * The setter stores the given User itself, so later changes to that User show through this
   * message.
   */
  public User realmGet$author() {
    return author;
  }

  public void realmSet$author(final User author) {
    this.author = author;
  }

  public RealmList<MessengerExtData> realmGet$extData() {
    return extData;
  }

  public void realmSet$extData(final RealmList<MessengerExtData> extData) {
    this.extData = extData;
  }

  public RealmList<MessengerRealmString> realmGet$readBy() {
    return readBy;
  }

  public void realmSet$readBy(final RealmList<MessengerRealmString> readBy) {
    this.readBy = readBy;
  }

  public String realmGet$conversationId() {
    return conversationId;
  }

  public void realmSet$conversationId(final String conversationId) {
    this.conversationId = conversationId;
  }

  public RealmList<Attachment> realmGet$attachments() {
    return attachments;
  }

  public void realmSet$attachments(final RealmList<Attachment> attachments) {
    this.attachments = attachments;
  }

  public int realmGet$state() {
    return state;
  }

  public void realmSet$state(final int state) {
    this.state = state;
  }

  public String realmGet$type() {
    return type;
  }

  public void realmSet$type(final String type) {
    this.type = type;
  }

  public String realmGet$localId() {
    return localId;
  }

  public void realmSet$localId(final String localId) {
    this.localId = localId;
  }
}
