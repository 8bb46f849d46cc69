/*
 * Holds profile fields of a Tencent Weibo user (open id, nickname, head image, location, birth
 * date and sex), with getters and setters that only copy values.
 */
package com.elmevel.login_sdk.models;

public class TencentWbUserData
{
  /**
   * The birth date is split into three separate Strings for day, month and year, with no combined
   * form and no checking.
   */
  private String birth_day;
  private String birth_month;
  private String birth_year;
  private String head;
  private String location;
  private String nick;
  private String openid;
  /**
   * Sex is an int here, while the QQ and Sina classes keep gender as a String; an unset value
   * reads 0.
   */
  private int sex;

  public String getBirth_day()
  {
    return this.birth_day;
  }

  public String getBirth_month() {
    return this.birth_month;
  }

  public String getBirth_year() {
    return this.birth_year;
  }

  public String getHead() {
    return this.head;
  }

  public String getLocation() {
    return this.location;
  }

  public String getNick() {
    return this.nick;
  }

  public String getOpenid() {
    return this.openid;
  }

  public int getSex() {
    return this.sex;
  }

  public void setBirth_day(String birth_day) {
    this.birth_day = birth_day;
  }

  public void setBirth_month(String birth_month) {
    this.birth_month = birth_month;
  }

  public void setBirth_year(String birth_year) {
    this.birth_year = birth_year;
  }

  public void setHead(String head) {
    this.head = head;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setNick(String nick) {
    this.nick = nick;
  }

  public void setOpenid(String openid) {
    this.openid = openid;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }
}
