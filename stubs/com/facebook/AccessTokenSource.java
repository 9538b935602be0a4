/*
 * Stand-in for the Facebook SDK (members called by the SDK only).
 * Only named by the AccessToken constructor; nothing here reads it.
 */
package com.facebook;

/**
 * No constants here, unlike the SDK's enum.
 */
public enum AccessTokenSource {
}
