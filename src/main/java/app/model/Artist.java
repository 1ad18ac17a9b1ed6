/*
 * Mutable holder of one artist's numeric id, name and profile id.
 */
package app.model;

public final class Artist {
    public int id;
    public String name;
    public String profileId;
}
