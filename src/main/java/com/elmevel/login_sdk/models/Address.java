package com.elmevel.login_sdk.models;

/**
 * Address$City, Address$Province and Address$Country each hold a reference to one of these.
 */
public class Address
{
}
