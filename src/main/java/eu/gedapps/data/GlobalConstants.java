/*
 * Declares only the AppMode enum, a two-value switch between release and development.
 */
package eu.gedapps.data;

/**
 * Base of an app's constants class; the mode picks between release and development values.
 */
public class GlobalConstants
{
    public enum AppMode
    {
        RELEASE, DEVELOPMENT
    }
}
