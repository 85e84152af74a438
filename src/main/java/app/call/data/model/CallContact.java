/*
 * Pairs a contact's shown name with the drawable id that the list row draws as its avatar.
 */
package app.call.data.model;

/** One contact of the social-engineering escape call list. */
public class CallContact {
    public String name;
    public int avatarResId;

    public CallContact(String name, int avatarResId) {
        this.name = name;
        this.avatarResId = avatarResId;
    }
}
