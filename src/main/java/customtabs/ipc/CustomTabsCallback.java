package customtabs.ipc;

import android.os.IInterface;

/**
 * The callback a client hands to CustomTabsService; its binder (asBinder) is what the service
 * proxy writes into each transaction.
 */
public interface CustomTabsCallback extends IInterface {
}
