package com.nornetix.softech.helloworld;

/** A row of the vehicle list; Cust_home only names the type. */
public class RowItem {
}
