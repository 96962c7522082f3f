/*
 * Holds named int values as public static fields that other code reads directly; there are no
 * methods and nothing to create. The fields are not final, so they are not constant expressions.
 * They are read at run time rather than inlined, cannot serve as switch case labels, and any class
 * can reassign one, which changes the value every later reader sees.
 */
package app.resource.ids;

/**
 * Being abstract only stops direct instantiation; with no abstract members and only static fields,
 * a subclass adds nothing needed to reach them.
 */
public abstract class AttrIds {

    /**
     * The unsuffixed series rises with its letter but skips numbers, so no value follows from its
     * neighbour by adding one: attrD is 2130968887 and attrE is 2130968889.
     */
    public static int attrA = 2130968884;
    /**
     * The Lower series also rises with its letter and lies wholly below the unsuffixed one, ending
     * at attrZLower 2130968883, one below attrA 2130968884.
     */
    public static int attrALower = 2130968641;
    /**
     * The 0 series starts at 2130969569, above every 0Lower value, and its steps vary widely:
     * attrR0 is 2130969993 and attrS0 is 2130970131.
     */
    public static int attrA0 = 2130969569;
    /**
     * The 0Lower series starts at 2130968916, one above attrZ 2130968915, and ends at attrZ0Lower
     * 2130969564, just under attrA0.
     */
    public static int attrA0Lower = 2130968916;
    public static int attrB = 2130968885;
    public static int attrBLower = 2130968683;
    public static int attrB0 = 2130969570;
    public static int attrB0Lower = 2130968972;
    public static int attrC = 2130968886;
    public static int attrCLower = 2130968722;
    public static int attrC0 = 2130969572;
    public static int attrC0Lower = 2130969093;
    public static int attrD = 2130968887;
    public static int attrDLower = 2130968725;
    public static int attrD0 = 2130969573;
    public static int attrD0Lower = 2130969094;
    public static int attrE = 2130968889;
    public static int attrELower = 2130968812;
    public static int attrE0 = 2130969576;
    public static int attrE0Lower = 2130969095;
    public static int attrF = 2130968891;
    public static int attrFLower = 2130968847;
    public static int attrF0 = 2130969592;
    public static int attrF0Lower = 2130969312;
    public static int attrG = 2130968892;
    public static int attrGLower = 2130968848;
    public static int attrG0 = 2130969609;
    public static int attrG0Lower = 2130969313;
    public static int attrH = 2130968893;
    public static int attrHLower = 2130968849;
    public static int attrH0 = 2130969754;
    public static int attrH0Lower = 2130969329;
    public static int attrI = 2130968895;
    public static int attrILower = 2130968850;
    public static int attrI0 = 2130969765;
    public static int attrI0Lower = 2130969474;
    public static int attrJ = 2130968897;
    public static int attrJLower = 2130968863;
    public static int attrJ0 = 2130969813;
    public static int attrJ0Lower = 2130969475;
    public static int attrK = 2130968898;
    public static int attrKLower = 2130968864;
    public static int attrK0 = 2130969848;
    public static int attrK0Lower = 2130969479;
    public static int attrL = 2130968899;
    public static int attrLLower = 2130968868;
    public static int attrL0 = 2130969849;
    public static int attrL0Lower = 2130969489;
    public static int attrM = 2130968900;
    public static int attrMLower = 2130968869;
    public static int attrM0 = 2130969851;
    public static int attrM0Lower = 2130969490;
    public static int attrN = 2130968902;
    public static int attrNLower = 2130968870;
    public static int attrN0 = 2130969852;
    public static int attrN0Lower = 2130969497;
    public static int attrO = 2130968903;
    public static int attrOLower = 2130968871;
    public static int attrO0 = 2130969853;
    public static int attrO0Lower = 2130969500;
    public static int attrP = 2130968904;
    public static int attrPLower = 2130968872;
    public static int attrP0 = 2130969854;
    public static int attrP0Lower = 2130969510;
    public static int attrQ = 2130968905;
    public static int attrQLower = 2130968873;
    public static int attrQ0 = 2130969959;
    public static int attrQ0Lower = 2130969517;
    public static int attrR = 2130968906;
    public static int attrRLower = 2130968875;
    public static int attrR0 = 2130969993;
    public static int attrR0Lower = 2130969518;
    public static int attrS = 2130968907;
    public static int attrSLower = 2130968876;
    public static int attrS0 = 2130970131;
    public static int attrS0Lower = 2130969519;
    /**
     * From T to Z each letter has no 0 field, only the unsuffixed, Lower and 0Lower ones, so the 0
     * series ends at attrS0.
     */
    public static int attrT = 2130968908;
    public static int attrTLower = 2130968877;
    public static int attrT0Lower = 2130969540;
    public static int attrU = 2130968909;
    public static int attrULower = 2130968878;
    public static int attrU0Lower = 2130969554;
    public static int attrV = 2130968910;
    public static int attrVLower = 2130968879;
    public static int attrV0Lower = 2130969558;
    public static int attrW = 2130968911;
    public static int attrWLower = 2130968880;
    public static int attrW0Lower = 2130969560;
    public static int attrX = 2130968913;
    public static int attrXLower = 2130968881;
    public static int attrX0Lower = 2130969562;
    public static int attrY = 2130968914;
    public static int attrYLower = 2130968882;
    public static int attrY0Lower = 2130969563;
    public static int attrZ = 2130968915;
    public static int attrZLower = 2130968883;
    public static int attrZ0Lower = 2130969564;
}
