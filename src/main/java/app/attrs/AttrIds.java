/*
 * Two shared int arrays of resource attribute ids, with seven and two entries.
 */
package app.attrs;

// Styleable attribute id arrays.
public final class AttrIds {
    public static final int[] seriesAttrs = { 0x010100b3, 0x7f0301d6, 0x7f0301d7, 0x7f0301d8, 0x7f030205, 0x7f03020e, 0x7f03020f };
    public static final int[] pairAttrs = { 0x7f0301cd, 0x7f0302fa };
}
