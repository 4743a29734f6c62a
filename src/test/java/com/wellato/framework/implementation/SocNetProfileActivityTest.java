/*
 * Drives SocNetProfileActivity under Robolectric. Each test opens it with a networkId extra: 5 and
 * 4 are accepted and others are refused. The tests check the profile screen's texts, colours and
 * avatar, its share, back and logout buttons, and the result code it finishes with. They also
 * check the SocialNetwork rule that answers come later and on the main thread, and
 * SocialNetworkManagerActivity's forwarding of results and refusal of a repeated network ID. The
 * main looper is idled after each open and click so that posted answers land before any assert.
 * The statics postedBitmap and postedBundleLink are set before opening and supply the photo and
 * texts the share uses.
 */
package com.wellato.framework.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellato.framework.socials.core.SocialNetwork;
import com.wellato.framework.socials.core.SocialNetworkException;
import com.wellato.framework.socials.core.listener.OnLoginCompleteListener;
import com.wellato.framework.socials.core.listener.OnPostingCompleteListener;
import com.wellato.framework.socials.core.listener.OnRequestSocialPersonCompleteListener;
import com.wellato.framework.socials.core.persons.SocialPerson;
import com.wellato.framework.socials.vkonakte.VkSocialNetwork;
import com.wellato.thedream.Host;
import com.wellato.thedream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SocNetProfileActivityTest {

	/**
	 * setup runs the activity through its start-up. The idle that follows delivers the login and
	 * profile answers the network posted to the main looper, so the views are filled in when the
	 * test reads them.
	 */
	private static SocNetProfileActivity open(int networkId) {
		SocNetProfileActivity a = Robolectric.buildActivity(SocNetProfileActivity.class,
				new Intent().putExtra("networkId", networkId)).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idles after the click so the answer to any request the button made is delivered before
		// the test asserts.
		idle();
	}

	/** VK logs in, shows the profile with its avatar, and shares the photo. */
	@Test
	public void vkLogsInShowsTheProfileAndSharesThePhoto() throws Exception {
		// An 8 by 6 bitmap, whose width of 8 is checked again in the saved post file.
		SocNetProfileActivity.postedBitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		Bundle link = new Bundle();
		link.putString("message", "try it");
		SocNetProfileActivity.postedBundleLink = link;
		// ID 5 is the VK network, as documented on SocialNetwork.getID.
		SocNetProfileActivity a = open(5);

		assertEquals("VK Player", text(a, R.id.name));
		assertEquals("Вы собираетесь поделиться фотографией Вашей победы Вконтакте", text(a, R.id.info));
		assertEquals("Да! Показать всем!", text(a, R.id.share));
		assertEquals("Выход", text(a, R.id.logout));
		assertEquals("Потом", text(a, R.id.back));
		int color = a.getResources().getColor(R.color.facebook);
		assertEquals(color, ((TextView) a.findViewById(R.id.name)).getCurrentTextColor());
		assertEquals(color, ((ColorDrawable) a.findViewById(R.id.frame).getBackground()).getColor());
		// Picasso decodes on its own thread and delivers as the clock moves.
		ImageView photo = (ImageView) a.findViewById(R.id.imageView);
		// The deadline is in wall-clock time, so a load that never arrives fails the assert below
		// instead of hanging the test.
		long deadline = System.currentTimeMillis() + 10000;
		while (photo.getDrawable() == null && System.currentTimeMillis() < deadline)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The profile's avatar resolves to the ic_launcher drawable.
		assertEquals(R.drawable.ic_launcher, shadowOf(photo.getDrawable()).getCreatedFromResId());

		click(a, R.id.share);
		// A successful share finishes the activity with SNP_SENT.
		assertEquals(SocNetProfileActivity.SNP_SENT, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// The VK post is written as files: the photo decodes back at width 8, and the bundle's
		// single entry appears as "message: try it" followed by a newline.
		Bitmap posted = BitmapFactory.decodeFile(new File(a.getFilesDir(), "vk_post.png").getPath());
		assertEquals(8, posted.getWidth());
		assertEquals("message: try it\n", new String(Files.readAllBytes(
				new File(a.getFilesDir(), "vk_post.txt").toPath()), StandardCharsets.UTF_8));
	}

	/** Back leaves with SNP_BOLT; logout logs in again and rebuilds the profile. */
	@Test
	public void backBoltsAndLogoutLogsInAgain() {
		SocNetProfileActivity a = open(5);
		click(a, R.id.back);
		assertEquals(SocNetProfileActivity.SNP_BOLT, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		// The session lives on: this one skips the login screen.
		a = open(5);
		TextView name = (TextView) a.findViewById(R.id.name);
		click(a, R.id.logout);
		// Logout followed by a new login rebuilds the profile views, so the name view is a new
		// object. The activity stays open.
		assertNotSame(name, a.findViewById(R.id.name));
		assertEquals("VK Player", text(a, R.id.name));
		assertFalse(a.isFinishing());
	}

	/** Facebook's texts; a post without a photo toasts its failure and bolts; unknown ids refused. */
	@Test
	public void facebookTextsFailedPostAndUnknownNetwork() {
		// With no photo, the Facebook post fails.
		SocNetProfileActivity.postedBitmap = null;
		SocNetProfileActivity a = open(4);
		assertEquals("Facebook Player", text(a, R.id.name));
		assertEquals("You are going to share the photo of your victory on Facebook", text(a, R.id.info));
		assertEquals("Yep! Share the photo!", text(a, R.id.share));
		assertEquals("Logout", text(a, R.id.logout));
		assertEquals("Later", text(a, R.id.back));

		click(a, R.id.share);
		// A failed post shows a toast and finishes with SNP_BOLT, the same code the back button
		// gives.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops! Unable to publish the photo"));
		assertEquals(SocNetProfileActivity.SNP_BOLT, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		// For IDs with no network, open throws an IllegalArgumentException during setup.
		for (int id : new int[] {0, 3, 6}) {
			try {
				open(id);
				fail("networkId " + id);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	/**
	 * Implements all three listeners in one object. Each answer adds its name to a shared log, or
	 * "off-main " when it arrives on another thread, so the log records both the order and the
	 * thread.
	 */
	private static class Answers implements OnLoginCompleteListener, OnRequestSocialPersonCompleteListener,
			OnPostingCompleteListener {
		final StringBuilder log = new StringBuilder();

		private void note(String what) {
			// Compares loopers to tell whether the answer ran on the main thread.
			log.append(Looper.myLooper() == Looper.getMainLooper() ? what : "off-main ").append(' ');
		}

		public void onLoginSuccess(int id) { note("login"); }
		public void onRequestSocialPersonSuccess(int id, SocialPerson person) { note("person"); }
		public void onPostSuccessfully(int id) { note("posted"); }
		public void onError(int id, String requestID, String errorMessage, Object data) { note("error"); }
	}

	/** A network answers later, on the main thread, never inside the request call. */
	@Test
	public void answersArriveLaterOnTheMainThread() throws Exception {
		SocNetProfileActivity a = open(5);
		final SocialNetwork sn = (SocialNetwork) Host.read(SocNetProfileActivity.class, "socialNetwork", a);
		final Answers answers = new Answers();
		sn.setOnLoginCompleteListener(answers);
		sn.setOnRequestCurrentPersonCompleteListener(answers);

		sn.requestLogin();
		sn.requestPostPhoto(null, null, answers);
		// Neither answer is delivered inside the request call; both wait on the main looper.
		assertEquals("", answers.log.toString());
		idle();
		// The two answers arrive in the order they were requested. The post with no photo ends in
		// an error.
		assertEquals("login error ", answers.log.toString());

		// Makes the request from a worker thread. The answer is still posted to the main looper,
		// so nothing arrives during join.
		Thread worker = new Thread(new Runnable() {
			public void run() {
				sn.requestCurrentPerson();
			}
		});
		worker.start();
		worker.join();
		assertEquals("login error ", answers.log.toString());
		idle();
		// The profile answer is logged as "person", not "off-main", which shows it ran on the main
		// thread.
		assertEquals("login error person ", answers.log.toString());
	}

	/** The manager hands results to its networks; a cancelled login finishes; one network an id. */
	@Test
	public void resultsReachTheNetworksAndCancelledLoginFinishes() {
		SocNetProfileActivity a = open(5);
		final int[] seen = new int[2];
		// A VK subclass given ID 9, so it does not clash with the network already registered under
		// 5. It records the request and result codes it is handed.
		a.addSocialNetwork(new VkSocialNetwork(a, "", new String[0]) {
			@Override
			public int getID() {
				return 9;
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				seen[0] = requestCode;
				seen[1] = resultCode;
			}
		});
		// The manager passes the result to every registered network, the added one included.
		a.onActivityResult(SocialNetwork.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
		assertEquals(SocialNetwork.LOGIN_REQUEST_CODE, seen[0]);
		assertEquals(Activity.RESULT_OK, seen[1]);
		assertFalse(a.isFinishing());
		// A cancelled login result finishes the screen, while the RESULT_OK before it did not.
		a.onActivityResult(SocialNetwork.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, seen[1]);
		assertTrue(a.isFinishing());

		try {
			// A second network with ID 5 is refused with SocialNetworkException.
			a.addSocialNetwork(new VkSocialNetwork(a, "", new String[0]));
			fail("a second network with id 5");
		} catch (SocialNetworkException expected) {
		}
	}
}
