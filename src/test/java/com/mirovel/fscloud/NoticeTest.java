/*
 * Robolectric tests check the message centre tab and NoticeListActivity against the test backend,
 * plus a direct check of BaseRecylerAdapter's change notifications. Users are made and screens
 * launched with MainTest's helpers, and notices are added through `server().addNotice`. `centre`
 * switches to the message tab, and `open` taps a category row there and builds the list screen
 * from the recorded intent. Pages are loaded by `pull` on the refresh layout, while the returned
 * list result and a pause and resume of the main activity drive the centre's count reload. The
 * fixed tall screen size keeps enough rows laid out for row lookups.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.MainTest.*;
import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.adapter.base.BaseRecylerAdapter;
import com.mirovel.fscloud.bean.NoticeItem;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.NoticeListActivity;
import com.mirovel.fscloud.ui.activity.WebActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class NoticeTest {
    /** A logged-in user with 16 own system notices; 17 with the one sent to all. */
    static String userWithNotices() {
        String phone = user();
        for (int i = 1; i <= 16; i++) {
            // The extra JSON carries the url link the list opens on a tap.
            server().addNotice(BackendServer.NOTICE_SYSTEM, phone, "通知" + i, "内容" + i, "{\"url\":\"/notice/%d.html\"}");
        }
        return phone;
    }

    static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        // A hidden view reads as null, which tells a hidden badge apart from an empty text.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    static RecyclerView centre(MainActivity main) {
        main.findViewById(R.id.main_tab_msg).performClick();
        // Idling lets the tab switch and its first binding finish before the list is read.
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.msg_recycler);
    }

    /** Taps a category of the centre and opens the list it starts. */
    static NoticeListActivity open(MainActivity main, RecyclerView centre, String category) {
        // The category row is found by its title text.
        row(centre, R.id.item_notice_title, category).performClick();
        Intent intent = started(main, NoticeListActivity.class);
        return Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
    }

    @Test
    public void theCentreShowsTheUnreadCountsAndLatestMessages() {
        userWithNotices();
        RecyclerView rv = centre(launch().get());
        assertEquals(List.of("案件消息", "备案消息", "紧急通知", "系统消息"), texts(rv, R.id.item_notice_title, 4));
        // The count waits for the server: 16 own notices plus the one sent to all users gives 17.
        waitFor(() -> "17".equals(text(row(rv, R.id.item_notice_title, "系统消息"), R.id.item_notice_number)));
        View system = row(rv, R.id.item_notice_title, "系统消息");
        // The latest message shown is the last notice added.
        assertEquals("通知16", text(system, R.id.item_notice_content));
        assertFalse(text(system, R.id.item_notice_time).isEmpty());
        View urgent = row(rv, R.id.item_notice_title, "紧急通知");
        assertEquals("1", text(urgent, R.id.item_notice_number));
        assertEquals("食品安全提醒", text(urgent, R.id.item_notice_content));
        View record = row(rv, R.id.item_notice_title, "备案消息");
        // A category with nothing unread hides its badge, and with no messages its content is
        // blank.
        assertEquals(null, text(record, R.id.item_notice_number));
        assertEquals("", text(record, R.id.item_notice_content));
    }

    @Test
    public void aListPagesToItsLastNoticeAndItsCountIsReadOnReturn() {
        userWithNotices();
        ActivityController<MainActivity> main = launch();
        RecyclerView rv = centre(main.get());
        waitFor(() -> "17".equals(text(row(rv, R.id.item_notice_title, "系统消息"), R.id.item_notice_number)));
        // Pausing the main activity means the later resume reloads the counts.
        main.pause();
        NoticeListActivity list = open(main.get(), rv, "系统消息");
        assertEquals("系统消息", ((TextView) list.findViewById(R.id.title_title)).getText().toString());
        RecyclerView notices = list.findViewById(R.id.notice_list_rv);
        assertEquals("通知16", texts(notices, R.id.item_notice_title, 1).get(0));
        // The first page holds 15 of the 17 notices.
        waitFor(() -> notices.getAdapter().getItemCount() == 15);

        int[] inserted = new int[2];
        notices.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Scrolling to the last loaded row makes pull-up act as a request for the next page.
        notices.scrollToPosition(14);
        ShadowLooper.idleMainLooper();
        pull(list.findViewById(R.id.notice_list_refresh), -300);
        waitFor(() -> notices.getAdapter().getItemCount() == 17);
        // The remaining 17 - 15 = 2 notices are appended as one insert starting at position 15.
        assertArrayEquals(new int[]{15, 2}, inserted);
        notices.scrollToPosition(16);
        ShadowLooper.idleMainLooper();
        List<String> shown = texts(notices, R.id.item_notice_title, 1);
        // The notice sent to all users sorts after the 16 own ones.
        assertEquals("系统维护通知", shown.get(shown.size() - 1));
        pull(list.findViewById(R.id.notice_list_refresh), -300);
        ShadowLooper.idleMainLooper();
        // A pull past the end loads nothing and leaves the list, and the empty view, as they were.
        assertEquals(17, notices.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.none_list_lay_base).getVisibility());
        list.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Finishing returns RESULT_OK with the category item, so the centre knows which count to
        // clear.
        assertEquals("系统消息", ((NoticeItem) shadowOf(list).getResultIntent().getParcelableExtra(NoticeListActivity.EX_DATA)).getNoticeName());

        main.resume();
        // After resume the system category's badge is hidden, as its notices are now read.
        waitFor(() -> text(row(rv, R.id.item_notice_title, "系统消息"), R.id.item_notice_number) == null);
        NoticeListActivity none = open(main.get(), rv, "备案消息");
        // A category with no notices shows the empty layout.
        waitFor(() -> none.findViewById(R.id.none_list_lay_base).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPagedAdapterAnnouncesTheRowsItAddsAndDrops() {
        BaseRecylerAdapter<String, RecyclerView.ViewHolder> adapter = new BaseRecylerAdapter<String, RecyclerView.ViewHolder>(RuntimeEnvironment.getApplication(), List.of("1", "2", "3")) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getItem(position));
            }
        };
        // The counter starts at the 3 initial rows and follows only what is announced.
        int[] announced = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                announced[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                announced[0] -= count;
            }
        });
        // Appending two rows must announce an insert of 2, giving 3 + 2 = 5.
        adapter.addDatas(List.of("4", "5"));
        assertEquals(5, announced[0]);
        adapter.addDatasEx(List.of("6"));
        assertEquals(6, announced[0]);
        // Replacing from index 2 drops the 4 rows "3" to "6" and adds "a": 6 - 4 + 1 = 3.
        adapter.resetDatasFrom(2, List.of("a"), false);
        assertEquals(3, announced[0]);
        assertEquals(List.of("1", "2", "a"), adapter.getData());
    }

    @Test
    public void aNoticeOpensItsRecordPageOrItsUrl() throws IOException {
        String phone = user(1);
        // A notice with no link data, to check the toast path.
        server().addNotice(BackendServer.NOTICE_SYSTEM, phone, "无链接通知", "没有链接", null);
        MainActivity main = launch().get();
        RecyclerView rv = centre(main);

        NoticeListActivity records = open(main, rv, "备案消息");
        RecyclerView list = records.findViewById(R.id.notice_list_rv);
        row(list, R.id.item_notice_title, "备案已通过").performClick();
        Intent[] web = new Intent[1];
        waitFor(() -> (web[0] = shadowOf(records).getNextStartedActivity()) != null);
        assertEquals(WebActivity2.class.getName(), web[0].getComponent().getClassName());
        assertTrue(web[0].getStringExtra("ex_datas").contains("/app/recordDetail.html?token="));
        // The record page must name the user's shop, built from the phone's last four digits
        // followed by 0.
        assertTrue(page(web[0]).contains("门店" + phone.substring(7) + "0"));

        NoticeListActivity system = open(main, rv, "系统消息");
        RecyclerView list2 = system.findViewById(R.id.notice_list_rv);
        row(list2, R.id.item_notice_title, "无链接通知").performClick();
        // A notice without a link shows a toast instead of opening a page.
        assertEquals("无相关信息", ShadowToast.getTextOfLatestToast());
        row(list2, R.id.item_notice_title, "系统维护通知").performClick();
        Intent url = started(system, WebActivity2.class);
        // A link given as a path is opened against the server's base URL.
        assertTrue(url.getStringExtra("ex_datas").startsWith(server().baseUrl() + "notice/"));
        assertTrue(page(url).contains("本周六凌晨系统维护两小时"));
    }
}
