/*
 * Declares an empty final class that has no members and no behavior.
 */
package ph.com.calmebex.powerapp;

public final class AppConstants {
}
