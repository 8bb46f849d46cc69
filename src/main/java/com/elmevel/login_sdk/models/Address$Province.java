package com.elmevel.login_sdk.models;

import java.util.Set;

/**
 * A province, with links up to its country and down to its cities.
 */
public class Address$Province
{
  public int id;
  public String name;
  public Address$Country country;
  public Set citys;
  final Address address;

  public Address$Province(Address paramAddress)
  {
    this.address = paramAddress;
  }
}
