/*
 * Demo screen that collects a merchant code, tokens, an order id and chosen banks and pay tools,
 * then starts a payment through PAUnionCashier.pay. onCreate binds the views, loads the bank and
 * pay-tool resource arrays with matching boolean check arrays, and restores the last inputs from
 * private preferences. The start button builds and signs a timestamped query, starts the payment,
 * then saves the inputs again. The create-order button opens OrderPage with request code 100, and
 * onActivityResult copies the returned order number into the order field. The check arrays and
 * list fields are package-private, and the refresh methods are static and take the activity as an
 * argument.
 */
package com.jallelia.unioncashier.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvabex.hybridframe_support.tools.RSAEncrypt;
import com.pingan.carinsure.R;
import com.nortetix.pay.union.PAUnionCashier;
import com.nortetix.pay.union.PAUnionCashierTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainEntry extends Activity implements View.OnClickListener {

    private View startButton;

    private EditText businessCodeInput;
    private EditText payTokenInput;
    private EditText accessTokenInput;
    private EditText orderIdInput;
    EditText protocolTokenInput;
    EditText otherPayToolsInput;
    EditText supportBanksInput;
    private EditText signatureInput;
    private View createOrderButton;

    /**
     * Bank codes from R.array.support_banks; checkBanks is sized to this array, and the same index
     * links a code, its checked flag and its entry in banksTitle.
     */
    CharSequence[] banks;
    private CharSequence[] banksTitle;
    boolean[] checkBanks;
    /**
     * Pay-tool codes from R.array.other_pay_tools. checkPayTools is sized from payToolsTitle, but
     * the loops index this array with the same positions, so both resource arrays need the same
     * length.
     */
    CharSequence[] payTools;
    private CharSequence[] payToolsTitle;
    boolean[] checkPayTools;

    /**
     * Returns two arrays in a list, both filled from banks[i] for each checked index, so they hold
     * the same codes in resource order. With nothing checked, both arrays are empty.
     */
    private List<String[]> getSelectedBanks() {
        List<String> banksList = new ArrayList<String>();
        List<String> bankTitleList = new ArrayList<String>();
        for (int i = 0, len = checkBanks.length; i < len; i++) {
            if (checkBanks[i]) {
                bankTitleList.add(banks[i].toString());
                banksList.add(banks[i].toString());
            }
        }

        List<String[]> result = new ArrayList<String[]>();
        result.add(banksList.toArray(new String[banksList.size()]));
        result.add(bankTitleList.toArray(new String[bankTitleList.size()]));
        return result;

    }

    /**
     * Builds one PAUnionCashierTool per checked index. The code goes in as both the first and
     * third argument, and the index i as the fifth.
     */
    private List<PAUnionCashierTool> getSelectedPayTools() {

        List<PAUnionCashierTool> tools = new ArrayList<PAUnionCashierTool>();
        for (int i = 0, len = checkPayTools.length; i < len; i++) {
            if (!checkPayTools[i]) {
                continue;
            }
            String paytTool = payTools[i].toString();

            String displayName;
            String paytTool_desc;
            String paytTool_use;
            // Only the exact code "wx_pay" gets the first set of display texts; every other code,
            // whatever it is, gets the second set.
            if ("wx_pay".equals(paytTool)) {
                displayName = "微信支付";
                paytTool_desc = "微信支付，安全、快捷";
                paytTool_use = "每单满100送1万Q币";
            } else {
                displayName  = "支付包支付";
                paytTool_desc = "支付宝，快乐你的支付";
                paytTool_use = "每单满100减20";
            }

            PAUnionCashierTool tool = new PAUnionCashierTool(paytTool, displayName, paytTool, paytTool_desc, i, paytTool_use);
            tools.add(tool);
        }
        return tools;
    }

    // 将选中的银行以分号拼接后显示
    static void refreshBankListText(MainEntry entry) {
        // Joins the checked bank codes with ';' in resource order and then drops the trailing
        // separator. Example: with "A" and "C" checked, the builder holds "A;C;" and the field
        // shows "A;C". With none checked, the field is cleared.
        StringBuilder builder = new StringBuilder();
        for (int i = 0, len = entry.checkBanks.length; i < len; i++) {
            if (entry.checkBanks[i]) {
                builder.append(entry.banks[i]);
                builder.append(';');
            }
        }
        int length = builder.length();
        if (length > 0) {
            entry.supportBanksInput.setText(builder.substring(0, length - 1));
        } else {
            entry.supportBanksInput.setText("");
        }
    }

    // 将选中的支付工具以分号拼接后显示
    static void refreshPayToolsText(MainEntry entry) {
        // Same joining as the bank list, for pay-tool codes. onCreate later splits this text on
        // ';' to restore the check flags.
        StringBuilder builder = new StringBuilder();
        for (int i = 0, len = entry.checkPayTools.length; i < len; i++) {
            if (entry.checkPayTools[i]) {
                builder.append(entry.payTools[i]);
                builder.append(';');
            }
        }
        int length = builder.length();
        if (length > 0) {
            entry.otherPayToolsInput.setText(builder.substring(0, length - 1));
        } else {
            entry.otherPayToolsInput.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reacts to the OrderPage launch, which uses request code 100, and only on RESULT_OK.
        // It reads the "e_order_no" extra into the order field.
        if ((100 == requestCode) && (RESULT_OK == resultCode)) {
            String orderId = data.getStringExtra("e_order_no");
            orderIdInput.setText(orderId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_start: {
                // Start: read every field as text; empty fields are left out of userInfo below.
                final String businessCode = businessCodeInput.getText().toString();
                String payToken = payTokenInput.getText().toString();
                String accessToken = accessTokenInput.getText().toString();
                String protocolToken = protocolTokenInput.getText().toString();
                String orderId = orderIdInput.getText().toString();

                // Only non-empty values are put into the map. The protocol token is stored under
                // the key "protocolNo".
                HashMap<String, String> userInfo = new HashMap<String, String>();
                if (!TextUtils.isEmpty(payToken)) {
                    userInfo.put("payToken", payToken);
                }
                if (!TextUtils.isEmpty(accessToken)) {
                    userInfo.put("accessToken", accessToken);
                }
                if (!TextUtils.isEmpty(protocolToken)) {
                    userInfo.put("protocolNo", protocolToken);
                }
                if (!TextUtils.isEmpty(orderId)) {
                    userInfo.put("orderId", orderId);
                }

                List<PAUnionCashierTool> payTools = getSelectedPayTools();
                List<String[]> banks = getSelectedBanks();

                // Passed to the payment call with no entries.
                HashMap<String, String> extras = new HashMap<String, String>();

                //签名处理
                String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                // The query carries fixed state, redirect and app id values, then the merchant
                // code and a yyyyMMddHHmmss timestamp, empty mid and uid, and sign_type=RSA.
                String query = String.format("state=1ABCD2EFGAACC&redirect_url=https://oauth.pay.example&app_id=YOUR_OAUTH_APP_ID&" +
                        "merchant_no=%s&" +
                        "timestamp=%s&" +
                        "mid=&" +
                        "uid=&" +
                        "sign_type=RSA", businessCode, timestamp);
                // Holds the same values as the query, in the same order, joined by '&' without
                // keys; the empty mid and uid show up as "&&". Changing a value or its position in
                // one string means changing it in the other.
                String signed = String.format("1ABCD2EFGAACC&https://oauth.pay.example&YOUR_OAUTH_APP_ID&%s&%s&&&RSA", businessCode, timestamp);
                String signS = RsaUtil.signWithAssetKey(this, signed);
                // The signature is appended as the last parameter, "&sign=", after all the signed
                // fields.
                String ss = query + "&sign=" + signS;

                Log.d("TAG", "Before : " + query);
                Log.d("TAG", "Sign : " + signS);
                // Logs whether RsaUtil.verifyAssetSignature accepts the new signature for the same
                // signed string.
                Log.d("TAG", "Is Same : " + RsaUtil.verifyAssetSignature(this, signS, signed));
                Log.d("TAG", "Last : " + ss);

                // Hands over the signed query ss together with the user map, tools and banks
                // lists, and a PayCallback built with this activity; the last argument is null.
                PAUnionCashier.pay(
                        this,
                        businessCode,
                        userInfo,
                        payTools,
                        banks,
                        extras,
                        ss,
                        new PayCallback(MainEntry.this),
                        null);

                // Saves after the payment call, with commit, so the write finishes before onClick
                // returns. The pay-tool and bank lists are saved as their displayed ';'-joined
                // text, the form that onCreate parses back.
                getPreferences(MODE_PRIVATE).edit()
                        .putString("k_business_code", businessCode)
                        .putString("k_pay_token", payToken)
                        .putString("k_access_token", accessToken)
                        .putString("k_protocol_no", protocolToken)
                        .putString("k_order_id", orderId)
                        .putString("k_pay_tools", otherPayToolsInput.getText().toString())
                        .putString("k_bank_list", supportBanksInput.getText().toString())
                        .commit();

                break;
            }
            case R.id.activity_main_other_paytools: {
                // Labels come from the title array, and the current checkPayTools array supplies
                // the initial checks. The choice, confirm and cancel listeners are all built with
                // this activity.
                CharSequence[] items = this.payToolsTitle;
                boolean[] checkedItems = this.checkPayTools;
                DialogInterface.OnMultiChoiceClickListener listener = new PayToolChoiceListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMultiChoiceItems(items, checkedItems, listener)
                        .setTitle(R.string.title_none_pafu_tools)
                        .setPositiveButton(R.string.btn_confirm, new PayToolConfirmListener(this))
                        .setNegativeButton(R.string.btn_cancel, new PayToolCancelListener(this)).show();
                break;
            }
            case R.id.activity_main_support_banks: {
                // Same dialog setup for banks, using banksTitle and checkBanks with the bank
                // listeners.
                CharSequence[] items = this.banksTitle;
                boolean[] checkedItems = this.checkBanks;
                DialogInterface.OnMultiChoiceClickListener listener = new BankChoiceListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMultiChoiceItems(items, checkedItems, listener).setTitle(R.string.title_support_banks)
                        .setPositiveButton(R.string.btn_confirm, new BankConfirmListener(this))
                        .setNegativeButton(R.string.btn_cancel, new BankCancelListener(this)).show();
                break;
            }
            case R.id.activity_main_create_order: {
                String value = businessCodeInput.getText().toString();
                // Needs a merchant code. Without one it shows a toast and returns before opening
                // OrderPage.
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(this, R.string.error_none_merchant_no, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, OrderPage.class);
                intent.putExtra("e_merchant_no", businessCodeInput.getText().toString());
                // Request code 100 is the one onActivityResult checks before reading the returned
                // order number.
                startActivityForResult(intent, 100);
                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two list EditTexts get this click listener too, and their IDs match the onClick
        // cases that open the choice dialogs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paf_activity_main);

        startButton = this.findViewById(R.id.activity_main_start);

        businessCodeInput = (EditText) findViewById(R.id.activity_main_businesscode);
        payTokenInput = (EditText) findViewById(R.id.activity_main_paytoken);
        accessTokenInput = (EditText) findViewById(R.id.activity_main_accesstoken);
        protocolTokenInput = (EditText) findViewById(R.id.activity_main_protocoltoken);
        orderIdInput = (EditText) findViewById(R.id.activity_main_orderid);
        otherPayToolsInput = (EditText) findViewById(R.id.activity_main_other_paytools);
        supportBanksInput = (EditText) findViewById(R.id.activity_main_support_banks);
        signatureInput = (EditText) findViewById(R.id.activity_main_signature);
        createOrderButton = findViewById(R.id.activity_main_create_order);

        startButton.setOnClickListener(this);
        otherPayToolsInput.setOnClickListener(this);
        supportBanksInput.setOnClickListener(this);
        createOrderButton.setOnClickListener(this);

        // The check arrays start all false; the restore step below sets the entries for saved
        // codes.
        banks = getResources().getStringArray(R.array.support_banks);
        banksTitle = getResources().getStringArray(R.array.support_banks_title);
        checkBanks = new boolean[banks.length];

        payTools = getResources().getStringArray(R.array.other_pay_tools);
        payToolsTitle = getResources().getStringArray(R.array.other_pay_tools_title);
        checkPayTools = new boolean[payToolsTitle.length];

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        {
            // The merchant code is set only when the saved value is non-empty; the next four
            // fields are set straight from the stored values.
            String businessCode = prefs.getString("k_business_code", null);
            {
                if (!TextUtils.isEmpty(businessCode)) {
                    businessCodeInput.setText(businessCode);
                }
            }
            String payToken = prefs.getString("k_pay_token", null);
            payTokenInput.setText(payToken);
            String accessToken = prefs.getString("k_access_token", null);
            accessTokenInput.setText(accessToken);
            String protocolNo = prefs.getString("k_protocol_no", null);
            protocolTokenInput.setText(protocolNo);
            String orderId = prefs.getString("k_order_id", null);
            orderIdInput.setText(orderId);

            {
                // Splits the saved text on ';' and checks every index whose code equals a piece.
                // Example: saved "a;b" with codes {"a","b","c"} gives checks {true,true,false}.
                // Empty pieces and unknown codes change nothing.
                String payTool = prefs.getString("k_pay_tools", null);
                if (!TextUtils.isEmpty(payTool)) {
                    otherPayToolsInput.setText(payTool);
                    int allLen = payTools.length;
                    String[] split = payTool.split(";");
                    for (String item : split) {
                        for (int i = 0; i < allLen; i++) {
                            if (!TextUtils.isEmpty(item) && item.equals(payTools[i])) {
                                checkPayTools[i] = true;
                            }
                        }
                    }
                }
            }
            {
                // Same restore for banks, matching saved pieces against the bank codes.
                String bankList = prefs.getString("k_bank_list", null);
                if (!TextUtils.isEmpty(bankList)) {
                    supportBanksInput.setText(bankList);
                    int allLen = banks.length;
                    String[] split = bankList.split(";");
                    for (String item : split) {
                        for (int i = 0; i < allLen; i++) {
                            if (!TextUtils.isEmpty(item) && item.equals(banks[i])) {
                                checkBanks[i] = true;
                            }
                        }
                    }
                }
            }
        }

        String str = "6616CFE5E6C3ABD3A93214FEFB2220C39B85D64187A6D3A2AF9AE2F094994C98BB6BCB177271D344F5976C2B48BDDD9103FA8DCD0F54AC5430B9C443E51F7EF0451AFB5BECA57EDD7ED2B19BE3A02468DD2E7FC97BD4D60CF5F8795BA340A5CC9A33B40C25A5D386F4455EF9E31F0908B622AC9568D27A3BA5F5DABB2644CAE32F8AC0D3A22D1F754943AADF2A3F3826DDA1677D89BBF0B52A71431A181698DC00E8B06A3E759E5BBF142547F0667D7195BCE071DB82BC50E3587EF9F8367C40DA22A2468CBCE7293B9F4B0A3779B745610B607EB285C860509845E6DCB20E2B80129C6DDDFCA07FFC032059EE5E7C0C9186A4394B60061CE16A681E2BDC8E7D2B99C9A056D59D6384D9C9B3DB8B955C54058FC1976720296700536E051227678FC923837AC7D8FF0BC905CB5AC689D5CC3AD84DDCE0FF0BB0DF5B68AE4A2EAE1A5319A733F05F27BC6F648E23D3E99D518C18F0F2B762E3FFF581B48DCF026C15082064B98BBB0F220C0A27D6996FC2743720F224A8F432ED2B706BF4B47865C9F837C44894EE1E5D48DD7E4D37CA5B4C896F049A78EF220EF03CE268ED63FA2BD8FB3612A751A78C71F5DE34C59080091C08F2E60CF03990FABA566494EE1743F84CFB70BA72166291588785D3A19C272888B43A83DE20C3AC7F019FEA91724E20FEDC535FB6BB6EDE11D935ABCF28BDC6158C76371C3AE09B3F3BFCE1BCE7";
        // Logs, at warning level, what RSAEncrypt.decodeStr returns for the fixed hex string
        // above.
        Log.w("TAG", ">>>>>" + new RSAEncrypt().decodeStr(str));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
