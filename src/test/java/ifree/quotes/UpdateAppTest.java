/*
 * Robolectric tests of UpdateApp against QuotesServer, which runs as a separate java process on a
 * free local port whose url goes into the pref preferences before each test. AsyncTasks run inline
 * unless a test queues them.
 */
package ifree.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
	Context context=RuntimeEnvironment.getApplication();
	Process server;
	int port;

	@Before
	public void freePort() throws Exception {
		// Port 0 makes the system pick a free port, which is closed at once so the server can bind
		// it.
		ServerSocket socket=new ServerSocket(0);
		port=socket.getLocalPort();
		socket.close();
		context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("url", "http://127.0.0.1:"+port+"/quotesforall.php").commit();
		// Each AsyncTask runs at once on the calling thread, so its result exists when setup
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		if(server!=null)
			server.destroy();
	}

	void startServer() throws Exception {
		server=new ProcessBuilder("java", "stubs/QuotesServer.java", ""+port, "stubs/quotes.txt").inheritIO().start();
		// Polls up to 100 times, 100 ms apart, for the server to accept; after about ten seconds
		// it returns anyway.
		for(int i=0;i<100;i++){
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	UpdateApp update() {
		return Robolectric.buildActivity(UpdateApp.class).setup().get();
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void updateStoresWhatTheServerSendsOncePerDay() throws Exception {
		startServer();
		HomeActivity home=Robolectric.buildActivity(HomeActivity.class).setup().get();
		UpdateApp app=QuotesTest.tap(home, R.id.update, UpdateApp.class);
		// With an empty database the test expects two new categories, and two quotes in each, from
		// the data file.
		assertEquals("New category added Life\nNew category added Wisdom\n2 SMS added to Life\n2 SMS added to Wisdom\n", message());
		assertEquals(2, app.dbsource.getSearch("life").size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		QuotesTest.next(app, HomeActivity.class);
		// A second update right after must report no updates.
		update();
		assertEquals("No updates Available", message());
	}

	@Test
	public void updateGoesOnWhenTheScreenIsLeftOrDestroyed() throws Exception {
		startServer();
		List<Runnable> tasks=new ArrayList<Runnable>();
		// Queued instead, so the activity can be paused, stopped and destroyed before the download
		// runs.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<UpdateApp> controller=Robolectric.buildActivity(UpdateApp.class).setup();
		controller.pause().stop().destroy();
		tasks.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		// The activity's connection must be closed, yet the rows must still reach quotes.db, read
		// here by a fresh helper.
		assertFalse(controller.get().dbsource.db.isOpen());
		ConnectionMonitor db=new ConnectionMonitor(context);
		db.openDatabse();
		assertEquals(2, db.getSearch("life").size());
	}

	@Test
	public void updateErrorsLeaveTheNextTryOpen() {
		// No server runs here, so each try must fail alike rather than be skipped.
		update();
		assertEquals("Error in Connection", message());
		update();
		assertEquals("Error in Connection", message());
		// Without an active network, UpdateApp must finish at once with a toast.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(update().isFinishing());
		assertEquals("The device is not connected to internet", ShadowToast.getTextOfLatestToast());
	}
}
