package com.elmevel.login_sdk.models;

import java.util.Set;

/**
 * A country with its id and the set of its provinces.
 */
public class Address$Country
{
  public int _id;
  public String name;
  public Set provinces;
  final Address address;

  public Address$Country(Address paramAddress)
  {
    this.address = paramAddress;
  }
}
