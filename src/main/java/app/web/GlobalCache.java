/*
 * One shared table; StartupTask stores each fetched answer here under its address.
 */
package app.web;

import java.util.Hashtable;

public final class GlobalCache {
    public static Hashtable values = new Hashtable();
}
