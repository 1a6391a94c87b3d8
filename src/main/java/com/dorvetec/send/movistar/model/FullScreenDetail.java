/*
 * Carries the text, image, button and display flag for one full-screen banner, with no null
 * checks, so every part may be absent. Each getter is tagged with a snake_case name. Equals and
 * hashCode treat a null field as a value of its own. Two banners match when each field is null on
 * both sides or equal on both, compared through the getters of any LoginInfoHolder.Banner.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.annotations.SerializedName;

final class FullScreenDetail extends LoginInfoHolder.Banner {

  private final String imageUrl;
  private final String headlineText;
  private final String title;
  private final String text;
  private final String subtext;
  private final String buttonUrl;
  private final String buttonText;
  private final String buttonAction;
  /**
   * Boxed Boolean so a missing flag stays null, distinct from false; it is read back through
   * getAutoDisplay.
   */
  private final Boolean autoPromote;

  FullScreenDetail(String imageUrl, String headlineText,
                   String title, String text,
                   String subtext, String buttonUrl, String buttonText,
                   String buttonAction, Boolean autoPromote) {
    this.imageUrl = imageUrl;
    this.headlineText = headlineText;
    this.title = title;
    this.text = text;
    this.subtext = subtext;
    this.buttonUrl = buttonUrl;
    this.buttonText = buttonText;
    this.buttonAction = buttonAction;
    this.autoPromote = autoPromote;
  }

  @SerializedName("image_url")
  @Override
  public String getImageUrl() {
    return imageUrl;
  }

  @SerializedName("headline_text")
  @Override
  public String getHeadlineText() {
    return headlineText;
  }

  @SerializedName("title")
  @Override
  public String getTitle() {
    return title;
  }

  @SerializedName("text")
  @Override
  public String getText() {
    return text;
  }

  @SerializedName("subtext")
  @Override
  public String getSubtext() {
    return subtext;
  }

  @SerializedName("button_url")
  @Override
  public String getButtonUrl() {
    return buttonUrl;
  }

  @SerializedName("button_text")
  @Override
  public String getButtonText() {
    return buttonText;
  }

  @SerializedName("button_action")
  @Override
  public String getButtonAction() {
    return buttonAction;
  }

  /**
   * The flag is stored as autoPromote but exposed as getAutoDisplay under the name auto_display,
   * while toString labels it isAutoPromote, so a search for one name misses the others.
   */
  @SerializedName("auto_display")
  @Override
  public Boolean getAutoDisplay() {
    return autoPromote;
  }

  @Override
  public String toString() {
    // Nulls print as the text null through string concatenation, so an absent title and a title
    // spelled null look the same here.
    return "FullScreenDetail{"
        + "imageUrl=" + imageUrl + ", "
        + "headlineText=" + headlineText + ", "
        + "title=" + title + ", "
        + "text=" + text + ", "
        + "subtext=" + subtext + ", "
        + "buttonUrl=" + buttonUrl + ", "
        + "buttonText=" + buttonText + ", "
        + "buttonAction=" + buttonAction + ", "
        + "isAutoPromote=" + autoPromote
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.Banner) {
      LoginInfoHolder.Banner that = (LoginInfoHolder.Banner) o;
      // Each clause handles the null case first: if this side is null the other must be null too;
      // otherwise String or Boolean equals decides, and it also returns false when the other side
      // is null.
      return ((this.imageUrl == null) ? (that.getImageUrl() == null) : this.imageUrl.equals(that.getImageUrl()))
          && ((this.headlineText == null) ? (that.getHeadlineText() == null) : this.headlineText.equals(that.getHeadlineText()))
          && ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()))
          && ((this.text == null) ? (that.getText() == null) : this.text.equals(that.getText()))
          && ((this.subtext == null) ? (that.getSubtext() == null) : this.subtext.equals(that.getSubtext()))
          && ((this.buttonUrl == null) ? (that.getButtonUrl() == null) : this.buttonUrl.equals(that.getButtonUrl()))
          && ((this.buttonText == null) ? (that.getButtonText() == null) : this.buttonText.equals(that.getButtonText()))
          && ((this.buttonAction == null) ? (that.getButtonAction() == null) : this.buttonAction.equals(that.getButtonAction()))
          && ((this.autoPromote == null) ? (that.getAutoDisplay() == null) : this.autoPromote.equals(that.getAutoDisplay()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null field contributes 0 to the XOR, so it leaves h as the multiply step made it; a true
    // autoPromote contributes Boolean's hash of 1231 and false contributes 1237.
    int h = 1;
    h *= 1000003;
    h ^= (imageUrl == null) ? 0 : this.imageUrl.hashCode();
    h *= 1000003;
    h ^= (headlineText == null) ? 0 : this.headlineText.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= (text == null) ? 0 : this.text.hashCode();
    h *= 1000003;
    h ^= (subtext == null) ? 0 : this.subtext.hashCode();
    h *= 1000003;
    h ^= (buttonUrl == null) ? 0 : this.buttonUrl.hashCode();
    h *= 1000003;
    h ^= (buttonText == null) ? 0 : this.buttonText.hashCode();
    h *= 1000003;
    h ^= (buttonAction == null) ? 0 : this.buttonAction.hashCode();
    h *= 1000003;
    h ^= (autoPromote == null) ? 0 : this.autoPromote.hashCode();
    return h;
  }

}
