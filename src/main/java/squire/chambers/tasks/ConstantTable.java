/*
 * Holds a set of fixed integer timeout values, filled once when the class is initialised: a
 * private seven-entry array is populated, then each public constant is copied from one of its
 * slots.
 */
package squire.chambers.tasks;

public class ConstantTable {
    /**
     * Read only by the static initialiser below, so its entries must be set before any constant is
     * copied from it.
     */
    private static int[] constantTable;
    public static final int TIMEOUT_20000_FIRST;
    public static final int TIMEOUT_10000;
    public static final int TIMEOUT_20000_SECOND;
    public static final int TIMEOUT_30000_FIRST;
    public static final int TIMEOUT_25000;
    public static final int TIMEOUT_21000;
    public static final int TIMEOUT_30000_SECOND;
    public static final int TIMEOUT_30000_THIRD;
    public static final int TIMEOUT_50000_FIRST;
    public static final int TIMEOUT_19000;
    public static final int TIMEOUT_50000_SECOND;

    private static void initConstantTable() {
        ConstantTable.constantTable = new int[7];
        ConstantTable.constantTable[0] = 25000;
        ConstantTable.constantTable[1] = 19000;
        ConstantTable.constantTable[2] = 30000;
        ConstantTable.constantTable[3] = 50000;
        ConstantTable.constantTable[4] = 21000;
        ConstantTable.constantTable[5] = 20000;
        ConstantTable.constantTable[6] = 10000;
    }
    
    static {
        // Must run before the assignments that follow, otherwise they would read a null array and
        // class initialisation would fail.
        initConstantTable();
        TIMEOUT_25000 = ConstantTable.constantTable[0];
        TIMEOUT_19000 = ConstantTable.constantTable[1];
        // Slots 2, 3 and 5 each feed several constants, so editing one slot changes every name
        // that reads it: slot 2 gives 30000 to all three TIMEOUT_30000 constants.
        TIMEOUT_30000_SECOND = ConstantTable.constantTable[2];
        TIMEOUT_50000_SECOND = ConstantTable.constantTable[3];
        TIMEOUT_21000 = ConstantTable.constantTable[4];
        TIMEOUT_30000_THIRD = ConstantTable.constantTable[2];
        TIMEOUT_20000_SECOND = ConstantTable.constantTable[5];
        TIMEOUT_30000_FIRST = ConstantTable.constantTable[2];
        TIMEOUT_50000_FIRST = ConstantTable.constantTable[3];
        TIMEOUT_20000_FIRST = ConstantTable.constantTable[5];
        TIMEOUT_10000 = ConstantTable.constantTable[6];
    }
}
