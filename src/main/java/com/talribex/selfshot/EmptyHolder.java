/*
 * Final class with no members, so an instance carries no state or behaviour.
 */
package com.talribex.selfshot;

public final class EmptyHolder {
}
