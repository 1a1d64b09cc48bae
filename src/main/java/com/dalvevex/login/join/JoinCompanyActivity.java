/*
 * Hosts the join-company screen and handles the result of the QR scan that the fragment starts.
 * The fragment is reused by tag across recreation, and a new JoinCompanyPresenter is attached on
 * each onCreate. A scan result is accepted only when it is Base64, decodes to JSON with type 101
 * and carries JoinCompanyEntity params. It then opens the QR join route with the encoded user ID,
 * company ID and company name.
 */
package com.dalvevex.login.join;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.bean.BaseQREntity;
import com.dalvevex.login.bean.JoinCompanyEntity;
import com.dalvevex.login.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.regex.Pattern;

@Route(path = "/login/JoinCompanyActivity")
public class JoinCompanyActivity extends BaseToolbarActivity {

    private static final String TAG = "join_company_fragment";

    public static void launchFromContext(Context context) {
        Intent intent = new Intent(context, JoinCompanyActivity.class);
        context.startActivity(intent);
    }

    public static void launchFromActivity(Activity activity) {
        Intent intent = new Intent(activity, JoinCompanyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initFragment();
    }

    private void initFragment() {
        JoinCompanyFragment fragment = (JoinCompanyFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = JoinCompanyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        JoinCompanyPresenter presenter = new JoinCompanyPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.joinCompany));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the request code JoinCompanyFragment passes to RouteNavigator.startScanQr. The
        // scanned text is read from the result extra.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            String qrResult = data.getStringExtra("result");
            boolean base64 = isBase64(qrResult);
            if (base64) {
                String qrCode = decodeBase64(qrResult);
                Gson gson = new Gson();
                // Decoded text that isn't valid JSON throws JsonParseException and is ignored. Any
                // other type, or missing params, is also ignored, so unrelated codes do nothing.
                try {
                    // This first pass reads only the type. The raw class leaves params untyped, so
                    // a second parse with a TypeToken is needed to get a JoinCompanyEntity.
                    BaseQREntity<Object> baseQr = gson.fromJson(qrCode, BaseQREntity.class);
                    if (baseQr != null && baseQr.getType() == 101) {//加入企业的二维码
                        TypeToken<BaseQREntity<JoinCompanyEntity>> typeToken = new TypeToken<BaseQREntity<JoinCompanyEntity>>() {
                        };
                        BaseQREntity<JoinCompanyEntity> qrEntity = gson.fromJson(qrCode, typeToken.getType());
                        JoinCompanyEntity entity = qrEntity.getParams();
                        if (entity != null) {
                            RouteNavigator.LoginRouter.openQrJoin(this, entity.userId, entity.companyId, entity.companyName);
                        }
                    }
                } catch (JsonParseException e) {
                    // the scanned code is not a recognised QR payload
                }
            }
        }
    }

    /**
     * Accepts standard Base64 in 4-character groups, with padding only at the end. QUJD and QUI=
     * match; QUJ and the empty string don't, because the final group is required.
     */
    public boolean isBase64(String str) {
        String Base64_Reg = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.compile(Base64_Reg).matcher(str).matches();
    }

    /**
     * Decodes with android.util.Base64 DEFAULT flags and builds the String using the platform
     * default charset.
     */
    public static String decodeBase64(String str) throws IllegalArgumentException {
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}
