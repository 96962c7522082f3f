/*
 * Holds public static int values in two interleaved series, one unsuffixed and one with a Lower
 * suffix. None is final, so each is read at run time, can be reassigned by any class, and is not a
 * constant expression usable as a switch case label.
 */
package app.resource.ids;

public abstract class StringIds {

    /**
     * The unsuffixed series rises from 2131952135 to stringY 2131952303 with irregular steps, as
     * the jump from stringW 2131952169 to stringX 2131952221 shows.
     */
    public static int stringA = 2131952135;
    /**
     * Every Lower value lies below every unsuffixed one; the Lower series tops out at stringZLower
     * 2131952134, one below stringA.
     */
    public static int stringALower = 2131951692;
    public static int stringB = 2131952138;
    public static int stringBLower = 2131951743;
    public static int stringC = 2131952139;
    public static int stringCLower = 2131951744;
    public static int stringD = 2131952140;
    public static int stringDLower = 2131951745;
    public static int stringE = 2131952141;
    public static int stringELower = 2131951755;
    public static int stringF = 2131952142;
    public static int stringFLower = 2131951843;
    public static int stringG = 2131952143;
    public static int stringGLower = 2131951917;
    public static int stringH = 2131952144;
    public static int stringHLower = 2131951967;
    public static int stringI = 2131952145;
    public static int stringILower = 2131951984;
    public static int stringJ = 2131952147;
    public static int stringJLower = 2131952077;
    public static int stringK = 2131952148;
    public static int stringKLower = 2131952078;
    public static int stringL = 2131952149;
    public static int stringLLower = 2131952079;
    public static int stringM = 2131952156;
    public static int stringMLower = 2131952080;
    public static int stringN = 2131952160;
    public static int stringNLower = 2131952081;
    public static int stringO = 2131952161;
    public static int stringOLower = 2131952091;
    public static int stringP = 2131952162;
    public static int stringPLower = 2131952092;
    public static int stringQ = 2131952163;
    public static int stringQLower = 2131952093;
    public static int stringR = 2131952164;
    public static int stringRLower = 2131952096;
    public static int stringS = 2131952165;
    public static int stringSLower = 2131952114;
    public static int stringT = 2131952166;
    public static int stringTLower = 2131952125;
    public static int stringU = 2131952167;
    public static int stringULower = 2131952126;
    public static int stringV = 2131952168;
    public static int stringVLower = 2131952127;
    public static int stringW = 2131952169;
    public static int stringWLower = 2131952128;
    public static int stringX = 2131952221;
    public static int stringXLower = 2131952129;
    public static int stringY = 2131952303;
    public static int stringYLower = 2131952130;
    /**
     * stringZLower has no unsuffixed stringZ partner, so the Lower series has one more field than
     * the unsuffixed one.
     */
    public static int stringZLower = 2131952134;
}
