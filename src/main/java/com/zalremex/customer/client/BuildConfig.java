package com.zalremex.customer.client;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
