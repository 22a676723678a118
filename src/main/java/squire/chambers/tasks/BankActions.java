package squire.chambers.tasks;

import net.unethicalite.api.items.Bank;

public class BankActions {

    /**
     * Opens the bank when it is closed. The flag is the caller's (WithdrawItemsTask passes false);
     * no code in the plug-in shows what true would change, so it is not read.
     */
    public static void openBank(boolean flag) {
        if (!Bank.isOpen()) {
            Bank.open();
        }
    }
}
