/*
 * Builds an xUtils DbUtils bound to the application context, with transactions and debug output
 * enabled.
 */
package com.yt.payee.db;

import com.lidroid.xutils.DbUtils;
import com.yt.payee.view.ApplicationApp;

public class DataBaseCreator {
    public static DbUtils create() {
        DbUtils utils = DbUtils.create(ApplicationApp.context);
        utils.configAllowTransaction(true);
        utils.configDebug(true);
        return utils;
    }
}
