/*
 * Holds public static int values in two series: an unsuffixed one from styleA to styleG and a
 * Lower one from styleALower to styleZLower. They are not final, so they are read at run time, may
 * be reassigned, and cannot be switch case labels.
 */
package app.resource.ids;

public abstract class StyleIds {

    public static int styleA = 2132018393;
    public static int styleALower = 2132017519;
    public static int styleB = 2132018397;
    public static int styleBLower = 2132017600;
    public static int styleC = 2132018398;
    public static int styleCLower = 2132017710;
    public static int styleD = 2132018422;
    public static int styleDLower = 2132017781;
    public static int styleE = 2132018455;
    public static int styleELower = 2132017787;
    public static int styleF = 2132018457;
    public static int styleFLower = 2132017846;
    public static int styleG = 2132018465;
    public static int styleGLower = 2132017852;
    /**
     * From H onward only Lower fields exist; the whole Lower series, ending at styleZLower
     * 2132018390, sits below styleA 2132018393.
     */
    public static int styleHLower = 2132017860;
    public static int styleILower = 2132017862;
    public static int styleJLower = 2132017866;
    public static int styleKLower = 2132017868;
    public static int styleLLower = 2132017874;
    /**
     * Lower values jump here from styleLLower 2132017874 to styleMLower 2132018133, so the series
     * is ascending but far from contiguous.
     */
    public static int styleMLower = 2132018133;
    public static int styleNLower = 2132018134;
    public static int styleOLower = 2132018135;
    public static int stylePLower = 2132018136;
    public static int styleQLower = 2132018142;
    public static int styleRLower = 2132018143;
    public static int styleSLower = 2132018257;
    public static int styleTLower = 2132018310;
    public static int styleULower = 2132018356;
    public static int styleVLower = 2132018357;
    public static int styleWLower = 2132018365;
    public static int styleXLower = 2132018379;
    public static int styleYLower = 2132018389;
    public static int styleZLower = 2132018390;
}
