/*
 * Mutable party contact record. location is shown until a number lookup stores a different place.
 */
package common.module.escapecall.core;

/**
 * One contact of the party escape call list. brand picks the call screen's look.
 */
public class EscapeCallContact {
    public String name;
    public int avatar;
    public String phoneNumber;
    public String location;
    public String brand;
}
