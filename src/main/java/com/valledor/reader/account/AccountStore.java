package com.valledor.reader.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Reads the signed-in system account of the app's account type.
 */
public class AccountStore {

    public static final String ACCOUNT_TYPE = "com.valledor.reader";

    /**
     * Created eagerly and holds no state; every call asks AccountManager afresh.
     */
    private static final AccountStore instance = new AccountStore();

    public static AccountStore getInstance() {
        return instance;
    }

    /**
     * The name of the first account of the app's type, or null when none is signed in.
     */
    public String getAccountName(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        // With several accounts of this type, the first one returned wins.
        return accounts.length > 0 ? accounts[0].name : null;
    }
}
