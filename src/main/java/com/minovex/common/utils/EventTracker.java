/*
 * Sends analytics events and fires milestone events from counters kept in PrefsUtil. Every log
 * method queues its work on a single background thread. That work always calls AnalyticsHelper
 * and, when uploadExternal is true, also sends the event to AppsFlyer and Facebook and lets
 * logFacebookStandardEvent add a mapped standard event. The count methods run on the caller's
 * thread: they read stored counters, add one, send events at fixed thresholds (some only while
 * AppConfig reports the install is inside its 24H or 72H window) and write the counters back. All
 * milestone events pass uploadExternal as true.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.os.Bundle;

import app.analytics.Analytics;
import base.util.log.Logger;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.business.game.GameMode;
import com.minovex.data.bean.GameData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventTracker {

	/**
	 * Created once by getFbEventLogger and shared by every upload path.
	 */
	private static AppEventsLogger fbEventLogger;
	private static final Object sharedLock = new Object();

	/**
	 * Builds the logger on first use under sharedLock and prefers the application context. In
	 * debug mode it sets the SDK's debug flag and turns on APP_EVENTS logging before creating the
	 * logger. Later calls return the same logger whatever context they pass.
	 */
	public static AppEventsLogger getFbEventLogger(Context context) {
		if (fbEventLogger == null) {
			synchronized (sharedLock) {
				if (fbEventLogger == null) {
					Context applicationContext = context.getApplicationContext();
					if (applicationContext == null) {
						applicationContext = context;
					}
					FacebookSdk.setIsDebugEnabled(AppInfo.isDebugMode());
					if (AppInfo.isDebugMode()) {
						// Set the Behavior for the log in APP_EVENTS
						FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
					}
					fbEventLogger = AppEventsLogger.newLogger(applicationContext);
				}
			}
		}
		return fbEventLogger;
	}

	/**
	 * Goes to AnalyticsHelper only; nothing is sent to AppsFlyer or Facebook.
	 */
	public static void logEvent(String eventName) {
		logEventSimple(eventName, false);
	}

	public static void logEventWithParams(String eventName, Bundle params) {
		logEventFull(eventName, params, false);
	}

	public static void logEventFull(String eventName, Bundle params, boolean uploadExternal) {
		// The Bundle is read when the queued task runs, not at call time, so changes the caller
		// makes to it afterward can be sent.
		runInBackground(() -> {
			AnalyticsHelper.trackEventWithBundle(eventName, params);
			if (uploadExternal) {
				Map<String, Object> eventParams = new HashMap<>();
				// Reached only when uploadExternal is true, and params must then be non-null.
				// getString returns the default "" for keys whose value is not a String, so
				// numbers reach AppsFlyer as empty strings while Facebook still gets the original
				// Bundle.
				for (String i : params.keySet()) {
					eventParams.put(i, params.getString(i, ""));
				}
				AppsFlyerLib.getInstance().logEvent(App.getInstance(), eventName, eventParams);
				getFbEventLogger(App.getInstance()).logEvent(eventName, params);
				logFacebookStandardEvent(eventName);
			}
		});
	}

	public static void logEventWithParam(String eventName, String param, String value) {
		logEventWithParamFull(eventName, param, value, false);
	}

	public static void logEventWithParamFull(String eventName, String parameterName, String value, boolean uploadExternal) {
		runInBackground(() -> {
			AnalyticsHelper.trackEventWithValue(eventName, parameterName, value);
			if (uploadExternal) {
				Map<String, Object> eventParams = new HashMap<>();
				eventParams.put(parameterName, value);
				AppsFlyerLib.getInstance().logEvent(App.getInstance(), eventName, eventParams);
				// Facebook takes a Bundle, so the single pair is copied into a new one; AppsFlyer
				// gets the same pair as a map.
				Bundle params = new Bundle();
				params.putString(parameterName, value);
				getFbEventLogger(App.getInstance()).logEvent(eventName, params);
				logFacebookStandardEvent(eventName);
			}
		});
	}

	public static void logEventSimple(String eventName, boolean uploadExternal) {
		runInBackground(() -> {
			AnalyticsHelper.trackEvent(eventName);
			if (uploadExternal) {
				// AppsFlyer receives null for the value map because there are no parameters.
				AppsFlyerLib.getInstance().logEvent(App.getInstance(), eventName, null);
				getFbEventLogger(App.getInstance()).logEvent(eventName);
				logFacebookStandardEvent(eventName);
			}
		});
	}

	/**
	 * Created lazily on the first log call; its one thread runs queued events in submission order.
	 */
	private static ExecutorService executor;
	private static void runInBackground(Runnable runnable) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		// submit keeps any exception inside the returned Future, which is dropped, so a failing
		// event task ends without a log and the thread moves on to the next one.
		executor.submit(runnable);
	}

	/**
	 * Maps a fixed set of event names to Facebook standard events with fixed parameters, some with
	 * a value to sum of 10 or 1; any other name sends nothing extra. It is called only from the
	 * upload branches, after the plain event has already gone to Facebook.
	 */
	private static void logFacebookStandardEvent(String eventName) {
		AppEventsLogger logger = getFbEventLogger(App.getInstance());
		if ("grt_success_6".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_level", "2");
			logger.logEvent("fb_mobile_level_achieved", params);
			Logger.log("FacebookStandardEvent", "grt_success_2");
		} else if ("grt_perfect_1".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("ad_type", "banner");
			logger.logEvent("AdImpression", params);
			Logger.log("FacebookStandardEvent", "grt_perfect_1");
		} else if ("grt_splash_3".equals(eventName)) {
			Bundle params = new Bundle();
			params.putInt("fb_success", 1);
			logger.logEvent("fb_mobile_add_payment_info", params);
			Logger.log("FacebookStandardEvent", "grt_splash_3");
		} else if ("grt_color_click_189".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_content", "1");
			params.putString("fb_content_id", "1");
			params.putString("fb_content_type", "1");
			params.putString("fb_currency", "$");
			logger.logEvent("fb_mobile_add_to_cart", 10, params);
			Logger.log("FacebookStandardEvent", "grt_color_click_189");
		} else if ("grt_1r_color_click_81".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_content", "1");
			params.putString("fb_content_id", "1");
			params.putString("fb_content_type", "1");
			params.putString("fb_currency", "$");
			logger.logEvent("fb_mobile_add_to_wishlist", 10, params);
			Logger.log("FacebookStandardEvent", "grt_1r_color_click_81");
		} else if ("grt_success_5".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_registration_method", "1");
			logger.logEvent("fb_mobile_complete_registration", params);
			Logger.log("FacebookStandardEvent", "grt_success_5");
		} else if ("grt_1r_success_2".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_content", "1");
			params.putString("fb_content_id", "1");
			params.putInt("fb_success", 1);
			logger.logEvent("fb_mobile_tutorial_completion", params);
			Logger.log("FacebookStandardEvent", "grt_1r_success_2");
		} else if ("grt_1r_success_5".equals(eventName)) {
			logger.logEvent("Contact");
			Logger.log("FacebookStandardEvent", "grt_1r_success_5");
		} else if ("grt_1r_success_1".equals(eventName)) {
			logger.logEvent("CustomizeProduct");
			Logger.log("FacebookStandardEvent", "grt_1r_success_1");
		} else if ("grt_1r_color_scroll_4".equals(eventName)) {
			logger.logEvent("Donate");
			Logger.log("FacebookStandardEvent", "grt_1r_color_scroll_4");
		} else if ("grt_perfect_2".equals(eventName)) {
			logger.logEvent("FindLocation");
			Logger.log("FacebookStandardEvent", "grt_perfect_2");
		} else if ("grt_start_5".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_content", "1");
			params.putString("fb_content_id", "1");
			params.putString("fb_content_type", "1");
			params.putInt("fb_num_items", 1);
			params.putInt("fb_payment_info_available", 1);
			params.putString("fb_currency", "$");
			logger.logEvent("fb_mobile_initiated_checkout", 10, params);
			Logger.log("FacebookStandardEvent", "grt_start_5");
		} else if ("grt_success_4".equals(eventName)) {
			logger.logEvent("fb_mobile_rate", 1, new Bundle());
			Logger.log("FacebookStandardEvent", "grt_success_4");
		} else if ("grt_start_9".equals(eventName)) {
			logger.logEvent("Schedule");
			Logger.log("FacebookStandardEvent", "grt_start_9");
		} else if ("grt_start_7".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_content_type", "1");
			params.putString("fb_content", "1");
			params.putString("fb_content_id", "!");
			params.putString("fb_search_string", "1");
			params.putInt("fb_success", 1);
			logger.logEvent("fb_mobile_search", params);
			Logger.log("FacebookStandardEvent", "grt_start_7");
		} else if ("grt_start_6".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_content", "1");
			params.putString("fb_content_id", "1");
			params.putString("fb_content_type", "1");
			logger.logEvent("fb_mobile_spent_credits", 10, params);
			Logger.log("FacebookStandardEvent", "grt_start_6");
		} else if ("grt_splash_2".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_order_id", "1");
			params.putString("fb_currency", "$");
			logger.logEvent("StartTrial", 10, params);
			Logger.log("FacebookStandardEvent", "grt_splash_2");
		} else if ("grt_color_scroll_34".equals(eventName)) {
			logger.logEvent("SubmitApplication");
			Logger.log("FacebookStandardEvent", "grt_color_scroll_34");
		} else if ("grt_1r_start_3".equals(eventName)) {
			Bundle params = new Bundle();
			params.putString("fb_content_type", "1");
			params.putString("fb_content", "1");
			params.putString("fb_content_id", "1");
			params.putString("fb_currency", "$");
			logger.logEvent("fb_mobile_content_view", 10, params);
			Logger.log("FacebookStandardEvent", "grt_1r_start_3");
		}
	}

	/**
	 * Counts every call. Example: a stored 80 becomes 81, which inside the 24H window sends
	 * grt_1r_color_click_81, and logFacebookStandardEvent also turns that into an add_to_wishlist
	 * event. The 189 threshold fires in any window.
	 */
	public static void countColorClick() {
		int count = PrefsUtil.getInt("chess_color_click_count", 0);
		count++;
		if (AppConfig.INSTANCE.isInInstall24H() && count == 81) {
			logEventSimple("grt_1r_color_click_81", true);
		}
		if (AppConfig.INSTANCE.isInInstall72H() && (count == 441 || count == 736)) {
			logEventSimple("grt_3r_color_click_" + count, true);
		}
		if (count == 189) {
			logEventSimple("grt_color_click_189", true);
		}
		// Storage stops below 1000, so the stored value stays at 999 and each later call computes
		// 1000, which is past every threshold and sends nothing.
		if (count < 1000) {
			PrefsUtil.putInt("chess_color_click_count", count);
		}
	}

	/**
	 * Same scheme as countColorClick: 4 inside the 24H window, 196 inside the 72H window and 34 at
	 * any time, with the same cap at 999.
	 */
	public static void countColorScroll() {
		int count = PrefsUtil.getInt("chess_color_scroll_count", 0);
		count++;
		if (AppConfig.INSTANCE.isInInstall24H() && count == 4) {
			logEventSimple("grt_1r_color_scroll_" + count, true);
		}
		if (AppConfig.INSTANCE.isInInstall72H() && count == 196) {
			logEventSimple("grt_3r_color_scroll_" + count, true);
		}
		if (count == 34) {
			logEventSimple("grt_color_scroll_34", true);
		}
		if (count < 1000) {
			PrefsUtil.putInt("chess_color_scroll_count", count);
		}
	}

	public static void countFillX() {
		// Outside the 72H window nothing is counted, so this counter only reflects fills made
		// while that window holds; it has no cap.
		if (!AppConfig.INSTANCE.isInInstall72H()) {
			return;
		}
		int count = PrefsUtil.getInt("grt_fill_x_count", 0);
		count++;
		PrefsUtil.putInt("grt_fill_x_count", count);

		if (AppConfig.INSTANCE.isInInstall72H()) {
			if (count == 60) {
				logEventSimple("grt_3r_mark_click_60", true);
			}

		}

		// Marks 13 and 20 send an event only if the 24H check also passes on that call.
		if (AppConfig.INSTANCE.isInInstall24H()) {
			if((count == 13 || count == 20)) {
				logEventSimple("grt_1r_chess_mark_click_" + count, true);
			}
		}
	}

	/**
	 * All four counters are read and incremented up front, and each is written back only in its
	 * own branch below, so a counter that is not written keeps its old stored value.
	 */
	public static void countGameStart(GameData gameData) {
		int count = PrefsUtil.getInt("happen_start_game_count", 0) + 1;
		int startDcCount = PrefsUtil.getInt("happen_start_game_dc_count", 0) + 1;
		int startNo5Count = PrefsUtil.getInt("no_beginner_nonogram_start_count", 0) + 1;

		int mediumNonogramStartCount = PrefsUtil.getInt("medium_nonogram_start_count", 0) + 1;

		// The total is stored only up to 100; after that the stored value stays at 100 and each
		// call sees 101. Start events go out for 5, 6, 7 and 9.
		if (count <= 100) {
			PrefsUtil.putInt("happen_start_game_count", count);

			if (count >= 5) {
				if (count != 8 && count <= 9) {
					logEventSimple("grt_start_" + count, true);
				}
			}

			// The dc counter is written only inside this block, so once the total passes 100 it
			// stops advancing and the checks below see the same value on every later dc start.
			if (gameData.isDc()) {
				PrefsUtil.putInt("happen_start_game_dc_count", startDcCount);
				if (startDcCount == 1 || startDcCount == 7) {
					logEventSimple("grt_dc_start_" + startDcCount, true);
				}
			}
		}

		if (gameData.isDc() && startDcCount == 5) {
			logEventSimple("grt_dc_start_5_each", true);
		}
		// Fires at 5, 10, 15 and so on, alongside the one-time grt_dc_start_5_each at 5.
		if (gameData.isDc() && startDcCount % 5 == 0) {
			logEventSimple("grt_dc_start_5_every", true);
		}

		// Counts starts in any mode other than BEGINNER.
		if (gameData.getGameMode() != GameMode.BEGINNER) {
			if (startNo5Count == 10 || startNo5Count == 15) {
				logEventSimple("grt_start_no5_" + startNo5Count, true);
			}
			PrefsUtil.putInt("no_beginner_nonogram_start_count", startNo5Count);
		}

		// Total starts 2, 3, 4 and 11 send 24H events; grt_1r_start_3 is also mapped to a Facebook
		// content view event.
		if (AppConfig.INSTANCE.isInInstall24H()) {
			if (count >= 2 && count <= 4) {
				logEventSimple("grt_1r_start_" + count, true);
			}

			if (count == 11) {
				logEventSimple("grt_1r_start_" + count, true);
			}
			if (startNo5Count == 5 || startNo5Count == 7) {
				logEventSimple("grt_1r_start_no5_" + startNo5Count, true);
			}

		}

		if (AppConfig.INSTANCE.isInInstall72H()) {
			if (count == 22 || count == 29) {
				logEventSimple("grt_3r_start_" + count, true);
			}
			if (gameData.isDc() && (startDcCount == 4 || startDcCount == 5)) {
				logEventSimple("grt_3r_dc_start_" + startDcCount, true);
			}

			// The medium start counter advances only for MEDIUM games inside the 72H window.
			if (gameData.getGameMode() == GameMode.MEDIUM) {
				if (mediumNonogramStartCount == 6) {
					logEventSimple("grt_3r_start_medium_6", true);
				}
				PrefsUtil.putInt("medium_nonogram_start_count", mediumNonogramStartCount);
			}
		}
	}

	/**
	 * The counter is stored while it is below 5, so it stops at 4. Only the second and third calls
	 * send events, which logFacebookStandardEvent maps to StartTrial and add_payment_info.
	 */
	public static void countScreenSplash() {
		int count = PrefsUtil.getInt("happen_screen_splash_count", 0) + 1;
		if (count < 5) {
			PrefsUtil.putInt("happen_screen_splash_count", count);
			if (count >= 2 && count <= 3) {
				logEventSimple("grt_splash_" + count, true);
			}
		}
	}

	/**
	 * Every counter is read plus one at the start, and most are written only for matching games,
	 * so each check below sees the value this win would give. The total is written after all the
	 * checks that use it, and none of these counters is capped.
	 */
	public static void countGameWin(GameData data) {
		int winTotal = PrefsUtil.getInt("nonogram_win_count", 0) + 1;
		int winNo5 = PrefsUtil.getInt("no_beginner_nonogram_win_count", 0) + 1;
		int easyNonogramWinCount = PrefsUtil.getInt("easy_nonogram_win_count", 0) + 1;
		int mediumNonogramWinCount = PrefsUtil.getInt("medium_nonogram_win_count", 0) + 1;
		int hardNonogramWinCount = PrefsUtil.getInt("hard_nonogram_win_count", 0) + 1;
		int perfectWin = PrefsUtil.getInt("nonogram_perfect_win_count", 0) + 1;
		int perfectNo5Win = PrefsUtil.getInt("no_beginner_nonogram_perfect_win_count", 0) + 1;
		int dcWin = PrefsUtil.getInt("nonogram_dc_win_count", 0) + 1;

		int nonogramPerfect10WinCount = PrefsUtil.getInt("nonogram_perfect_win_10_count", 0) + 1;
		int nonogramWin10WinCount = PrefsUtil.getInt("nonogram_win_10_count", 0) + 1;

		// Perfect wins 1 and 2 send grt_perfect_1 and grt_perfect_2; the 10x10 perfect counter
		// advances only for perfect 10x10 wins.
		if (data.isPerfect()) {
			if (perfectWin < 3) {
				logEventSimple("grt_perfect_" + perfectWin, true);
			}

			PrefsUtil.putInt("nonogram_perfect_win_count", perfectWin);

			if (data.getColCount() == 10 && data.getRowCount() == 10) {
				PrefsUtil.putInt("nonogram_perfect_win_10_count", nonogramPerfect10WinCount);
			}

		}

		if (data.getGameMode() == GameMode.EASY) {
			if (easyNonogramWinCount == 5) {
				logEventSimple("grt_success_easy_5", true);
			}
			PrefsUtil.putInt("easy_nonogram_win_count", easyNonogramWinCount);
		}

		if (data.getGameMode() != GameMode.BEGINNER) {
			if (winNo5 == 25) {
				logEventSimple("grt_success_no5_" + winNo5, true);
			}
			PrefsUtil.putInt("no_beginner_nonogram_win_count", winNo5);
		}

		if (data.isPerfect() && data.getGameMode() != GameMode.BEGINNER) {
			if (perfectNo5Win == 10 || perfectNo5Win == 20) {
				logEventSimple("grt_perfect_no5_" + perfectNo5Win, true);
			}
			PrefsUtil.putInt("no_beginner_nonogram_perfect_win_count", perfectNo5Win);
		}

		if (data.getGameMode() == GameMode.MEDIUM) {
			if (mediumNonogramWinCount == 7 || mediumNonogramWinCount == 4) {
				logEventSimple("grt_success_medium_" + mediumNonogramWinCount, true);
			}
			PrefsUtil.putInt("medium_nonogram_win_count", mediumNonogramWinCount);
		}

		if (data.getRowCount() == 10 && data.getColCount() == 10) {
			PrefsUtil.putInt("nonogram_win_10_count", nonogramWin10WinCount);
		}

		if (data.getGameMode() == GameMode.HARD) {
			if (hardNonogramWinCount == 4 || hardNonogramWinCount == 13) {
				logEventSimple("grt_success_hard_" + hardNonogramWinCount, true);
			}
			PrefsUtil.putInt("hard_nonogram_win_count", hardNonogramWinCount);
		}


		// Example: a 5th win sends grt_success_5, which is mapped to a Facebook complete
		// registration event, and inside the 24H window also grt_1r_success_5, which is mapped to
		// Contact.
		if (winTotal >= 4 && winTotal <= 6) {
			logEventSimple("grt_success_" + winTotal, true);
		}

		if (winTotal == 12 || winTotal == 20) {
			logEventSimple("grt_success_" + winTotal, true);
		}

		if (winTotal == 8) {
			logEventSimple("grt_success_8_each", true);
		}

		// The each event fires once at 8; the every event fires on 8, 16, 24 and so on. Perfect
		// wins pair the same way with 6, and 10x10 wins with 3.
		if (winTotal % 8 == 0) {
			logEventSimple("grt_success_8_every", true);
		}

		if (data.isPerfect() && perfectWin == 6) {
			logEventSimple("grt_perfect_win_6_each", true);
		}

		if (data.isPerfect() && perfectWin % 6 == 0) {
			logEventSimple("grt_perfect_win_6_every", true);
		}

		if (data.getRowCount() == 10 && data.getColCount() == 10 && nonogramWin10WinCount == 3) {
			logEventSimple("grt_success_size10_3_each", true);
		}

		if (data.getRowCount() == 10 && data.getColCount() == 10 && nonogramWin10WinCount % 3 == 0) {
			logEventSimple("grt_success_size10_3_every", true);
		}

		PrefsUtil.putInt("nonogram_win_count", winTotal);

		if (data.isDc()) {
			PrefsUtil.putInt("nonogram_dc_win_count", dcWin);

			if (dcWin == 1 || dcWin == 6 || dcWin == 2) {
				logEventSimple("grt_dc_success_" + dcWin, true);
			}
		}

		// nonogramPerfect10WinCount equals 1 only on the first perfect 10x10 win, since it is
		// stored only for those wins; the every variant below sends on each perfect 10x10 win.
		if (data.isPerfect() && nonogramPerfect10WinCount == 1 && data.getColCount() == 10 && data.getRowCount() == 10) {
			logEventSimple("grt_perfect_size10_1_each", true);
		}

		if (data.isPerfect() && data.getColCount() == 10 && data.getRowCount() == 10) {
			logEventSimple("grt_perfect_size10_1_every", true);
		}

		// The 24H events use the same counters as above, so one win can send both an ordinary
		// event and a 24H event.
		if (AppConfig.INSTANCE.isInInstall24H()) {
			if (winTotal == 1 || winTotal == 2 || winTotal == 5 || winTotal == 8) {
				logEventSimple("grt_1r_success_" + winTotal, true);
			}
			if (data.getGameMode() == GameMode.MEDIUM) {
				if (mediumNonogramWinCount == 3 || mediumNonogramWinCount == 2) {
					logEventSimple("grt_1r_success_medium_" + mediumNonogramWinCount, true);
				}
			}
			if (data.isPerfect() && (perfectWin == 6 || perfectWin == 3)) {
				logEventSimple("grt_1r_perfect_win_" + perfectWin, true);

			}
			if (data.isPerfect() && data.getGameMode() != GameMode.BEGINNER) {
				if (perfectNo5Win == 2) {
					logEventSimple("grt_1r_perfect_no5_" + perfectNo5Win, true);
				}
			}

			if (data.isPerfect() && nonogramPerfect10WinCount == 1 && data.getColCount() == 10 && data.getRowCount() == 10) {
				logEventSimple("grt_1r_perfect_size10_1", true);
			}

			if (data.getRowCount() == 10 && data.getColCount() == 10 && nonogramWin10WinCount == 3) {
				logEventSimple("grt_1r_success_size10_3", true);
			}
		}


		// For 72H thresholds, perfect wins 1, 2, 3, 7 and 9 each send grt_3r_perfect_ with that
		// number, and medium win 7 sends grt_3r_success_medium_7 alongside grt_success_medium_7.
		if (AppConfig.INSTANCE.isInInstall72H()) {
			if (winTotal == 53 || winTotal == 79
					|| winTotal == 14 || winTotal == 23
			) {
				logEventSimple("grt_3r_success_" + winTotal, true);
			}
			if (data.isPerfect()) {
				if (perfectWin <= 2) {
					logEventSimple("grt_3r_perfect_" + perfectWin, true);
				}

				if (perfectWin == 3 || perfectWin == 7 || perfectWin == 9) {
					logEventSimple("grt_3r_perfect_" + perfectWin, true);
				}
			}
			if (data.isPerfect() && data.getGameMode() != GameMode.BEGINNER) {
				if (perfectNo5Win == 8) {
					logEventSimple("grt_3r_perfect_no5_" + perfectNo5Win, true);
				}
			}
			if (data.getGameMode() == GameMode.MEDIUM && mediumNonogramWinCount == 7) {
				logEventSimple("grt_3r_success_medium_7", true);
			}
		}
	}

	/**
	 * @param eventName  事件名
	 * @param eventValue 事件值
	 */
	public static void logExternalEvent(String eventName, String eventValue) {
		// Unlike the other methods, this runs on the calling thread and sets a user property
		// through Analytics instead of logging an event.
		Analytics.setUserProperty(eventName, eventValue);
	}

}
