/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.solvelor.balancer.launcher;

public final class PhoneInfoMarker {
}
