/*
 * Opens the tutorial video list after login and checks that tapping a row's play button puts a
 * VideoView in that row whose address points at the test server's files path. layout gives the
 * ListView a fixed 720 by 4000 size so its rows exist as children, and it is called again after
 * the click so the changed row is laid out before it is read. The URL is then fetched with OkHttp
 * to confirm the server sends the file as video/mp4 and answers 404 for a name it has no file for.
 */
package cn.symenex.dealer.drugdealer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import cn.symenex.dealer.drugdealer.R;
import cn.symenex.dealer.drugdealer.ServerTest;
import cn.symenex.dealer.drugdealer.http.RetrofitHttp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The tutorial videos, played in their row from the server's files. */
public class VideoActivityTest extends ServerTest {

    private void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }

    @Test
    public void listsTheVideosAndPlaysTheTappedOneFromTheServer() throws Exception {
        loggedIn();
        // The login's first server call sets the server address that the list's links start with.
        RetrofitHttp.getRetrofit(new OkHttpClient());
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.vdView);
        // Nine entries, with the query tutorial at index 1, which is why the child at position 1
        // is the one tapped below.
        assertEquals(9, list.getAdapter().getCount());
        layout(list);
        assertEquals(1, shadowOf(list).findIndexOfItemContainingText("追溯码查询功能介绍"));

        list.getChildAt(1).findViewById(R.id.list_item_btn).performClick();
        layout(list);
        View row = list.getChildAt(1);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.list_item_btn).getVisibility());
        // The player is the first child of the row's container, and the VideoView is the first
        // child of that player.
        ViewGroup player = (ViewGroup) ((ViewGroup) row.findViewById(R.id.list_item_container)).getChildAt(0);
        String url = shadowOf((VideoView) player.getChildAt(0)).getVideoURIString();
        assertEquals("http://127.0.0.1:" + server.port() + "/symenex-upload/files/追溯码查询功能介绍.mp4", url);
        Response video = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(200, video.code());
        assertEquals("video/mp4", video.header("Content-Type"));
        video.body().close();
        // Replacing part of the file name gives a path the server has no file for.
        Response none = new OkHttpClient().newCall(new Request.Builder().url(url.replace("追溯码", "不存在的")).build()).execute();
        assertEquals(404, none.code());
        none.body().close();
    }
}
