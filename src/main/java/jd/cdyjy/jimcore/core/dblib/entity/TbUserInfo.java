/*
 * Row of the user_info table that holds the stored IM account. COLUMNS gives two names for each
 * stored field, identical here, one pair for each of the seven public fields; the row id comes
 * from TbBase.
 */
package jd.cdyjy.jimcore.core.dblib.entity;

/**
 * The stored IM account (table user_info, one row): what auto-login needs.
 */
public class TbUserInfo extends TbBase {
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "user_info";
    public static final String[][] COLUMNS = {
            {"pin", "pin"}, {"aid", "aid"}, {"jdme_token", "jdme_token"}, {"switch_app", "switch_app"},
            {"otherPin", "otherPin"}, {"dongDongToken", "dongDongToken"}, {"nonce", "nonce"}};

    public String pin;
    public String aid;
    public String jdme_token;
    public int switch_app;
    public String otherPin;
    public String dongDongToken;
    public String nonce;
}
