/*
 * Groups city, province and country records under one owning Address: each nested type takes that
 * owner in its constructor and keeps it in a final field, while its id, name and parent or child
 * links are public fields that callers set directly.
 */
package com.elmevel.login_sdk.models;

import java.util.Set;

/**
 * Its City, Province and Country each hold a reference to one of these.
 */
public class Address
{

  public static class City
  {
    public int id;
    public String name;
    public Province province;
    final Address address;

    public City(Address address)
    {
      this.address = address;
    }
  }

  public static class Province
  {
    public int id;
    public String name;
    public Country country;
    public Set citys;
    final Address address;

    public Province(Address address)
    {
      this.address = address;
    }
  }

  public static class Country
  {
    public int _id;
    public String name;
    public Set provinces;
    final Address address;

    public Country(Address address)
    {
      this.address = address;
    }
  }
}
