/*
 * Holds ten public static int values that are not final, so any class can reassign them and none
 * can be a switch case label; they rise from drawableA to drawableJ.
 */
package app.resource.ids;

public abstract class DrawableIds {

    public static int drawableA = 2131230962;
    public static int drawableB = 2131231160;
    public static int drawableC = 2131231162;
    public static int drawableD = 2131231246;
    public static int drawableE = 2131231247;
    public static int drawableF = 2131231248;
    public static int drawableG = 2131231257;
    public static int drawableH = 2131231260;
    public static int drawableI = 2131231266;
    public static int drawableJ = 2131231283;
}
