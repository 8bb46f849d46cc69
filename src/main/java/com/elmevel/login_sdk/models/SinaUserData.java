/*
 * Holds profile fields of a Sina Weibo user (id string, screen name, location, two avatar image
 * addresses and gender), each a String that its getter and setter only copy, so any field reads
 * null until set.
 */
package com.elmevel.login_sdk.models;

public class SinaUserData
{
  /**
   * The user id is kept as a String, not a number.
   */
  private String idstr;
  private String screen_name;
  private String location;
  private String profile_image_url;
  private String avatar_large;
  private String gender;

  public String getAvatar_large()
  {
    return this.avatar_large;
  }

  public String getGender() {
    return this.gender;
  }

  public String getIdstr() {
    return this.idstr;
  }

  public String getLocation() {
    return this.location;
  }

  public String getProfile_image_url() {
    return this.profile_image_url;
  }

  public String getScreen_name() {
    return this.screen_name;
  }

  public void setAvatar_large(String avatar_large) {
    this.avatar_large = avatar_large;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setIdstr(String idstr) {
    this.idstr = idstr;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setProfile_image_url(String profile_image_url) {
    this.profile_image_url = profile_image_url;
  }

  public void setScreen_name(String screen_name) {
    this.screen_name = screen_name;
  }
}
