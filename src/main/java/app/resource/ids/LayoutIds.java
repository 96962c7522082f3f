/*
 * Holds twenty-three public static int values that other code reads directly. Being non-final,
 * they are fetched at run time, may be reassigned by any class, and cannot be used as switch case
 * labels.
 */
package app.resource.ids;

public abstract class LayoutIds {

    public static int layoutA = 2131558435;
    public static int layoutB = 2131558447;
    public static int layoutC = 2131558448;
    public static int layoutD = 2131558449;
    public static int layoutE = 2131558470;
    public static int layoutF = 2131558471;
    public static int layoutG = 2131558478;
    public static int layoutH = 2131558479;
    public static int layoutI = 2131558480;
    public static int layoutJ = 2131558482;
    public static int layoutK = 2131558483;
    public static int layoutL = 2131558484;
    public static int layoutM = 2131558485;
    /**
     * Values rise with the letter but with gaps: layoutM is 2131558485 and layoutN is 2131558501,
     * so no value follows from its neighbour.
     */
    public static int layoutN = 2131558501;
    public static int layoutO = 2131558502;
    public static int layoutP = 2131558503;
    public static int layoutQ = 2131558505;
    public static int layoutR = 2131558507;
    public static int layoutS = 2131558510;
    public static int layoutT = 2131558511;
    public static int layoutU = 2131558516;
    public static int layoutV = 2131558517;
    public static int layoutW = 2131558523;
}
