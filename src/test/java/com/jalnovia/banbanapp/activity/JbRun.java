package com.jalnovia.banbanapp.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * The start of these parts' tests: a company (Ann, its creator and admin; Bob, a member) on the
 * stand-in server, the app started on it, a login through the app's own login service and the
 * main screen opened by its route, as the splash does.
 */
public final class JbRun {
    public static final String PASSWORD = "secret1";
    public static final String ANN = "91234567";
    public static final String BOB = "92345678";

    public final Store store;
    public final Store.User ann;
    public final Store.User bob;

    private JbRun(Store store, Store.User ann, Store.User bob) {
        this.store = store;
        this.ann = ann;
        this.bob = bob;
    }

    /** Ann's company Acme with Bob in it. */
    public static JbRun team(ApiServer server) {
        Store store = server.getStore();
        Store.User ann = store.seedUser("65", ANN, PASSWORD, "Ann", "Acme");
        Store.User bob = store.seedUser("65", BOB, PASSWORD, "Bob", null);
        store.addMember(bob.id, ann.currentCompanyId, false);
        bob.currentCompanyId = ann.currentCompanyId;
        return new JbRun(store, ann, bob);
    }

    public String company() {
        return ann.currentCompanyId;
    }

    /** Starts the app, logs in with phone and opens the main screen. */
    public static MainEntryActivity main(ApiServer server, String phone) {
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login(phone, PASSWORD, "+65"));
        ARouter.getInstance().build("/entry/MainEntryActivity").navigation();
        return (MainEntryActivity) AppRun.open(AppRun.awaitStarted(MainEntryActivity.class));
    }

    /** The main screen's bottom tabs. */
    public static ViewGroup tabs(Activity main) {
        return (ViewGroup) AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class).getChildAt(0);
    }

    /** The first shown view under root whose text is text (null if none). */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text (or its nearest ancestor that takes clicks). */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + ": " + AppRun.texts(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppRun.click(v);
    }

    /**
     * Shows the Messages tab, taps the notice type titled title and opens its list (approval
     * notices are listed in Chinese only, as the app's approvals are).
     */
    public static Activity openNoticeType(MainEntryActivity main, String title) {
        tabs(main).getChildAt(2).performClick();
        RecyclerView list = main.findViewById(com.dalvevex.entry.R.id.mRv);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10000);
        clickText(list, title);
        return AppRun.open(AppRun.awaitStarted());
    }

    /** The adapter of a list (without its header and footer views). */
    public static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row a list's adapter makes for position. */
    public static View row(ListView list, int position) {
        return items(list).getView(position, null, list);
    }

    /**
     * What another member does from his own phone: one call to the server with object as the
     * request's object, in a session of his own in his current company. Returns the answer's data;
     * fails the test when the server refuses.
     */
    public static JsonElement call(ApiServer server, Store.User as, String path, String object) {
        String token = server.getStore().newSession(as.id, as.currentCompanyId).token;
        String body = "{\"object\":" + object + ",\"commonParam\":{\"token\":\"" + token + "\"}}";
        Request request = new Request.Builder()
                .url(server.getBaseUrl() + "banbanbao-api/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + reply, "0000", reply.get("status").getAsString());
            return reply.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The id of the approval form named name of the member's company. */
    public static long formId(ApiServer server, Store.User as, String name) {
        JsonObject forms = call(server, as, "secAuditTypeInfoRestful/listAuditTypeInfo", "{}").getAsJsonObject();
        for (JsonElement f : forms.getAsJsonArray("result")) {
            if (name.equals(f.getAsJsonObject().get("auditFormName").getAsString())) {
                return f.getAsJsonObject().get("auditFormId").getAsLong();
            }
        }
        throw new AssertionError("no form " + name + ": " + forms);
    }

    /**
     * The member sends an application on the form named form with these filled items (JSON of the
     * form's components), for approval by approvers in order, copied to copyTo. Returns its id.
     */
    public static long apply(ApiServer server, Store.User as, String form, String items, Store.User[] approvers, Store.User... copyTo) {
        StringBuilder object = new StringBuilder("{\"auditFormId\":").append(formId(server, as, form))
                .append(",\"formData\":").append(new com.google.gson.JsonPrimitive("{\"items\":[" + items + "]}"))
                .append(",\"applyUserId\":").append(as.id)
                .append(",\"auditUserId\":").append(ids(approvers))
                .append(",\"copyUserId\":").append(ids(copyTo)).append('}');
        return call(server, as, "secAuditTypeInfoRestful/saveAuditApply", object.toString()).getAsJsonObject().get("applyId").getAsLong();
    }

    private static String ids(Store.User[] users) {
        StringBuilder b = new StringBuilder("[");
        for (Store.User u : users) {
            b.append(b.length() > 1 ? "," : "").append(u.id);
        }
        return b.append(']').toString();
    }
}
