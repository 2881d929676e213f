package com.talribex.selfshot;

/**
 * Constant int arrays of attribute ids, all but fontAttrs kept as literal numbers. An entry's
 * position is its array index, so order matters.
 */
public final class StyleableAttrs {
    public static final int[] attrsA = new int[]{2130771968, 2130771969, 2130771970};
    public static final int[] fontAttrs = new int[]{R.attr.font};
    public static final int[] attrsC = new int[]{2130772006};
    public static final int[] attrsD = new int[]{2130771971, 2130771972, 2130771973};
    public static final int[] attrsE = new int[]{2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990};
    public static final int[] attrsF = new int[]{2130771991, 2130771992, 2130771993, 2130771994};
    public static final int[] attrsG = new int[]{2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005};
}
