/*
 * Drives the login, registration, forgotten-password and newsletter screens under Robolectric
 * after Host.start, reading outcomes from the latest alert dialog, toasts, preferences and
 * Constants. Each test begins signed out. Registration and newsletter build a fresh email from
 * System.nanoTime to get a first success, then submit it again and expect the duplicate refusal.
 * Error handling is checked by calling datOnError directly.
 */
package com.obmera.generations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obmera.generations.model.Message;
import com.obmera.generations.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, forgotten password and newsletter sign-up. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final String DEMO = "demo@station-two.example";

	/**
	 * USER_ID and USER_EMAIL are static and outlive each test, so they are cleared here to start
	 * signed out.
	 */
	@Before
	public void setUp() {
		Host.start();
		Constants.USER_ID = "";
		Constants.USER_EMAIL = "";
	}

	/**
	 * setup takes the screen through create, start and resume so its views exist before any click.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Replies arrive on other threads, so this waits for a dialog other than the one shown before
	 * the click and returns its message; comparing dialogs rather than texts lets the same message
	 * shown twice in a row still count.
	 */
	private static String press(Activity a, int id) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(id).performClick();
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * The wait watches the login screen finish, which happens on a successful sign-in; remember
	 * sets the checkbox that decides whether the user is also written to preferences.
	 */
	private static void login(boolean remember) {
		Activity login = open(MonCompeteEmailFeedback.class, null);
		type(login, R.id.edtEmail, DEMO);
		type(login, R.id.edtPassword, "demo123");
		((CheckBox) login.findViewById(R.id.chkBoxEMail)).setChecked(remember);
		login.findViewById(R.id.btnMonCmptShrng).performClick();
		Host.waitUntil(login::isFinishing);
		assertEquals("1", Constants.USER_ID);
		assertEquals(DEMO, Constants.USER_EMAIL);
	}

	@Test
	public void loginChecksEmailThenPasswordAndShowsTheServerError() {
		Activity login = open(MonCompeteEmailFeedback.class, null);
		// Each press fixes only the field just refused, which shows the checks run email first,
		// then password; a password of spaces counts as missing.
		assertEquals("Please enter a valid Email ", press(login, R.id.btnMonCmptShrng));
		type(login, R.id.edtEmail, DEMO);
		type(login, R.id.edtPassword, "  ");
		assertEquals("Please enter your password ", press(login, R.id.btnMonCmptShrng));
		type(login, R.id.edtPassword, "wrong");
		// The third message is the server's own text, and no user ID is stored after the refusal.
		assertEquals("Mot de passe incorrect.", press(login, R.id.btnMonCmptShrng));
		assertEquals("", Constants.USER_ID);
	}

	@Test
	public void loginSignsInAndStoresTheUserOnlyWhenRemembered() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("Generations", Context.MODE_PRIVATE);
		login(false);
		// Without remember, neither key is written to the "Generations" preferences.
		assertFalse(prefs.contains("userid") || prefs.contains("useremail"));
		login(true);
		assertEquals("1", prefs.getString("userid", ""));
		assertEquals(DEMO, prefs.getString("useremail", ""));
		// Clearing the in-memory ID and launching the home screen again shows the stored ID is
		// read back at launch.
		Constants.USER_ID = "";
		RadioHomeTest.launch();
		assertEquals("1", Constants.USER_ID);
	}

	@Test
	public void registrationChecksItsFieldsInOrderAndRefusesARepeatedEmail() {
		Activity login = open(MonCompeteEmailFeedback.class, null);
		login.findViewById(R.id.btnRegisterScreen).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MonCompeteRegisterScreen.class.getName(), intent.getComponent().getClassName());
		// nanoTime makes the email new on each run, so the first full submit succeeds and the
		// repeat below meets the duplicate refusal.
		String email = "reg" + System.nanoTime() + "@example.com";
		Activity reg = open(MonCompeteRegisterScreen.class, intent);
		assertEquals("Please enter a valid Email ", press(reg, R.id.btnRegister));
		type(reg, R.id.edtEmail, email);
		assertEquals("Please enter your Name", press(reg, R.id.btnRegister));
		type(reg, R.id.edtUswerName, "Ana");
		assertEquals("Please enter your password", press(reg, R.id.btnRegister));
		type(reg, R.id.edtPassword, "secret");
		assertEquals("You have been successfully registered", press(reg, R.id.btnRegister));
		// Pressing OK on the success dialog finishes the register screen, which the wait then
		// sees.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitUntil(reg::isFinishing);
		// The screen is reopened with the same intent to submit the identical form again.
		reg = open(MonCompeteRegisterScreen.class, intent);
		type(reg, R.id.edtEmail, email);
		type(reg, R.id.edtUswerName, "Ana");
		type(reg, R.id.edtPassword, "secret");
		assertEquals("Cette adresse e-mail est déjà utilisée.", press(reg, R.id.btnRegister));
		((MonCompeteRegisterScreen) reg).datOnError(new Message("HTTP 500"));
		// The dialog shows the error message exactly as datOnError received it.
		assertEquals("HTTP 500", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void forgottenPasswordOpensFromLoginAndItsButtonOffersSharing() {
		Activity login = open(MonCompeteEmailFeedback.class, null);
		login.findViewById(R.id.txtForgetPass).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MonCompteFrgtPass.class.getName(), intent.getComponent().getClassName());
		// button1 on this screen opens the sharing pop-up, whose first item is Facebook.
		open(MonCompteFrgtPass.class, intent).findViewById(R.id.button1).performClick();
		assertEquals("Facebook", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
	}

	@Test
	public void newsletterChecksEmailThenNameSignsUpOnceAndNeedsTheNetwork() {
		Activity news = open(NewsLetterEmailFeedback.class, null);
		String email = "nl" + System.nanoTime() + "@example.com";
		assertEquals("Please enter a valid Email ", press(news, R.id.btnNewsletter));
		// On this screen the email goes in edtPassword and the name in edtEmail, the reverse of
		// what the ids suggest.
		type(news, R.id.edtPassword, email);
		assertEquals("Please enter your Name", press(news, R.id.btnNewsletter));
		type(news, R.id.edtEmail, "Ana");
		assertEquals("Merci, votre inscription à la newsletter est enregistrée.",
				press(news, R.id.btnNewsletter));
		// A successful sign-up clears both fields, so the joined text is empty.
		assertEquals("", ((EditText) news.findViewById(R.id.edtPassword)).getText().toString()
				+ ((EditText) news.findViewById(R.id.edtEmail)).getText());
		type(news, R.id.edtPassword, email);
		type(news, R.id.edtEmail, "Ana");
		assertEquals("Cette adresse est déjà inscrite à la newsletter.", press(news, R.id.btnNewsletter));
		((NewsLetterEmailFeedback) news).datOnError(new Message("HTTP 500"));
		assertEquals("HTTP 500", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no active network the screen refuses before sending, with a toast instead of a
		// dialog.
		shadowOf((ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		news.findViewById(R.id.btnNewsletter).performClick();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
	}
}
