package com.eb.lmh.huanxin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the customer-service chat: the IM account of the customer service whose
 * conversation the chat screens open.
 */
public class Preferences {

    private static final String NAME = "huanxin_prefs";
    private static final String KEY_CUSTOMER_ACCOUNT = "customer_account";
    /** The service IM number the personal page opens. */
    private static final String DEFAULT_CUSTOMER_ACCOUNT = "kefuchannelimid_968165";

    private static Preferences instance;

    private SharedPreferences sp;

    private Preferences() {
    }

    /**
     * Can be called again: only the first call opens the file. The application context is kept
     * when there is one, so the singleton does not hold on to an activity.
     */
    public static synchronized void init(Context context) {
        Preferences p = getInstance();
        if (p.sp == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            p.sp = app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * Before init has run, this returns the default account instead of failing.
     */
    public String getCustomerAccount() {
        return sp == null ? DEFAULT_CUSTOMER_ACCOUNT : sp.getString(KEY_CUSTOMER_ACCOUNT, DEFAULT_CUSTOMER_ACCOUNT);
    }
}
