/*
 * Adapts a channel game SDK (GameSDK) to the BzSDK interface. A lazily created singleton stores
 * the host Activity and a lifecycle state, forwards init, login, logout, account switch, exit and
 * pay calls to GameSDK, and reports each outcome back through BzSDK result codes. The state moves
 * from default to initing to inited on init, to logined on login success, and back to inited on
 * login error, logout or switch. initSDK(Activity, SDKParams) has to run first, because every
 * GameSDK call passes the stored Activity.
 */
package com.u8.sdk;

import android.app.Activity;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.bzsuper.sdk.UserExtraData;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;

import org.json.JSONObject;

public class C3733SDK {
    private static C3733SDK instance = null;
    private SDKState state = SDKState.StateDefault;
    private Activity context;

    private C3733SDK() {

    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static C3733SDK getInstance() {
        if (instance == null) {
            instance = new C3733SDK();
        }
        return instance;
    }

    public void initSDK(Activity context, SDKParams params) {
        this.context = context;
        parseSDKParams(params);
        initSDK();
    }

    public void initSDK() {
        state = SDKState.StateIniting;
        // Initialization is reported asynchronously: success marks the state inited and reports
        // code 1, while failure drops back to StateDefault and reports code 2.
        GameSDK.defaultSDK().init(context, new OnInitListener() {
            @Override
            public void initSuccess() {
                state = SDKState.StateInited;
                BzSDK.getInstance().onResult(1, "初始化成功");
            }

            @Override
            public void initFailure(String errMsg) {
                state = SDKState.StateDefault;
                BzSDK.getInstance().onResult(2, errMsg + "");
            }
        });
        // A new adapter is registered on every initSDK call; onDestroy and onBackPressed do not
        // call the adapter's super methods.
        BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                super.onResume();

            }

            @Override
            public void onStop() {
                super.onStop();

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onBackPressed() {

            }
        });
    }

    private void parseSDKParams(SDKParams params) {
    }

    public void login() {

        // StateDefault and StateIniting both rank below StateInited, so either one starts initSDK
        // again. The login call below still goes ahead without waiting for that callback.
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            initSDK();
        }
        // With no network, code 0 is reported and GameSDK login is not attempted.
        if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
            BzSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        GameSDK.defaultSDK().login(context, new OnLoginListener() {

            @Override
            public void loginSuccess(LoginCallback loginCallback) {
                String mem_id = loginCallback.mem_id;
                String token = loginCallback.user_token;

                state = SDKState.StateLogined;

                // The result is a JSON string such as {"user_id":"...","user_token":"..."}, handed
                // to BzSDK.onLoginResult.
                JSONObject json = new JSONObject();
                try {

                    json.put("user_id", mem_id);
                    json.put("user_token", token);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                BzSDK.getInstance().onLoginResult(json.toString());
            }

            @Override
            public void loginError(String errMsg) {

                // Returning to StateInited makes isLogined false again; the error is reported with
                // code 5.
                state = SDKState.StateInited;

                BzSDK.getInstance().onResult(5, errMsg + "");
            }

            @Override
            public void loginCancel() {
            }
        });
    }

    public void switchLogin() {
        GameSDK.defaultSDK().logout();
        state = SDKState.StateInited;
        BzSDK.getInstance().onSwitchAccount();
    }

    public void logout() {
        GameSDK.defaultSDK().logout();
        state = SDKState.StateInited;
        BzSDK.getInstance().onLogout();
    }

    public void showUserCenter() {

    }

    public void exit() {

        GameSDK.defaultSDK().exit(context, new OnExitListener() {
            @Override
            public void onExit() {
                // Finishes the Activity, then ends the process with status 0.
                context.finish();
                System.exit(0);
            }

            @Override
            public void onBackGame() {

            }
        });
    }

    public void submitGameData(UserExtraData data) {

    }

    public void pay(PayParams data) {
        // The order of checks matters: a login failure reports code 2, and only after that does a
        // network failure report code 0.
        if (!isLogined()) {
            BzSDK.getInstance().onResult(2, "The sdk is not logined.");
            return;
        }

        if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
            BzSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        // Maps the BzSDK order onto the channel's parameters, with an empty string passed in the
        // sixth position.
        com.c3733.sdk.params.PayParams params = new com.c3733.sdk.params.PayParams(data.getRoleId(), data.getPrice(),
                data.getServerId(), data.getProductName(), data.getProductDesc(), "", data.getOrderID());

        GameSDK.defaultSDK().pay(context, params, new OnPaymentListener() {

            @Override
            public void paySuccess(PaymentInfo paymentInfo) {
                String outOrderId = paymentInfo.msg;

                // The payment info's msg field is reported as code 10; appending "" turns a null
                // into the text "null".
                BzSDK.getInstance().onResult(10, outOrderId + "");
            }

            @Override
            public void payError(String msg) {
                BzSDK.getInstance().onResult(11, msg + "");
            }

            @Override
            public void payCancel() {
                BzSDK.getInstance().onResult(33, "取消支付");
            }
        });
    }

    public boolean isLogined() {
        // Only StateLogined, the last constant, passes. For example, StateLogin has ordinal 3,
        // which is below 4, so it returns false.
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    // Declaration order matters: states are compared by ordinal
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        /**
         * This class never assigns StateLogin; its position keeps it below StateLogined.
         */
        StateLogin,
        StateLogined
    }
}
