/*
 * Endpoint addresses, each built once when the class loads by appending a path to BASE.
 */
package com.b2b.mahaveer.Constants;

/**
 * Server addresses. BASE is a setting (system property mahaveer.server).
 */
public class URLS {

    public static final String BASE = System.getProperty("mahaveer.server", "http://localhost:8089/");

    public static final String loginLink = BASE + "login";
    public static final String serviceProvidersLink = BASE + "providers";
    public static final String userRegistterLink = BASE + "create_user";
    public static final String MT_Ret_comm = BASE + "mt_charges";
    public static final String MT_balance = BASE + "mt_balance";
    public static final String Do_MT = BASE + "do_mt";
    public static final String Do_TNEB = BASE + "do_tneb";
    public static final String TNEB_Zones = BASE + "tneb_zones";
    public static final String rechargeLink = BASE + "recharge";
    public static final String userWalletBalLink = BASE + "balance";
    /**
     * Ends with "number=", so a caller appends the phone number to this query string itself.
     */
    public static final String operatorCheckLink = BASE + "operator_check?number=";
    public static final String plansLink = BASE + "plans";
    /**
     * Used by both Userbalancelist and UsersListFragment, which show the same rows through
     * different adapters.
     */
    public static final String usersListLink = BASE + "users";
    public static final String commissionLink = BASE + "commission";
    public static final String complaintsLink = BASE + "complaints";
    public static final String rechargeReportLink = BASE + "recharge_report";
    public static final String latestRechargeLink = BASE + "latest_recharges";
    public static final String mtReportLink = BASE + "mt_report";
    public static final String tnebReportLink = BASE + "tneb_report";
    public static final String ledgerLink = BASE + "ledger";
    public static final String notificationsLink = BASE + "notifications";
}
