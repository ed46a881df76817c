// Stand-in for the B4A runtime: bit operations.
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int ShiftRight(int value, int shift) {
        return value >> shift;
    }
}
