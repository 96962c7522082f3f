/*
 * Holds six mutable public static int values, ascending from colorA 2131099742 to colorF
 * 2131100599.
 */
package app.resource.ids;

public abstract class ColorIds {

    public static int colorA = 2131099742;
    public static int colorB = 2131100543;
    public static int colorC = 2131100568;
    public static int colorD = 2131100595;
    public static int colorE = 2131100596;
    public static int colorF = 2131100599;
}
