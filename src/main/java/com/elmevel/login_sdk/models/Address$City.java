package com.elmevel.login_sdk.models;

/**
 * A city with its id and name, plus a link to its province.
 */
public class Address$City
{
  public int id;
  public String name;
  public Address$Province province;
  final Address address;

  public Address$City(Address paramAddress)
  {
    this.address = paramAddress;
  }
}
