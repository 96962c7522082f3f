/*
 * Holds public static int values in three series: unsuffixed viewA to viewZ, Lower viewALower to
 * viewZLower, and 0Lower viewA0Lower to viewK0Lower. None is final, so each is read at run time,
 * may be reassigned by any class, and cannot be a switch case label.
 */
package app.resource.ids;

public abstract class ViewIds {

    /**
     * The unsuffixed series rises from 2131362204 to viewZ 2131362380, with a large step between
     * viewX 2131362243 and viewY 2131362369.
     */
    public static int viewA = 2131362204;
    /**
     * The Lower series ends at viewZLower 2131362196, below viewA, so all Lower values come before
     * all unsuffixed ones.
     */
    public static int viewALower = 2131361936;
    /**
     * The 0Lower series begins at 2131362381, one above viewZ, and stops at viewK0Lower; letters L
     * to Z have no 0Lower field.
     */
    public static int viewA0Lower = 2131362381;
    public static int viewB = 2131362206;
    public static int viewBLower = 2131361947;
    public static int viewB0Lower = 2131362438;
    public static int viewC = 2131362207;
    public static int viewCLower = 2131361949;
    public static int viewC0Lower = 2131362439;
    public static int viewD = 2131362208;
    public static int viewDLower = 2131361961;
    public static int viewD0Lower = 2131362441;
    public static int viewE = 2131362209;
    public static int viewELower = 2131361989;
    public static int viewE0Lower = 2131362442;
    public static int viewF = 2131362211;
    public static int viewFLower = 2131361990;
    public static int viewF0Lower = 2131362443;
    public static int viewG = 2131362212;
    public static int viewGLower = 2131362110;
    public static int viewG0Lower = 2131362444;
    public static int viewH = 2131362213;
    public static int viewHLower = 2131362120;
    public static int viewH0Lower = 2131362445;
    public static int viewI = 2131362214;
    public static int viewILower = 2131362145;
    public static int viewI0Lower = 2131362446;
    public static int viewJ = 2131362215;
    public static int viewJLower = 2131362179;
    public static int viewJ0Lower = 2131362472;
    public static int viewK = 2131362218;
    public static int viewKLower = 2131362180;
    public static int viewK0Lower = 2131362481;
    /**
     * From viewL on, each letter has only an unsuffixed field and a Lower field.
     */
    public static int viewL = 2131362225;
    public static int viewLLower = 2131362181;
    public static int viewM = 2131362227;
    public static int viewMLower = 2131362182;
    public static int viewN = 2131362228;
    public static int viewNLower = 2131362183;
    public static int viewO = 2131362231;
    public static int viewOLower = 2131362184;
    public static int viewP = 2131362234;
    public static int viewPLower = 2131362185;
    public static int viewQ = 2131362235;
    public static int viewQLower = 2131362186;
    public static int viewR = 2131362236;
    public static int viewRLower = 2131362187;
    public static int viewS = 2131362237;
    public static int viewSLower = 2131362188;
    public static int viewT = 2131362238;
    public static int viewTLower = 2131362189;
    public static int viewU = 2131362239;
    public static int viewULower = 2131362190;
    public static int viewV = 2131362240;
    public static int viewVLower = 2131362191;
    public static int viewW = 2131362241;
    public static int viewWLower = 2131362193;
    public static int viewX = 2131362243;
    public static int viewXLower = 2131362194;
    public static int viewY = 2131362369;
    public static int viewYLower = 2131362195;
    public static int viewZ = 2131362380;
    public static int viewZLower = 2131362196;
}
