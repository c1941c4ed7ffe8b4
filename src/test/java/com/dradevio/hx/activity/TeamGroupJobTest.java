package com.dradevio.hx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.find;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.dradevio.homehall.activity.MainVoiceActivity;
import com.dradevio.service.normal.NormalJobService;
import com.dradevio.util.IntentRouter;
import com.dradevio.utils.RouteRegistry;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.milanix.beltanex.worker.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** The team group: from the team chat, open before any message, a driver who may mute opens the members (loaded
 * by the legacy main), a team mate's page from his head, then the mute list, and mutes a team mate. */
@RunWith(RobolectricTestRunner.class)
public class TeamGroupJobTest {

    @Test
    public void teamMateMutedFromTheMuteList() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Backend backend = server.backend();
        backend.addDriver("13900000027", "abc12345");
        Backend.Driver mate = backend.drivers.get("13900000027");
        Intent main = Host.signIn(app, server, "13900000026");
        backend.teamAdmins.add(backend.drivers.get("13900000026").userId);
        Robolectric.buildActivity(FreightMainActivity.class, main).setup(); // loads the driver's config (mute right)
        // The legacy main has the job service load the members of the team the login named (task 9).
        Robolectric.buildActivity(MainVoiceActivity.class, RouteRegistry.createIntentForPath(app, "/homeHall/main_voice")).setup();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(9);
        Robolectric.buildService(NormalJobService.class).create().get().onStartJob(new JobParameters(null, null, 9,
                job.getExtras(), null, null, 0, false, false, false, null, null, null));
        Host.settle(20);
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the main screen opened on its own
        // The team chat opens before anyone wrote in it: the driver is in his team's group (9001) from the chat login.
        Robolectric.buildActivity(IMDispatchActivity.class, IntentRouter.createImDispatchDefault(app, 2, "", "", "")).setup();
        Intent team = Host.nextStarted(app);
        assertEquals(DriverChatActivity.class.getName(), team.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(DriverChatActivity.class, team).setup().get();
        Host.tap(find(chat.getWindow().getDecorView(), EaseTitleBar.class).getRightLayout());
        Activity members = Robolectric.buildActivity(UUGroupMemberActivity.class, Host.nextStarted(app)).setup().get();
        shadowOf((ListView) members.findViewById(Host.id(app, "group_members"))).populateItems();
        assertTrue(Host.texts(members.getWindow().getDecorView()).contains(mate.phone));
        // The mate's head opens his page at the team's page address that the startup config gave.
        Host.tap(((View) Host.withText(members.getWindow().getDecorView(), mate.phone).getParent()).findViewById(Host.id(app, "user_head")));
        String url = Host.nextStarted(app).getStringExtra("url");
        assertTrue(url, url.startsWith(System.getProperty("backend.url")));
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("TeamMemberPKDetail") && page.contains(mate.phone + " " + mate.userId));
        View muteEntry = Host.withText(members.getWindow().getDecorView(), "成员禁言");
        Host.tap(muteEntry);
        Activity mute = Robolectric.buildActivity(UUGroupNotAllowTalkActivity.class, Host.nextStarted(app)).setup().get();
        ListView list = mute.findViewById(Host.id(app, "group_members"));
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) Host.settle(1);
        shadowOf(list).populateItems();

        View row = (View) Host.withText(list, mate.phone).getParent();
        View speak = row.findViewById(Host.id(app, "switch_button"));
        assertTrue(speak.isSelected());
        Host.tap(speak);
        for (int i = 0; i < 300 && !backend.muted.contains(mate.userId); i++) Host.settle(1);
        Host.settle(2);
        server.stop();

        assertTrue(backend.muted.contains(mate.userId));
        shadowOf(list).populateItems();
        ViewGroup again = (ViewGroup) Host.withText(list, mate.phone).getParent();
        assertFalse(again.findViewById(Host.id(app, "switch_button")).isSelected());
    }
}
