/*
 * Checks the organisation list, its search and letter index bar, a member's page, and the
 * department screen's delete, rename and add flows against the test server. Each test seeds a team
 * with Ann and Bob through JbRun and signs in as Ann, then reads the results both from the screens
 * and from the server's OrgState. departmentScreen holds the shared login-and-open steps for the
 * department tests and returns once the loading dialog has closed.
 */
package com.jalnovia.banbanapp.activity.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;
import standin.server.OrgState;

/** The Me tab's organisation: the company's members with their departments, and a member's page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class OrganizationTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheCompanysMembersAndOpensOnesPage() {
        JbRun run = JbRun.team(server);
        // Bob joins Sales before Support. That order makes Sales the department shown in his list
        // row and puts it first in "Sales, Support" on his page.
        OrgState.of(run.store).addDepartment(run.company(), "Sales", 0, run.ann.id).memberIds.add(run.bob.id);
        OrgState.of(run.store).addDepartment(run.company(), "Support", 0, run.ann.id).memberIds.add(run.bob.id);
        Activity main = JbRun.main(server, JbRun.ANN);
        // Child 3 of the tab bar is the Me tab, which holds the organisation entry.
        JbRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();
        AppRun.click(main, com.dalvevex.entry.R.id.fragment_my_org);
        Activity org = AppRun.open(AppRun.awaitStarted(OrganizationActivity.class));

        ListView list = org.findViewById(R.id.frame_organization_listview);
        // Two rows, Ann and Bob: Bob's two departments do not give him two rows.
        AppRun.idleUntil(() -> list.getAdapter() != null && JbRun.items(list).getCount() == 2, 10000);
        // Bob, in two departments, is one row, under his first.
        assertEquals(Arrays.asList("A", "Ann", "Ann", "未知", "未分配"), AppRun.texts(JbRun.row(list, 0)));
        // Each row's texts are the index letter and then the name twice. Ann, in no department,
        // ends with two placeholder texts; Bob ends with his first department only.
        assertEquals(Arrays.asList("B", "Bob", "Bob", "Sales"), AppRun.texts(JbRun.row(list, 1)));
        AppRun.<EditText>view(org, R.id.org_et_search).setText("Bob");
        // Lays the list out so the selection made by the search is applied before it is read.
        AppRun.layout(list);
        // Position 2 is Bob. The list's header takes position 0, so adapter row 1 sits at position
        // 2.
        assertEquals(2, list.getSelectedItemPosition());

        // Clears the record of started activities, so the next await finds the member page and not
        // the organisation screen started earlier.
        AppRun.forgetStarted();
        JbRun.row(list, 1).performClick();
        Intent page = AppRun.awaitStarted(FriendsPageActivity.class);
        // The page is opened for Bob's id, passed as the "userId" extra.
        assertEquals(run.bob.id, page.getIntExtra("userId", 0));
        Activity friend = AppRun.open(page);
        TextView name = friend.findViewById(R.id.tv_user_name);
        // Waits for the page's own load of Bob to fill in the name before the department and phone
        // fields are read.
        AppRun.idleUntil(() -> "Bob".contentEquals(name.getText()), 10000);
        assertEquals("Sales, Support", AppRun.<TextView>view(friend, R.id.friends_tv_department).getText().toString());
        assertEquals(JbRun.BOB, AppRun.<TextView>view(friend, R.id.friends_tv_phone_num).getText().toString());
    }

    @Test
    public void theIndexBarJumpsToTheFirstNameOfTheTouchedLetter() {
        JbRun run = JbRun.team(server);
        // Adds a third member with a +65 number, whose name is filed under Z after Ann and Bob.
        run.store.addMember(run.store.seedUser("65", "93456789", JbRun.PASSWORD, "张伟", null).id, run.company(), false);
        // Logs in directly and opens the organisation screen by intent, without the main screen.
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login(JbRun.ANN, JbRun.PASSWORD, "+65"));
        Activity org = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class));
        ListView list = org.findViewById(R.id.frame_organization_listview);
        AppRun.idleUntil(() -> list.getAdapter() != null && JbRun.items(list).getCount() == 3, 10000);
        View bar = AppRun.view(org, R.id.org_index_bar);
        // The bar needs a laid-out height before touch positions can be measured against it.
        AppRun.layout(bar);
        // The bar holds A to Z and #: the second of its 27 cells is B, Bob, the list's row 2 under its header.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 1.5f / 27, 0));
        // 1.5/27 of the height is the middle of cell index 1 of cells 0 to 26, which is B. With a
        // 2700-pixel bar the touch is at y = 150, between 100 and 200.
        AppRun.layout(list);
        assertEquals(2, list.getSelectedItemPosition());
        // Z, the 26th cell, is 张伟's (Zhang) initial.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 25.5f / 27, 0));
        // 25.5/27 is the middle of cell index 25, which is Z. 张伟 is list position 3, after the
        // header, Ann and Bob.
        AppRun.layout(list);
        assertEquals(3, list.getSelectedItemPosition());
    }

    /** Ann opens a department screen in a mode of the organisation tree; returns once its member list has loaded. */
    private Activity departmentScreen(int mode, OrgState.Department d) {
        // Each call starts the app afresh and logs in as Ann, so it can be used right after
        // JbRun.team has seeded the store.
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login(JbRun.ANN, JbRun.PASSWORD, "+65"));
        // The department's id goes in as an int extra, so d.id is cast. The mode goes in the "add"
        // extra unchanged; these tests pass 0 or 101.
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AddChildActivity.class)
                .putExtra("id", (int) d.id).putExtra("orgname", d.name).putExtra("add", mode));
        // The screen shows a progress dialog while it loads. The helper takes the latest dialog no
        // longer showing as the sign that loading has finished.
        AppRun.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        return screen;
    }

    @Test
    public void deletingADepartmentClosesItsProgressDialog() {
        JbRun run = JbRun.team(server);
        // Mode 0 is the mode both the delete and the rename tests use.
        Activity edit = departmentScreen(0, OrgState.of(run.store).addDepartment(run.company(), "Sales", 0, run.ann.id));
        AppRun.click(edit, R.id.btn_detele);
        // The delete button opens a popup window, not a dialog. Its delete item confirms the
        // deletion.
        AppRun.click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_delete_tv));
        assertEquals("删除部门成功", AppRun.awaitToast());
        // The progress dialog shown for the request must be closed once the toast has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No department is left for the company on the server.
        assertEquals(0, OrgState.of(run.store).departments(run.company()).size());
    }

    @Test
    public void aRenameClosesItsProgressDialogWhenItHasNoNameSucceedsOrCantReachTheServer() {
        JbRun run = JbRun.team(server);
        Activity edit = departmentScreen(0, OrgState.of(run.store).addDepartment(run.company(), "Sales", 0, run.ann.id));
        EditText name = AppRun.view(edit, R.id.et_input);
        // An empty name is refused on the device. The toast is read at once, without waiting, and
        // no dialog stays open.
        name.setText("");
        AppRun.click(edit, R.id.title_right_tv);
        assertEquals("名称不能为空", AppRun.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        name.setText("Support");
        AppRun.click(edit, R.id.title_right_tv);
        // A valid name goes to the server, so the toast has to be awaited.
        assertEquals("部门修改成功!", AppRun.awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Support", OrgState.of(run.store).departments(run.company()).get(0).name);

        // With the server stopped, the next rename cannot connect. The failure toast must still
        // appear and the dialog must still close.
        server.stop();
        name.setText("Service");
        AppRun.click(edit, R.id.title_right_tv);
        assertEquals("更改部门名称失败", AppRun.awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addingADepartmentWithNoMembersClosesItsProgressDialog() {
        JbRun run = JbRun.team(server);
        // In mode 101 the entered name creates a second department with no members chosen. It is
        // found at index 1, after Sales.
        Activity add = departmentScreen(101, OrgState.of(run.store).addDepartment(run.company(), "Sales", 0, run.ann.id));
        AppRun.<EditText>view(add, R.id.et_input).setText("Support");
        AppRun.click(add, R.id.title_right_tv);
        assertEquals("部门创建成功!", AppRun.awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Support", OrgState.of(run.store).departments(run.company()).get(1).name);
    }
}
