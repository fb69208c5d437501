/*
 * Declares an empty abstract class with no members or behaviour.
 */
package app.listeners;

public abstract class ContentSwitchMaps {
}
