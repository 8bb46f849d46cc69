/*
 * Holds data from a QQ login and profile (access token, open id, nickname, gender, three avatar
 * image addresses and an int ret), with accessors that only copy values, so String fields read
 * null and ret reads 0 until set.
 */
package com.elmevel.login_sdk.models;

public class TencentQqUserData
{
  private String access_token;
  /**
   * This is the only int field here, so an unset ret cannot be told apart from an explicit 0.
   */
  private int ret;
  private String gender;
  private String nickname;
  private String openid;
  private String figureurl_1;
  private String figureurl_2;
  private String figureurl_qq_1;

  public String getAccess_token()
  {
    return this.access_token;
  }

  public String getFigureurl_1()
  {
    return this.figureurl_1;
  }

  public String getFigureurl_2()
  {
    return this.figureurl_2;
  }

  public String getFigureurl_qq_1()
  {
    return this.figureurl_qq_1;
  }

  public String getGender()
  {
    return this.gender;
  }

  public String getNickname()
  {
    return this.nickname;
  }

  public String getOpenid()
  {
    return this.openid;
  }

  public int getRet()
  {
    return this.ret;
  }

  public void setAccess_token(String access_token)
  {
    this.access_token = access_token;
  }

  public void setFigureurl_1(String figureurl_1)
  {
    this.figureurl_1 = figureurl_1;
  }

  public void setFigureurl_2(String figureurl_2)
  {
    this.figureurl_2 = figureurl_2;
  }

  public void setFigureurl_qq_1(String figureurl_qq_1)
  {
    this.figureurl_qq_1 = figureurl_qq_1;
  }

  public void setGender(String gender)
  {
    this.gender = gender;
  }

  public void setNickname(String nickname)
  {
    this.nickname = nickname;
  }

  public void setOpenid(String openid)
  {
    this.openid = openid;
  }

  public void setRet(int ret)
  {
    this.ret = ret;
  }
}
